/*
 * Turns a JSON array of path steps into one android Path. Each step names a method and carries a
 * data array. buildPath looks the method up among the eight registered path drawers and lets that
 * drawer add to the shared Path, in array order.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import android.graphics.Path;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.ArcDrawer;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.ArcToDrawer;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.BezierCurveDrawer;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.ClosePathDrawer;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.LineToDrawer;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.MoveToDrawer;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.PathDrawer;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.QuadraticCurveDrawer;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands.RectDrawer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PathBuilder {
    /**
     * Holder idiom: INSTANCE is created when the holder class is first touched. The public
     * constructor still allows separate builders.
     */
    public static class InstanceHolder {
        public static PathBuilder INSTANCE = new PathBuilder();
    }

    private Map<String, PathDrawer> commandsByName = new HashMap<>();

    public PathBuilder() {
        registerCommand(new MoveToDrawer());
        registerCommand(new ClosePathDrawer());
        registerCommand(new LineToDrawer());
        registerCommand(new QuadraticCurveDrawer());
        registerCommand(new BezierCurveDrawer());
        registerCommand(new ArcDrawer());
        registerCommand(new ArcToDrawer());
        registerCommand(new RectDrawer());
    }

    public final Path buildPath(JSONArray commands) {
        Path path = new Path();
        // A null or empty array gives an empty Path.
        if (commands != null && commands.length() != 0) {
            for (int i = 0; i < commands.length(); ++i) {
                JSONObject commandAsJSONObject = commands.optJSONObject(i);
                // Entries that are not objects, and methods with no registered drawer, are skipped
                // without error, so the remaining steps still build.
                if (commandAsJSONObject != null) {
                    String method = commandAsJSONObject.optString("method");
                    // data is null when the key is absent or not an array, and it is handed to the
                    // drawer unchecked.
                    JSONArray data = commandAsJSONObject.optJSONArray("data");
                    PathDrawer command = commandsByName.get(method);
                    if (command != null) {
                        command.applyTo(path, data);
                    }
                }
            }
        }

        return path;
    }

    /**
     * A later drawer with the same name replaces the earlier one.
     */
    private void registerCommand(PathDrawer command) {
        commandsByName.put(command.getName(), command);
    }


}
