package com.pelnefen.reward.model;

/**
 * 福利页面的公共参数（渠道、版本、设备、用户），以 JSON 编码后放进页面地址的 sign 参数。
 */
public class CommonParam {
    private String app_id;
    private String versionname;
    private int versioncode;
    private int osversion;
    private String model;
    private String modeldefault;
    private String net;
    private String stamptime;
    private String uid;
    private String i;
    private String ai;
    private String sim;
    private String brand;
    private int baoming;
    private String mobile;
    private String packagename;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setVersionName(String versionName) {
        this.versionname = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versioncode = versionCode;
    }

    public void setOsversion(int osversion) {
        this.osversion = osversion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModeldefault(String modeldefault) {
        this.modeldefault = modeldefault;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setStamptime(String stamptime) {
        this.stamptime = stamptime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBaoming(int baoming) {
        this.baoming = baoming;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPackageName(String packageName) {
        this.packagename = packageName;
    }
}
