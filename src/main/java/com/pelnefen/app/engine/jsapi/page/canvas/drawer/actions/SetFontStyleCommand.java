package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class SetFontStyleCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        String style = args.optString(0);
        int value;
        if ("italic".equalsIgnoreCase(style) || "oblique".equalsIgnoreCase(style)) {
            value = context.fillPaint.getTypeface() != null && context.fillPaint.getTypeface().isBold() ? Typeface.BOLD_ITALIC : Typeface.ITALIC;
        } else if ("normal".equalsIgnoreCase(style)) {
            value = context.fillPaint.getTypeface() != null && context.fillPaint.getTypeface().isBold() ? Typeface.BOLD : Typeface.NORMAL;
        } else {
            return false;
        }
        context.fillPaint.setFontStyle(value);
        context.strokePaint.setFontStyle(value);
        return true;
    }

    @Override
    public final String getName() {
        return "setFontStyle";
    }
}
