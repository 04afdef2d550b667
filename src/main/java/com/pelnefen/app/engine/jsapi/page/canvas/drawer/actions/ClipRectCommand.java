package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class ClipRectCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 4) {
            return false;
        }
        float x = Checks.getFloat(args, 0);
        float y = Checks.getFloat(args, 1);
        canvas.clipRect(x, y, x + Checks.getFloat(args, 2), y + Checks.getFloat(args, 3));
        return true;
    }

    @Override
    public final String getName() {
        return "clipRect";
    }
}
