/*
 * Binds a list of games to DownloadGameHolder rows and manages one shared pop-up menu for them.
 * Every holder gets the same ItemActionListener, which opens the menu beside the tapped view or
 * hides it. The menu is a single view added lazily to the window's decor view, then moved and
 * relabelled on each show; it stays attached until removeMenu. Deleting from the menu edits the
 * list passed to the constructor, so the owner sees the same change.
 */
package com.pelnefen.sandbox.download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.sandbox.download.events.RemoveGameEvent;
import com.pelnefen.sandbox.download.listener.ItemActionListener;
import com.pelnefen.sandbox.download.holder.DownloadGameHolder;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.event.RecentedRefreshEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GameUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppDownloadGameAdapter extends RecyclerView.Adapter<DownloadGameHolder> {

    Activity activity;
    /**
     * This is the caller's list, not a copy, so deletions remove entries from it directly.
     */
    List<GameModel> games;
    /**
     * The overlay is null until the first showMenu, and null again after removeMenu.
     */
    View menuView;
    ItemActionListener menuListener;

    public AppDownloadGameAdapter(Activity activity, List<GameModel> data) {
        this.activity = activity;
        this.games = data;

        menuListener = new ItemActionListener() {
            @Override
            public void onShowMenu(View view, GameModel model, int type) {
                showMenu(view, model, type);
            }

            @Override
            public void onHideMenu() {
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return games == null ? 0 : games.size();
    }

    @Override
    public DownloadGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DownloadGameHolder.create(activity, parent);
    }

    @Override
    public void onBindViewHolder(DownloadGameHolder holder, final int position) {
        holder.onBind(games.get(position), position);
        // The listener is set on every bind because holders are recycled; it is always the single
        // instance made in the constructor.
        holder.setActionListener(menuListener);
    }

    private void showMenu(View view, GameModel model, int type) {
        // The menu is created once and reused for every row, so only one menu is open at a time.
        if (menuView == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            menuView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.leto_layout_app_download_menu, null);
            decorView.addView(menuView, params);

        }
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        LetoTrace.d("test", "loc 0:" + xy[0] + " loc 1:" + xy[1]);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuView.getLayoutParams();
        // Places the menu 80dp left of and 24dp below the anchor's window position; at density 3,
        // an anchor at x=500 px gives leftMargin 500 - 240 = 260.
        params.leftMargin = xy[0] - DensityUtil.dip2px(activity, 80);
        params.topMargin = xy[1] + DensityUtil.dip2px(activity, 24);
        menuView.setLayoutParams(params);

        TextView menuOp = menuView.findViewById(R.id.leto_menu_operate);
        // type 0 labels the action as delete and type 1 as cancel; any other value keeps the
        // previous label.
        if (type == 0) {
            menuOp.setText("删除任务");
        } else if (type == 1) {
            menuOp.setText("取消任务");
        }
        // The click handler is replaced on each show so that it acts on the model and type of the
        // latest tapped row.
        menuOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // Cancelling only pauses the download; the row and its task record stay.
                    LetoAppDownloadManager.pause(model);
                } else if (type == 0) {
                    // Delete drops the download task and calls GameUtil.removeGame, then removes
                    // the row here and posts the removal and recent-refresh events.
                    LetoAppDownloadManager.delete(model);
                    GameUtil.removeGame(activity, 1, String.valueOf(model.getId()));
                    games.remove(model);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new RemoveGameEvent(model));
                    EventBus.getDefault().post(new RecentedRefreshEvent());
                }
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                }
            }
        });

        menuView.setVisibility(View.VISIBLE);

    }

    public void removeMenu() {
        if (menuView != null && menuView.getParent() != null) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
            // Nulling lets a later showMenu build and attach a fresh menu.
            menuView = null;
        }
    }

    public void hideMenu() {
        if (menuView != null && menuView.getVisibility() == View.VISIBLE) {
            menuView.setVisibility(View.GONE);
        }
    }
}
