package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class SetFontFamilyCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        String family = args.optString(0);
        context.fillPaint.setFontFamily(family);
        context.strokePaint.setFontFamily(family);
        return true;
    }

    @Override
    public final String getName() {
        return "setFontFamily";
    }
}
