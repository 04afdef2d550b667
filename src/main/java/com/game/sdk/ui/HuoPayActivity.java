/*
 * Hosts an SDK payment flow made of three pages: a main pay page, a pay-methods page and a result
 * page, all switched through one PayPageController. Callers start it with startPayActivity, which
 * passes the game id and order parameters as intent extras. onCreate must build the controller
 * before initViews, because initViews registers and shows the pages through it. The activity also
 * registers itself with HuosdkManager as a payment listener from onCreate until onDestroy, and
 * each success or error callback switches it to the result page.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.SdkPayRequestBean;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.util.JsonUtil2;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.HuoPayMethodsView;
import com.game.sdk.view.HuoPayResultView;
import com.game.sdk.view.HuoPayView;
import com.game.sdk.view.PayPageController;

public class HuoPayActivity extends Activity implements OnPaymentListener {

    /**
     * These values go into PaymentErrorMsg.code, and paymentError checks for CODE_CANCELLED to
     * mark a failure as a cancellation.
     */
    public static final int CODE_FAILED = -1;
    public static final int CODE_CANCELLED = -2;

    private CustomPayParam payParam;
    private HuoPayView payView;
    private HuoPayMethodsView payMethodsView;
    private HuoPayResultView payResultView;

    private PayPageController controller;

    private String gameId;

    /**
     * The extra keys "param" and "game_id" must match the ones initViews reads back, and the param
     * is read with getSerializableExtra.
     */
    public static void startPayActivity(Context context, String gameId, CustomPayParam param) {
        Intent intent = new Intent(context, HuoPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The calling activity's transition is suppressed only when the context is an Activity;
        // the NO_ANIMATION flag covers the new one.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        intent.putExtra("param", param);
        intent.putExtra("game_id", gameId);
        context.startActivity(intent);
    }

    /**
     * Needs setContentView to have run, for findViewById, and needs a non-null controller.
     */
    private void initViews() {
        gameId = getIntent().getStringExtra("game_id");
        payParam = (CustomPayParam) getIntent().getSerializableExtra("param");
        payView = findViewById(ResUtil.getResourceIdFromPath(this, "R.id.pay_view"));
        payResultView = findViewById(ResUtil.getResourceIdFromPath(this, "R.id.pay_result_view"));
        payMethodsView = findViewById(ResUtil.getResourceIdFromPath(this, "R.id.pay_methods_view"));

        controller.addView(payView);
        controller.addView(payResultView);
        controller.addView(payMethodsView);

        payView.setGameId(gameId);

        controller.showView(payView);
    }

    public CustomPayParam getPayParam() {
        return payParam;
    }

    public PayPageController getPresenter() {
        return controller;
    }

    /**
     * Reports the close as a cancellation error with zero money through the manager, then finishes
     * the activity.
     */
    public void onClose() {
        PaymentErrorMsg msg = new PaymentErrorMsg();
        msg.code = CODE_CANCELLED;
        msg.msg = "用户取消支付";
        msg.money = 0;
        HuosdkManager.getInstance().dispatchPaymentError(msg);
        finish();
    }

    /**
     * The bean is turned into JSON with Gson, and HttpParamsBuild turns that into URL parameters
     * and an auth key for WebPayActivity. payParam must be non-null here.
     */
    public void onConfirmPay() {
        SdkPayRequestBean bean = new SdkPayRequestBean();
        bean.setGame_id(gameId);
        bean.setOrderinfo(payParam);
        bean.setRoleinfo(payParam.getRoleinfo());
        bean.setIpaynowVer("2.1.22");
        HttpParamsBuild build = new HttpParamsBuild(JsonUtil2.getGson().toJson(bean));
        String mUrl = build.getHttpParams().getUrlParams().toString();
        WebPayActivity.start(this, mUrl, payParam.getProduct_price(), payParam.getProduct_name(), build.getAuthkey());

    }

    @Override
    public void onBackPressed() {
        // When the controller disables back, the key does nothing. At the root page the activity
        // finishes; otherwise the controller steps back one page.
        if (controller.isBackEnabled()) {
            if (controller.isRootPage()) {
                super.onBackPressed();
            } else {
                controller.goBack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new PayPageController(this);
        setContentView(ResUtil.getResourceIdFromPath(this, "R.layout.huo_sdk_activity_huo_pay"));
        initViews();
        // Registered only after the views exist, so the callbacks can use payResultView.
        HuosdkManager.getInstance().addPaymentListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HuosdkManager.getInstance().removePaymentListener(this);
    }

    @Override
    public void paymentError(PaymentErrorMsg msg) {
        // The second argument is true only for CODE_CANCELLED. For example, onClose's code -2
        // gives showResult(false, true), while -1 gives showResult(false, false).
        payResultView.showResult(false, msg.code == CODE_CANCELLED);
        controller.clearViews();
        controller.showView(payResultView);
    }

    @Override
    public void paymentSuccess(PaymentCallbackInfo info) {
        payResultView.showResult(true, false);
        controller.clearViews();
        controller.showView(payResultView);
    }

    public HuoPayMethodsView getPayMethodPage() {
        return payMethodsView;
    }
}
