package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng Share's SHARE_MEDIA: the share targets the app offers, each with the
 * package of the platform app that takes the share (none for SMS).
 */
public enum SHARE_MEDIA {
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq"),
    SINA("新浪微博", "com.sina.weibo"),
    SMS("短信", null),
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm");

    private final String showName;
    private final String appPackage;

    SHARE_MEDIA(String showName, String appPackage) {
        this.showName = showName;
        this.appPackage = appPackage;
    }

    public String getShowName() {
        return showName;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
