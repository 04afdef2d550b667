/*
 * Renders a list of JSON drawing commands into an offscreen bitmap, then shows it or exports it.
 * Callers replace or extend the list with setCommands or addCommand, and both request a redraw.
 * onDraw sizes a bitmap to the view, clears it and replays every command through drawCommands,
 * which looks up a DrawCommand by each entry's method name and passes it the shared
 * DrawingContext. getBitmap and exportToFile call onDraw directly on a throwaway Canvas so the
 * bitmap is current before they read it. The lock object guards the command list and the bitmap on
 * all these paths.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.ActionRegistry;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.BitmapCanvas;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeDrawableView extends View {
    /**
     * Paint and saved-state data shared by every DrawCommand during one replay; drawCommands
     * resets it before each pass.
     */
    private DrawingContext drawState;
    private int canvasId;
    private boolean autoClear;
    /**
     * Guards commands and bitmap. Java monitors are reentrant, so getBitmap and exportToFile can
     * hold it while onDraw reaches drawCommands, which takes it again.
     */
    private final Object lock = new Object();
    /**
     * Maps a command's method string to the DrawCommand that draws it.
     */
    private ActionRegistry drawerRegistry;
    /**
     * Display density, used to turn export coordinates given in dp into bitmap pixels.
     */
    private double density;

    public NativeDrawableView(Context context, AppEngineContext appContext) {
        super(context);
        drawState = new DrawingContext(this, appContext);
        drawerRegistry = new ActionRegistry();
        density = DensityUtil.getDisplayDensity(context);
    }

    public int getCanvasId() {
        return canvasId;
    }

    void setCanvasId(int canvasId) {
        this.canvasId = canvasId;
    }

    /**
     * Held by reference: when a list is replaced, the caller's array becomes this list, and later
     * appends write into that same array.
     */
    private JSONArray commands;
    /**
     * Offscreen pixels matching the view's measured size; recreated when the size changes and
     * erased before every replay.
     */
    private Bitmap bitmap;

    /**
     * Replaces the list when autoClear is set or nothing is held yet; otherwise appends the new
     * entries. Either way, the whole list is replayed on the next draw.
     */
    public boolean setCommands(JSONArray commands, boolean autoClear) {
        synchronized (lock) {
            if (autoClear || this.commands == null) {
                this.commands = commands;
            } else {
                // drawn after the earlier commands, on top of their content
                for (int i = 0; i < commands.length(); i++) {
                    this.commands.put(commands.opt(i));
                }
            }
            this.autoClear = autoClear;
            invalidate();
            return true;
        }
    }

    /** Adds one command after those drawn so far and draws again. */
    public boolean addCommand(JSONObject command) {
        synchronized (lock) {
            if (commands == null) {
                commands = new JSONArray();
            }
            commands.put(command);
            invalidate();
            return true;
        }
    }

    /** The pixels of the commands so far, or null while the view has no size. */
    public Bitmap getBitmap() {
        synchronized (lock) {
            // The Canvas has no backing bitmap and only serves as a target, so that onDraw
            // refreshes the bitmap field.
            onDraw(new Canvas());
            return bitmap;
        }
    }

    public boolean exportToFile(JSONObject params, ResultCallback callback) {
        synchronized (lock) {
            // draws the commands now: invalidate() would draw them only after this export
            onDraw(new Canvas());
            FileOutputStream fos = null;
            try {
                // A missing or non-numeric key throws JSONException and ends in onFail below.
                int destWidth = params.getInt("destWidth");
                int destHeight = params.getInt("destHeight");
                Bitmap _bitmap = Bitmap.createBitmap(params.getInt("destWidth"), params.getInt("destHeight"), Bitmap.Config.ARGB_8888);
                // The source region is given in dp. At density 2, x 10 and width 50 select pixels
                // 20 to 120, which are then scaled to fill destWidth by destHeight.
                double x = params.getDouble("x") * density;
                double y = params.getDouble("y") * density;
                double width = params.getDouble("width") * density;
                double height = params.getDouble("height") * density;
                Canvas canvas = new Canvas(_bitmap);
                canvas.drawBitmap(bitmap,
                        new Rect((int) x, (int) y, (int) (x + width), (int) (y + height)),
                        new Rect(0, 0, destWidth, destHeight), null);
                final String fileType = params.optString("fileType", "png");
                // The time plus the bitmap's hash keeps the names of successive exports apart;
                // fileType goes into the name as given.
                File file = new File(drawState.owner.getWebViewHelper().getTempDirectory(), "canvasToTempFilePath_" + System.currentTimeMillis() + "_" + _bitmap.hashCode() + "." + fileType);
                File sibling = new File(drawState.owner.getWebViewHelper().getTempDirectory(), "canvasToTempFilePath_");
                File fileDir = file.getCanonicalFile().getParentFile();
                // Both files must resolve to the same directory, so a fileType carrying path
                // segments that move the file out of the temp directory is rejected.
                if (fileDir == null || !fileDir.equals(sibling.getCanonicalFile().getParentFile())) {
                    throw new IOException("invalid file type: " + fileType);
                }
                fos = new FileOutputStream(file);
                // Only the exact value png gives PNG; any other fileType is written as JPEG.
                Bitmap.CompressFormat format = fileType.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                // jpgQuality is a 0 to 1 fraction scaled to compress's percentage: 0.8 gives 80,
                // and the default 1.0 gives 100.
                _bitmap.compress(format, (int) (params.optDouble("jpgQuality", 1.0) * 100), fos);
                fos.close();
                _bitmap.recycle();
                // Reports the path through the helper's virtual-path mapping rather than the real
                // file path.
                callback.onSuccess(drawState.owner.getWebViewHelper().toVirtualPath(file.getPath()));
                return true;
            } catch (Exception e) {
                callback.onFail();
                Logger.error(e);
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w > 0 && h > 0) {
            if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            if (bitmap == null) {
                return;
            }
            // Each replay starts from a transparent bitmap, so the result is the full command list
            // rather than the previous frame plus new commands.
            bitmap.eraseColor(Color.TRANSPARENT);
            BitmapCanvas bitmapCanvas = new BitmapCanvas(bitmap);
            drawCommands(bitmapCanvas);
            canvas.drawBitmap(bitmapCanvas.bitmap, 0, 0, null);
        }
    }

    /**
     * Returns false when there is nothing to draw; otherwise replays each entry in order and
     * returns true.
     */
    private boolean drawCommands(BitmapCanvas bitmapCanvas) {
        synchronized (lock) {
            if (commands == null || commands.length() == 0) {
                return false;
            }
            // Resets the shared paint state so every replay starts from the same defaults:
            // anti-aliased stroke and fill paints, a 1 dp stroke width and no saved states.
            drawState.savedStrokePaints.clear();
            drawState.savedFillPaints.clear();
            drawState.strokePaint.reset();
            drawState.fillPaint.reset();
            drawState.strokePaint.setStyle(Paint.Style.STROKE);
            drawState.fillPaint.setStyle(Paint.Style.FILL);
            drawState.strokePaint.setAntiAlias(true);
            drawState.fillPaint.setAntiAlias(true);
            drawState.strokePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
            drawState.fillPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
            for (int i = 0; i < commands.length(); i++) {
                JSONObject obj = commands.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (obj == null) {
                    continue;
                }
                try {
                    String method = obj.optString("method");
                    JSONArray data = obj.optJSONArray("data");
                    // An unknown method name finds no action and is ignored.
                    DrawCommand action = drawerRegistry.actions.get(method);
                    if (action != null) {
                        action.draw(drawState, bitmapCanvas, data);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            return true;
        }
    }

    /**
     * Returns null when params has no integer canvasId.
     */
    public static NativeDrawableView create(Context context, JSONObject params, AppEngineContext appContext) {
        NativeDrawableView drawableView = new NativeDrawableView(context, appContext);
        try {
            drawableView.setCanvasId(params.getInt("canvasId"));
        } catch (JSONException e) {
            return null;
        }
        return drawableView;
    }


    /**
     * Receives the result of exportToFile, with the virtual path on success.
     */
    public interface ResultCallback {
        void onSuccess(String filePath);

        void onFail();
    }


}
