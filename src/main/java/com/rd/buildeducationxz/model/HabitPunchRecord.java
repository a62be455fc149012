/*
 * Pairs one punch record's data object with its list of attached files.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class HabitPunchRecord extends BaseInfo {
    private HabitPunchRecordData habitTaskPunchOutData;
    /**
     * The file list is neither created nor copied here, so it is null until set and the caller's
     * list is kept by reference.
     */
    private List<HabitPunchRecordFile> habitTaskPunchFiles;

    public HabitPunchRecordData getHabitTaskPunchOutData() {
        return habitTaskPunchOutData;
    }

    public void setHabitTaskPunchOutData(HabitPunchRecordData habitTaskPunchOutData) {
        this.habitTaskPunchOutData = habitTaskPunchOutData;
    }

    public List<HabitPunchRecordFile> getHabitTaskPunchFiles() {
        return habitTaskPunchFiles;
    }

    public void setHabitTaskPunchFiles(List<HabitPunchRecordFile> habitTaskPunchFiles) {
        this.habitTaskPunchFiles = habitTaskPunchFiles;
    }
}
