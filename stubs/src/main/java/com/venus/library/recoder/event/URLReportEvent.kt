// Stands in for the venus recorder library's URLReportEvent: one recording uploaded for an order.
package com.venus.library.recoder.event

class URLReportEvent(val url: String?, val orderId: String?)
