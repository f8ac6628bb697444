package com.torsavio.module.business.presenters;

/**
 * Declares a final class with no members and no state.
 */
public final class PresenterStatusMapper {
}
