/*
 * Shows an about screen with the app version and the LetoCore version, each prefixed with "V".
 * Tapping either link view opens the user agreement or the privacy policy in WebViewActivity. The
 * activity registers itself with ActivityTaskManager on creation and removes the same key on
 * destroy.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.utils.SystemTools;
import com.galrenex.leto.game.base.LetoCore;

public class AboutActivity extends BaseActivity {
    private TextView titleEdit;
    private ImageView leftBtn;
    private TextView agreeEdit, agreeEdit2;
    private TextView versionEdit;
    private TextView letoEdit;
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        // The key "AboutActivity" must match the one removed in onDestroy, or the manager keeps a
        // stale entry for a finished screen.
        ActivityTaskManager.getInstance().putActivity("AboutActivity",this);
    }

    @Override
    protected void initView() {
        leftBtn = getView(R.id.leftBtn);
        titleEdit = getView(R.id.titleEdit);
        versionEdit = getView(R.id.versionEdit);
        letoEdit = getView(R.id.letoEdit);
        agreeEdit = getView(R.id.agreeEdit);
        agreeEdit2 = getView(R.id.agreeEdit2);

        leftBtn.setOnClickListener(this);
        agreeEdit.setOnClickListener(this);
        agreeEdit2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("关于我们");
        // Both version lines are built the same way; for example, a version name of 1.2.0 shows as
        // V1.2.0.
        versionEdit.setText("V"+SystemTools.getAppVersionName(this));
        letoEdit.setText("V"+ LetoCore.getVersion());
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("AboutActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The back button finishes the screen. Each link view starts WebViewActivity with the page
        // address from Constants as the "url" extra and its header text as the "title" extra.
        switch (view.getId()) {
            case R.id.leftBtn:
                close();
                break;
            case R.id.agreeEdit:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", Constants.AGREEMENT_REGISTER_URL);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.agreeEdit2:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("url", Constants.PRIVACY_REGISTER_URL);
                intent2.putExtra("title", "隐私政策");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }

}
