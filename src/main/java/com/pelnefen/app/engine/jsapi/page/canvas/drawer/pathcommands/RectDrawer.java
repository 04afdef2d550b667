/*
 * Adds a closed clockwise rectangle contour from x, y, width and height at indexes 0 to 3.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;

import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class RectDrawer implements PathDrawer {

  @Override
  public final String getName() {
    return "rect";
  }

  @Override
  public final boolean applyTo(Path path, JSONArray args) {
    if (args.length() < 4) {
      return false;
    }

    float x = Checks.getFloat(args, 0);
    float y = Checks.getFloat(args, 1);
    // Width and height become the right and bottom edges: 10, 20, 30, 40 gives the rectangle from
    // (10, 20) to (40, 60).
    path.addRect(x, y, x + Checks.getFloat(args, 2), y + Checks.getFloat(args, 3), Path.Direction.CW);
    return true;
  }
}
