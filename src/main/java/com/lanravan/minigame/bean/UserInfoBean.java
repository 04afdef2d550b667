package com.lanravan.minigame.bean;

/**
 * 用户信息（player/getById）
 */
public class UserInfoBean {
    private int id;
    private String headimgurl;
    private String nickname;
    private String openId;
    private String invitationCode;
    private String dateOfBirth;
    private String sdkIntegral;
    private String rewardMoney;
    private String mobile;
    private int isExist;
    private int isRealNameAuthentication;
    private int isThereADeliveryAddress;
    private int isPayPwd;
    private int sex;

    public int getId() {
        return id;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getSdkIntegral() {
        return sdkIntegral;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsExist() {
        return isExist;
    }

    public int getIsRealNameAuthentication() {
        return isRealNameAuthentication;
    }

    public void setIsRealNameAuthentication(int isRealNameAuthentication) {
        this.isRealNameAuthentication = isRealNameAuthentication;
    }

    public int getIsThereADeliveryAddress() {
        return isThereADeliveryAddress;
    }

    public int getIsPayPwd() {
        return isPayPwd;
    }

    public void setIsPayPwd(int isPayPwd) {
        this.isPayPwd = isPayPwd;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
