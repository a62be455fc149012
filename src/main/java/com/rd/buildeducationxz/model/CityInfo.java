package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 市
 */
public class CityInfo extends BaseInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
