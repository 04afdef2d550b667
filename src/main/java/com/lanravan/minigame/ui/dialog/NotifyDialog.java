/*
 * Shows a notice from a NotifyBean: its HTML content in a scrollable text view, its creation time,
 * and one button whose label and action depend on the notice type. Type 1 dismisses the dialog,
 * type 2 asks MainActivity to exit the app, and type 3 opens the notice URL and dismisses. Any
 * other type leaves the button with its layout defaults and no listener.
 */
package com.lanravan.minigame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.bean.NotifyBean;
import com.lanravan.minigame.ui.MainActivity;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

public class NotifyDialog extends Dialog {

    public NotifyDialog(Context context, final NotifyBean bean) {
        super(context, R.style.dialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notiyf, null);
        setContentView(view);
        TextView notityBtn = view.findViewById(R.id.notityBtn);
        TextView messEdit = view.findViewById(R.id.messEdit);
        TextView timeEdit = view.findViewById(R.id.timeEdit);
        // The scrolling movement method lets long content scroll inside the text view, and
        // Html.fromHtml renders the content's markup.
        messEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        messEdit.setText(Html.fromHtml(bean.getContent()));
        timeEdit.setText(bean.getCreateTime());
        if(bean.getType()==1){
            notityBtn.setText("知道了");
            notityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else if(bean.getType()==2){
            notityBtn.setText("退出应用");
            // Finds MainActivity by name through the task manager and casts it, so it must be
            // registered there under that name.
            notityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)ActivityTaskManager.getInstance().getActivity("MainActivity")).OnEventExit();
                }
            });
        }else if(bean.getType()==3){
            notityBtn.setVisibility(View.VISIBLE);
            notityBtn.setText("前往查看");
            notityBtn.setOnClickListener(v -> {
                Intent intent = new  Intent();
                // A VIEW intent with the notice URL lets the system choose an app, such as a
                // browser, to open it.
                intent.setAction("android.intent.action.VIEW");
                Uri  content_url = Uri.parse(bean.getUrl());
                intent.setData(content_url);
                context.startActivity(intent);
                dismiss();
            });
        }
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the device width minus 10 dp on each side; for example, 1080 px at 3x density
        // gives 1080 − 60 = 1020 px.
        lp.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context,10) * 2;
    }

}
