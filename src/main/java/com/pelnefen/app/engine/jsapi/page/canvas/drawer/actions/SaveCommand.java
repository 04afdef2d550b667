package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class SaveCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        context.savedFillPaints.push(context.fillPaint.copy());
        context.savedStrokePaints.push(context.strokePaint.copy());
        canvas.save();
        return true;
    }

    @Override
    public final String getName() {
        return "save";
    }
}
