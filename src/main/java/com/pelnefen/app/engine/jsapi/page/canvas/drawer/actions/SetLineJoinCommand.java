package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class SetLineJoinCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        String join = args.optString(0);
        Paint.Join value;
        if ("bevel".equalsIgnoreCase(join)) {
            value = Paint.Join.BEVEL;
        } else if ("round".equalsIgnoreCase(join)) {
            value = Paint.Join.ROUND;
        } else if ("miter".equalsIgnoreCase(join)) {
            value = Paint.Join.MITER;
        } else {
            return false;
        }
        context.strokePaint.setStrokeJoin(value);
        context.fillPaint.setStrokeJoin(value);
        return true;
    }

    @Override
    public final String getName() {
        return "setLineJoin";
    }
}
