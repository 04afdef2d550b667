/*
 * Contract for one canvas command: getName gives its key, and draw applies the JSON arguments to
 * the canvas or context and reports success.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.command;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;

import org.json.JSONArray;

public abstract interface DrawCommand
{
  public abstract String getName();
  
  public abstract boolean draw(DrawingContext paramDrawingContext, Canvas paramCanvas, JSONArray paramJSONArray);
}
