/*
 * Existing class-circle content returned for editing. It holds the text, visibility, the video
 * with its cover, the picture URLs and the chosen themes. The media come as both plain and signed
 * URLs.
 */
package com.rd.buildeducationxz.model.classmoment;

import com.rd.buildeducationxz.model.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 编辑班级圈时回显的内容
 */
public class ClassMomentEditInfo extends BaseInfo implements Serializable {
    private String content;
    private String visibleRange;
    private String mediaUrls; // 视频地址
    private String mediaCover; // 视频封面
    private String signMediaUrls; // 签名后的视频地址
    /**
     * Plain and signed picture lists are parallel by position only by convention; nothing here
     * checks that the lengths match.
     */
    private List<String> picUrls;
    private List<String> signPicUrls; // 签名后的图片地址
    /**
     * Ids and names are separate lists, matched by index.
     */
    private List<String> themeIds;
    private List<String> themeNames;

    public String getContent() {
        return content;
    }

    public String getVisibleRange() {
        return visibleRange;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }

    public String getMediaCover() {
        return mediaCover;
    }

    public String getSignMediaUrls() {
        return signMediaUrls;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public List<String> getSignPicUrls() {
        return signPicUrls;
    }

    public List<String> getThemeIds() {
        return themeIds;
    }

    public List<String> getThemeNames() {
        return themeNames;
    }
}
