/*
 * Holds a summary record for another game as plain fields with one getter and setter each; it has
 * the same fields as GameDetail apart from the picture and tag lists, and
 * GameDetailOtherGameAdapter hands these records to its row holders.
 */
package com.pelnefen.sandbox.download.beans;

import java.io.Serializable;

/**
 * Serializable so instances can be passed or stored with Java serialization; every field is a
 * String or float, so no nested type needs to be serializable.
 */
public class OtherGame implements Serializable {
    private String apk_url;
    private String classify;
    private String game_icon;
    private String game_id;
    private String game_intro;
    private String game_name;
    private String game_size;
    /**
     * Stays 0 when never set, as float fields default to zero.
     */
    private float game_star;
    private String package_name;
    private String play_num;
    private String version;

    public String getApk_url() {
        return apk_url;
    }

    public String getClassify() {
        return classify;
    }

    /**
     * Unlike most accessors here, the intro and package-name accessors use camelCase names
     * (getGameIntro, getPackageName and their setters) while their fields stay snake_case.
     */
    public String getGameIntro() {
        return game_intro;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_size() {
        return game_size;
    }

    public float getGame_star() {
        return game_star;
    }

    public String getPackageName() {
        return package_name;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getVersion() {
        return version;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setGameIntro(String game_intro) {
        this.game_intro = game_intro;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_size(String game_size) {
        this.game_size = game_size;
    }

    public void setGame_star(float game_star) {
        this.game_star = game_star;
    }

    public void setPackageName(String package_name) {
        this.package_name = package_name;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
