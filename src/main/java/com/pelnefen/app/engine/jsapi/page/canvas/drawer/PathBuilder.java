package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import android.graphics.Path;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.ArcCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.path.ArcToCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.path.BezierCurveToCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.path.ClosePathCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.path.LineToCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.path.MoveToCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.path.PathCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.path.QuadraticCurveToCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.path.RectCommand;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PathBuilder {
    public static class InstanceHolder {
        public static PathBuilder instance = new PathBuilder();
    }

    private Map<String, PathCommand> commandsByName = new HashMap<>();

    public PathBuilder() {
        registerCommand(new MoveToCommand());
        registerCommand(new ClosePathCommand());
        registerCommand(new LineToCommand());
        registerCommand(new QuadraticCurveToCommand());
        registerCommand(new BezierCurveToCommand());
        registerCommand(new ArcCommand());
        registerCommand(new ArcToCommand());
        registerCommand(new RectCommand());
    }

    public final Path buildPath(JSONArray commands) {
        Path path = new Path();
        if (commands != null && commands.length() != 0) {
            for (int i = 0; i < commands.length(); ++i) {
                JSONObject commandAsJSONObject = commands.optJSONObject(i);
                if (commandAsJSONObject != null) {
                    String method = commandAsJSONObject.optString("method");
                    JSONArray data = commandAsJSONObject.optJSONArray("data");
                    PathCommand command = commandsByName.get(method);
                    if (command != null) {
                        command.apply(path, data);
                    }
                }
            }
        }

        return path;
    }

    private void registerCommand(PathCommand command) {
        commandsByName.put(command.getName(), command);
    }


}
