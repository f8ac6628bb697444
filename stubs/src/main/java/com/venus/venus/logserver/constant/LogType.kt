// Stands in for the log server library's LogType: which kind of log a log item belongs to.
package com.venus.venus.logserver.constant

enum class LogType {
    AUDIO_RECORD
}
