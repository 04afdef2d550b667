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
    String str = paramJSONArray.optString(0);
    if ("linear".equalsIgnoreCase(str))
    {
      if (paramJSONArray.length() < 3) {
        return false;
      }
      JSONArray localJSONArray1 = paramJSONArray.optJSONArray(1);
      if ((localJSONArray1 != null) && (localJSONArray1.length() >= 4))
      {
        float f1 = Checks.getFloat(localJSONArray1, 0);
        float f2 = Checks.getFloat(localJSONArray1, 1);
        float f3 = Checks.getFloat(localJSONArray1, 2);
        float f4 = Checks.getFloat(localJSONArray1, 3);
        JSONArray localJSONArray2 = paramJSONArray.optJSONArray(2);
        if ((localJSONArray2 != null) && (localJSONArray2.length() != 0))
        {
          int[] arrayOfInt = new int[localJSONArray2.length()];
          float[] arrayOfFloat = new float[localJSONArray2.length()];
          // each color stop is [offset, color]
          for (int i = 0; i < localJSONArray2.length(); i++)
          {
            JSONArray localJSONArray3 = localJSONArray2.optJSONArray(i);
            if (localJSONArray3.length() >= 2)
            {
              arrayOfFloat[i] = ((float)localJSONArray3.optDouble(0));
              arrayOfInt[i] = Checks.getColor(localJSONArray3.optJSONArray(1));
            }
          }
          paramDrawingContext.strokePaint.setShader(new LinearGradient(f1, f2, f3, f4, arrayOfInt, arrayOfFloat, Shader.TileMode.CLAMP));
          return true;
        }
      }
      return false;
    }
    if ("radial".equalsIgnoreCase(str))
    {
      if (paramJSONArray.length() < 3) {
        return false;
      }
      JSONArray localJSONArray1 = paramJSONArray.optJSONArray(1);
      if ((localJSONArray1 == null) || (localJSONArray1.length() < 3)) {
        return false;
      }
      float f1 = Checks.getFloat(localJSONArray1, 0);
      float f2 = Checks.getFloat(localJSONArray1, 1);
      float f3 = Checks.getFloat(localJSONArray1, 2);
      JSONArray localJSONArray2 = paramJSONArray.optJSONArray(2);
      int[] arrayOfInt = new int[localJSONArray2.length()];
      float[] arrayOfFloat = new float[localJSONArray2.length()];
      for (int i = 0; i < localJSONArray2.length(); i++)
      {
        JSONArray localJSONArray3 = localJSONArray2.optJSONArray(i);
        if (localJSONArray3.length() >= 2)
        {
          arrayOfFloat[i] = ((float)localJSONArray3.optDouble(0));
          arrayOfInt[i] = Checks.getColor(localJSONArray3.optJSONArray(1));
        }
      }
      paramDrawingContext.strokePaint.setShader(new RadialGradient(f1, f2, f3, arrayOfInt, arrayOfFloat, Shader.TileMode.CLAMP));
    }
    else if ("normal".equalsIgnoreCase(str))
    {
      JSONArray localJSONArray1 = paramJSONArray.optJSONArray(1);
      if ((localJSONArray1 == null) || (localJSONArray1.length() < 4)) {
        return false;
      }
      paramDrawingContext.strokePaint.setColor(Checks.getColor(localJSONArray1));
    }
    return true;
  }
  
  @Override
  public final String getName()
  {
    return "setStrokeStyle";
  }
}
