/*
 * A school the child attended, extended with the class the child was in.
 */
package com.rd.buildeducationxz.model;

/**
 * 幼儿就读过的学校，另带所在班级
 */
public class SchoolInfos extends SchoolInfo {
    private ClassInfo sysClass;

    public ClassInfo getSysClass() {
        return sysClass;
    }
}
