/*
 * Lowest level of the region picker: a district with a display name and a region code, reached
 * from CityInfo.getSubs.
 */
package com.rd.buildeducationxz.model;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.io.Serializable;
import java.util.List;

/**
 * 地区选择器的区
 */
public class DistrictInfo extends BaseInfo implements Serializable, OptionDataSet {
    private String name;
    private String value; // 地区编码

    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        return null;
    }
}
