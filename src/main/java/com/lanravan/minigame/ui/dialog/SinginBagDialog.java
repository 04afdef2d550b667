/*
 * Shows an animated sign-in image in a dialog. Tapping the image calls the caller's doSingIn and
 * closes the dialog, while the close button only closes it.
 */
package com.lanravan.minigame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanravan.minigame.R;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import pl.droidsonroids.gif.GifImageView;

public class SinginBagDialog extends Dialog{

    /**
     * The caller implements this to run the sign-in when the image is tapped.
     */
    public interface SignInListener{
        public void doSingIn();
    }

    public SinginBagDialog(Context c, SignInListener signInListener) {
        super(c, R.style.dialogStyle);
        View v = LayoutInflater.from(c).inflate(R.layout.dialog_singin_bag,null);
        setContentView(v);

        GifImageView img = v.findViewById(R.id.img);

        ((ImageView) v.findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // signInListener is called with no null check, so the constructor needs a non-null
                // listener. It runs before the dialog is dismissed.
                signInListener.doSingIn();
                SinginBagDialog.this.dismiss();
            }
        });

        // The width is the device width minus a 10-dip margin on each side.
        getWindow().getAttributes().width = BaseAppUtil.getDeviceWidth(c)- DensityUtil.dip2px(c,10)*2;

    }



}
