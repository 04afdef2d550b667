/*
 * Screen listing the user's games that have a download task record, with a back button and an
 * empty-state view. onCreate inflates the layout, loads the list once through loadGames and hands
 * it to AppDownloadGameAdapter. Scrolling hides the adapter's pop-up menu, and onDestroy detaches
 * it from the window. The static isResumed flag records whether an instance is between onResume
 * and onPause.
 */
package com.pelnefen.sandbox.download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class LetoAppManagerActivity extends BaseActivity {
    private static final String TAG_NAME = LetoAppManagerActivity.class.getSimpleName();
    private static boolean isResumed = false;

    /**
     * This list is shared by reference with the adapter, which removes entries on delete.
     */
    List<GameModel> games = new ArrayList<>();
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    AppDownloadGameAdapter adapter;

    public static void start(Context from) {
        from.startActivity(new Intent(from, LetoAppManagerActivity.class));
    }

    @Override
    public void onBackPressed() {
        LetoTrace.d(TAG_NAME, "onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white status bar from API 21 on; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, ColorUtil.parseColor("#ffffff"));
        }
        setContentView(R.layout.leto_activity_app_manager_list);

        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.list);
        emptyView = findViewById(R.id.leto_no_data);
        titleView.setText("游戏管理");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadGames();


        // The menu is placed from a row's window position, so a scroll would leave it misaligned;
        // it is hidden instead.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (adapter != null) {
                    adapter.hideMenu();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LetoTrace.d(TAG_NAME, "onDestroy");
        if (adapter != null) {
            // The menu lives in the decor view rather than in the list, so it is removed here
            // explicitly.
            adapter.removeMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    private void loadGames() {
        // Games from GameUtil.getGameList are kept only when TasksManager has a record for their
        // id, so only games with a download task appear.
        List<GameModel> list = GameUtil.getGameList(this, LoginManager.getUserId(this), 50);
        List<GameModel> datas = new ArrayList<>();
        for (GameModel g : list) {
            TasksManagerModel tm = TasksManager.getInstance().findModelByGameId("" + g.getId());
            if (tm != null) {
                datas.add(g);
            }
        }
        games.addAll(datas);

        adapter = new AppDownloadGameAdapter(this, games);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Shows the empty view when no game has a task record.
        if (this.games == null || this.games.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

}
