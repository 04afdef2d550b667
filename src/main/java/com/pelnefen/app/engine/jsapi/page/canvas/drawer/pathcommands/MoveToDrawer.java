/*
 * Starts a new contour at the x, y read from indexes 0 and 1, without drawing a segment.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;

import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class MoveToDrawer implements PathDrawer {

  @Override
  public final String getName() {
    return "moveTo";
  }

  @Override
  public final boolean applyTo(Path path, JSONArray args) {
    // A call with fewer than two entries is rejected before the path is touched.
    if (args.length() < 2) {
      return false;
    }

    path.moveTo(
        Checks.getFloat(args, 0),
        Checks.getFloat(args, 1));
    return true;
  }
}
