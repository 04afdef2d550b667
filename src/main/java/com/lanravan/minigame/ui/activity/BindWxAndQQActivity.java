/*
 * Shows an account-linking page whose title is set in initData and whose only wired control, the
 * left button, finishes it. It registers itself in ActivityTaskManager under its class name on
 * creation and removes that entry in onDestroy.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;

public class BindWxAndQQActivity extends BaseActivity {

    private ImageView leftBtn;
    private TextView titleEdit;
    private TextView wxBindEdit;
    private TextView qqBindEdit;
    private LinearLayout wxLayout;
    private LinearLayout qqLayout;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_wx_qq);
        ActivityTaskManager.getInstance().putActivity("BindWxAndQQActivity", this);
    }

    @Override
    protected void initView() {
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);
        // leftBtn is the only view given a click listener, so onClick handles just that id.
        leftBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Depends on initView having assigned titleEdit.
        titleEdit.setText("账号关联");
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("BindWxAndQQActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftBtn:
                close();
                break;
        }
    }

    private void close(){ BindWxAndQQActivity.this.finish(); }
}
