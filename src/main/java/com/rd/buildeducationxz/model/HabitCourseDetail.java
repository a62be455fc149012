package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 习惯课程详情
 */
public class HabitCourseDetail extends BaseInfo implements Serializable {
}
