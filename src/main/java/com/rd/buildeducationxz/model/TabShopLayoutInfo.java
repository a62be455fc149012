/*
 * A shop tab: id, tab id, name and title.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 商城页签
 */
public class TabShopLayoutInfo extends BaseInfo implements Serializable {
    private String id;
    private String tabId;
    private String name;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * tabId and title have setters only, so they can be sent out but not read here.
     */
    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
