package com.pelnefen.reward.widget.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时：显示剩余的 分:秒，每秒通知 onTick(剩余秒数)，到 0 时通知 onEnd。
 */
public class CountdownView extends AppCompatTextView {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);

        void onTick(int secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener listener;
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            show();
            if (secondsLeft <= 0) {
                if (listener != null) listener.onEnd(CountdownView.this);
            } else {
                if (listener != null) listener.onTick(secondsLeft);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener l) {
        listener = l;
    }

    /** 从 millis 毫秒开始倒数（重新开始时取消上一次）。 */
    public void start(long millis) {
        handler.removeCallbacks(tick);
        secondsLeft = (int) Math.max(0, (millis + 999) / 1000);
        show();
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        } else if (listener != null) {
            listener.onEnd(this);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public int getSecondsLeft() {
        return secondsLeft;
    }

    private void show() {
        setText(String.format(Locale.US, "%02d:%02d", secondsLeft / 60, secondsLeft % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
