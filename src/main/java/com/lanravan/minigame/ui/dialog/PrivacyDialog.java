/*
 * Builds a frameless consent dialog whose message carries two tappable spans, one pointing to the
 * registration agreement URL and one to the privacy URL, both taken from Constants. The
 * constructor inflates the layout, fills the title and message, wires both buttons and sizes the
 * window. The accept button reports BUTTON_POSITIVE to the listener passed in and then closes the
 * dialog. The decline button ends the process through System.exit.
 */
package com.lanravan.minigame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.config.Constants;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class PrivacyDialog extends Dialog {

    private String userUrl, privacyUrl;
    private TextView msgLabel;
    private DialogInterface.OnClickListener clickListener;
    private View cancelButton, okButton;

    public PrivacyDialog(Context context, String msg, OnClickListener clickListener) {
        super(context, MResource.getIdByName(context, "R.style.Leto_Dialog_NoFrame"));
        View helpView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        TextView tvEdit = helpView.findViewById(R.id.titleEdit);
        msgLabel = helpView.findViewById(R.id.strEdit);
        cancelButton = helpView.findViewById(R.id.chanelBtn);
        okButton = helpView.findViewById(R.id.agreeBtn);

        tvEdit.setText("服务协议和隐私政策");
        // Without LinkMovementMethod the TextView does not route taps to the clickable spans that
        // getClickableSpan sets.
        msgLabel.setText(getClickableSpan(msg,context));
        msgLabel.setMovementMethod(LinkMovementMethod.getInstance());
        cancelButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                System.exit(0);
                dismiss();
                return true;
            }
        });
        okButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // This anonymous class captures the constructor's clickListener argument, which
                // shadows the field of the same name, so the field plays no part in this check.
                if(clickListener != null){
                    clickListener.onClick(PrivacyDialog.this,DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
                return true;
            }
        });
        setContentView(helpView);
        // The width is the device width minus a 27-dip margin on each side, as converted by
        // DensityUtil.dip2px. For example, if 27 dip converts to 81 px on a 1080 px screen, the
        // width is 1080 - 162 = 918.
        getWindow().getAttributes().width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context,27)*2;
    }

    /**
     * Both spans sit at fixed offsets from the first 《 in msg. The agreement span covers the six
     * characters starting there, and the privacy span covers six more starting one character past
     * its end. With 《 at index 5 the spans are [5,11) and [12,18). msg must contain 《 and be at
     * least index+13 characters long, or the span bounds fall outside the text.
     */
    private SpannableString getClickableSpan(String msg,Context context) {
        SpannableString spanableInfo = new SpannableString(msg);
        int index = msg.indexOf("《");
        spanableInfo.setSpan(new NoLineClickSpan(Constants.AGREEMENT_REGISTER_URL,context),index,index+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new NoLineClickSpan(Constants.PRIVACY_REGISTER_URL,context),index+7,index+13,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Button is a TextView subclass, so either branch ends in TextView.setText. If okButton is any
     * other view type, the call changes nothing.
     */
    public void setOkButtonText(String text){
        if(okButton instanceof Button){
            Button button = (Button)okButton;
            button.setText(text);
        }else if( okButton instanceof TextView){
            TextView textView = (TextView) okButton;
            textView.setText(text);
        }
    }

    @Override
    public void onBackPressed() {
        // When the clickListener field is non-null it is told BUTTON_NEGATIVE, and then the
        // default back handling runs.
        if(clickListener != null){
            clickListener.onClick(this,DialogInterface.BUTTON_NEGATIVE);
        }
        super.onBackPressed();
    }

}
