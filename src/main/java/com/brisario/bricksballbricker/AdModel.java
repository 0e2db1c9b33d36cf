/*
 * Holds the nine descriptive strings of one promoted app. The constructor sets every field, and
 * each getter returns its field unchanged.
 */
package com.brisario.bricksballbricker;

public class AdModel {

    /**
     * The empty-string defaults never survive construction, because the only constructor
     * overwrites all nine fields; a null argument therefore leaves that field null.
     */
    public String appName = "";
    public String appIconUrl="";
    public String appDesc = "";
    public String appBanner = "";
    public String appPkg = "";
    public String appRate = "";
    public String appSize = "";
    public String appDownload = "";
    public String appVer = "";

    /**
     * The argument order differs from the field order: appBanner comes before appLink, and appLink
     * is stored in appPkg, so callers must pass banner then link.
     */
    public AdModel(String name, String iconUrl, String appBanner, String appLink, String appdesc, String appSize,String appRate,String appDownload,String appVer){
        this.appName = name;
        this.appIconUrl = iconUrl;
        this.appPkg = appLink;
        this.appBanner = appBanner;
        this.appDesc = appdesc;
        this.appSize = appSize;
        this.appRate = appRate;
        this.appDownload = appDownload;
        this.appVer = appVer;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppRate(){
        return appRate;
    }

    public String getAppSize(){
        return appSize;
    }
}
