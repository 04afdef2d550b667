package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class SetLineDashCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        JSONArray pattern = args.optJSONArray(0);
        if (pattern == null || pattern.length() == 0) {
            context.strokePaint.setPathEffect(null);
            return true;
        }
        // an odd-length pattern is repeated to make it even, as the canvas does
        int n = pattern.length() % 2 == 0 ? pattern.length() : pattern.length() * 2;
        float[] intervals = new float[n];
        for (int i = 0; i < n; i++) {
            intervals[i] = Checks.getFloat(pattern, i % pattern.length());
        }
        context.strokePaint.setPathEffect(new DashPathEffect(intervals, Checks.getFloat(args, 1)));
        return true;
    }

    @Override
    public final String getName() {
        return "setLineDash";
    }
}
