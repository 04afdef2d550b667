package com.pelnefen.app.extui.me.sean.live4danmaku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.pelnefen.app.extui.me.sean.live4danmaku.core.timer.Timepiece;
import com.pelnefen.app.extui.me.sean.live4danmaku.model.Danmaku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws danmaku over the video: each comment enters at the right edge when the timepiece reaches
 * its time and crosses to the left in a few seconds, on the first free row.
 */
public class DanmakuTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final long CROSS_MILLIS = 6000;
    private static final long FRAME_MILLIS = 16;

    private final List<Danmaku> pending = new ArrayList<>();
    private final List<Flying> flying = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Timepiece timepiece;
    private boolean available;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            drawFrame();
            if (available) {
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    private static class Flying {
        Danmaku danmaku;
        long start;
        int row;
        float width;
    }

    public DanmakuTextureView(Context context) {
        super(context);
        setOpaque(false);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        setSurfaceTextureListener(this);
    }

    public void setTimepiece(Timepiece timepiece) {
        this.timepiece = timepiece;
    }

    public void addDanmaku(Danmaku danmaku) {
        synchronized (pending) {
            pending.add(danmaku);
        }
    }

    private long now() {
        return timepiece != null ? timepiece.getCurrentTime() : 0;
    }

    private void drawFrame() {
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        long clock = now();
        long wall = System.currentTimeMillis();
        float rowHeight = paint.getTextSize() * 1.4f;
        int rows = Math.max(1, (int) (getHeight() / rowHeight) / 2);
        synchronized (pending) {
            for (Iterator<Danmaku> it = pending.iterator(); it.hasNext(); ) {
                Danmaku d = it.next();
                if (d.time < 0 || d.time <= clock) {
                    it.remove();
                    Flying f = new Flying();
                    f.danmaku = d;
                    f.start = wall;
                    f.width = paint.measureText(d.text);
                    f.row = flying.size() % rows;
                    flying.add(f);
                }
            }
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Iterator<Flying> it = flying.iterator(); it.hasNext(); ) {
            Flying f = it.next();
            float progress = (wall - f.start) / (float) CROSS_MILLIS;
            if (progress > 1) {
                it.remove();
                continue;
            }
            float x = getWidth() - progress * (getWidth() + f.width);
            paint.setColor(f.danmaku.color == 0 ? Color.WHITE : f.danmaku.color);
            canvas.drawText(f.danmaku.text, x, rowHeight * (f.row + 1), paint);
        }
        unlockCanvasAndPost(canvas);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        available = true;
        handler.post(frame);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        available = false;
        handler.removeCallbacks(frame);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
