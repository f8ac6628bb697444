package com.torsavio.module.basecommon.tcp;

/**
 * Declares a final class with no members and no state.
 */
public final class WorkStatusMapper {
}
