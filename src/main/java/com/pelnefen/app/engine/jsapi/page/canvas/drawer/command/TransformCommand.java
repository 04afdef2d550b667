/*
 * Multiplies the current canvas matrix by one built from [a, b, c, d, e, f] (scaleX, skewY, skewX,
 * scaleY, translateX, translateY) for the "transform" command. It therefore builds on earlier
 * transforms, unlike SetTransformCommand, which replaces them.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;
import org.json.JSONException;

public final class TransformCommand
  implements DrawCommand
{
  @Override
  public final boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray)
  {
    if (paramJSONArray.length() < 6) {
      return false;
    }
    try
    {
      float scaleX = (float)paramJSONArray.getDouble(0);
      float skewY = (float)paramJSONArray.getDouble(1);
      float skewX = (float)paramJSONArray.getDouble(2);
      float scaleY = (float)paramJSONArray.getDouble(3);
      float translateX = Checks.getFloat(paramJSONArray, 4);
      float translateY = Checks.getFloat(paramJSONArray, 5);
      Matrix localMatrix = new Matrix();
      localMatrix.reset();
      // The pre-calls compose skew × translate × scale, so points are scaled, then translated,
      // then skewed.
      localMatrix.preSkew(skewX, skewY);
      localMatrix.preTranslate(translateX, translateY);
      localMatrix.preScale(scaleX, scaleY);
      paramCanvas.concat(localMatrix);
      return true;
    }
    catch (JSONException localJSONException) {}
    return false;
  }
  
  @Override
  public final String getName()
  {
    return "transform";
  }
}
