/*
 * Order-confirmation data split by delivery mode, with five DrawByVariableInfo groups for regular,
 * pickup, variable, school, and school-or-regular delivery, plus postage for three of those modes.
 * Postage is held as Strings, so any arithmetic needs parsing first. Only drawByOwner can be
 * replaced after construction, through its setter; the other groups are read-only here.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 确认订单信息，按配送方式分组
 */
public class MyConfirmInfo extends BaseInfo implements Serializable {
    private DrawByVariableInfo drawByRegular; // 常规配送
    private DrawByVariableInfo drawByOwner; // 自提
    private DrawByVariableInfo drawByVariable; // 可选配送方式
    private DrawByVariableInfo drawBySchool; // 学校配送
    private DrawByVariableInfo drawBySchoolAndRegular; // 学校或常规配送
    private String regularPostage; // 常规配送邮费
    private String variablePostage; // 可选配送邮费
    private String schoolAndRegularPostage; // 学校或常规配送邮费

    public DrawByVariableInfo getDrawByRegular() {
        return drawByRegular;
    }

    public DrawByVariableInfo getDrawByOwner() {
        return drawByOwner;
    }

    public void setDrawByOwner(DrawByVariableInfo drawByOwner) {
        this.drawByOwner = drawByOwner;
    }

    public DrawByVariableInfo getDrawByVariable() {
        return drawByVariable;
    }

    public DrawByVariableInfo getDrawBySchool() {
        return drawBySchool;
    }

    public DrawByVariableInfo getDrawBySchoolAndRegular() {
        return drawBySchoolAndRegular;
    }

    public String getRegularPostage() {
        return regularPostage;
    }

    public String getVariablePostage() {
        return variablePostage;
    }

    public String getSchoolAndRegularPostage() {
        return schoolAndRegularPostage;
    }
}
