/*
 * Groups three lists of GetAppModuleOutData: the all, can-add and my app lists. The fields are
 * public as well as exposed through getters and setters, so code may skip the accessors. Nothing
 * here keeps the lists disjoint or consistent, and none is filled by default.
 */
package com.rd.buildeducationxz.model.home;

import java.util.List;

public class HomeMenuMoreInfo {

    public List<GetAppModuleOutData> allAppList;

    public List<GetAppModuleOutData> canAddAppList;

    public List<GetAppModuleOutData> myAppList;

    public List<GetAppModuleOutData> getAllAppList() {
        return allAppList;
    }

    public void setAllAppList(List<GetAppModuleOutData> allAppList) {
        this.allAppList = allAppList;
    }

    public List<GetAppModuleOutData> getCanAddAppList() {
        return canAddAppList;
    }

    public void setCanAddAppList(List<GetAppModuleOutData> canAddAppList) {
        this.canAddAppList = canAddAppList;
    }

    public List<GetAppModuleOutData> getMyAppList() {
        return myAppList;
    }

    public void setMyAppList(List<GetAppModuleOutData> myAppList) {
        this.myAppList = myAppList;
    }
}
