package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class RotateCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        // the angle arrives in radians, Canvas expects degrees
        canvas.rotate((float) Math.toDegrees(args.optDouble(0)));
        return true;
    }

    @Override
    public final String getName() {
        return "rotate";
    }
}
