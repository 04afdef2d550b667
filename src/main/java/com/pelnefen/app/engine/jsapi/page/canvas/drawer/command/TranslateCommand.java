/*
 * Shifts the canvas origin by [dx, dy] for the "translate" command. The shift adds to the existing
 * matrix, so two calls of (10, 0) move later drawing 20 to the right.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class TranslateCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    if (paramJSONArray.length() < 2) {
      return false;
    }
    paramCanvas.translate(Checks.getFloat(paramJSONArray, 0), Checks.getFloat(paramJSONArray, 1));
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "translate";
  }
}
