/*
 * Shows a full-window notice over a transparent window where the close button, the confirm button
 * and the back key all lead to one exit path. That path, close(), posts an EventBus EventMessage
 * "turn_fragment_page" with status 4 and then finishes, so any subscriber sees the same event
 * however the user leaves. The activity registers itself in ActivityTaskManager under its class
 * name on creation and removes that entry in onDestroy.
 */
package com.lanravan.minigame.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.config.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class AniAddictionActivity extends BaseActivity {

    private ImageView closeBtn;
    private TextView realBtn;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Clearing both the window background and the decor background leaves only the layout's
        // own views drawing anything.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackground(null);
        setContentView(R.layout.activity_anti_addiction);
        ActivityTaskManager.getInstance().putActivity("AniAddictionActivity", this);
    }

    @Override
    protected void initView() {
        closeBtn = (ImageView) getView(R.id.closeBtn);
        realBtn = (TextView) getView(R.id.realBtn);
        realBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {}

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("AniAddictionActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.closeBtn:
            case R.id.realBtn:
                close();
                break;
        }
    }

    /**
     * Consumes the back key and routes it through close(), so the event is posted before finishing
     * instead of the default back handling finishing on its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){
        EventMessage message = new EventMessage();
        message.setMessage("turn_fragment_page");
        message.setStatus(4);
        EventBus.getDefault().post(message);
        AniAddictionActivity.this.finish();
    }

}
