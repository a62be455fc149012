/*
 * Holds one step of a shipment's progress as a status string and a time string, with plain getters
 * and setters and no parsing of either.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class ExpressProcessInfo extends BaseInfo implements Serializable {

    private String processStatus;
    private String processTime;

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }
}
