package com.torsavio.module.business.ui.activity;

/**
 * Declares a final class with no members and no state.
 */
public final class ActivityStatusMapper {
}
