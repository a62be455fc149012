/*
 * Common parent of these models, combining InfoResult with Serializable.
 */
package com.rd.buildeducationxz.model;

import com.android.baseline.framework.logic.InfoResult;

import java.io.Serializable;

public class BaseInfo extends InfoResult implements Serializable {
}
