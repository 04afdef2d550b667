/*
 * Shows the given message text in a dialog sized to the device width minus a 10-dip margin on each
 * side, with a close button that dismisses it.
 */
package com.lanravan.minigame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

public class SinginIntegralDialog  extends Dialog{

    public SinginIntegralDialog(Context c, String msg) {
        super(c, R.style.dialogStyle);

        View v = LayoutInflater.from(c).inflate(R.layout.dialog_singin_integral,null);
        setContentView(v);

        TextView msgEdit = v.findViewById(R.id.edit);

        // msg is displayed exactly as passed, with no formatting applied.
        msgEdit.setText(msg);

        ((ImageView) v.findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SinginIntegralDialog.this.dismiss();
            }
        });

        getWindow().getAttributes().width = BaseAppUtil.getDeviceWidth(c)- DensityUtil.dip2px(c,10)*2;


    }

}
