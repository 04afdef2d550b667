// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// model type: a marker picture, a bitmap or a drawable resource.
package com.tencent.mapsdk.raster.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }
}
