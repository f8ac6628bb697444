package com.torsavio.module.basecommon.event

/** Asks the main page to reload today's summary. */
class HomePageDataEvent
