package com.norvabex.sspsdk.component.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvabex.sspsdk.ssp.trueview.AdCallback;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.BitmapLoader;

/**
 * An ImageView that shows the image at a URL, fetched in the background; its callback hears 1
 * once the image is shown, 0 when it could not be had.
 */
public class QYNiceImageView extends ImageView {

    private AdCallback<Integer> callback;
    private String url;
    private String loaded;

    public QYNiceImageView(Context context) {
        super(context);
    }

    public QYNiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setListener(AdCallback<Integer> callback) {
        this.callback = callback;
    }

    /** Loads the image set by setImageUrl again, unless it is already being shown. */
    public void load() {
        if (url != null && !url.equals(loaded)) {
            setImageUrl(url);
        }
    }

    public void loadImage(String imageUrl) {
        setImageUrl(imageUrl);
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        loaded = imageUrl;
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        TaskExecutor.io().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapLoader.load(imageUrl);
                TaskExecutor.MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!imageUrl.equals(url)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        }
                        if (callback != null) {
                            callback.onCallback(bitmap != null ? 1 : 0);
                        }
                    }
                });
            }
        });
    }
}
