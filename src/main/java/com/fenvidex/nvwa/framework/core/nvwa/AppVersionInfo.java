/*
 * Holds three strings from the manifest's container entry: the current version name, a version
 * name tied to forced updates, and a download address. The getters and setters do no checking or
 * conversion, so any field stays null until it is set.
 */
package com.fenvidex.nvwa.framework.core.nvwa;

/**
 * The container's version entry of the remote manifest.
 */
public class AppVersionInfo {
    private String versionName;
    private String forceUpdateVersionName;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getForceUpdateVersionName() {
        return forceUpdateVersionName;
    }

    public void setForceUpdateVersionName(String forceUpdateVersionName) {
        this.forceUpdateVersionName = forceUpdateVersionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
