package com.torsavio.module.business.presenters;

/**
 * Declares a class with no members, so it carries no state or behavior.
 */
public class PresenterHelper {
}
