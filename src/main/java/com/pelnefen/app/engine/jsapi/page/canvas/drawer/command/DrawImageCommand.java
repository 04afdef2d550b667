package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelnefen.app.LetoApp;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class DrawImageCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    int i = paramJSONArray.length();
    int j = 0;
    if (i < 3) {
      return false;
    }
    String str = paramJSONArray.optString(0);
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    String localPath = paramDrawingContext.owner.getResourceManager().resolvePath(str);
    Bitmap localBitmap = LetoApp.getInstance().getBitmap(paramDrawingContext.owner.getAppId(), localPath);
    if (localBitmap == null)
    {
      paramDrawingContext.invalidateView();
      return true;
    }
    float f1 = Checks.getFloat(paramJSONArray, 1);
    float f2 = Checks.getFloat(paramJSONArray, 2);
    float f3;
    float f4;
    // destination size, defaults to the bitmap size
    if (i >= 5)
    {
      f3 = Checks.getFloat(paramJSONArray, 3);
      f4 = Checks.getFloat(paramJSONArray, 4);
    }
    else
    {
      f3 = Checks.toFloat(localBitmap.getWidth());
      f4 = Checks.toFloat(localBitmap.getHeight());
    }
    int k;
    int m;
    int n;
    // source rectangle, defaults to the whole bitmap
    if (i >= 9)
    {
      j = paramJSONArray.optInt(5);
      k = paramJSONArray.optInt(6);
      m = paramJSONArray.optInt(7);
      n = paramJSONArray.optInt(8);
    }
    else
    {
      m = localBitmap.getWidth();
      n = localBitmap.getHeight();
      k = 0;
    }
    paramCanvas.drawBitmap(localBitmap, new Rect(j, k, m + j, n + k),
        new RectF(f1, f2, f3 + f1, f4 + f2), paramDrawingContext.fillPaint);
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "drawImage";
  }
}
