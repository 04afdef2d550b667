package com.galrenex.leto.game.base.mgc.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the MGC dialogs: no title bar and a transparent window, the content draws its own frame.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(Context context) {
        super(context);
        initWindow();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initWindow();
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
