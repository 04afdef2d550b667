/*
 * Holds one player record that Gson maps from the JSON keys guid, avatarUrl, userName and score,
 * with plain accessors. Two debug factories parse embedded JSON: one returns a single player with
 * score 0, the other a list for views that need several rows. Fields missing from the JSON keep
 * Java defaults, null for the strings and 0 for the score.
 */
package com.pelnefen.game.cgc.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class YikePlayer implements Serializable {

    private String avatarUrl;

    private String guid;

    private String userName;

    /**
     * An int, so a missing or null "score" in the JSON leaves it at 0.
     */
    private int score;

    /**
     * Returns a single sample player whose score is 0, useful for showing the empty-score state.
     */
    public static YikePlayer debugFakePlayer() {
        Gson gson = new Gson();
        String mockData = "{\n" +
                "        \"guid\": \"ffdfdf\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"我杀我自己\",\n" +
                "        \"score\": 0\n" +
                "    }";
        return gson.fromJson(mockData, new TypeToken<YikePlayer>() {}.getType());
    }

    /**
     * Returns a sample list whose first entry scores 44 and whose remaining entries are identical
     * copies scoring 55. Every entry shares one guid, so any code that keys players by guid would
     * see them all as one player.
     */
    public static List<YikePlayer> debugFakeList() {
        Gson gson = new Gson();
        String mockData = "[{\n" +
                "    \"guid\": \"89854321212323432\",\n" +
                "    \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "    \"userName\": \"混世魔王\",\n" +
                "    \"score\": 44\n" +
                "    },\n" +
                "    {\n" +
                "        \"guid\": \"89854321212323432\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"混世魔王二世\",\n" +
                "        \"score\": 55\n" +
                "    },\n" +
                "    {\n" +
                "        \"guid\": \"89854321212323432\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"混世魔王二世\",\n" +
                "        \"score\": 55\n" +
                "    },\n" +
                "    {\n" +
                "        \"guid\": \"89854321212323432\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"混世魔王二世\",\n" +
                "        \"score\": 55\n" +
                "    },\n" +
                "    {\n" +
                "        \"guid\": \"89854321212323432\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"混世魔王二世\",\n" +
                "        \"score\": 55\n" +
                "    },\n" +
                "    {\n" +
                "        \"guid\": \"89854321212323432\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"混世魔王二世\",\n" +
                "        \"score\": 55\n" +
                "    },\n" +
                "    {\n" +
                "        \"guid\": \"89854321212323432\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"混世魔王二世\",\n" +
                "        \"score\": 55\n" +
                "    },\n" +
                "    {\n" +
                "        \"guid\": \"89854321212323432\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"混世魔王二世\",\n" +
                "        \"score\": 55\n" +
                "    },\n" +
                "    {\n" +
                "        \"guid\": \"89854321212323432\",\n" +
                "        \"avatarUrl\": \"http://static.example/access/upload/20190319/5c909dc73468a.png\",\n" +
                "        \"userName\": \"混世魔王二世\",\n" +
                "        \"score\": 55\n" +
                "    }\n" +
                "]";
        // The TypeToken keeps the List element type; with a raw List Gson would build maps instead
        // of YikePlayer objects.
        return gson.fromJson(mockData, new TypeToken<List<YikePlayer>>() {}.getType());
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
