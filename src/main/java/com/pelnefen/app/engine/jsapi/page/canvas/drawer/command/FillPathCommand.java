/*
 * Fills the path that PathBuilder builds from the command arguments with the context's fill paint,
 * so that paint's color, shader and shadow apply. It always reports true.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.PathBuilder;

import org.json.JSONArray;

public final class FillPathCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    paramCanvas.drawPath(PathBuilder.InstanceHolder.INSTANCE.buildPath(paramJSONArray), paramDrawingContext.fillPaint);
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "fillPath";
  }
}
