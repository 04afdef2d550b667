/*
 * Holds one game's detail record as plain fields with a getter and setter for each, plus a nested
 * tag type that carries a tag's label, icon and description lines. Both classes are Serializable
 * so a GameDetail, with its tag list, can be written out with Java serialization; GameTagsDialog
 * and GameDialogTagAdapter read the tags to build the tag dialog.
 */
package com.pelnefen.sandbox.download.beans;

import java.io.Serializable;
import java.util.List;

public class GameDetail implements Serializable {
    private String apk_url;
    private String classify;
    private String game_icon;
    private String game_id;
    private String game_intro;
    private String game_name;
    private List<String> game_pics;
    private String game_size;
    /**
     * A float that stays 0 when never set, so a stored 0 cannot be told apart from a missing
     * value.
     */
    private float game_star;
    /**
     * Elements must be GameTagsBean, itself Serializable, and the list's own class must be
     * serializable too, or writing a GameDetail throws NotSerializableException.
     */
    private List<GameTagsBean> game_tags;
    private String package_name;
    private String play_num;
    private String version;

    public String getApk_url() {
        return apk_url;
    }

    public String getClassify() {
        return classify;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_intro() {
        return game_intro;
    }

    public String getGame_name() {
        return game_name;
    }

    /**
     * The list getters return the stored lists themselves, not copies, so changes made through
     * them show up in this object.
     */
    public List<String> getGame_pics() {
        return game_pics;
    }

    public String getGame_size() {
        return game_size;
    }

    public float getGame_star() {
        return game_star;
    }

    public List<GameTagsBean> getGame_tags() {
        return game_tags;
    }

    public String getPackage_name() {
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

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_intro(String game_intro) {
        this.game_intro = game_intro;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_pics(List<String> game_pics) {
        this.game_pics = game_pics;
    }

    public void setGame_size(String game_size) {
        this.game_size = game_size;
    }

    public void setGame_star(float game_star) {
        this.game_star = game_star;
    }

    public void setGame_tags(List<GameTagsBean> game_tags) {
        this.game_tags = game_tags;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class GameTagsBean implements Serializable {
        private List<String> tag_desc;
        private String tag_icon;
        private String tag_text;

        /**
         * GameDialogTagAdapter treats a null or empty list as no descriptions and shows a fixed
         * sentence in place of the first entry.
         */
        public List<String> getTagDesc() {
            return tag_desc;
        }

        public String getTagIcon() {
            return tag_icon;
        }

        /**
         * Shown as the row title by GameDialogTagAdapter.
         */
        public String getTagText() {
            return tag_text;
        }

        public void setTagDesc(List<String> tag_desc) {
            this.tag_desc = tag_desc;
        }

        public void setTagIcon(String tag_icon) {
            this.tag_icon = tag_icon;
        }

        public void setTagText(String tag_text) {
            this.tag_text = tag_text;
        }
    }
}
