/*
 * Keeps one shared settings object, created on first use: a show-type number that starts at 1, the
 * current user bean, an address list, and four Boolean display switches that all start true.
 * Callers reach it through getInstance and read or replace each value through plain getters and
 * setters, and only the address getter adds logic.
 */
package com.lanravan.minigame.bean;

import java.util.ArrayList;
import java.util.List;

public class GameMode {
    private static GameMode instance;

    private int showType = 1;//显示应用方式

    private UserInfoBean bean;

    private List<AdressBean> adressBeans;

    private Boolean isShowShaHeGame = true;//是否显示闯关游戏
    private Boolean isShowJXWGame = true;// 是否显示进宵我
    private Boolean isShowXWGame = true;//是否显示宵我
    private Boolean isShowSingInBag =true;//是否显示签到弹窗广告

    /**
     * Creates the instance on the first call and hands back that same object afterwards, so every
     * caller reads and writes one shared set of values.
     */
    public static GameMode getInstance() {
        if (instance == null) {
            instance = new GameMode();
        }
        return instance;
    }

    public UserInfoBean getBean() {
        return bean;
    }

    public void setBean(UserInfoBean bean) {
        this.bean = bean;
    }

    public List<AdressBean> getAdressBeans() {
        // When no list is stored, including after setAdressBeans(null), a new empty list is stored
        // and returned, so items a caller adds to it stay in this instance.
        if (null == adressBeans) {
            adressBeans = new ArrayList<>();
        }
        return adressBeans;
    }

    public void setAdressBeans(List<AdressBean> adressBeans) {
        this.adressBeans = adressBeans;
    }

    public Boolean getShowShaHeGame() {
        return isShowShaHeGame;
    }

    public void setShowShaHeGame(Boolean showShaHeGame) {
        isShowShaHeGame = showShaHeGame;
    }

    public Boolean getShowJXWGame() {
        return isShowJXWGame;
    }

    public void setShowJXWGame(Boolean showJXWGame) {
        isShowJXWGame = showJXWGame;
    }

    public Boolean getisShowXWGame() {
        return isShowXWGame;
    }

    public void setisShowXWGame(Boolean showXWGame) {
        isShowXWGame = showXWGame;
    }

    public Boolean getShowSingInBag() {
        return isShowSingInBag;
    }

    public void setShowSingInBag(Boolean showSingInBag) {
        isShowSingInBag = showSingInBag;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
