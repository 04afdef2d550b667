/*
 * Fills the rectangle [x, y, width, height] with the context's fill paint, and fails only when
 * fewer than four arguments arrive.
 */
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
    float x = Checks.getFloat(paramJSONArray, 0);
    float y = Checks.getFloat(paramJSONArray, 1);
    float width = Checks.getFloat(paramJSONArray, 2);
    float height = Checks.getFloat(paramJSONArray, 3);
    // Canvas wants edges, so width and height are turned into right and bottom: x 10 with width 30
    // gives right 40.
    paramCanvas.drawRect(x, y, width + x, height + y, paramDrawingContext.fillPaint);
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "fillRect";
  }
}
