package com.torsavio.module.basecommon.request

/** Body of start and stop work: the last fix (longitude first) and its error radius in metres. */
class CoordinateRequest(var longitude: Double? = null, var latitude: Double? = null, var error: Float? = null)
