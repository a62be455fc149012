package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's Tencent class (sign-in and share with QQ, not served here).
 * The app only tells it that the user granted the privacy permission; it keeps that flag.
 */
public class Tencent {

    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
