package com.torsavio.module.basecommon.log;

/**
 * Provides a single shared instance whose flush method does nothing.
 */
public final class LogHelper {

    public static final LogHelper INSTANCE = new LogHelper();

    private LogHelper() {
    }

    public final void flush() {
    }
}
