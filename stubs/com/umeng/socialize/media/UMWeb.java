/*
 * Keeps the thumbnail but never hands it on, unlike Umeng's UMWeb.
 */
package com.umeng.socialize.media;

/**
 * Stand-in for Umeng Share's UMWeb: a web page to share (link, title, description, thumbnail).
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
