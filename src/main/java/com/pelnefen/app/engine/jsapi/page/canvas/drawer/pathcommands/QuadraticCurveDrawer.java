/*
 * Appends a quadratic curve from the current point, with one control point at indexes 0 and 1 and
 * the end point at 2 and 3.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;

import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class QuadraticCurveDrawer implements PathDrawer {

  @Override
  public final String getName() {
    return "quadraticCurveTo";
  }

  @Override
  public final boolean applyTo(Path path, JSONArray args) {
    // Fewer than four entries returns false and leaves the path as it was.
    if (args.length() < 4) {
      return false;
    }

    path.quadTo(
        Checks.getFloat(args, 0),
        Checks.getFloat(args, 1),
        Checks.getFloat(args, 2),
        Checks.getFloat(args, 3));
    return true;
  }
}
