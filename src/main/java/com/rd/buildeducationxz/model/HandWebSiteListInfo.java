/*
 * Wraps a single list of HomeListInfo entries, returned as stored and null until set.
 */
package com.rd.buildeducationxz.model;

import java.util.List;

public class HandWebSiteListInfo  extends BaseInfo {

    private List<HomeListInfo> newsList;

    public List<HomeListInfo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<HomeListInfo> newsList) {
        this.newsList = newsList;
    }
}
