package com.torsavio.module.basecommon.event;

/**
 * Posted when the server pushes a forced update; it carries nothing.
 */
public class ForceUpdateEvent {
}
