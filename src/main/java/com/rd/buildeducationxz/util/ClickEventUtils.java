/*
 * Debounces clicks with shared static state: shouldIgnoreClick returns true when called within 800
 * ms of the previous call. Every call resets the timestamp, so taps 500 ms apart keep being
 * ignored.
 */
package com.rd.buildeducationxz.util;

public class ClickEventUtils {

	private static long lastClickTime;
	private static int spaceTime = 800;
	private static boolean flag = true;

	private static boolean isFastDoubleClick() {
		if (flag) {
			flag = false;
			long time = System.currentTimeMillis();
			if (time - lastClickTime < spaceTime) {
				flag = true;
				lastClickTime = time;
				return true;
			} else {
				lastClickTime = time;
				flag = true;
				return false;
			}
		} else {
			return true;
		}
	}

	public static boolean shouldIgnoreClick() {
		return isFastDoubleClick();
	}
}
