/*
 * One named path command; applyTo returns false to reject arguments.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;

import org.json.JSONArray;

public interface PathDrawer {

  String getName();

  boolean applyTo(Path path, JSONArray args);
}
