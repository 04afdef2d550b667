/*
 * Draws an image for the "drawImage" command from [src, x, y, (width, height), (srcX, srcY,
 * srcWidth, srcHeight)]. The source path is resolved through the owner's resource manager, and the
 * bitmap is looked up by app id and that path. When no bitmap is available, the view is
 * invalidated and the command still reports true without drawing. Missing optional arguments fall
 * back to the bitmap's own size and to the whole bitmap as source.
 */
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
    int argCount = paramJSONArray.length();
    int srcX = 0;
    if (argCount < 3) {
      return false;
    }
    String src = paramJSONArray.optString(0);
    if (TextUtils.isEmpty(src)) {
      return false;
    }
    String localPath = paramDrawingContext.owner.getResourceManager().resolvePath(src);
    Bitmap localBitmap = LetoApp.getInstance().getBitmap(paramDrawingContext.owner.getAppId(), localPath);
    if (localBitmap == null)
    {
      paramDrawingContext.invalidateView();
      return true;
    }
    float x = Checks.getFloat(paramJSONArray, 1);
    float y = Checks.getFloat(paramJSONArray, 2);
    float width;
    float height;
    // destination size, defaults to the bitmap size
    if (argCount >= 5)
    {
      width = Checks.getFloat(paramJSONArray, 3);
      height = Checks.getFloat(paramJSONArray, 4);
    }
    else
    {
      width = Checks.toFloat(localBitmap.getWidth());
      height = Checks.toFloat(localBitmap.getHeight());
    }
    int srcY;
    int srcWidth;
    int srcHeight;
    // source rectangle, defaults to the whole bitmap
    if (argCount >= 9)
    {
      srcX = paramJSONArray.optInt(5);
      srcY = paramJSONArray.optInt(6);
      srcWidth = paramJSONArray.optInt(7);
      srcHeight = paramJSONArray.optInt(8);
    }
    else
    {
      srcWidth = localBitmap.getWidth();
      srcHeight = localBitmap.getHeight();
      srcY = 0;
    }
    // With only three arguments, such as ["a.png", 10, 20] on a 64x32 bitmap, the full 64x32
    // source is drawn unscaled into (10, 20)-(74, 52). Five arguments scale it to the given size,
    // and nine crop the source first.
    paramCanvas.drawBitmap(localBitmap, new Rect(srcX, srcY, srcWidth + srcX, srcHeight + srcY),
        new RectF(x, y, width + x, height + y), paramDrawingContext.fillPaint);
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "drawImage";
  }
}
