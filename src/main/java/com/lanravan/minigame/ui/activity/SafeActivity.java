/*
 * Shows the account's security status (real-name verification, bound mobile, pay password) from
 * the bean held by GameMode, and opens the screen that changes each item. initData fills the
 * labels and runs again on every onResume, so changes made in the opened screens show up on
 * return, such as SetPayPassActivity setting isPayPwd to 1.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.bean.GameMode;

public class SafeActivity extends BaseActivity {

    private ImageView leftBtn;
    private TextView titleEdit;

    private LinearLayout authLayout;
    private LinearLayout bindLayout;
    private LinearLayout mobileLayout;
    private LinearLayout payPassLayout;

    private TextView authEdit;
    private TextView mobileEdit;
    private TextView passEdit;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_safe);
        ActivityTaskManager.getInstance().putActivity("SafeActivity",this);
    }

    @Override
    protected void initView() {
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);

        authEdit = (TextView) getView(R.id.authEdit);
        mobileEdit = (TextView) getView(R.id.mobileEdit);
        passEdit = (TextView) getView(R.id.passEdit);

        authLayout = (LinearLayout) getView(R.id.authLayout);
        bindLayout = (LinearLayout) getView(R.id.bindLayout);
        mobileLayout = (LinearLayout) getView(R.id.mobileLayout);
        payPassLayout = (LinearLayout) getView(R.id.payPassLayout);

        leftBtn.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        payPassLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("账户安全");

        // A value of 0 shows the unverified label; any other value shows the verified one.
        authEdit.setText(GameMode.getInstance().getBean().getIsRealNameAuthentication()==0?"未认证":"已认证");
        mobileEdit.setText(GameMode.getInstance().getBean().getMobile());
        passEdit.setText(GameMode.getInstance().getBean().getIsPayPwd()==0?"未设置":"已设置");
    }

    @Override
    public void onResume() {
        // Re-reads the shared bean each time the screen comes back to the front.
        initData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("SafeActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                close();
                break;
            case R.id.authLayout:
                // The auth row only opens the verification screen while unverified; once verified,
                // a tap does nothing.
                if(GameMode.getInstance().getBean().getIsRealNameAuthentication()==0){
                    startActivity(new Intent(this,AuthenActivity.class));
                }
                break;
            case R.id.payPassLayout:
                startActivity(new Intent(SafeActivity.this, SetPayPassActivity.class));
                break;
            case R.id.bindLayout:
                startActivity(new Intent(SafeActivity.this, BindWxAndQQActivity.class));
                break;
            case R.id.mobileLayout:
                String mobile = GameMode.getInstance().getBean().getMobile();
                // An 11-character mobile is treated as already bound and opens the change screen;
                // any other length opens the bind screen.
                if(mobile.length()==11){
                    startActivity(new Intent(SafeActivity.this, ChangeMobileActivity.class));
                }else{
                    startActivity(new Intent(SafeActivity.this, BindMobileActivity.class));
                }

                break;
        }
    }

    private void close() {
        finish();
    }

}
