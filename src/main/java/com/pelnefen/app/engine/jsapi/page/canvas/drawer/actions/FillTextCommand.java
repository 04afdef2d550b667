package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.CanvasPaint;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;
import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class FillTextCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 3) {
            return false;
        }
        String text = args.optString(0);
        float x = Checks.getFloat(args, 1);
        float y = Checks.getFloat(args, 2);
        float maxWidth = Checks.getFloat(args, 3);
        CanvasPaint paint = context.fillPaint;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        if (paint.textBaseline == CanvasPaint.TextBaseline.TOP) {
            y += Math.abs(metrics.ascent);
        } else if (paint.textBaseline == CanvasPaint.TextBaseline.MIDDLE) {
            y += Math.abs((-metrics.ascent + metrics.descent) / 2.0F - metrics.descent);
        } else if (paint.textBaseline == CanvasPaint.TextBaseline.BOTTOM) {
            y -= Math.abs(metrics.descent);
        }
        float width = paint.measureText(text);
        if (maxWidth > 0 && maxWidth < width) {
            // squeeze the text horizontally to fit the given max width
            canvas.save();
            canvas.translate(x, y);
            canvas.scale(maxWidth / width, 1.0F);
            canvas.drawText(text, 0, 0, paint);
            canvas.restore();
        } else {
            canvas.drawText(text, x, y, paint);
        }
        return true;
    }

    @Override
    public final String getName() {
        return "fillText";
    }
}
