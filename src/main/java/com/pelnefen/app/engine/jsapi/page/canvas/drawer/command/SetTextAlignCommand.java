/*
 * Sets text alignment for the "setTextAlign" command on the stroke and fill paints together, so
 * stroked and filled text line up alike. Matching ignores case: "left", "right" and "center" map
 * to Paint.Align values. Any other string leaves both paints as they were while still reporting
 * true.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;

import org.json.JSONArray;

public final class SetTextAlignCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    // Only an empty argument list fails.
    if (paramJSONArray.length() <= 0) {
      return false;
    }
    String align = paramJSONArray.optString(0);
    if ("left".equalsIgnoreCase(align))
    {
      paramDrawingContext.strokePaint.setTextAlign(Paint.Align.LEFT);
      paramDrawingContext.fillPaint.setTextAlign(Paint.Align.LEFT);
      return true;
    }
    if ("right".equalsIgnoreCase(align))
    {
      paramDrawingContext.strokePaint.setTextAlign(Paint.Align.RIGHT);
      paramDrawingContext.fillPaint.setTextAlign(Paint.Align.RIGHT);
      return true;
    }
    if ("center".equalsIgnoreCase(align))
    {
      paramDrawingContext.strokePaint.setTextAlign(Paint.Align.CENTER);
      paramDrawingContext.fillPaint.setTextAlign(Paint.Align.CENTER);
    }
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "setTextAlign";
  }
}
