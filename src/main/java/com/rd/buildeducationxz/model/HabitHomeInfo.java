/*
 * Carries two playback figures, a play flag and a text value, each with a plain getter and setter.
 */
package com.rd.buildeducationxz.model;

public class HabitHomeInfo extends BaseInfo {
    /**
     * playTime and totalTime are longs that start at 0; no method relates them, so any bound
     * between the two is kept by callers.
     */
    private long playTime;
    private long totalTime;
    private boolean isPlay;
    private String test;

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * The setter writes the isPlay field, which isPlay() reads back.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }
}
