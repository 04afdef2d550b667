package com.lanravan.minigame.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanravan.minigame.ui.activity.WebViewActivity;

/**
 * 无下划线的可点击文字，点击后在 WebViewActivity 打开链接
 */
public class NoLineClickSpan extends ClickableSpan {
    private final String url;
    private final Context context;

    public NoLineClickSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#3B8FE0"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
