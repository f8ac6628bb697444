package com.torsavio.module.basecommon.event;

/**
 * Holds two mutable int values that are read and replaced through getters and setters, and
 * same-package code can also change the fields directly.
 */
public class IntPair {

    int first;
    int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
