/*
 * Describes one resource with its names, type, file, cover image and playback state. getAgeType
 * turns a null into an empty string, while the other getters return their fields unchanged. Some
 * fields are declared after the first accessors, which has no effect on behaviour.
 */
package com.rd.buildeducationxz.model;

public class HabitResource extends BaseInfo {
    private String id;
    private String name;
    private String resourceType;

    /**
     * resourceId is a separate field from id; setting one leaves the other untouched, so a caller
     * must fill whichever one it later reads.
     */
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    private String resourceId;
    private String ageType;
    private String resourceFile;
    private String videoCover;
    /**
     * isPlay, playTime and totalTime start as false, 0 and 0; nothing here keeps playTime at or
     * below totalTime.
     */
    private boolean isPlay;
    private long playTime;
    private long totalTime;

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getAgeType() {
        // Returning an empty string instead of null lets callers call equals or length on the
        // result without a null check; an unset ageType yields "" while the field itself still
        // holds null.
        return ageType == null ? "" : ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(String resourceFile) {
        this.resourceFile = resourceFile;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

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
}
