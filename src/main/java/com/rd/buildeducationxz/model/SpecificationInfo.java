/*
 * Describes one product specification: a main spec entry, a sub-spec entry and the sub-spec the
 * user picked, each a DataDictInfo with plain accessors.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 商品规格
 */
public class SpecificationInfo extends BaseInfo implements Serializable {
    private DataDictInfo mainSpecification;//规格主名称
    /**
     * Despite the List in its name, this is a single DataDictInfo, not a collection.
     */
    private DataDictInfo subSpecificationList;//规格子规格
    /**
     * Holds the chosen sub-spec. Nothing here checks that it matches subSpecificationList, so the
     * two have to be kept consistent when set.
     */
    private DataDictInfo selectedSubSpecification;//选中的规格子规格

    public DataDictInfo getMainSpecification() {
        return mainSpecification;
    }

    public void setMainSpecification(DataDictInfo mainSpecification) {
        this.mainSpecification = mainSpecification;
    }

    public DataDictInfo getSubSpecificationList() {
        return subSpecificationList;
    }

    public void setSubSpecificationList(DataDictInfo subSpecificationList) {
        this.subSpecificationList = subSpecificationList;
    }

    public DataDictInfo getSelectedSubSpecification() {
        return selectedSubSpecification;
    }

    public void setSelectedSubSpecification(DataDictInfo selectedSubSpecification) {
        this.selectedSubSpecification = selectedSubSpecification;
    }
}
