package com.torsavio.module.business.service;

/**
 * Declares a final class with no members and no state.
 */
public final class ServiceStatusMapper {
}
