package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class ScaleCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 2) {
            return false;
        }
        canvas.scale((float) args.optDouble(0), (float) args.optDouble(1));
        return true;
    }

    @Override
    public final String getName() {
        return "scale";
    }
}
