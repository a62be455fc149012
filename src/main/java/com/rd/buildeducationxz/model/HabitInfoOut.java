package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 习惯信息
 */
public class HabitInfoOut extends HabitBehavior implements Serializable {
}
