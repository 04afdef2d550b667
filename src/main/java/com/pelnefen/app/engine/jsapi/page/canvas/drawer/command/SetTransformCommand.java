package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;
import org.json.JSONException;

public final class SetTransformCommand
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
      float f3 = (float)paramJSONArray.getDouble(0);
      float f1 = (float)paramJSONArray.getDouble(1);
      float f4 = (float)paramJSONArray.getDouble(2);
      float f2 = (float)paramJSONArray.getDouble(3);
      float f5 = Checks.getFloat(paramJSONArray, 4);
      float f6 = Checks.getFloat(paramJSONArray, 5);
      Matrix localMatrix = new Matrix();
      localMatrix.reset();
      localMatrix.preSkew(f4, f1);
      localMatrix.preTranslate(f5, f6);
      localMatrix.preScale(f3, f2);
      paramCanvas.setMatrix(localMatrix);
      return true;
    }
    catch (JSONException localJSONException) {}
    return false;
  }
  
  @Override
  public final String getName()
  {
    return "setTransform";
  }
}
