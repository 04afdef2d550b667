package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.BitmapCanvas;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class ClearRectCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    if (paramJSONArray.length() < 4) {
      return false;
    }
    float f1 = Checks.getFloat(paramJSONArray, 0);
    float f2 = Checks.getFloat(paramJSONArray, 1);
    float f3 = Checks.getFloat(paramJSONArray, 2);
    float f4 = Checks.getFloat(paramJSONArray, 3);
    if (paramCanvas.isHardwareAccelerated())
    {
      if ((paramCanvas instanceof BitmapCanvas))
      {
        ((BitmapCanvas)paramCanvas).clearRect(f1, f2, f3 + f1, f4 + f2);
        return true;
      }
      if (paramDrawingContext.hintPaint != null)
      {
        paramCanvas.drawRect(f1, f2, f1 + f3, f2 + f4, paramDrawingContext.hintPaint);
        return true;
      }
      return false;
    }
    if (paramDrawingContext.hintPaint != null)
    {
      paramCanvas.drawRect(f1, f2, f1 + f3, f2 + f4, paramDrawingContext.hintPaint);
      return true;
    }
    paramCanvas.drawRect(f1, f2, f1 + f3, f2 + f4, paramDrawingContext.clearPaint);
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "clearRect";
  }
}
