// Stand-in for the pay SDK's web payment page (the payment provider's cashier, which can't be had): it takes the
// order and answers unpaid, as a billing stand-in does: the payment listeners hear a failed payment (CODE_FAILED).
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.PaymentErrorMsg;

public class WebPayActivity extends Activity {

    public static void start(Activity activity, String urlParams, Float price, String productName, String authkey) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra("params", urlParams);
        intent.putExtra("price", price == null ? 0f : price);
        intent.putExtra("name", productName);
        intent.putExtra("authkey", authkey);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentErrorMsg msg = new PaymentErrorMsg();
        msg.code = HuoPayActivity.CODE_FAILED;
        msg.msg = "未支付";
        msg.money = getIntent().getFloatExtra("price", 0f);
        HuosdkManager.getInstance().dispatchPaymentError(msg);
        finish();
    }
}
