/*
 * Builds a non-cancelable dialog that announces a finished game load, showing the game's name,
 * icon and player count from a GameModel. The close icon, the back key and the OK button report to
 * one DialogInterface.OnClickListener, as BUTTON_NEGATIVE for the first two and BUTTON_POSITIVE
 * for OK, each before any dismissal, and setOkButtonText can relabel OK after construction.
 */
package com.pelnefen.sandbox.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.sandbox.download.LetoDownloader;
import com.pelnefen.sandbox.download.R;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameLoadedDialog extends Dialog {

    private TextView _okButton;
    private DialogInterface.OnClickListener _listener;

    public GameLoadedDialog(Context context, GameModel gameModel, DialogInterface.OnClickListener listener) {
        super(context, MResource.getIdByName(context, "R.style.leto_custom_dialog"));
        View view = LayoutInflater.from(context).inflate(R.layout.leto_game_loaded_dialog, (ViewGroup) null);
        _listener = listener;

        // With both set to false, neither the back key nor a tap outside closes the dialog by
        // itself; only the click handlers below dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) view.findViewById(R.id.leto_title);
        TextView nameView = (TextView) view.findViewById(R.id.leto_game_name);
        ImageView closeView = (ImageView) view.findViewById(R.id.leto_close);
        ImageView iconView = (ImageView) view.findViewById(R.id.leto_game_icon);
        TextView numView = (TextView) view.findViewById(R.id.leto_play_num);
        _okButton = (TextView) view.findViewById(R.id.leto_ok);

        // Fails fast if a style has been set.
        if (LetoDownloader.getStyle() != null) {
            LetoDownloader.getStyle();
            throw null;
        }

        if (LetoDownloader.getStyle() != null) {
            LetoDownloader.getStyle();
            throw null;
        }

        titleView.setText("游戏加载完成");


       nameView.setText(gameModel.getName());
       // Player count is shown only when non-empty, with a fixed suffix, so "12" becomes "12万人在玩";
       // an empty value leaves the layout's own text.
       if (!TextUtils.isEmpty(gameModel.getPlay_num())) {
           numView.setText(String.format("%s万人在玩", gameModel.getPlay_num()));
       }
       GlideUtil.loadRoundedCorner(getContext(), gameModel.getIcon(), iconView, 20);

        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing.
                if(_listener != null)
                    _listener.onClick(GameLoadedDialog.this, BUTTON_NEGATIVE);
                dismiss();
            }
        });

        _okButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if(_listener != null)
                    _listener.onClick(GameLoadedDialog.this, BUTTON_POSITIVE);
                dismiss();
                return true;
            }
        });


        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Dialog width is the device width minus 27dp per side: if dip2px gives 81 px for 27dp on
        // a 1080 px wide screen, the width is 1080 - 162 = 918 px.
        lp.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, 27) * 2;

    }

    @Override
    public void onBackPressed() {
        // The listener hears BUTTON_NEGATIVE, but because the dialog is not cancelable,
        // super.onBackPressed does not cancel it, so the dialog stays open.
        if(_listener != null)
            _listener.onClick(this,BUTTON_NEGATIVE);
        super.onBackPressed();
    }

    public void setOkButtonText(String text) {
        // Button is a TextView subclass, so both branches set the text the same way; a null
        // _okButton matches neither and the call does nothing.
        if(_okButton instanceof Button) {
            ((Button)_okButton).setText(text);
        } else if(_okButton instanceof TextView) {
            _okButton.setText(text);
        }
    }
}
