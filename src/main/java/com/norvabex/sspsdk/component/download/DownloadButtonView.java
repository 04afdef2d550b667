/*
 * Download button that paints its own rounded border, progress fill and label instead of letting
 * TextView render text. Callers set colours, label, state and progress, and onDraw repaints from
 * those fields. On first draw and on every size change, onDraw builds paints, rectangles and an
 * offscreen bitmap used as a fill shader. It then chooses a full or partial fill from the state
 * and completion flag, and draws the label twice so the part over the fill takes a second colour.
 * A WindowListener, if set, hears attach and detach.
 */
package com.norvabex.sspsdk.component.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.util.DisplayUtils;
import com.norvabex.sspsdk.util.Logger;

public final class DownloadButtonView extends AppCompatTextView {

    private Canvas bitmapCanvas;
    private BitmapShader bitmapShader;
    private Paint coverPaint;
    /**
     * Kept within minProgress..maxProgress by setProgress and again on each resize in onDraw.
     */
    private int progress;
    private Rect textBounds;
    private Paint textPaint;
    /**
     * When this holds at least two colours, the border and fill use a linear gradient instead of
     * backgroundCoverColor.
     */
    private int[] gradientColors;
    private Paint borderPaint;
    private RectF borderRect;
    private CharSequence currentText;
    /**
     * Opaque string held only for callers through getExtra and setExtra.
     */
    private String extra;
    private WindowListener windowListener;
    private Bitmap coverBitmap;
    private RectF gradientRect;
    private int maxProgress = 100;
    private int minProgress = 0;
    /**
     * Gradient direction in degrees; only multiples of 45 produce a gradient in applyGradient.
     */
    private int gradientAngle = 135;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int borderWidth = 0;
    /**
     * State code: updateText maps it to a label, and onDraw maps -1, 0, 1, 2, 5, 6 and 7 to a fill
     * mode.
     */
    private int state = 0;
    private String defaultLabel = "立即下载";
    /**
     * Set by markComplete; in states -1 and 0 it makes the fill cover the full width.
     */
    private boolean complete = false;
    /**
     * True draws the fill across the whole width, false draws it only up to progress.
     */
    private boolean fullCover = true;
    private float textSizeDp;
    private int backgroundColor;
    private int backgroundCoverColor;
    private int textCoverColor;
    private int textColor;
    private int radius;

    public interface WindowListener {
        void onAttached();

        void onDetached();
    }

