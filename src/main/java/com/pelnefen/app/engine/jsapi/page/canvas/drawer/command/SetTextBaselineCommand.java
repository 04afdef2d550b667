/*
 * Records the text baseline for the "setTextBaseline" command in the textBaseline field of both
 * the stroke and fill paints; nothing is drawn here. StrokeTextCommand reads that field later to
 * shift y before drawing, so this command must run before the text it should affect. Matching
 * ignores case, and an unknown value keeps the previous baseline but still returns true.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.CanvasPaint;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;

import org.json.JSONArray;

public final class SetTextBaselineCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    if (paramJSONArray.length() <= 0) {
      return false;
    }
    String baseline = paramJSONArray.optString(0);
    if ("top".equalsIgnoreCase(baseline))
    {
      paramDrawingContext.strokePaint.textBaseline = CanvasPaint.TextBaseline.TOP;
      paramDrawingContext.fillPaint.textBaseline = CanvasPaint.TextBaseline.TOP;
      return true;
    }
    if ("middle".equalsIgnoreCase(baseline))
    {
      paramDrawingContext.strokePaint.textBaseline = CanvasPaint.TextBaseline.MIDDLE;
      paramDrawingContext.fillPaint.textBaseline = CanvasPaint.TextBaseline.MIDDLE;
      return true;
    }
    if ("bottom".equalsIgnoreCase(baseline))
    {
      paramDrawingContext.strokePaint.textBaseline = CanvasPaint.TextBaseline.BOTTOM;
      paramDrawingContext.fillPaint.textBaseline = CanvasPaint.TextBaseline.BOTTOM;
      return true;
    }
    // NORMAL is the value for which StrokeTextCommand leaves y unchanged.
    if ("normal".equalsIgnoreCase(baseline))
    {
      paramDrawingContext.strokePaint.textBaseline = CanvasPaint.TextBaseline.NORMAL;
      paramDrawingContext.fillPaint.textBaseline = CanvasPaint.TextBaseline.NORMAL;
    }
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "setTextBaseline";
  }
}
