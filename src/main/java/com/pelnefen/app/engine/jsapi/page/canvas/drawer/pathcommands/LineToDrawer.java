/*
 * Adds a straight segment from the path's current point to the x, y read from indexes 0 and 1.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;

import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class LineToDrawer implements PathDrawer {

  @Override
  public final String getName() {
    return "lineTo";
  }

  @Override
  public final boolean applyTo(Path path, JSONArray args) {
    // Fewer than two entries leaves the path unchanged and returns false.
    if (args.length() < 2) {
      return false;
    }

    path.lineTo(
        Checks.getFloat(args, 0),
        Checks.getFloat(args, 1));
    return true;
  }
}
