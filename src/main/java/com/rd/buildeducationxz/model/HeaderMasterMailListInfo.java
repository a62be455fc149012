/*
 * Wraps one list of HeaderMasterMailInfo records; the list is kept by reference and is null until
 * setRecords runs.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class HeaderMasterMailListInfo extends BaseInfo {
    private List<HeaderMasterMailInfo> records;

    public List<HeaderMasterMailInfo> getRecords() {
        return records;
    }

    public void setRecords(List<HeaderMasterMailInfo> records) {
        this.records = records;
    }
}
