/*
 * Sets the shadow for the "setShadow" command from [offsetX, offsetY, blur, color]. The color is
 * an array of at least four entries, read by Checks.getColor.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class SetShadowCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    if (paramJSONArray.length() < 4) {
      return false;
    }
    float offsetX = Checks.getFloat(paramJSONArray, 0);
    float offsetY = Checks.getFloat(paramJSONArray, 1);
    float blur = Checks.getFloat(paramJSONArray, 2);
    JSONArray localJSONArray = paramJSONArray.optJSONArray(3);
    if ((localJSONArray == null) || (localJSONArray.length() < 4)) {
      return false;
    }
    int color = Checks.getColor(localJSONArray);
    // Both paints get the same shadow layer, so fills and strokes drawn afterwards cast matching
    // shadows. Note that Paint takes the blur radius before the offsets.
    paramDrawingContext.fillPaint.setShadowLayer(blur, offsetX, offsetY, color);
    paramDrawingContext.strokePaint.setShadowLayer(blur, offsetX, offsetY, color);
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "setShadow";
  }
}