    /**
     * Attributes are read with no AttributeSet, so only theme values or the defaults given here
     * apply; the TypedArray is recycled in finally even if a read throws.
     */
    private DownloadButtonView(Context context, char c) {
        super(context, null, 0);
        this.textSizeDp = 12.0f;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, R.styleable.qy_download_button_view);
        try {
            this.backgroundColor = obtainStyledAttributes.getColor(R.styleable.qy_download_button_view_qy_background_color, Color.WHITE);
            this.backgroundCoverColor = obtainStyledAttributes.getColor(R.styleable.qy_download_button_view_qy_background_cover_color, -16719816);
            this.textCoverColor = obtainStyledAttributes.getColor(R.styleable.qy_download_button_view_qy_text_cover_color, -16724938);
            this.textColor = obtainStyledAttributes.getColor(R.styleable.qy_download_button_view_qy_default_text_color, Color.WHITE);
            this.radius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.qy_download_button_view_qy_radius, DisplayUtils.dp2px(context, 20.0f));
            this.borderWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.qy_download_button_view_qy_border_width, DisplayUtils.dp2px(context, 1.5f));
        } catch (Exception e) {
            Logger.log("ssp_download_btn", "init atts ex:", e);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * The public constructor reaches the attribute-reading constructor through the byte and then
     * the char private constructor.
     */
    public DownloadButtonView(Context context) {
        this(context, (byte) 0);
    }

    private DownloadButtonView(Context context, byte b) {
        this(context, '\0');
    }

    public final int getState() {
        return this.state;
    }

    public final void setProgress(int progress) {
        // An in-range value is stored, refreshes the label only while the state shows percentages,
        // and redraws. Out-of-range values are clamped without refreshing or redrawing, e.g. 150
        // stores 100.
        if (progress >= this.minProgress && progress <= this.maxProgress) {
            this.progress = progress;
            int currentState = this.state;
            if (currentState == 1) {
                updateText(currentState);
            }
            invalidate();
        } else if (progress < this.minProgress) {
            this.progress = this.minProgress;
        } else if (progress > this.maxProgress) {
            this.progress = this.maxProgress;
        }
    }

    /** Shows the label for the current state in the colours set so far. */
    public final void applyStyle() {
        updateText(this.state);
        invalidate();
    }

    public final void setDefaultLabel(String label) {
        // Null or empty labels are ignored. A new label shows only after the next updateText,
        // which runs on a state change, applyStyle or a resize.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        this.defaultLabel = label;
    }

    public final void markComplete() {
        this.complete = true;
    }

    public final void setState(int state) {
        // Setting the current state again does nothing. updateText runs before the field changes
        // so the label matches the new state.
        if (this.state != state) {
            updateText(state);
            this.state = state;
            invalidate();
        }
    }

    // Picks the button label for the given download state.
    private void updateText(int state) {
        switch (state) {
            case 0:
                this.currentText = this.defaultLabel;
                return;
            case 1:
                // The label includes the current progress, e.g. 42 gives a label ending in "42%".
                this.currentText = "已下载 " + this.progress + "%";
                return;
            case 2:
                this.currentText = "继续下载";
                return;
            // States 3 and 4 and any unknown code fall back to the default label.
            case 3:
            case 4:
            default:
                this.currentText = this.defaultLabel;
                return;
            case 5:
                this.currentText = "立即安装";
                return;
            case 6:
                this.currentText = "重新下载";
                return;
            case 7:
                this.currentText = "打开应用";
                return;
        }
    }

    public final void setListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public final void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        // Any text given to TextView is replaced by an empty string so the superclass draws
        // nothing; the visible label comes from currentText in onDraw.
        super.setText("", bufferType);
    }

    public final void setTextSizeDp(float textSizeDp) {
        this.textSizeDp = textSizeDp;
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The pixel size is converted back to dp so the paint built on the next resize matches,
        // e.g. 36 px at density 3 gives 12 dp.
        this.textSizeDp = getTextSize() / getContext().getResources().getDisplayMetrics().density;
        // The text paint is only created on the first draw.
        if (this.textPaint != null) {
            this.textPaint.setTextSize(getTextSize());
        }
    }

    @Override
    public final void setTextColor(int color) {
        super.setTextColor(color);
        // Stored for the second label pass drawn over the filled area.
        this.textColor = color;
    }

    public final void setTextCoverColor(int color) {
        this.textCoverColor = color;
    }

    public final void setRadius(int radius) {
        if (this.radius != radius) {
            this.radius = radius;
            invalidate();
        }
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public final void setBackgroundCoverColor(int color) {
        // Returns early only when no gradient is set and the colour is unchanged; otherwise it
        // clears the gradient so the solid colour is used.
        if (this.gradientColors != null || color != this.backgroundCoverColor) {
            this.gradientColors = null;
            this.gradientAngle = 0;
            this.backgroundCoverColor = color;
            invalidate();
        }
    }

    @Override
    public final void setBackgroundColor(int color) {
        // The View background is left untouched; the colour is only stored for painting the base
        // of the offscreen bitmap, and no redraw is requested.
        if (color != this.backgroundColor) {
            this.backgroundColor = color;
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.windowListener != null) {
            // Called after the superclass so the view is already attached when the listener runs.
            this.windowListener.onAttached();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.windowListener != null) {
            this.windowListener.onDetached();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a height there is nothing to size the bitmap and rectangles from, so the frame
        // is skipped.
        if (getMeasuredHeight() <= 0) {
            return;
        }
        // Drawing resources are created lazily once the view has been measured, and again when its size changes.
        if (this.coverBitmap == null || this.viewWidth != getMeasuredWidth() || this.viewHeight != getMeasuredHeight()) {
            this.viewWidth = getMeasuredWidth();
            this.viewHeight = getMeasuredHeight();
            this.maxProgress = 100;
            this.minProgress = 0;
            // The bounds are reset to 0..100 before re-clamping progress, so later fill maths
            // divides by 100.
            this.progress = Math.max(this.minProgress, Math.min(this.progress, this.maxProgress));
            this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            // The border rectangle is inset by borderWidth on every side.
            this.borderRect = new RectF(this.borderWidth, this.borderWidth, this.viewWidth - this.borderWidth, this.viewHeight - this.borderWidth);
            this.coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.coverPaint.setStyle(Paint.Style.FILL);
            this.coverBitmap = Bitmap.createBitmap(this.viewWidth - this.borderWidth, this.viewHeight - this.borderWidth, Bitmap.Config.ARGB_8888);
            this.bitmapCanvas = new Canvas(this.coverBitmap);
            this.textPaint = new Paint();
            this.textBounds = new Rect();
            this.textPaint.setAntiAlias(true);
            // Converts dp to whole pixels with rounding, e.g. 12 dp at density 2.75 gives 33.5,
            // truncated to 33.
            this.textPaint.setTextSize((int) (this.textSizeDp * getContext().getResources().getDisplayMetrics().density + 0.5f));
            setLayerType(LAYER_TYPE_SOFTWARE, this.textPaint);
            updateText(this.state);
        }
        RectF bounds = new RectF();
        bounds.left = 0.0f;
        bounds.top = 0.0f;
        bounds.right = getMeasuredWidth();
        bounds.bottom = getMeasuredHeight();
        int currentState = this.state;
        // States 3, 4 and unknown codes keep the previous fill mode.
        if (currentState == -1 || currentState == 0) {
            this.fullCover = this.complete;
        } else if (currentState == 1) {
            this.fullCover = false;
        } else if (currentState == 2 || currentState == 5 || currentState == 6 || currentState == 7) {
            this.fullCover = true;
        }
        if (this.borderWidth > 0) {
            this.borderPaint.setStyle(Paint.Style.STROKE);
            if (this.gradientColors != null && this.gradientColors.length >= 2) {
                applyGradient(this.borderRect, this.borderPaint);
            } else {
                this.borderPaint.setColor(this.backgroundCoverColor);
            }
            canvas.drawRoundRect(this.borderRect, this.radius, this.radius, this.borderPaint);
        }
        int shownProgress;
        if (this.fullCover) {
            shownProgress = this.maxProgress;
        } else {
            shownProgress = this.progress;
        }
        int halfBorder = this.borderWidth / 2;
        // The product and division are done in int before widening, e.g. width 200, border 2 and
        // progress 40 give 198*40/100 = 79, so the fill spans x = 1 to 80.
        float coverWidth = (this.viewWidth - this.borderWidth) * shownProgress / this.maxProgress;
        float coverLeft = halfBorder;
        float coverRight = coverWidth + coverLeft;
        this.bitmapCanvas.save();
        this.borderPaint.setStyle(Paint.Style.FILL);
        this.borderPaint.setColor(this.backgroundColor);
        // The offscreen bitmap gets the base colour first; it then serves as the shader for
        // coverPaint.
        this.bitmapCanvas.drawRoundRect(this.borderRect, this.radius, this.radius, this.borderPaint);
        if (this.fullCover || this.progress >= 0) {
            this.bitmapShader = new BitmapShader(this.coverBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.coverPaint.setShader(this.bitmapShader);
            // Clipping the bitmap canvas to the filled span makes the drawColor below colour only
            // that part of the bitmap.
            this.bitmapCanvas.clipRect(coverLeft, coverLeft, coverRight, this.viewHeight);
            // With a gradient, only the filled rectangle is drawn and its shader replaces the
            // bitmap shader. Otherwise the whole rounded shape is drawn through the bitmap,
            // showing base colour beyond the fill edge.
            if (this.gradientColors != null && this.gradientColors.length >= 2) {
                this.gradientRect = new RectF(coverLeft, coverLeft, coverRight, this.viewHeight - this.borderWidth);
                applyGradient(this.gradientRect, this.coverPaint);
                canvas.drawRoundRect(this.gradientRect, this.radius, this.radius, this.coverPaint);
            } else {
                this.bitmapCanvas.drawColor(this.backgroundCoverColor);
                canvas.drawRoundRect(this.borderRect, this.radius, this.radius, this.coverPaint);
            }
        }
        // Restoring drops the clip so the next frame's base fill covers the whole bitmap again.
        this.bitmapCanvas.restore();
        if (this.currentText == null) {
            this.currentText = "";
        }
        // The label is drawn in the cover text color first, then redrawn in the normal text color clipped to the filled part.
        this.textPaint.setShader(null);
        this.textPaint.setColor(this.textCoverColor);
        this.textPaint.getTextBounds(this.currentText.toString(), 0, this.currentText.length(), this.textBounds);
        int textWidth = this.textBounds.width();
        float textX = (getMeasuredWidth() - textWidth) / 2.0f;
        // Centres the baseline vertically; ascent is negative, e.g. height 100, ascent -30 and
        // descent 8 give (100 - 8 + 30) / 2 = 61.
        float textY = (canvas.getHeight() - this.textPaint.descent() - this.textPaint.ascent()) / 2.0f;
        canvas.drawText(this.currentText.toString(), textX, textY, this.textPaint);
        int fillProgress = this.fullCover ? this.maxProgress : this.progress;
        this.textPaint.setShader(null);
        this.textPaint.setColor(this.textColor);
        int filledTextWidth = this.textBounds.width();
        float filledTextX = (getMeasuredWidth() - filledTextWidth) / 2.0f;
        float filledTextY = (canvas.getHeight() - this.textPaint.descent() - this.textPaint.ascent()) / 2.0f;
        // Maps progress to a pixel edge across the full width, e.g. progress 50 on a 200 px view
        // gives 100.
        float fillEdge = (float) fillProgress * getMeasuredWidth() / 100.0f;
        // The second pass runs only when the fill reaches past the text start. Its clip ends at
        // the fill edge or 1.1 times the text width past the start, whichever is smaller.
        if (fillEdge > filledTextX) {
            canvas.save();
            canvas.clipRect(filledTextX, 0.0f, Math.min(fillEdge, filledTextWidth * 1.1f + filledTextX), getMeasuredHeight());
            canvas.drawText(this.currentText.toString(), filledTextX, filledTextY, this.textPaint);
            canvas.restore();
        }
    }

    // Sets a linear gradient on the paint whose direction follows the gradient angle in 45 degree steps.
    private void applyGradient(RectF rectF, Paint paint) {
        if (this.gradientColors == null || this.gradientColors.length < 2) {
            return;
        }
        // Java's remainder keeps the sign, so negative angles stay negative and, like 315, fall
        // into the default direction.
        this.gradientAngle %= 360;
        // For angles that are not multiples of 45, the paint's existing shader is left unchanged.
        if (this.gradientAngle % 45 != 0) {
            return;
        }
        float startX;
        float startY;
        float endX;
        float endY;
        switch (this.gradientAngle) {
            case 0:
                startX = rectF.left;
                startY = rectF.top;
                endX = rectF.right;
                endY = rectF.top;
                break;
            case 45:
                startX = rectF.left;
                startY = rectF.bottom;
                endX = rectF.right;
                endY = rectF.top;
                break;
            case 90:
                startX = rectF.left;
                startY = rectF.bottom;
                endX = rectF.left;
                endY = rectF.top;
                break;
            case 135:
                startX = rectF.right;
                startY = rectF.bottom;
                endX = rectF.left;
                endY = rectF.top;
                break;
            case 180:
                startX = rectF.right;
                startY = rectF.top;
                endX = rectF.left;
                endY = rectF.top;
                break;
            case 225:
                startX = rectF.right;
                startY = rectF.top;
                endX = rectF.left;
                endY = rectF.bottom;
                break;
            case 270:
                startX = rectF.left;
                startY = rectF.top;
                endX = rectF.left;
                endY = rectF.bottom;
                break;
            default:
                // The default runs from top-left to bottom-right; besides the explicit cases it
                // covers 315 and negative multiples of 45.
                startX = rectF.left;
                startY = rectF.top;
                endX = rectF.right;
                endY = rectF.bottom;
                break;
        }
        paint.setShader(new LinearGradient(startX, startY, endX, endY, this.gradientColors, null, Shader.TileMode.CLAMP));
    }
}
