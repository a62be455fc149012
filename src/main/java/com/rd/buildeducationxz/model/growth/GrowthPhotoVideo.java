/*
 * Holds one growth-record media item: an image URL, an original-image URL, a media type string and
 * a VideoInfo. It has the same fields and pass-through accessors as ClassPhotoVideo but shares no
 * code with it beyond BaseInfo, so a change to one class is not reflected in the other.
 */
package com.rd.buildeducationxz.model.growth;

import com.rd.buildeducationxz.model.BaseInfo;
import com.rd.buildeducationxz.model.VideoInfo;

public class GrowthPhotoVideo extends BaseInfo{
    private String imageUrl;
    private String imgOriginalUrl;
    private String mediaType;
    private VideoInfo video;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImgOriginalUrl() {
        return imgOriginalUrl;
    }

    public void setImgOriginalUrl(String imgOriginalUrl) {
        this.imgOriginalUrl = imgOriginalUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }
}
