package com.torsavio.module.business.model.entity

/**
 * The code and message of a failed start-work request, as the server (or the transport) gave them.
 */
data class ResultEntity(val code: Int?, val msg: String?)
