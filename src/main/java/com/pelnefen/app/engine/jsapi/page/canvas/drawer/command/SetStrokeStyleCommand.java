/*
 * Sets the stroke paint's style for the "setStrokeStyle" command, keyed by the first argument.
 * "linear" and "radial" install a gradient shader built from a geometry array and a list of color
 * stops, while "normal" sets a plain color from a color array. Only the stroke paint changes; the
 * fill paint is untouched. An unrecognised type changes nothing but still reports true.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class SetStrokeStyleCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    if (paramJSONArray.length() < 2) {
      return false;
    }
    String type = paramJSONArray.optString(0);
    if ("linear".equalsIgnoreCase(type))
    {
      if (paramJSONArray.length() < 3) {
        return false;
      }
      JSONArray geometry = paramJSONArray.optJSONArray(1);
      // Linear geometry is [x0, y0, x1, y1]. Fewer than four entries, or a missing or empty stop
      // list, makes the command report false.
      if ((geometry != null) && (geometry.length() >= 4))
      {
        float x0 = Checks.getFloat(geometry, 0);
        float y0 = Checks.getFloat(geometry, 1);
        float x1 = Checks.getFloat(geometry, 2);
        float y1 = Checks.getFloat(geometry, 3);
        JSONArray stops = paramJSONArray.optJSONArray(2);
        if ((stops != null) && (stops.length() != 0))
        {
          int[] colors = new int[stops.length()];
          float[] positions = new float[stops.length()];
          // each color stop is [offset, color]
          for (int i = 0; i < stops.length(); i++)
          {
            JSONArray stop = stops.optJSONArray(i);
            // A stop with fewer than two entries leaves its slot at zero for both position and
            // color. For example, stops [[0, c1], [], [1, c2]] yield positions 0, 0, 1.
            if (stop.length() >= 2)
            {
              positions[i] = ((float)stop.optDouble(0));
              colors[i] = Checks.getColor(stop.optJSONArray(1));
            }
          }
          // CLAMP extends the end colors beyond the ends of the gradient line.
          paramDrawingContext.strokePaint.setShader(new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP));
          return true;
        }
      }
      return false;
    }
    if ("radial".equalsIgnoreCase(type))
    {
      if (paramJSONArray.length() < 3) {
        return false;
      }
      JSONArray geometry = paramJSONArray.optJSONArray(1);
      if ((geometry == null) || (geometry.length() < 3)) {
        return false;
      }
      // Radial geometry is [centerX, centerY, radius], and the stops are parsed the same way as
      // for linear gradients.
      float x = Checks.getFloat(geometry, 0);
      float y = Checks.getFloat(geometry, 1);
      float r = Checks.getFloat(geometry, 2);
      JSONArray stops = paramJSONArray.optJSONArray(2);
      int[] colors = new int[stops.length()];
      float[] positions = new float[stops.length()];
      for (int i = 0; i < stops.length(); i++)
      {
        JSONArray stop = stops.optJSONArray(i);
        if (stop.length() >= 2)
        {
          positions[i] = ((float)stop.optDouble(0));
          colors[i] = Checks.getColor(stop.optJSONArray(1));
        }
      }
      paramDrawingContext.strokePaint.setShader(new RadialGradient(x, y, r, colors, positions, Shader.TileMode.CLAMP));
    }
    else if ("normal".equalsIgnoreCase(type))
    {
      JSONArray color = paramJSONArray.optJSONArray(1);
      if ((color == null) || (color.length() < 4)) {
        return false;
      }
      // The color array must have at least four entries before it is passed to Checks.getColor,
      // the same rule SetShadowCommand applies.
      paramDrawingContext.strokePaint.setColor(Checks.getColor(color));
    }
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "setStrokeStyle";
  }
}
