/*
 * A settings screen that opens the profile, security, address and about screens, shows and clears
 * the cached data size, and logs the user out. Each tap on one of these rows also reports a named
 * analytics event through MobclickAgent. Logging out posts the current access token to the logout
 * endpoint, then at once blanks the stored login fields and finishes the screen. The response
 * callback only clears the token again.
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
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.CacheDataManager;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.vallavan.lib.leto.Leto;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UserSetActivity extends BaseActivity implements NetWorkListener {

    private ImageView leftBtn;
    private TextView titleEdit,cacheEdit,outLogonBtn;
    private LinearLayout userLayout,safeLayout,adressLayout,cacheLayout,aboutLayout;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_set);
        // The key must match the one removed in onDestroy so the manager drops this screen when it
        // is destroyed.
        ActivityTaskManager.getInstance().putActivity("UserSetActivity", this);
    }

    @Override
    protected void initView() {
        leftBtn = getView(R.id.leftBtn);
        userLayout = getView(R.id.userLayout);
        safeLayout = getView(R.id.safeLayout);
        adressLayout = getView(R.id.adressLayout);
        cacheLayout = getView(R.id.cacheLayout);
        aboutLayout = getView(R.id.aboutLayout);
        titleEdit = getView(R.id.titleEdit);
        cacheEdit = getView(R.id.cacheEdit);
        outLogonBtn = getView(R.id.outLogonBtn);

        leftBtn.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);
        adressLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        outLogonBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("设置");
        // This text is shown if computing the size throws, because the exception is swallowed
        // below.
        String cache = "0.0M";
        try {
            cache = CacheDataManager.getTotalCacheSize(BaseApplication.getContext());
        }catch (Exception e){

        }
        cacheEdit.setText(cache);

    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("UserSetActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                close();
                break;
            case R.id.userLayout:
                startActivity(new Intent(this, UserInfoActivity.class));
                MobclickAgent.onEvent(UserSetActivity.this, "Settings_personal_information");
                break;
            case R.id.safeLayout:
                startActivity(new Intent(this, SafeActivity.class));
                MobclickAgent.onEvent(UserSetActivity.this, "Settings_account_security");
                break;
            case R.id.adressLayout:
                startActivity(new Intent(this, AdressActivity.class));
                MobclickAgent.onEvent(UserSetActivity.this, "Settings_address");
                break;
            case R.id.cacheLayout:
                // Clears both Leto's cache and the app cache kept by CacheDataManager, then sets
                // the label to zero directly instead of measuring the size again.
                Leto.clearCache(this);
                CacheDataManager.clearAllCache(BaseApplication.getContext());
                cacheEdit.setText("0.0M");
                MobclickAgent.onEvent(UserSetActivity.this, "Settings_clear_cache");
                break;
            case R.id.aboutLayout:
                startActivity(new Intent(this, AboutActivity.class));
                MobclickAgent.onEvent(UserSetActivity.this, "Settings_about");
                break;
            case R.id.outLogonBtn:
                // outApp must run first because it reads TOKEN into the request before the next
                // lines blank it; swapping the order would send an empty token.
                outApp();
                // Stored login state is wiped right away without waiting for the logout response,
                // so it is cleared even when the request fails.
                PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON,false);
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.TOKEN,"");
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OPENID,"");
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME,"");
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG,"");
                // The player id goes back to 0, the same default the other screens use when no id
                // is stored.
                PreferenceUtils.setPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0);
                ToastUtil.showToast("退出登录");
                close();
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }

    private void outApp(){
        showProgressDialog(UserSetActivity.this, true);
        Map param = new HashMap();
        param.put("access_token",PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.TOKEN,""));
        RxVolleyCache.jsonPost(HttpApi.GET_LOGON_OUT, HttpApi.GET_LOGON_OUT_ID,  new HttpParam(param).getHttpParams(), this, this);
    }


    @Override
    public void onSucceed(String json, int id) {
        if (json != null && !Utility.isEmpty(json)) {
            if (id == HttpApi.GET_LOGON_OUT_ID) {
                // Clears the token again on success, although the logout handler has already
                // blanked it.
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.TOKEN,"");
            }
        }
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String message) {
        stopProgressDialog();
        // Shows the server code and message; the login data stays cleared because it was wiped
        // before the request went out.
        ToastUtil.showToast("codeId:" + codeId + ", message:" + message);
    }

    @Override
    public void onError(int id, int errorNo, String strMsg, String rawData) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + id + ", errorNo =" + errorNo);
    }

}
