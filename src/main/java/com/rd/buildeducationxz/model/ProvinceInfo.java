package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 省
 */
public class ProvinceInfo extends BaseInfo implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
