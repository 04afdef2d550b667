package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class RestoreCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (context.savedFillPaints.isEmpty() || context.savedStrokePaints.isEmpty()) {
            return false;
        }
        context.fillPaint = context.savedFillPaints.pop();
        context.strokePaint = context.savedStrokePaints.pop();
        if (canvas.getSaveCount() > 1) {
            canvas.restore();
        }
        return true;
    }

    @Override
    public final String getName() {
        return "restore";
    }
}
