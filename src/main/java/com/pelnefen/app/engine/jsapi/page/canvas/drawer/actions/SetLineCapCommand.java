package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class SetLineCapCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        String cap = args.optString(0);
        Paint.Cap value;
        if ("butt".equalsIgnoreCase(cap)) {
            value = Paint.Cap.BUTT;
        } else if ("round".equalsIgnoreCase(cap)) {
            value = Paint.Cap.ROUND;
        } else if ("square".equalsIgnoreCase(cap)) {
            value = Paint.Cap.SQUARE;
        } else {
            return false;
        }
        context.strokePaint.setStrokeCap(value);
        context.fillPaint.setStrokeCap(value);
        return true;
    }

    @Override
    public final String getName() {
        return "setLineCap";
    }
}
