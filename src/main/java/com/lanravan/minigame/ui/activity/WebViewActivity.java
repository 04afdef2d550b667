package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseActivity;

/**
 * 网页页面：显示 extra "title"，加载 extra "url"
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private TextView titleEdit;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        ImageView leftBtn = getView(R.id.leftBtn);
        titleEdit = getView(R.id.titleEdit);
        webView = getView(R.id.webview);
        leftBtn.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        titleEdit.setText(title == null ? "" : title);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftBtn) {
            finish();
        }
    }
}
