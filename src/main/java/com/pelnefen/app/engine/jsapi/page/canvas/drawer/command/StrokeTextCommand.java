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
    String str = paramJSONArray.optString(0);
    float f1 = Checks.getFloat(paramJSONArray, 1);
    float f2 = Checks.getFloat(paramJSONArray, 2);
    float f3 = Checks.getFloat(paramJSONArray, 3);
    Paint.FontMetrics localFontMetrics = paramDrawingContext.strokePaint.getFontMetrics();
    if (paramDrawingContext.strokePaint.textBaseline == CanvasPaint.TextBaseline.TOP)
    {
      f2 += Math.abs(localFontMetrics.ascent);
    }
    else if (paramDrawingContext.strokePaint.textBaseline == CanvasPaint.TextBaseline.MIDDLE)
    {
      f2 += Math.abs((-localFontMetrics.ascent + localFontMetrics.descent) / 2.0F - localFontMetrics.descent);
    }
    else if (paramDrawingContext.strokePaint.textBaseline == CanvasPaint.TextBaseline.BOTTOM)
    {
      f2 -= Math.abs(localFontMetrics.descent);
    }
    Paint localPaint = paramDrawingContext.strokePaint;
    float f5 = localPaint.measureText(str);
    if ((f3 > 0.0F) && (f3 < f5))
    {
      // squeeze the text horizontally to fit the given max width
      float f4 = f3 / f5;
      paramCanvas.save();
      paramCanvas.translate(f1, f2);
      paramCanvas.scale(f4, 1.0F);
      paramCanvas.drawText(str, 0.0F, 0.0F, localPaint);
      paramCanvas.restore();
    }
    else
    {
      paramCanvas.drawText(str, f1, f2, localPaint);
    }
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "strokeText";
  }
}
