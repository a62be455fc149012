/*
 * One letter to the principal. Title, text, date and reply are public fields, while the image URL
 * list is reached only through getUrls.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;
import java.util.List;

/**
 * 园长信箱来信
 */
public class HeaderMasterMailInfo extends BaseInfo implements Serializable {
    public String title; // 主题
    public String text; // 内容
    public String submitDate; // 提交时间
    public String replyText; // 园长回复
    private List<String> urls; // 图片

    public List<String> getUrls() {
        return urls;
    }
}
