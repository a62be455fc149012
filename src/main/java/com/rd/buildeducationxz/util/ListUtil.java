/*
 * Lazily creates a single instance on first call and returns that same instance afterwards.
 */
package com.rd.buildeducationxz.util;

public class ListUtil {

    private static ListUtil mListUtil;

    public static ListUtil getInstance() {
        if (mListUtil == null) {
            mListUtil = new ListUtil();
        }
        return mListUtil;
    }
}
