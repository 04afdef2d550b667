package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class SetGlobalAlphaCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        // the page sends 0..1; a value above 1 is read as 0..255
        float alpha = (float) args.optDouble(0, 1);
        if (alpha > 1) {
            alpha /= 255f;
        }
        context.fillPaint.setGlobalAlpha(alpha);
        context.strokePaint.setGlobalAlpha(alpha);
        return true;
    }

    @Override
    public final String getName() {
        return "setGlobalAlpha";
    }
}
