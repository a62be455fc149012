/*
 * One city in a cascading region picker: it gives the pickerview OptionDataSet its label, region
 * code and district children.
 */
package com.rd.buildeducationxz.model;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.io.Serializable;
import java.util.List;

/**
 * 地区选择器的市，下级为区
 */
public class CityInfo extends BaseInfo implements Serializable, OptionDataSet {
    private String name;
    private String value; // 地区编码
    private List<DistrictInfo> districtList;

    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public CharSequence getCharSequence() {
        // The picker label is simply the city name.
        return name;
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        return districtList;
    }
}
