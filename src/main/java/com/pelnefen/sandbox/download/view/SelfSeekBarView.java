/*
 * Draws a seek bar itself instead of through SeekBar's own rendering: a rounded track, an optional
 * secondary band, a filled progress band and a thumb, all placed from the pixel offset
 * progressOffset. setProgress and setSecondaryProgress turn values into pixel widths, either at
 * once when the view is measured or on the next global layout. Touch drags move progressOffset
 * directly, and updateProgressFromOffset turns it back into the progress value. The track starts
 * and ends half a thumb width in from each side, so the thumb's center covers the whole track.
 */
package com.pelnefen.sandbox.download.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.pelnefen.sandbox.download.R;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class SelfSeekBarView extends SeekBar {

    public SelfSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttributes runs after the superclass constructor, so by then the overridden setThumb
        // and setProgressDrawable have already filled the drawable fields.
        initAttributes(attrs);
    }

    public SelfSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    public SelfSeekBarView(Context mContext) {
        super(mContext);
        initAttributes(null);
    }

    /**
     * Left edge of the thumb in pixels from the view's left; the filled band ends at this value
     * plus half a thumb width, and it is normally kept between 0 and viewWidth - thumbWidth.
     */
    private int progressOffset = 0;

    private float roundRadius = 20;

    //滑块的宽度
    private int thumbWidth;
    //滑块的高度
    private int thumbHeight;
    private int thumbHalfWidth;
    //进度条轨道的高度
    private int barHeight;
    //SeekBar的宽度
    private int viewWidth;

    private int viewHeight;

    /**
     * Has no initializer, so a value set during the superclass constructor is kept when this
     * class's field initializers run.
     */
    private Drawable progressDrawable;
    private Drawable secondaryDrawable;
    private Paint backgroundPaint;
    private Paint secondaryPaint;
    private Paint progressPaint;
    private Path backgroundPath;
    private Path secondaryPath;
    private Path progressPath;
    private float[] backgroundRadii;
    private float[] progressRadii;

    private RectF progressRect = new RectF();


    //背景部分的颜色
    private String startColor = "#ff00ff";
    //第二进度部分的颜色
    private String endColor = "#00ffff";

    /**
     * Has no initializer, so a thumb set through setThumb during the superclass constructor
     * survives this class's field initialization.
     */
    private Drawable thumbDrawable;

    private Drawable backgroundDrawable;
    // 第二个进度
    private int secondaryProgressWidth = 0;

    private boolean mIsRoundView = false;

    /**
     * While it holds this initial value, drags are clamped to the track; any other value lets the
     * thumb run that many pixels past either end.
     */
    private int noLimitSentinel = 144470;
    /**
     * Largest vertical movement in pixels per move event that still counts as a horizontal drag.
     */
    private float touchSlop = 20f;

    /**
     * Finger movement is divided by this, so the thumb moves a little faster than the finger: 9 px
     * of finger motion gives 10 px.
     */
    private float dragRatio = 0.9f;

    private int savedMinHeight;

    /**
     * Returns this class's own progress field, kept by setProgress and updateProgressFromOffset,
     * not the value SeekBar stores.
     */
    @Override
    public synchronized int getProgress() {
        return progress;
    }


    /**
     * Paints background, secondary, progress and thumb in that order, each vertically centered;
     * every clip is wrapped in save and restore so it cannot cut the next layer.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        //背景
        canvas.save();
        backgroundPath.reset();
        backgroundPath.addRoundRect(new RectF(thumbWidth / 2, viewHeight / 2 - barHeight / 2,
                viewWidth - thumbWidth / 2, viewHeight / 2 + barHeight / 2), backgroundRadii, Path.Direction.CW);


        if (backgroundDrawable == null) {
            canvas.drawPath(backgroundPath, backgroundPaint);
        } else {
            // The drawable is painted into the full rectangle and clipped to the rounded path,
            // which gives it rounded ends.
            canvas.clipPath(backgroundPath);
            backgroundDrawable.setBounds(thumbWidth / 2, viewHeight / 2 - barHeight / 2,
                    viewWidth - thumbWidth / 2, viewHeight / 2 + barHeight / 2);
            backgroundDrawable.draw(canvas);
        }
        canvas.restore();

        // Only drawn once setSecondaryProgress has given the band a width.
        if (secondaryProgressWidth > 0) {
            canvas.save();
            secondaryPath.reset();
            secondaryPath.addRoundRect(new RectF(thumbWidth / 2, viewHeight / 2 - barHeight / 2,
                    secondaryProgressWidth + thumbWidth / 2, viewHeight / 2 + barHeight / 2), backgroundRadii, Path.Direction.CW);
            if (secondaryDrawable == null) {
                canvas.drawPath(secondaryPath, secondaryPaint);
            } else {
                canvas.clipPath(secondaryPath);
                secondaryDrawable.setBounds(thumbWidth / 2, viewHeight / 2 - barHeight / 2,
                        secondaryProgressWidth + thumbWidth / 2, viewHeight / 2 + barHeight / 2);
                secondaryDrawable.draw(canvas);
            }
            canvas.restore();
        }

        //进度条
        canvas.save();
        progressPath.reset();
        // The right end is progressOffset + thumbWidth / 2, the thumb's center: with thumbWidth 20
        // and progressOffset 50 the fill ends at x = 60.
        progressRect.set(thumbWidth / 2, viewHeight / 2 - barHeight / 2,
                progressOffset + thumbWidth / 2, viewHeight / 2 + barHeight / 2);
        progressPath.addRoundRect(progressRect, progressRadii, Path.Direction.CW);
        if (progressDrawable != null) {
            canvas.clipPath(progressPath);
            progressDrawable.setBounds(thumbWidth / 2, viewHeight / 2 - barHeight / 2,
                    progressOffset + thumbWidth / 2, viewHeight / 2 + barHeight / 2);
            progressDrawable.draw(canvas);
        } else {
            //设置渐变色
            Shader floorShader = new LinearGradient(0, 0,
                    progressOffset, 0, gradientColors
                    , null, Shader.TileMode.CLAMP);
            // The gradient runs from x 0 to progressOffset and is rebuilt on every draw, so its
            // colors always stretch across the current fill.
            progressPaint.setShader(floorShader);
            canvas.drawPath(progressPath, progressPaint);
        }
        canvas.restore();


        //进度条滑块
        thumbDrawable.setBounds(0 + progressOffset, viewHeight / 2 - thumbHeight / 2,
                thumbWidth + progressOffset, viewHeight / 2 + thumbHeight / 2);
        thumbDrawable.draw(canvas);
    }

    /**
     * Track height in pixels from the android:maxHeight attribute; 0 means half the thumb height
     * is used.
     */
    private int maxHeightAttr;

    /**
     * Keeps the view at least its minimum size and at least as tall as the thumb, then picks
     * barHeight: with thumbHeight 40 and no maxHeight it is 20, and a maxHeight of 60 in a 40 px
     * view is cut to 40.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        thumbHalfWidth = thumbWidth / 2;

        barHeight = maxHeightAttr == 0 ? thumbHeight / 2 : maxHeightAttr;
        int w = getMeasuredWidth() < getMinimumWidth() ? getMinimumWidth() : getMeasuredWidth();
        int h = getMeasuredHeight() < getMinimumHeight() ? getMinimumHeight() : getMeasuredHeight();
        if (h < thumbHeight) {
            h = thumbHeight;
        }
        if (maxHeightAttr > h) {
            barHeight = h;
        }
        setMeasuredDimension(w, h);
    }


    /**
     * Keeps viewWidth and viewHeight in step with the real size, which onDraw and the offset math
     * read.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Last touch position; each move event measures its delta from here and then moves it forward.
     */
    private float touchX;
    private float touchY;

    /**
     * While touch is disabled every event is refused; otherwise progressOffset and the listener
     * are updated here, and the event still goes to SeekBar's own handler, whose result is
     * returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // Centers the thumb under the finger and clamps it to the track: with thumbWidth
                // 20 a tap at x = 60 gives offset 50, and a tap at x = 5 gives 0.
                progressOffset = (int) (touchX - thumbWidth / 2);
                if (progressOffset <= 0) {
                    progressOffset = 0;
                } else if (progressOffset >= viewWidth - thumbWidth) {//滑到终点
                    progressOffset = viewWidth - thumbWidth;
                }
                seekBarListener.onStartTrackingTouch(seekBarView);
                invalidateDrawable(thumbDrawable);
                updateProgressFromOffset(progressOffset);

                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - touchX;
                float moveY = event.getY() - touchY;

                touchX = event.getX();
                touchY = event.getY();

                // Only mostly horizontal moves with less than touchSlop of vertical motion drag
                // the thumb, so a vertical gesture leaves it in place.
                if (Math.abs(moveX) > Math.abs(moveY)
                        && Math.abs(moveY) < touchSlop) {
                    // Compound assignment to an int truncates the scaled float delta; with offset
                    // 50 and moveX 9 the new offset is 60.
                    progressOffset += moveX / dragRatio;
                    if (progressOffset <= 0
                            && noLimitSentinel == 144470) {
                        progressOffset = 0;
                    } else if (progressOffset >= viewWidth - thumbWidth
                            && noLimitSentinel == 144470) {//滑到终点
                        progressOffset = viewWidth - thumbWidth;
                    } else if (noLimitSentinel != 144470
                            && progressOffset <= -noLimitSentinel) {
                        progressOffset = -noLimitSentinel;
                    } else if (noLimitSentinel != 144470
                            && progressOffset >= viewWidth - thumbWidth
                            + noLimitSentinel) {
                        progressOffset = viewWidth - thumbWidth + noLimitSentinel;
                    }
                    invalidateDrawable(thumbDrawable);
                    updateProgressFromOffset(progressOffset);
                    seekBarListener.onProgressChanged(seekBarView, getProgress(),
                            true);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Recomputes progress from the final offset so the listener's last value matches
                // where the thumb stopped.
                updateProgressFromOffset(progressOffset);
                seekBarListener.onProgressChanged(seekBarView, getProgress(),
                        true);
                seekBarListener.onStopTrackingTouch(seekBarView);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps a pixel offset to progress with integer division over the track width viewWidth -
     * thumbWidth: with a 220 px view, thumb 20 and max 100, offset 100 gives 50; viewWidth must
     * exceed thumbWidth.
     */
    public void updateProgressFromOffset(int offset) {
        progress = offset * mMaxProgress
                / (viewWidth - thumbWidth);
        if (lastProgress != progress) {
            getProgress();
        }
        lastProgress = progress;
    }


    /**
     * Ignored, since onDraw places the thumb only from progressOffset.
     */
    @Override
    public void setThumbOffset(int thumbOffset) {

    }

    @Override
    public void setMinimumHeight(int minHeight) {
        savedMinHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }

    /**
     * Default listener with empty callbacks so onTouchEvent can call it without a null check.
     */
    private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    /**
     * The stored listener is called without a null check during touch, so a non-null one is needed
     * while touch is enabled.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        seekBarListener = l;
    }

    /**
     * Self reference the layout listeners use to reach this view.
     */
    private SelfSeekBarView seekBarView;

    private ViewTreeObserver viewTreeObserver;

    /**
     * Reads track and thumb sizes from the letoSeekbarView attributes, falls back to the thumb
     * drawable's minimum size when a size is 0, then builds the paints, paths and corner radii
     * that onDraw reuses.
     */
    public void initAttributes(AttributeSet attributeSet) {
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.letoSeekbarView);
        //进度条轨道的最大高度
        maxHeightAttr = mTypedArray.getDimensionPixelSize(R.styleable.letoSeekbarView_android_maxHeight, 0);
        //圆角半径
        roundRadius = mTypedArray.getDimension(R.styleable.letoSeekbarView_leto_roundRadius, 0);
        //SeekBar进度滑块的宽度
        thumbWidth = mTypedArray.getDimensionPixelSize(R.styleable.letoSeekbarView_leto_thumbWidth, 0);
        //SeekBar进度滑块的高度
        thumbHeight = mTypedArray.getDimensionPixelSize(R.styleable.letoSeekbarView_leto_thumbHeight, 0);

        mTypedArray.recycle();

        // thumbDrawable must already be set here; it comes from setThumb during the superclass
        // constructor.
        if (thumbWidth == 0) {
            thumbWidth = thumbDrawable.getMinimumWidth();
        }
        if (thumbHeight == 0) {
            thumbHeight = thumbDrawable.getMinimumHeight();
        }

        seekBarView = this;

        // Captures the measured size on the first global layout, then removes itself so it runs
        // only once.
        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LetoTrace.d("SelfSeekBarView", "onGlobalLayout");
                seekBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = seekBarView.getMeasuredWidth();
                viewHeight = seekBarView.getMeasuredHeight();
            }
        });

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor(startColor));
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(Color.parseColor(endColor));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPath = new Path();
        progressPath = new Path();
        secondaryPath = new Path();
        // Eight values, an x and y radius for each corner clockwise from top left, so all four
        // track corners are rounded.
        backgroundRadii = new float[]{roundRadius, roundRadius, roundRadius, roundRadius,
                roundRadius, roundRadius, roundRadius, roundRadius};
        // Only the left corners are rounded, giving the filled band a square right end under the
        // thumb.
        progressRadii = new float[]{roundRadius, roundRadius, 0, 0,
                0, 0, roundRadius, roundRadius};

        savedMinHeight = getMinimumHeight();
    }


    /**
     * Progress seen by the previous call of updateProgressFromOffset.
     */
    private int lastProgress;


    private int progress;
    /**
     * Refreshed from getMax() by setProgress and setSecondaryProgress, with 100 used when getMax()
     * returns 0.
     */
    private int mMaxProgress = 100;

    /**
     * Stores p even above the maximum but only moves the thumb for values up to it; the offset is
     * computed at once when the view is measured, otherwise on the next global layout.
     */
    @Override
    public synchronized void setProgress(int p) {
        mMaxProgress = getMax() == 0 ? 100 : getMax();
        if (progress == p) {
            return;
        }
        progress = p;

        if (mMaxProgress == 0 || p > mMaxProgress) {
            LetoTrace.d("SelfSeekBarView", "maxProgress:" + mMaxProgress + ", " + "progress:" + p);
            return;
        }

        // Copied into a final local so the deferred layout callback can read it.
        final int p1 = progress;
        if (getMeasuredWidth() > 0) {
            viewWidth = getMeasuredWidth();
            // The offset and progress round trip through integer division and can shift progress:
            // with a 210 px track and max 100, p 33 gives offset 69, which maps back to 32.
            progressOffset = (viewWidth - thumbWidth) * p1 / mMaxProgress;
            updateProgressFromOffset(progressOffset);
            invalidate();
            return;
        }
        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LetoTrace.d("SelfSeekBarView", "setProgress onGlobalLayout");
                seekBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = seekBarView.getMeasuredWidth();
                progressOffset = (viewWidth - thumbWidth) * p1 / mMaxProgress;
                invalidateDrawable(thumbDrawable);
                updateProgressFromOffset(progressOffset);
                invalidate();
            }
        });
    }

    /**
     * Values below 0 or above the maximum are ignored and 0 clears the band at once; other values
     * become a pixel width only on the next global layout, even when the view is already measured.
     */
    @Override
    public synchronized void setSecondaryProgress(int p) {
        mMaxProgress = getMax() == 0 ? 100 : getMax();
        if (mMaxProgress == 0 || p > mMaxProgress || p < 0) {
            return;
        }
        if (p == 0) {
            secondaryProgressWidth = 0;
            invalidate();
            return;
        }
        // One step is added before scaling: with a 200 px track and max 100, p 49 gives a width of
        // 100 px.
        final int p1 = p + 1;
        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                seekBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = seekBarView.getMeasuredWidth();
                secondaryProgressWidth = (viewWidth - thumbWidth) * p1 / mMaxProgress;
                invalidate();
            }
        });
    }

    /**
     * From a LayerDrawable, takes the background, secondaryProgress and progress layers by id, and
     * the latter two must be ClipDrawable or the cast throws. Their level is set to 10000, the
     * ClipDrawable maximum, so they draw in full and onDraw clips them to its own paths. A missing
     * layer keeps the earlier drawable.
     */
    @Override
    public void setProgressDrawable(Drawable progressDrawable) {
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable backgroundDrawable = layerDrawable
                    .findDrawableByLayerId(android.R.id.background);
            if (backgroundDrawable != null) {
                this.backgroundDrawable = backgroundDrawable;
            }
            ClipDrawable secondaryDrawable = (ClipDrawable) layerDrawable
                    .findDrawableByLayerId(android.R.id.secondaryProgress);
            if (secondaryDrawable != null) {
                this.secondaryDrawable = secondaryDrawable;
                secondaryDrawable.setLevel(10000);

            }
            ClipDrawable progressDrawable2 = (ClipDrawable) layerDrawable
                    .findDrawableByLayerId(android.R.id.progress);
            if (progressDrawable2 != null) {
                this.progressDrawable = progressDrawable2;
                progressDrawable2.setLevel(10000);
            }
        } else {
            // Any other drawable is used for all three layers.
            this.backgroundDrawable = progressDrawable;
            this.secondaryDrawable = progressDrawable;
            this.progressDrawable = progressDrawable;
        }
    }

    /**
     * Stores the thumb only for onDraw; SeekBar's own thumb handling is not called.
     */
    @Override
    public void setThumb(Drawable thumb) {
        this.thumbDrawable = thumb;
    }

    /**
     * Colors spread left to right across the progress fill when no progress drawable is set.
     */
    private int[] gradientColors = {Color.parseColor("#19ffff00"), Color.parseColor("#66ffff00"),
            Color.parseColor("#BFffff00"), Color.parseColor("#FFffff00")};

    /**
     * Off by default, so the bar only displays progress until setTouch(true) is called.
     */
    private boolean touchEnabled = false;

    public void setTouch(boolean enabled) {
        touchEnabled = enabled;
    }

}
