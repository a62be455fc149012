/*
 * Carries one public html string, read and written directly without accessors.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class BocnetPay extends BaseInfo implements Serializable {
    public String html;
}
