/*
 * Serializable version-update data with getters only, so its fields are set by a reflective
 * deserializer; size and the update flag are strings too.
 */
package com.android.baseline.framework.model;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class VersionInfo implements Serializable {
    private String appVersion;
    private String appSize;
    private String appDownloadURL;
    private String appManualDownloadURL;
    /** "1"为强制更新 */
    private String autoUpdate;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getAppDownloadURL() {
        return appDownloadURL;
    }

    public String getAppManualDownloadURL() {
        return appManualDownloadURL;
    }

    public String getAutoUpdate() {
        return autoUpdate;
    }
}
