package com.rd.buildeducationxz.widget;

/**
 * 悬停快速滚动 接口
 */

public interface ISuspensionInterface {

    /**
     * 是否显示悬停索引
     */
    boolean isShowSuspension();

    /**
     * 悬停的索引值
     */
    String getSuspensionTag();

}
