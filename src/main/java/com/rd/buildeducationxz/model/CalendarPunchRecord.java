package com.rd.buildeducationxz.model;

/**
 * 孩子的打卡记录
 */

public class CalendarPunchRecord extends BaseInfo {
}
