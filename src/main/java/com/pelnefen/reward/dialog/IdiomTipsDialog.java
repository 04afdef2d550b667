/*
 * Builds a small tips popup. buildDialog inflates the tips layout and shows tipsText when it is
 * non-empty; otherwise the layout's own text stays. It returns a separate IdiomTipsDialog, made
 * with the two-argument constructor, which hosts the view at screen width minus 32dp. The exit
 * button dismisses that host only when ClickUtil.isFastClick() returns true.
 */
package com.pelnefen.reward.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnefen.reward.R;
import com.pelnefen.reward.util.ClickUtil;
import com.pelnefen.reward.widget.RoundTextView;
import com.galrenex.leto.game.base.utils.DensityUtil;

public class IdiomTipsDialog extends Dialog {
    private Activity activity;
    private IdiomTipsDialog tipsDialog;

    private String tipsText;

    /**
     * Only this constructor sets activity and tipsText, and buildDialog dereferences activity. The
     * (Context, int) one just applies a theme and creates the returned host.
     */
    public IdiomTipsDialog(Activity activity, String tipsText) {
        super(activity);
        this.activity = activity;
        this.tipsText = tipsText;
    }

    public IdiomTipsDialog(Context context, int i) {
        super(context, i);
    }
    
    public IdiomTipsDialog buildDialog() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width - DensityUtil.dip2px(activity, 32.0f);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_idiom_tips, null);
        RoundTextView exitRtv = view.findViewById(R.id.exit_rtv);
        TextView tipsTv = view.findViewById(R.id.tips_tv);
        if (!TextUtils.isEmpty(tipsText)) {
            tipsTv.setText(tipsText);
        }

        exitRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    tipsDialog.dismiss();
                }
            }
        });
        tipsDialog = new IdiomTipsDialog(activity, R.style.leto_custom_dialog);
        tipsDialog.addContentView(view, attributes);
        // Outside touches do not close it, but back still can, because cancelable keeps the Dialog
        // default of true.
        tipsDialog.setCanceledOnTouchOutside(false);
        return tipsDialog;
    }

}
