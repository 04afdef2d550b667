// Stand-in for the Xianwan offer-wall SDK (com.xianwan.sdklibrary, not served): the offer-wall page, with the
// configured title bar and a note that no offers can be had here (no offer-wall service).
package com.xianwan.sdklibrary.page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xianwan.sdklibrary.helper.XWADPageConfig;

public class XWPageFragment extends Fragment {
    private XWADPageConfig config;

    public static XWPageFragment newInstance(XWADPageConfig config) {
        XWPageFragment fragment = new XWPageFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        TextView bar = new TextView(inflater.getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        bar.setText(config == null ? "" : config.actionBarTitle);
        bar.setBackgroundColor(parse(config == null ? null : config.actionBarBgColor, 0xFF50BAFE));
        bar.setTextColor(parse(config == null ? null : config.actionBarTitleColor, Color.WHITE));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(0xFF666666);
        empty.setText("暂无可做的任务");
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
