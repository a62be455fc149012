/*
 * Carries an int mType, a boolean flag, a list position, a ClassCircleInfo and an activity name.
 * It extends nothing and adds no logic, so every getter returns exactly what was last set.
 */
package com.rd.buildeducationxz.model;

public class LocalRereshInfo {
    private int mType;
    private boolean isLocalRereshItem;
    private String currentAcitivityName;

    public boolean isLocalRereshItem() {
        return isLocalRereshItem;
    }

    public void setLocalRereshItem(boolean localRereshItem) {
        isLocalRereshItem = localRereshItem;
    }

    /**
     * The accessor names getmType and setmType keep the field's m prefix as it stands.
     */
    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public ClassCircleInfo getClassCircleInfo() {
        return classCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.classCircleInfo = classCircleInfo;
    }

    private ClassCircleInfo classCircleInfo;


    /**
     * position defaults to 0 when never set, the same value as the first index.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCurrentAcitivityName() {
        return currentAcitivityName;
    }

    public void setCurrentAcitivityName(String currentAcitivityName) {
        this.currentAcitivityName = currentAcitivityName;
    }
}
