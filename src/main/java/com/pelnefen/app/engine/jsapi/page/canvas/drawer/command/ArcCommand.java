/*
 * Draws a circular arc outline for the "arc" command. The arguments are [centerX, centerY, radius,
 * startAngle, sweepAngle], and the arc is stroked with the context's stroke paint.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class ArcCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    if (paramJSONArray.length() < 5) {
      return false;
    }
    float x = Checks.getFloat(paramJSONArray, 0);
    float y = Checks.getFloat(paramJSONArray, 1);
    float r = Checks.getFloat(paramJSONArray, 2);
    // start and sweep angles arrive in radians, Canvas expects degrees
    float startAngle = (float)((float)paramJSONArray.optDouble(3) / Math.PI * 180.0D);
    float sweepAngle = (float)((float)paramJSONArray.optDouble(4) / Math.PI * 180.0D);
    // The arc's bounding square is centered on (x, y) with side 2r. Because useCenter is false, no
    // wedge lines to the center are drawn. For example, a start of PI/2 and a sweep of PI become
    // 90 and 180 degrees.
    paramCanvas.drawArc(new RectF(x - r, y - r, x + r, r + y), startAngle, sweepAngle, false, paramDrawingContext.strokePaint);
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "arc";
  }
}
