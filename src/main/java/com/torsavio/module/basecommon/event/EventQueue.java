package com.torsavio.module.basecommon.event;

/**
 * Declares a final class with no members and no state.
 */
public final class EventQueue {
}
