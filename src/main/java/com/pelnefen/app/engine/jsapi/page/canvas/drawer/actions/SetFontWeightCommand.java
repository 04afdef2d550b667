package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class SetFontWeightCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        String weight = args.optString(0);
        boolean italic = context.fillPaint.getTypeface() != null && context.fillPaint.getTypeface().isItalic();
        int value;
        if ("bold".equalsIgnoreCase(weight)) {
            value = italic ? Typeface.BOLD_ITALIC : Typeface.BOLD;
        } else if ("normal".equalsIgnoreCase(weight)) {
            value = italic ? Typeface.ITALIC : Typeface.NORMAL;
        } else {
            return false;
        }
        context.fillPaint.setFontStyle(value);
        context.strokePaint.setFontStyle(value);
        return true;
    }

    @Override
    public final String getName() {
        return "setFontWeight";
    }
}
