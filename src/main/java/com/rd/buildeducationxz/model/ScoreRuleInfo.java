/*
 * Holds the points rules for orders and invitations as seven string values: a minimum spend, the
 * points granted in several situations, and a points-to-money deduction pair. Nothing here
 * converts or checks these values. Any arithmetic therefore needs the caller to parse each string
 * and handle null or non-numeric text.
 */
package com.rd.buildeducationxz.model;

/**
 * 积分规则
 */
public class ScoreRuleInfo extends BaseInfo {
    /**
     * Because this is a string, an order price cannot be compared against it until both are parsed
     * as numbers.
     */
    private String orderNeedPrice;//下单最低消费金额
    private String orderGainIntegral; //下单赠送积分数量
    private String classGainIntegral; //拔一得一注册者下单赠送积分数量
    private String grouthGainIntegral; //邀请好友成长记录赠送积分数量
    private String inviteGainIntegral; //邀请好友下单赠送积分数量
    /**
     * Read together with deductionPirce: the pair states how many points buy how much deduction.
     * Both are strings, so a caller must parse both before scaling one against the other.
     */
    private String deductionNeedIntegral; //订单抵用所需积分数量
    private String deductionPirce; //订单抵用金额

    public String getOrderNeedPrice() {
        return orderNeedPrice;
    }

    public void setOrderNeedPrice(String orderNeedPrice) {
        this.orderNeedPrice = orderNeedPrice;
    }

    public String getOrderGainIntegral() {
        return orderGainIntegral;
    }

    public void setOrderGainIntegral(String orderGainIntegral) {
        this.orderGainIntegral = orderGainIntegral;
    }

    public String getClassGainIntegral() {
        return classGainIntegral;
    }

    public void setClassGainIntegral(String classGainIntegral) {
        this.classGainIntegral = classGainIntegral;
    }

    public String getGrouthGainIntegral() {
        return grouthGainIntegral;
    }

    public void setGrouthGainIntegral(String grouthGainIntegral) {
        this.grouthGainIntegral = grouthGainIntegral;
    }

    public String getInviteGainIntegral() {
        return inviteGainIntegral;
    }

    public void setInviteGainIntegral(String inviteGainIntegral) {
        this.inviteGainIntegral = inviteGainIntegral;
    }

    public String getDeductionNeedIntegral() {
        return deductionNeedIntegral;
    }

    public void setDeductionNeedIntegral(String deductionNeedIntegral) {
        this.deductionNeedIntegral = deductionNeedIntegral;
    }

    public String getDeductionPirce() {
        return deductionPirce;
    }

    public void setDeductionPirce(String deductionPirce) {
        this.deductionPirce = deductionPirce;
    }
}
