package com.norvabex.sspsdk;

/**
 * What the host app knows of its user for ad targeting: age, sex ("M"/"F") and a keyword.
 */
public class QyClientInfo {
    private final int userAge;
    private final String userSex;
    private final String keyWord;

    public QyClientInfo(int userAge, String userSex, String keyWord) {
        this.userAge = userAge;
        this.userSex = userSex;
        this.keyWord = keyWord;
    }

    public int getUserAge() {
        return userAge;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
