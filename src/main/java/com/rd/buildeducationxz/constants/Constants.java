/*
 * Application-wide constants and one mutable setting. The storage paths and H5 addresses are built
 * once, when the class is first loaded.
 */
package com.rd.buildeducationxz.constants;

import android.os.Environment;

import com.android.baseline.util.APKUtil;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 媒体类型：图片 / 视频
     */
    public enum Type {
        /**
         * Enum with two constants, PHOTO and VIDEO.
         */
        PHOTO, VIDEO
    }

    /**
     * 商品售后状态，按 ordinal 与服务端的 afterSaleStatus 比较
     */
    public enum GOOD_STUTAS_TYPE {
        /**
         * Order matters: NORMAL is 0, RERURN_GOODS_IN 1, RERURN_GOODS_SUCCESS 2 and
         * RERURN_GOODS_FAIL 3, so reordering changes which server status each one matches.
         */
        NORMAL, RERURN_GOODS_IN, RERURN_GOODS_SUCCESS, RERURN_GOODS_FAIL
    }

    // 相册选择请求码，与各页面自己的请求码（0~20、100、2009、2018）不重复
    public static final int REQUEST_CODE_FOR_ALBUM = 1000;
    // 添加家长、选择关系等页面的请求码
    public static final int ADDPARENTREQUESCODE = 1001;

    // 一次最多选择的图片数，默认九张，各页面按剩余可选数修改
    public static int MAX_PHOTO_COUNT = 9;

    // 返回上一页时是否刷新列表
    public static final String REFRESHLIST = "refreshList";

    // 收货地址操作类型
    public static final String ADDRESS_ADD = "0";
    /**
     * Address operation codes are strings, so compare them with equals.
     */
    public static final String ADDRESS_UPDATE = "1";
    public static final String ADDRESS_DEL = "2";

    // 消息提醒开关状态
    public static final String SWITCH_OPEN = "1";
    /**
     * Switch values are strings, so compare them with equals.
     */
    public static final String SWITCH_CLOSE = "0";

    // 本地图片缓存目录
    public static final String IMAGE_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/buildeducationxz/image";
    // 视频缩略图
    public static final String THUMBNAIL_PATH = IMAGE_ROOT_PATH + "/thumbnail.png";

    // 未登录时使用的 H5 页面地址
    private static final String H5_ROOT = APKUtil.getServerSetting("base.url") + "h5/";
    /**
     * Each page address is the H5 root plus a fixed file name, resolved from the base.url server
     * setting when the class loads.
     */
    public static final String PATH_CLASS_CIRCLE = H5_ROOT + "classCircle.html";
    public static final String PATH_SHOPPING_MALL = H5_ROOT + "shoppingMall.html";
    public static final String PATH_SHOP_CART = H5_ROOT + "shopCart.html";
    public static final String PATH_USER_REGISTER = H5_ROOT + "userRegister.html";
}
