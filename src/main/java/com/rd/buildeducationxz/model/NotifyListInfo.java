package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 通知列表
 */
public class NotifyListInfo extends BaseInfo implements Serializable {
}
