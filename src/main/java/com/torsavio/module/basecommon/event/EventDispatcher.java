package com.torsavio.module.basecommon.event;

/**
 * Empty class; nothing is dispatched by any code declared here.
 */
public class EventDispatcher {
}
