/*
 * A province node for the cascading region picker. It exposes its name as the shown text, its code
 * as the value, and its cities as the next level.
 */
package com.rd.buildeducationxz.model;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.io.Serializable;
import java.util.List;

/**
 * 地区选择器的省，下级为市
 */
public class ProvinceInfo extends BaseInfo implements Serializable, OptionDataSet {
    private String name;
    private String value; // 地区编码
    private List<CityInfo> cityList;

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

    /**
     * Returns cityList as the picker's next level; null when none was supplied.
     */
    @Override
    public List<? extends OptionDataSet> getSubs() {
        return cityList;
    }
}
