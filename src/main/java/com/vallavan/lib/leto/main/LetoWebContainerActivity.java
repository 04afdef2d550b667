package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

/**
 * A web page of the platform (an H5 game, a novel, a game-centre page) in a screen of its own, with a title
 * bar (back, title, close) in the given colour and the given orientation.
 */
public class LetoWebContainerActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";

    private WebView _webView;
    private TextView _titleView;

    public static void start(Context context, String url, String orientation, String title, String statusBarColor) {
        Intent intent = new Intent(context, LetoWebContainerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setRequestedOrientation("landscape".equalsIgnoreCase(intent.getStringExtra(EXTRA_ORIENTATION))
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int barColor = Color.WHITE;
        String color = intent.getStringExtra(EXTRA_STATUS_BAR_COLOR);
        if (!TextUtils.isEmpty(color)) {
            barColor = ColorUtil.parseColor(color);
        }
        getWindow().setStatusBarColor(barColor);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(barColor);
        int barHeight = DensityUtil.dip2px(this, 48);
        int textColor = isDark(barColor) ? Color.WHITE : Color.BLACK;
        TextView back = barButton("<", textColor, Gravity.START | Gravity.CENTER_VERTICAL);
        back.setOnClickListener(v -> onBackPressed());
        TextView close = barButton("×", textColor, Gravity.END | Gravity.CENTER_VERTICAL);
        close.setOnClickListener(v -> finish());
        _titleView = new TextView(this);
        _titleView.setTextColor(textColor);
        _titleView.setTextSize(17);
        _titleView.setSingleLine(true);
        _titleView.setText(intent.getStringExtra(EXTRA_TITLE));
        bar.addView(back, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START));
        bar.addView(_titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar.addView(close, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        _webView = new WebView(this);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setDomStorageEnabled(true);
        _webView.getSettings().setAllowFileAccess(true);
        _webView.setWebViewClient(new WebViewClient());
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(_titleView.getText()) && !TextUtils.isEmpty(title)) {
                    _titleView.setText(title);
                }
            }
        });
        root.addView(_webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        _webView.loadUrl(url);
    }

    private TextView barButton(String text, int color, int gravity) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(22);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private static boolean isDark(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
    }

    @Override
    public void onBackPressed() {
        if (_webView != null && _webView.canGoBack()) {
            _webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (_webView != null) {
            _webView.destroy();
        }
        super.onDestroy();
    }
}
