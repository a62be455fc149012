package com.rd.buildeducationxz.constants;

/**
 * 页面间传递的取值约定
 */
public class IntentConfig {
    // 性别：男
    public static final String GENDERMAN = "0";
    // 性别：女
    public static final String GENDERWOMEN = "1";
}
