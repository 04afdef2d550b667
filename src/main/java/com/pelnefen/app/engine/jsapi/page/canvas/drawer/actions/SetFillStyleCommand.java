package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class SetFillStyleCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 2) {
            return false;
        }
        String type = args.optString(0);
        if ("normal".equalsIgnoreCase(type)) {
            JSONArray color = args.optJSONArray(1);
            if (color == null || color.length() < 4) {
                return false;
            }
            context.fillPaint.setShader(null);
            context.fillPaint.setColor(Checks.getColor(color));
            return true;
        }
        JSONArray geometry = args.optJSONArray(1);
        JSONArray stops = args.optJSONArray(2);
        if (geometry == null || stops == null || stops.length() == 0) {
            return false;
        }
        int[] colors = new int[stops.length()];
        float[] positions = new float[stops.length()];
        // each color stop is [offset, color]
        for (int i = 0; i < stops.length(); i++) {
            JSONArray stop = stops.optJSONArray(i);
            if (stop != null && stop.length() >= 2) {
                positions[i] = (float) stop.optDouble(0);
                colors[i] = Checks.getColor(stop.optJSONArray(1));
            }
        }
        if ("linear".equalsIgnoreCase(type)) {
            if (geometry.length() < 4) {
                return false;
            }
            context.fillPaint.setShader(new LinearGradient(Checks.getFloat(geometry, 0), Checks.getFloat(geometry, 1),
                    Checks.getFloat(geometry, 2), Checks.getFloat(geometry, 3), colors, positions, Shader.TileMode.CLAMP));
            return true;
        }
        if ("radial".equalsIgnoreCase(type)) {
            if (geometry.length() < 3) {
                return false;
            }
            context.fillPaint.setShader(new RadialGradient(Checks.getFloat(geometry, 0), Checks.getFloat(geometry, 1),
                    Checks.getFloat(geometry, 2), colors, positions, Shader.TileMode.CLAMP));
            return true;
        }
        return false;
    }

    @Override
    public final String getName() {
        return "setFillStyle";
    }
}
