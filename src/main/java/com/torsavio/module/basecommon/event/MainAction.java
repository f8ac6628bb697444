package com.torsavio.module.basecommon.event;

/**
 * Wraps one Action value that is fixed at construction and names a start, stop or direct-start
 * request.
 */
public class MainAction {

    Action action;

    public MainAction(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public enum Action{
        ACTION_START,
        ACTION_STOP,
        ACTION_START_DIRECTLY
    }

}
