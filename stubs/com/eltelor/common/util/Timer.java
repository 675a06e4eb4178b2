/*
 * Stand-in for the maker's common library (com.eltelor.common), which is not available:
 * a small working replacement with only the members this project calls.
 */
package com.eltelor.common.util;

/**
 * Measures elapsed wall-clock time.
 */
public class Timer {
    private long startTime;
    private long stopTime;

    public void start() {
        startTime = System.currentTimeMillis();
        stopTime = 0;
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds from start to stop, or to now while the timer runs.
     */
    public long read() {
        return (stopTime == 0 ? System.currentTimeMillis() : stopTime) - startTime;
    }
}
