/*
 * Reads and writes the game center's cached data through GameUtil under fixed keys. The game list,
 * news, banners and tasks use the plain loaders, while recent games and their version counter use
 * the current-user variants. saveRecentGame keeps the recent list newest first and bumps the
 * version on each save. Both jumpGame overloads record the game this way before launching it
 * through Leto. convertPoint and convertRect translate coordinates from one view's frame into
 * another's using on-screen positions.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.ResultBean;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GameUtil;

import java.util.ArrayList;
import java.util.List;

public class CGCUtil {

    /**
     * 读取缓存的CGC游戏列表
     */
    public static ResultBean loadCGCGameList(Context context){
        return (ResultBean) GameUtil.loadType(context, "CGC_GAME_LIST", new TypeToken<ResultBean>(){}.getType());
    }

    public static List<GameCenterData_Game> loadCGCRecentGames(Context context){
        return (List<GameCenterData_Game>) GameUtil.loadTypeForCurrentUser(context, "CGC_RECENT_GAMES", new TypeToken<List<GameCenterData_Game>>(){}.getType());
    }

    /**
     * 使用过的游戏进行保存
     */
    public static void saveRecentGame(Context context, GameCenterData_Game game){
        List<GameCenterData_Game> list = loadCGCRecentGames(context);
        // A null load is treated as no history yet.
        if (list == null){
            list = new ArrayList<>();
        } else {
            // Removal relies on GameCenterData_Game.equals, so an earlier entry is dropped only
            // when equals matches it. The game then goes to the front: saving B into [A, B, C]
            // gives [B, A, C].
            list.remove(game);
        }
        list.add(0, game);
        GameUtil.saveJsonForCurrentUser(context, "CGC_RECENT_GAMES", new Gson().toJson(list));
        //更新数据版本
        int version = getRecentGameVersion(context);
        // The stored version is read, incremented and saved, so each save raises it by one; for
        // example 4 becomes 5.
        saveRecentGameVersion(context, ++version);
    }

    /**
     * 保存常玩游戏的数据更新版本
     */
    public static void saveRecentGameVersion(Context context,int version){
        // The value comes before the key here, unlike the argument order of loadIntForCurrentUser.
        GameUtil.saveIntForCurrentUser(context,version,"CGC_RECENT_GAMES_VERSION");
    }

    /**
     * 获取常玩游戏的数据更新版本
     */
    public static int getRecentGameVersion(Context context){
        return GameUtil.loadIntForCurrentUser(context, "CGC_RECENT_GAMES_VERSION");
    }

    public static List<Object> loadCGCYikeNews(Context context){
        return (List<Object>) GameUtil.loadType(context, "CGC_YIKE_NEWS", new TypeToken<List<Object>>(){}.getType());
    }

    public static List<Object> loadCGCYikeBanners(Context context){
        return (List<Object>) GameUtil.loadType(context, "CGC_YIKE_BANNERS", new TypeToken<List<Object>>(){}.getType());
    }

    public static void jumpGame(Context ctx, GameCenterData_Game game){
        saveRecentGame(ctx, game);
        // This overload passes the channel id to Leto; the listener overload below does not.
        Leto.jumpMiniGameWithAppId(ctx, BaseAppUtil.getChannelID(ctx), String.valueOf(game.getId()), LetoScene.COMPETITIVE_GAME_CENTER);
    }

    public static void jumpGame(Context ctx, GameCenterData_Game game, IJumpListener listener){
        saveRecentGame(ctx, game);
        Leto.jumpMiniGameWithAppId(ctx, String.valueOf(game.getId()), LetoScene.COMPETITIVE_GAME_CENTER, listener);
    }

    /**
     * 日常任务
     */
    public static List<Object> loadCGCDailyTask(Context context){
        return (List<Object>) GameUtil.loadType(context, "CGC_TASK_DAILY", new TypeToken<List<Object>>(){}.getType());
    }

    /**
     * 签到任务
     */
    public static List<Object> loadCGCSignTask(Context context){
        return (List<Object>) GameUtil.loadType(context, "CGC_TASK_SIGN", new TypeToken<List<Object>>(){}.getType());
    }

    /**
     * 高分任务
     */
    public static List<Object> loadCGCHighLevelTask(Context context){
        return (List<Object>) GameUtil.loadType(context, "CGC_TASK_HIGHLEVEL", new TypeToken<List<Object>>(){}.getType());
    }

    public static Point convertPoint(Point pt, View viewFrom, View viewTo) {
        int[] locationFrom = new int[2];
        int[] locationTo = new int[2];
        // A null view counts as sitting at the screen origin, so passing null for viewTo yields
        // screen coordinates.
        if(viewFrom!=null){
            viewFrom.getLocationOnScreen(locationFrom);
        }else{
            locationFrom[0] = 0;
            locationFrom[1] = 0;
        }

        if(viewTo!=null){
            viewTo.getLocationOnScreen(locationTo);
        }else{
            locationTo[0] = 0;
            locationTo[1] = 0;
        }
        // The result is pt shifted by the difference in screen positions: viewFrom at (100, 200),
        // viewTo at (40, 50) and pt (5, 5) give (65, 155).
        return new Point(locationFrom[0] - locationTo[0] + pt.x, locationFrom[1] - locationTo[1] + pt.y);
    }

    public static Rect convertRect(Rect rt, View viewFrom, View viewTo) {
        int[] locationFrom = new int[2];
        int[] locationTo = new int[2];
        if(viewFrom!=null){
            viewFrom.getLocationOnScreen(locationFrom);
        }else{
            locationFrom[0] = 0;
            locationFrom[1] = 0;
        }

        if(viewTo!=null){
            viewTo.getLocationOnScreen(locationTo);
        }else{
            locationTo[0] = 0;
            locationTo[1] = 0;
        }
        // The same offset moves all four edges, so the rect keeps its width and height.
        int deltaX = locationFrom[0] - locationTo[0];
        int deltaY = locationFrom[1] - locationTo[1];
        return new Rect(rt.left + deltaX, rt.top + deltaY, rt.right + deltaX, rt.bottom + deltaY);
    }

}
