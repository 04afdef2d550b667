package com.galrenex.leto.game.base.bean;

import java.io.Serializable;

/**
 * A game or app as the platform describes it. Decoded by Gson from the game-info answer
 * (the field names are the JSON keys) and passed between screens as an Intent extra.
 * classify: 7 and 12 downloaded game packages, 10 H5 novel, 11 H5 web, 16 mini app (.mgcpkg), 50 APK (sandbox) game.
 */
public class GameModel implements Serializable {
    private int id;
    private String appId;
    private String name;
    private String icon;
    private String packageurl;
    private String packagename;
    private String apkurl;
    private String apkpackagename;
    private String version;
    private int classify;
    private String play_num;
    private String zip_md5;
    private String yw_task_id;
    private boolean cpl;
    private boolean launched;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApkurl() {
        return apkurl;
    }

    public String getApkpackagename() {
        return apkpackagename;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getZip_md5() {
        return zip_md5;
    }

    public String getYw_task_id() {
        return yw_task_id;
    }

    public void setYw_task_id(String yw_task_id) {
        this.yw_task_id = yw_task_id;
    }

    public boolean isCpl() {
        return cpl;
    }

    public void setCpl(boolean cpl) {
        this.cpl = cpl;
    }

    public boolean isLaunched() {
        return launched;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }
}
