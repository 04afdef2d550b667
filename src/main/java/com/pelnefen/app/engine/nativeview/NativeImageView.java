/*
 * Shows an icon in a native overlay view, taking the image either from a network URL through the
 * app's image loader or from bytes read out of the mini-app package and decoded into a bitmap. The
 * static create reads the view id, then calls loadIcon, which sets the image and, when the view
 * already has a parent, applies the JSON style to that parent. Click state lives in a ClickHandler
 * built in the constructor, and the click methods only forward to it.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelnefen.app.LetoApp;
import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.utils.Logger;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeImageView extends AppCompatImageView implements ClickableView {

    private AppEngineContext host;

    private int viewId;

    private ClickableView.ClickHandler clickHandler = null;

    public NativeImageView(Context context, AppEngineContext host) {
        super(context);
        this.host = host;
        // Built here so the click methods below can reach the handler from the moment the view
        // exists.
        clickHandler = new ClickHandler(this);
        // FIT_XY stretches the icon to fill the view's bounds, so the aspect ratio is not kept.
        setScaleType(ScaleType.FIT_XY);
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void loadIcon(JSONObject data) {
        try {
            // A missing "iconPath" throws here. The catch below only logs it, so neither an image
            // nor a style is applied.
            String iconLocalPath = data.getString("iconPath");
            if (URLUtil.isNetworkUrl(iconLocalPath)) {
                LetoApp.getImageLoader().displayImage(getContext(), iconLocalPath, this);
            } else {
                // package-local paths are resolved from the package root
                if (!iconLocalPath.startsWith("/")) {
                    // For example, "img/a.png" becomes "/img/a.png", while "/img/a.png" is left as
                    // it is.
                    iconLocalPath = "/" + iconLocalPath;
                }
                host.getMiniAppPackage().readPageAsync(iconLocalPath, new ValueCallback<byte[]>() {
                    public void onReceiveValue(byte[] iconByte) {
                        // BitmapFactory returns null for bytes it cannot decode, and
                        // setImageBitmap(null) then clears the image.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(iconByte, 0, iconByte.length);
                        setImageBitmap(bitmap);
                        // The bitmap arrives asynchronously, so the parent container is
                        // invalidated to redraw it.
                        if (getParent() != null) {
                            ((View) getParent()).invalidate();
                        }
                    }
                });
            }
            JSONObject style = data.optJSONObject("style");
            // The style goes onto the parent container. When called from create, the new view has
            // no parent yet, so the style is skipped.
            if (style != null && getParent() != null) {
                CoverViewContainer.applyStyle((View) this.getParent(), style);
            }

        } catch (Exception e) {
            Logger.e("NativeImageView", "errMsg=" + e);

        }
    }

    /**
     * Returns null when "viewId" is absent or not an int. Otherwise it returns the view with its
     * icon load already started.
     */
    public static NativeImageView create(Context context, AppEngineContext host, JSONObject data) {
        NativeImageView imageView = new NativeImageView(context, host);
        try {
            imageView.setViewId(data.getInt("viewId"));
        } catch (JSONException e) {
            return null;
        }
        imageView.loadIcon(data);
        return imageView;
    }

    public void setClick(boolean clickEnabled) {
        // Writes the handler's flag directly. The handler applies it when it processes touches.
        this.clickHandler.clickable = clickEnabled;
    }

    @Override
    public boolean isClickTriggered() {
        return this.clickHandler.isClickTriggered();
    }

    @Override
    public void setConsumeTouch(boolean isConsume) {
        this.clickHandler.setConsumeTouch(isConsume);
    }

    public void setClickListener(OnClickListener listener) {
        this.clickHandler.setClickListener(listener);
    }
}
