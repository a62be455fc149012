package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 区
 */
public class DistrictInfo extends BaseInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
