/*
 * A single fee payment record. It holds the order, title, status, the price and who collects it,
 * deadline and period, the student's grade and class, and the individual fee items. It implements
 * the sticky-header interface, so a list can group records under floating month headers. The month
 * comes from setMonth rather than from the record's own dates. Nested PaymentProjectListBean
 * entries describe each fee item.
 */
package com.rd.buildeducationxz.model;

import com.rd.buildeducationxz.widget.ISuspensionInterface;
import java.io.Serializable;
import java.util.List;

/**
 * 缴费记录
 */
public class PaymentRecordInfo extends BaseInfo implements Serializable, ISuspensionInterface {
    private String paymentID;
    private String orderNo; // 订单号
    private String paymentTitle;
    private String paymentStatus; // 缴费状态
    /**
     * Text flag; its accepted values are not defined here.
     */
    private String appPay; // 是否可在APP缴费
    private String totalPrice;
    private String paymentUnit; // 收费单位
    private String createDate;
    private String paymentOverTime; // 截止时间
    /**
     * Record-level period; each fee item also carries its own start and end, and the two are not
     * kept in step.
     */
    private String paymentIntervalStartTime;
    private String paymentIntervalEndTime;
    private String studentName;
    private String gradeName;
    private String className;
    private List<PaymentProjectListBean> paymentProjectList; // 缴费项目
    private String month; // 所属月份，列表按月悬停分组

    public String getPaymentID() {
        return paymentID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaymentTitle() {
        return paymentTitle;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * Apart from month, status is the only field with a setter, so a record can change state
     * locally without being reloaded.
     */
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getAppPay() {
        return appPay;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getPaymentUnit() {
        return paymentUnit;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPaymentOverTime() {
        return paymentOverTime;
    }

    public String getPaymentIntervalStartTime() {
        return paymentIntervalStartTime;
    }

    public String getPaymentIntervalEndTime() {
        return paymentIntervalEndTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }

    public List<PaymentProjectListBean> getPaymentProjectList() {
        return paymentProjectList;
    }

    /**
     * Until this is called, or the source fills month, getSuspensionTag returns null.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Always true, so every record takes part in header grouping, with no exceptions.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    /**
     * Two records whose month text is identical yield the same tag and so share a header; any
     * difference in the text, even in format, gives separate tags.
     */
    @Override
    public String getSuspensionTag() {
        return month;
    }

    /**
     * Must itself be Serializable because it sits in the outer record's list; serializing the
     * outer object would fail on a non-serializable element.
     */
    public static class PaymentProjectListBean implements Serializable {
        private String projectName; // 项目名称
        /**
         * Unit price and month count are both text; nothing here multiplies them, and totalPrice
         * on the record is a separate value.
         */
        private String priceOfMonth; // 月单价
        private String paymentMonth; // 缴费月数
        private String paymentIntervalStartTime;
        private String paymentIntervalEndTime;
        private String projectPayStatus; // 项目缴费状态
        /**
         * May be null when the item has no payment yet; this is not checked here.
         */
        private String paySerialNo; // 支付流水号

        public String getProjectName() {
            return projectName;
        }

        public String getPriceOfMonth() {
            return priceOfMonth;
        }

        public String getPaymentMonth() {
            return paymentMonth;
        }

        public String getPaymentIntervalStartTime() {
            return paymentIntervalStartTime;
        }

        public String getPaymentIntervalEndTime() {
            return paymentIntervalEndTime;
        }

        public String getProjectPayStatus() {
            return projectPayStatus;
        }

        public String getPaySerialNo() {
            return paySerialNo;
        }
    }
}
