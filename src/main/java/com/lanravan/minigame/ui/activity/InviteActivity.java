/*
 * Hosts the invite-friends web page and the sharing around it. query posts the stored player id,
 * and onSucceed turns the "android" entry of the reply into shareResult and builds the page
 * address that the WebView loads. The share button and the page's script both open a share-option
 * dialog. The chosen platform comes back as a ShareOptionEvent on the EventBus, and showShare
 * turns it into an SDK share using shareResult. shareListener reports the first share started for
 * a passed task code through an EventMessage. The activity registers with ActivityTaskManager and
 * EventBus on creation and leaves both in onDestroy.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lanravan.minigame.R;
import com.lanravan.minigame.config.Config;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.base.ShareResultBean;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.config.EventMessage;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.MD5;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ShareOptionDialogUtil;
import com.lanravan.minigame.utils.ShareOptionEvent;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.UShareUtils;
import com.lanravan.minigame.utils.Utility;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements NetWorkListener {

    private ImageView leftBtn;
    private TextView titleEdit;
    private WebView mWebView;
    private TextView sahreBtn;
    private ShareResultBean shareResult;
    /**
     * Task code from the launching intent, or empty. It is cleared when the first share starts, so
     * the completion event is posted once; until then it is also forwarded to the invitation-code
     * screen.
     */
    private String taskCode = "";
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitr);
        ActivityTaskManager.getInstance();
        ActivityTaskManager.putActivity("InviteActivity", InviteActivity.this);
        // Must be matched by the unregister in onDestroy, or the bus keeps delivering events to
        // this activity after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Uses titleEdit, so initView must already have assigned it.
        titleEdit.setText("邀请好友");
    }

    @Override
    protected void initView() {
        // A missing extra becomes "", so the later equals and isEmpty checks never see null.
        taskCode = getIntent().getStringExtra("taskCode") == null ? "" : getIntent().getStringExtra("taskCode");

        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit=(TextView)getView(R.id.titleEdit);
        mWebView=(WebView)getView(R.id.webview);
        sahreBtn=(TextView)getView(R.id.sahreBtn);

        leftBtn.setOnClickListener(this);
        sahreBtn.setOnClickListener(this);
        showProgressDialog(this, true);
        // The WebView is configured right after the request is sent, but the page loads only in
        // onSucceed, once the address is known.
        query();
        openWebView();
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance();
        ActivityTaskManager.removeActivity("InviteActivity");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                close();
                break;
            case R.id.sahreBtn:
                // The tag "NewFriendInviteActivity" is the value onShareOptionevent filters on
                // when the choice comes back.
                new ShareOptionDialogUtil().show(InviteActivity.this, "NewFriendInviteActivity");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void close() {
        finish();
    }

    private void openWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        // 设置JS脚本允许
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        // 设置文件权限;
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 设置显示缩放按钮
        // 设置视图宽度
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true);
        // On Lollipop and later, the page may load insecure resources in compatibility mode
        // alongside secure ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Fixed at 100, so page text does not follow the system font scale.
        mWebView.getSettings().setTextZoom(100);
        // Exposes the @JavascriptInterface methods below to page script under the name android;
        // the bridge needs the JavaScript setting above.
        mWebView.addJavascriptInterface(this, "android");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());

    }

    /**
     * Runs on the main thread for every ShareOptionEvent posted in the app. The toPath check
     * ignores dialogs opened by other screens, and any plat value other than the four listed
     * starts no share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareOptionevent(ShareOptionEvent ShareOptionEvent) {
        if (ShareOptionEvent.getToPath().equals("NewFriendInviteActivity")) {//邀请好友弹窗
            switch (ShareOptionEvent.getPlat()) {
                case "wx":
                    showShare(SHARE_MEDIA.WEIXIN, null);
                    break;
                case "wxCircle":
                    showShare(SHARE_MEDIA.WEIXIN_CIRCLE, null);
                    break;
                case "qq":
                    showShare(SHARE_MEDIA.QQ, null);
                    break;
                case "qZone":
                    showShare(SHARE_MEDIA.QZONE, null);
                    break;
            }
        }
    }


    private void showShare(SHARE_MEDIA shareName, Bitmap bm) {

        // shareResult is set only after the invite query succeeds, so sharing earlier, or after a
        // failed query, just shows a toast.
        if (shareResult == null) {
            ToastUtil.showToast("暂未获取到分享信息，请稍后再试");
            return;
        }
        // Every caller here passes null, so the URL branch is the one used; the image branch
        // shares only bm and the share text.
        if (null == bm) {
            // Falls back to a fixed share address when the server sent an empty URL.
            String shareUrl = TextUtils.isEmpty(shareResult.getUrl()) ? "http://api.sharehost.example" : shareResult.getUrl();

            UShareUtils.getInstance().ShareForUrl(InviteActivity.this, shareName, R.mipmap.icon_share, shareUrl, shareResult.getTitle(), shareResult.getShareText(), new shareListener());

        } else {
            UShareUtils.getInstance().shareForImage(InviteActivity.this, shareName, bm, shareResult.getShareText(), new shareListener());
        }
    }


    /**
     * Share SDK callback; it logs each stage and reports a task share when the share starts.
     */
    class shareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("----", "onStart" + share_media.getName());
            // Posts task_finish_click with the task code when a share starts, not when it
            // succeeds, then clears taskCode so later shares in this session post nothing.
            if(!Utility.isEmpty(taskCode)) {
                EventMessage eventMesage = new EventMessage();
                eventMesage.setMessage("task_finish_click");
                eventMesage.setName(taskCode);
                EventBus.getDefault().post(eventMesage);
                taskCode = "";
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Logs the task code from the launching intent, which still holds it after the field
            // has been cleared.
            Log.i("----", "onResult=" + share_media.getName() +"---"+getIntent().getStringExtra("taskCode"));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.i("----", "onError" + share_media.getName());
            // Failure and cancel toasts appear only for the qq and qzone platform names; other
            // platforms only log.
            if(share_media.getName().equals("qq") || share_media.getName().equals("qzone")){
                ToastUtils.showShort("分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.i("----", "onCancel" + share_media.getName());
            if(share_media.getName().equals("qq") || share_media.getName().equals("qzone")){
                ToastUtils.showShort("取消分享");
            }
        }
    }


    private void query() {
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<String, Object>();
        // The player id defaults to 0 when nothing is stored.
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        RxVolleyCache.jsonPost(HttpApi.POST_INVITE_FRIEND, HttpApi.POST_INVITE_FRIEND_ID, new HttpParam(map).getHttpParams(), this, this);
    }


    /**
     * JavascriptInterface methods are called off the UI thread, so the ones that touch the UI
     * switch to it with runOnUiThread.
     */
    @JavascriptInterface
    public void copyInvitationCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("H5调用复制");
            }
        });
    }

    @JavascriptInterface
    public void invitatioFriends(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareOptionDialogUtil().show(InviteActivity.this, "NewFriendInviteActivity");
            }
        });
    }

    /**
     * Starts the invitation-code screen straight from the bridge call and passes the current
     * taskCode, which is empty once a share has started.
     */
    @JavascriptInterface
    public void inputInvitationCode() {
        Intent intent = new Intent(this, AddInvationCodeActivity.class);
        intent.putExtra("taskCode", taskCode);
        startActivity(intent);
    }

    @JavascriptInterface
    public  void  sharePoster(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Poster sharing from the page goes straight to WeChat as a URL share, not an
                // image.
                showShare(SHARE_MEDIA.WEIXIN, null);
            }
        });
    }

    @Override
    public void onSucceed(String result, int codeId) {
        if(result!=null && !Utility.isEmpty(result)){
              if(codeId == HttpApi.POST_INVITE_FRIEND_ID){
                  try {
                      JSONObject jObj = new JSONObject(result);
                      // The share settings sit under the android key. If the key is missing, a
                      // JSONException is thrown and only logged, so shareResult stays as it was
                      // and no page is loaded.
                      String data = jObj.getString("android");
                      shareResult = JsonUtilComm.jsonToBean(data, ShareResultBean.class);
                      // For example, codeurl X and player 12 give X?userId=12&code=createCode(id).
                      // The game id is turned into a string and parsed as a long, so it must be
                      // numeric.
                      String url  = shareResult.getCodeurl()+"?userId="+ PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0)+"&code="+ MD5.createCode(Long.parseLong(GameMode.getInstance().getBean().getId() + ""));
                      // Task code T0007 loads inviteInfo.html from the configured share host with
                      // the same userId and code; any other code loads the codeurl address.
                      String active = taskCode.equals("T0007")? Config.fromSetting("http://share.invitehost.example") + "/inviteInfo.html?userId="+ PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0)+"&code="+ MD5.createCode(Long.parseLong(GameMode.getInstance().getBean().getId() + "")):url;
                      mWebView.loadUrl(active);


                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }
        }
        // Reached for every outcome, including an empty body, another request id and a parse
        // error, so the dialog always closes.
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String msg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + msg);
    }

    @Override
    public void onError(int codeId, int errorNo, String strMsg, String errorInfo) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it can finish shares that went through other apps'
        // screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
