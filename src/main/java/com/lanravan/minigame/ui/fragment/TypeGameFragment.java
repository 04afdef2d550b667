/*
 * Hosts a third-party earn-by-playing page fragment set up for the current player, and sets a
 * transparent status bar with dark icons on Lollipop and later. The root view is inflated once and
 * cached, so the embedded page is built only on the first view creation. initView builds the page
 * config from the stored player id and OAID, then puts the page into the frame.
 */
package com.lanravan.minigame.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.base.BaseFragment;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.utils.LogUtils;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.xianwan.sdklibrary.helper.XWADPageConfig;
import com.xianwan.sdklibrary.page.XWPageFragment;

public class TypeGameFragment extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_type_page, container, false);
            initView();

        }
        return rootView;
    }

    public void initView() {

        // Logs the stored OAID at error level; the same preference value is passed to msaOAID
        // below.
        LogUtils.e("OAID="+ PreferenceUtils.getPrefString(BaseApplication.myContext,Constants.OAID,""));
        // The player id becomes a string by concatenation, so a missing id gives "0".
        XWPageFragment fragment = XWPageFragment.newInstance(new XWADPageConfig.Builder("" + PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0))
                .pageType(0)
                .actionBarBgColor("#50BAFE")
                .actionBarTitleColor("#ffffff")
                .actionBarTitle("玩游戏赚钱")
                .setNoBottomTab(true)
                .setShowFloatMenu(true)
                .msaOAID(PreferenceUtils.getPrefString(BaseApplication.myContext, Constants.OAID, ""))
                .build());
        // replace swaps out any fragment already in the frame. commitAllowingStateLoss lets the
        // commit go ahead even after state has been saved, but the change may then not survive a
        // state restore.
        getChildFragmentManager().beginTransaction().replace(R.id.draw_style1_frame, fragment).commitAllowingStateLoss();

    }


}
