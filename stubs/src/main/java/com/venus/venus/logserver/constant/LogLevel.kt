// Stands in for the log server library's LogLevel: how important a log item is.
package com.venus.venus.logserver.constant

enum class LogLevel {
    NORMAL
}
