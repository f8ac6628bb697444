// Stands in for the Aliyun SLS producer's Log: one log record, a set of key-value contents.
package com.aliyun.sls.android.producer

class Log {
    private val contents = LinkedHashMap<String, String?>()

    fun putContent(key: String, value: String?) {
        contents[key] = value
    }

    fun getContent(): Map<String, String?> = contents
}
