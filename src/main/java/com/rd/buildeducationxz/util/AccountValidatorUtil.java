/*
 * Format checks for email and ID card strings. Null input returns false.
 */
package com.rd.buildeducationxz.util;

import java.util.regex.Pattern;

/**
 * 账号信息校验
 */
public class AccountValidatorUtil {

    private static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    // 15 位或 18 位身份证号，18 位的末位可为 X
    private static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

    public static boolean isEmail(String email) {
        // Pattern.matches needs the whole string to match, so surrounding spaces fail. The domain
        // must end in a dot followed by at least two letters.
        return email != null && Pattern.matches(REGEX_EMAIL, email);
    }

    public static boolean isIDCard(String idCard) {
        return idCard != null && Pattern.matches(REGEX_ID_CARD, idCard);
    }
}
