/*
 * Shows a fixed prize-exchange screen with a title and a back button, and makes no network
 * requests. It registers with ActivityTaskManager on creation and removes itself on destroy, and
 * the back button only calls finish().
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;

public class ExchangePrizesActivity extends BaseActivity{
    private ImageView leftBtn;
    private TextView titleEdit;
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_prize);
        ActivityTaskManager.getInstance().putActivity("ExchangePrizesActivity", ExchangePrizesActivity.this);
    }

    @Override
    protected void initView() {
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);
        leftBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("兑换奖品");
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("ExchangePrizesActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only leftBtn has a listener here, so any other id falls to default and does nothing.
        switch (view.getId()){
            case R.id.leftBtn:
                close();
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }
}
