package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class FillRectCommand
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
    paramCanvas.drawRect(f1, f2, f3 + f1, f4 + f2, paramDrawingContext.fillPaint);
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "fillRect";
  }
}
