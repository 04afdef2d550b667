/*
 * Appends a cubic Bezier segment from the path's current point, using two control points and an
 * end point read from six JSON numbers.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;

import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class BezierCurveDrawer implements PathDrawer {

  @Override
  public final String getName() {
    return "bezierCurveTo";
  }

  @Override
  public final boolean applyTo(Path path, JSONArray args) {
    // With fewer than six entries the path stays untouched and false is returned; extra entries
    // are ignored.
    if (args.length() < 6) {
      return false;
    }

    path.cubicTo(
        Checks.getFloat(args, 0),
        Checks.getFloat(args, 1),
        Checks.getFloat(args, 2),
        Checks.getFloat(args, 3),
        Checks.getFloat(args, 4),
        Checks.getFloat(args, 5));
    return true;
  }
}
