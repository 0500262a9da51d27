/*
 * Records one world save's outcome and timing. The start time is taken with nanoTime at
 * construction, and an end time is stamped when the save is marked complete or failed. The state
 * and end time are volatile because the server thread writes them while the client thread reads
 * them.
 */
package com.cylelor.instantquit.save;

public class SaveStatus {
    private final String worldName;
    private final long startTime;
    private volatile State state;
    /**
     * Stays 0 until markComplete or markFailed runs.
     */
    private volatile long endTime;

    public enum State {
        SAVING, COMPLETE, FAILED
    }

    public SaveStatus(String worldName) {
        this.worldName = worldName;
        this.startTime = System.nanoTime();
        this.state = State.SAVING;
    }

    public void markComplete() {
        // endTime is written before the volatile state, so any reader that sees the new state also
        // sees the end time.
        this.endTime = System.nanoTime();
        this.state = State.COMPLETE;
    }

    public void markFailed() {
        this.endTime = System.nanoTime();
        this.state = State.FAILED;
    }

    public String getWorldName() {
        return worldName;
    }

    public State getState() {
        return state;
    }

    public boolean isSaving() {
        return state == State.SAVING;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * While saving this gives the time elapsed so far. After that it is fixed: a start of
     * 1_000_000_000 ns and an end of 3_500_000_000 ns give 2.5 s.
     */
    public double getDurationSeconds() {
        if (state == State.SAVING) {
            return (System.nanoTime() - startTime) / 1_000_000_000.0;
        }
        return (endTime - startTime) / 1_000_000_000.0;
    }
}
