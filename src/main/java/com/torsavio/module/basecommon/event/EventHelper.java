package com.torsavio.module.basecommon.event;

/**
 * Declares a class with no members, so it carries no state or behavior.
 */
public class EventHelper {
}
