package com.rd.buildeducationxz.model;

/**
 * 幼儿所在班级，与 ClassInfo 相同
 */
public class ChildClass extends ClassInfo {
}
