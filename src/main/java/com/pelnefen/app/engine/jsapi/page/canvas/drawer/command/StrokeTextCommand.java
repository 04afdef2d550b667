/*
 * Draws outlined text for the "strokeText" command from [text, x, y, maxWidth] with the stroke
 * paint. The y coordinate is first moved according to the baseline that SetTextBaselineCommand
 * stored on the paint. Text wider than a positive maxWidth is then squeezed horizontally to fit.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.CanvasPaint;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class StrokeTextCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    if (paramJSONArray.length() < 3) {
      return false;
    }
    String text = paramJSONArray.optString(0);
    float x = Checks.getFloat(paramJSONArray, 1);
    float y = Checks.getFloat(paramJSONArray, 2);
    float maxWidth = Checks.getFloat(paramJSONArray, 3);
    Paint.FontMetrics localFontMetrics = paramDrawingContext.strokePaint.getFontMetrics();
    if (paramDrawingContext.strokePaint.textBaseline == CanvasPaint.TextBaseline.TOP)
    {
      // Font ascent is negative, so adding its magnitude moves the baseline down until the glyph
      // tops sit at y.
      y += Math.abs(localFontMetrics.ascent);
    }
    else if (paramDrawingContext.strokePaint.textBaseline == CanvasPaint.TextBaseline.MIDDLE)
    {
      // Example: ascent -20 and descent 5 give (20 + 5) / 2 - 5 = 7.5, so y moves down by 7.5.
      y += Math.abs((-localFontMetrics.ascent + localFontMetrics.descent) / 2.0F - localFontMetrics.descent);
    }
    else if (paramDrawingContext.strokePaint.textBaseline == CanvasPaint.TextBaseline.BOTTOM)
    {
      y -= Math.abs(localFontMetrics.descent);
    }
    Paint localPaint = paramDrawingContext.strokePaint;
    float width = localPaint.measureText(text);
    if ((maxWidth > 0.0F) && (maxWidth < width))
    {
      // squeeze the text horizontally to fit the given max width
      float scale = maxWidth / width;
      // Translating before scaling makes the squeeze act around the text origin; for example,
      // width 200 with maxWidth 150 gives scale 0.75 from x. Save and restore keep the scale out
      // of later commands.
      paramCanvas.save();
      paramCanvas.translate(x, y);
      paramCanvas.scale(scale, 1.0F);
      paramCanvas.drawText(text, 0.0F, 0.0F, localPaint);
      paramCanvas.restore();
    }
    else
    {
      paramCanvas.drawText(text, x, y, localPaint);
    }
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "strokeText";
  }
}
