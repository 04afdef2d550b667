/*
 * Text view for a seconds countdown that shows either the number followed by a fixed suffix or the
 * number written into the start of a caller-supplied spannable. setCountdownText should come
 * before setCountdown, because numberLength counts the characters of the last number written into
 * that spannable and starts at 0, so the first call inserts the number in front of the existing
 * text.
 */
package com.norvabex.sspsdk.component.download;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public final class CountdownTextView extends AppCompatTextView {

    private SpannableStringBuilder countdownText;

    private Locale locale;

    private String defaultText;

    private int numberLength;
    private Context context;
    private boolean clickable;

    private CountdownTextView(Context context, byte b) {
        super(context);
        this.locale = Locale.SIMPLIFIED_CHINESE;
        this.defaultText = "s 后可关闭广告";
        this.numberLength = 0;
        this.clickable = false;
        this.context = context;
        this.clickable = false;
        setClickable(false);
    }

    public CountdownTextView(Context context) {
        this(context, (byte) 0);
    }

    public final void setCountdownText(SpannableStringBuilder spannableStringBuilder) {
        this.countdownText = spannableStringBuilder;
    }

    public final void setCountdown(int seconds) {
        if (this.countdownText == null) {
            // Without a spannable the whole text is rebuilt each time, e.g. 5 gives "5" directly
            // followed by the suffix.
            setText(String.valueOf(seconds) + this.defaultText);
            return;
        }
        // Replace the previously shown number at the start of the text with the new value.
        this.countdownText.replace(0, this.numberLength, String.valueOf(seconds));
        setText(this.countdownText);
        // Example: after showing 10 this is 2, so the next call with 9 replaces the two characters
        // "10" with "9" and stores 1.
        this.numberLength = String.valueOf(seconds).length();
    }
}
