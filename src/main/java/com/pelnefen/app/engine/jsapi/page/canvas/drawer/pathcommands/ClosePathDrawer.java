/*
 * Closes the current contour of the path; arguments are ignored, so it never rejects a call.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;

import org.json.JSONArray;

public final class ClosePathDrawer implements PathDrawer {

  @Override
  public final String getName() {
    return "closePath";
  }

  @Override
  public final boolean applyTo(Path path, JSONArray args) {
    path.close();
    return true;
  }
}
