/*
 * Shows a home page with a search bar above an embedded game-center fragment. Each time a view is
 * created, it sets a white status bar with dark icons on Lollipop and later. The root view is
 * inflated once and cached, so initView runs only on the first call and later calls return the
 * same view. initView reads a position id from the arguments, makes the search bar open
 * SearchActivity, and puts a game-center child into the content container.
 */
package com.lanravan.minigame.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseFragment;
import com.vallavan.lib.minigame.GameCenterHomeFragment;
import com.vallavan.lib.minigame.SearchActivity;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class FirstPageFragment extends BaseFragment {
    private View rootView;
    private RelativeLayout rl_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 白色状态栏，深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
        // The cached view keeps the listener and child-fragment setup from running twice when the
        // view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_first_page, container, false);
            initView();
        }
        return rootView;
    }

    private GameCenterHomeFragment _fragment;
    private int _gameCenterPosId;

    public void initView() {
        Bundle args = getArguments();
        if (args != null) {
            // If there are no arguments or the key is missing, _gameCenterPosId stays 0.
            _gameCenterPosId = args.getInt("game_center_pos_id", 0);
        }
        rl_search = (RelativeLayout) getView(rootView, R.id.rl_search);
        rl_search.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                SearchActivity.start(FirstPageFragment.this.getContext());
                return true;
            }
        });
        // After recreation the child manager may already hold the fragment in this container, so
        // reusing it avoids adding a second copy.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.game_ceneter_content);
        if (restored instanceof GameCenterHomeFragment) {
            _fragment = (GameCenterHomeFragment) restored;
            // The flag is set in both branches, so a restored instance gets it as well as a new
            // one.
            _fragment.setMgcActivity(true);
        } else {
            _fragment = GameCenterHomeFragment.getInstance(_gameCenterPosId, false);
            _fragment.setMgcActivity(true);
            getChildFragmentManager().beginTransaction().add(R.id.game_ceneter_content, _fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
