package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 打卡记录文件
 */
public class HabitPunchRecordFile extends BaseInfo implements Serializable {
}
