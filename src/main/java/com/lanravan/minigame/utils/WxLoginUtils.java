package com.lanravan.minigame.utils;

import android.os.Handler;
import android.os.Looper;

import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.config.Config;
import com.lanravan.minigame.config.EventMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录：向微信发起授权；授权码（WXEntryActivity 收到）换取 access_token 与用户信息后，
 * 以 EventBus 消息 wx_logon_wevent（status 1，jsonObject 为用户信息）交给登录页
 */
public class WxLoginUtils {
    /** 微信开放平台接口地址，设置项 minigame.server 存在时改指向它 */
    static final String WX_API = "https://api.weixin.qq.com";
    private static WxLoginUtils instance;
    private IWXAPI api;
    private String appId;
    private String appSecret;
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static WxLoginUtils getInStance() {
        if (instance == null) {
            instance = new WxLoginUtils();
        }
        return instance;
    }

    public void initWx() {
        appId = SystemTools.getAppMetaData(BaseApplication.getContext(), "MGC_WECHAT_APPID");
        appSecret = SystemTools.getAppMetaData(BaseApplication.getContext(), "MGC_WECHAT_APPSECRET");
        api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), appId, false);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        if (api == null) initWx();
        return api;
    }

    /** 发起微信授权登录 */
    public void longWx() {
        if (!getApi().isWXAppInstalled()) {
            ToastUtil.showToast("请先安装微信客户端");
            post(0, null);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "minigame_wx_login";
        api.sendReq(req);
    }

    /** 微信返回授权码后，换取用户信息 */
    public void onAuthCode(final String code) {
        new Thread(() -> {
            try {
                String base = Config.fromSetting(WX_API);
                JSONObject token = get(HttpUrl.parse(base + "/sns/oauth2/access_token").newBuilder()
                        .addQueryParameter("appid", appId).addQueryParameter("secret", appSecret)
                        .addQueryParameter("code", code).addQueryParameter("grant_type", "authorization_code").build());
                if (!token.has("access_token")) {
                    post(0, token);
                    return;
                }
                JSONObject user = get(HttpUrl.parse(base + "/sns/userinfo").newBuilder()
                        .addQueryParameter("access_token", token.getString("access_token"))
                        .addQueryParameter("openid", token.getString("openid")).build());
                post(user.has("openid") ? 1 : 0, user);
            } catch (Exception e) {
                e.printStackTrace();
                post(0, null);
            }
        }, "wx-login").start();
    }

    /** 用户取消或授权失败 */
    public void onAuthFailed() {
        post(0, null);
    }

    private JSONObject get(HttpUrl url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            return new JSONObject(response.body() == null ? "{}" : response.body().string());
        }
    }

    private void post(int status, JSONObject json) {
        main.post(() -> {
            EventMessage message = new EventMessage();
            message.setMessage("wx_logon_wevent");
            message.setStatus(status);
            message.setJsonObject(json);
            EventBus.getDefault().post(message);
        });
    }
}
