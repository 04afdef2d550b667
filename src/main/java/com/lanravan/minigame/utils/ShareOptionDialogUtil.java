/*
 * Shows a bottom sheet of share targets and turns a tap into a ShareOptionEvent posted on the
 * default EventBus, carrying a platform tag and the path given to show. Subscribers elsewhere do
 * the actual sharing. This class only keeps the current dialog, so that show and dismiss can close
 * it.
 */
package com.lanravan.minigame.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanravan.minigame.R;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import org.greenrobot.eventbus.EventBus;

public class ShareOptionDialogUtil {
    private Dialog dialog;
    private String toPath;
    public void show(Context context,String toPath) {
        dismiss();//保证只有可以Dialog,防止关闭不掉的情况
        this.toPath=toPath;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_option,
                null);
        dialog = new Dialog(context,
                R.style.dialog_bg_style);
        dialog.setContentView(view);
        // Clearing the decor padding and setting BOTTOM gravity, together with the full device
        // width set below, pins the sheet flush to the bottom edge.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout llWeibo = (LinearLayout) view.findViewById(R.id.ll_weibo);//新浪
        LinearLayout llWx = (LinearLayout) view.findViewById(R.id.ll_wx);//微信
        LinearLayout llWxCircle = (LinearLayout) view.findViewById(R.id.ll_wx_circle);//朋友圈
        LinearLayout llQQ = (LinearLayout) view.findViewById(R.id.ll_qq);//qq
        LinearLayout llQzone = (LinearLayout) view.findViewById(R.id.ll_qzone);//qq空间


        // Inside the listeners, toPath is the method parameter, which shadows the field, so each
        // event carries the path from this show call; each listener closes the dialog after
        // posting.
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The posted tags are "wx", "wxCircle", "qq" and "qZone"; subscribers must match
                // these exact strings.
                EventBus.getDefault().post(new ShareOptionEvent("wx",toPath));
                Log.w("share","onClick: 发送微信分享请求");
                dismiss();
            }
        });
        llWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareOptionEvent("wxCircle",toPath));
                dismiss();
            }
        });
        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareOptionEvent("qq",toPath));
                Log.w("share","onClick: 发送QQ分享请求");
                dismiss();
            }
        });
        llQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareOptionEvent("qZone",toPath));
                dismiss();
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is set before show, so the window opens at device width.
        lp.width = BaseAppUtil.getDeviceWidth(context);
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 消失dialog
     */
    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
