package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.List;

/**
 * The mini-game centre's home: the games the platform recommends for the app's channel, each opened by a click.
 */
public class GameCenterHomeFragment extends Fragment {
    private static final String ARG_POS_ID = "game_center_pos_id";
    private static final String ARG_SHOW_TITLE = "show_title";

    private boolean _mgcActivity;
    private final GameListAdapter _adapter = new GameListAdapter();
    private TextView _emptyView;

    public static GameCenterHomeFragment getInstance(int posId, boolean showTitle) {
        GameCenterHomeFragment fragment = new GameCenterHomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POS_ID, posId);
        args.putBoolean(ARG_SHOW_TITLE, showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /** whether the centre is embedded in the host's own activity (it then shows no title of its own) */
    public void setMgcActivity(boolean mgcActivity) {
        _mgcActivity = mgcActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        View root = inflater.inflate(MResource.getIdByName(ctx, "R.layout.leto_game_center_home"), container, false);
        Bundle args = getArguments();
        boolean showTitle = args != null && args.getBoolean(ARG_SHOW_TITLE) && !_mgcActivity;
        root.findViewById(MResource.getIdByName(ctx, "R.id.leto_title")).setVisibility(showTitle ? View.VISIBLE : View.GONE);
        RecyclerView list = root.findViewById(MResource.getIdByName(ctx, "R.id.leto_list"));
        list.setLayoutManager(new LinearLayoutManager(ctx));
        list.setAdapter(_adapter);
        _emptyView = root.findViewById(MResource.getIdByName(ctx, "R.id.leto_empty"));
        _emptyView.setOnClickListener(v -> loadGames());
        loadGames();
        return root;
    }

    private void loadGames() {
        final Context ctx = getContext();
        if (ctx == null) return;
        _emptyView.setText(MResource.getIdByName(ctx, "R.string.leto_loading"));
        _emptyView.setVisibility(View.VISIBLE);
        Bundle args = getArguments();
        GameListLoader.load(ctx, args == null ? 0 : args.getInt(ARG_POS_ID), new GameListLoader.Listener() {
            @Override
            public void onGames(List<GameModel> games) {
                if (!isAdded()) return;
                _adapter.setGames(games);
                _emptyView.setText(MResource.getIdByName(ctx, "R.string.leto_no_game"));
                _emptyView.setVisibility(_adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                if (!isAdded()) return;
                _emptyView.setText(MResource.getIdByName(ctx, "R.string.leto_load_failed_retry"));
                _emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
