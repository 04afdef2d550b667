/*
 * Turns a range of text into a white, non-underlined link. Tapping it shows the given
 * TrueViewLayout's close dialog, and the tap does nothing while that dialog is null.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class CloseLinkSpan extends ClickableSpan {

    final TrueViewLayout layout;

    CloseLinkSpan(TrueViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.WHITE);
    }

    @Override
    public void onClick(View widget) {
        if (layout.closeDialog != null) {
            layout.closeDialog.show();
        }
    }
}
