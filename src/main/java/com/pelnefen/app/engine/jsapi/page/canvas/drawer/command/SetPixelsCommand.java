/*
 * Writes a block of pixels for the "__setPixels" command. The target rectangle [x, y, width,
 * height] is first cleared with the same canvas-dependent choice of BitmapCanvas, hint paint or
 * clear paint as ClearRectCommand. Then the Bitmap held at index 4 of the argument array is scaled
 * into that rectangle with the stroke paint.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.BitmapCanvas;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class SetPixelsCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    int x = Checks.getInt(paramJSONArray, 0);
    int y = Checks.getInt(paramJSONArray, 1);
    int width = Checks.getInt(paramJSONArray, 2);
    int height = Checks.getInt(paramJSONArray, 3);
    // clear the target area before the pixels are drawn into it
    if (paramCanvas.isHardwareAccelerated())
    {
      if ((paramCanvas instanceof BitmapCanvas)) {
        ((BitmapCanvas)paramCanvas).clearRect(x, y, x + width, y + height);
      } else if (paramDrawingContext.hintPaint != null) {
        paramCanvas.drawRect(x, y, x + width, y + height, paramDrawingContext.hintPaint);
      }
    }
    else if (paramDrawingContext.hintPaint != null)
    {
      paramCanvas.drawRect(x, y, x + width, y + height, paramDrawingContext.hintPaint);
    }
    else
    {
      paramCanvas.drawRect(x, y, x + width, y + height, paramDrawingContext.clearPaint);
    }
    try
    {
      // Index 4 holds a Bitmap object rather than JSON data. A missing entry, a wrong type or a
      // recycled bitmap all end in false, but the area has already been cleared by then.
      Bitmap localBitmap = (Bitmap)paramJSONArray.get(4);
      if ((localBitmap != null) && (!localBitmap.isRecycled()))
      {
        // The whole bitmap is the source, so a 10x10 bitmap drawn into a 20x20 target is stretched
        // twice in each direction.
        paramCanvas.drawBitmap(localBitmap, new Rect(0, 0, localBitmap.getWidth(), localBitmap.getHeight()),
            new RectF(x, y, x + width, y + height), paramDrawingContext.strokePaint);
        return true;
      }
    }
    catch (Throwable localThrowable) {}
    return false;
  }
  
  @Override
  public final String getName()
  {
    return "__setPixels";
  }
}
