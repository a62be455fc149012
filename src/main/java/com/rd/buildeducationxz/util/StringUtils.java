package com.rd.buildeducationxz.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StringUtils {

    public static String getNotNULLStr(Object object) {
        return object == null ? "" : object.toString();
    }

    /**
     * null或者""都返回true
     */
    public static boolean isEmpty(Object o) {
        // A List is empty only by size. Any other object is empty when it is null or its
        // toString() is "", so " " is not empty, while isBlank treats it as blank.
        if (o instanceof List) {
            return ((List) o).size() == 0;
        } else {
            return o == null || "".equals(o.toString());
        }
    }

    public static boolean isBlank(CharSequence str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false))
                return false;
        }
        return true;
    }


    /**
     * unicode 转换成 中文
     */
    public static String decodeUnicode(final String theString) {
        final StringBuilder outBuffer = new StringBuilder();
        int x = 0;
        while (true) {
            int indexOf = theString.indexOf("\\u", x);
            if (indexOf == -1) {
                //剩余部分直接拼接
                return outBuffer.append(theString.substring(x, theString.length())).toString();
            }
            outBuffer.append(theString.substring(x, indexOf));
            if (indexOf + 5 < theString.length()) {
                try {
                    outBuffer.append((char) Integer.parseInt(theString.substring(indexOf + 2, indexOf + 6), 16));
                    x = indexOf + 6;
                } catch (NumberFormatException e) {
                    outBuffer.append("\\u");
                    x = indexOf + 2;
                }
            } else {
                //末尾不足4位，直接拼接
                return outBuffer.append(theString.substring(indexOf)).toString();
            }
        }
    }


    public static String toDecimalString(Object o) {
        String s = "";
        try {
            // Negative values return "0" rather than "0.00", and unparseable input counts as 0.0,
            // which gives "0.00".
            if (toDouble(o) < 0) {
                return "0";
            }
            // String.format without a Locale uses the device default, so the decimal separator can
            // be a comma; 3.14159 becomes "3.14".
            s = String.format("%.2f", toDouble(o));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String toString(Object o) {
        if (o == null)
            return "";
        String s = "";
        try {
            s = o.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String toStringDefault(Object o, String defaultString) {
        if (o == null)
            return defaultString;
        String s = defaultString;
        try {
            s = o.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static int toInt(Object o) {
        if (o == null)
            return 0;
        int i = 0;
        try {
            // Strings with a decimal point, such as "1.5", fail Integer.parseInt and yield 0.
            i = Integer.parseInt(o.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static double toDouble(Object o) {
        if (o == null)
            return 0.0;
        double mDouble = 0.0;
        try {
            mDouble = Double.parseDouble(o.toString());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mDouble;
    }

    /**
     * currentTime and newTime are SimpleDateFormat patterns. The method returns "" for empty input
     * and "-" when parsing throws.
     */
    public static String getTime(String time, String currentTime, String newTime) {
        if (StringUtils.isEmpty(time))
            return "";
        try {
            Date date = new SimpleDateFormat(currentTime).parse(time);
            if (date != null)
                return new SimpleDateFormat(newTime).format(date);
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return "-";
    }


    /**
     * Input that is not numeric counts as 0 and gives "0"; 999 stays "999", and 1000 becomes
     * "999+".
     */
    public static String formatCount(String count) {
        int mInt = StringUtils.toInt(count);
        if (mInt > 999) {
            return "999+";
        } else {
            return mInt + "";
        }
    }

    /**
     * Like toDecimalString, but it keeps negative values, so -1.5 becomes "-1.50".
     */
    public static String double2String(Object object){
        String s = "";
        try {
            s = String.format("%.2f",StringUtils.toDouble(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
