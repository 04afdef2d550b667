package com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.DrawingContext;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;

import org.json.JSONArray;

public final class SetGlobalCompositeOperationCommand implements DrawCommand {
    @Override
    public final boolean draw(DrawingContext context, Canvas canvas, JSONArray args) {
        if (args.length() < 1) {
            return false;
        }
        PorterDuff.Mode mode;
        switch (args.optString(0)) {
            case "source-over": mode = PorterDuff.Mode.SRC_OVER; break;
            case "source-in": mode = PorterDuff.Mode.SRC_IN; break;
            case "source-out": mode = PorterDuff.Mode.SRC_OUT; break;
            case "source-atop": mode = PorterDuff.Mode.SRC_ATOP; break;
            case "destination-over": mode = PorterDuff.Mode.DST_OVER; break;
            case "destination-in": mode = PorterDuff.Mode.DST_IN; break;
            case "destination-out": mode = PorterDuff.Mode.DST_OUT; break;
            case "destination-atop": mode = PorterDuff.Mode.DST_ATOP; break;
            case "lighter": mode = PorterDuff.Mode.ADD; break;
            case "copy": mode = PorterDuff.Mode.SRC; break;
            case "xor": mode = PorterDuff.Mode.XOR; break;
            case "multiply": mode = PorterDuff.Mode.MULTIPLY; break;
            case "screen": mode = PorterDuff.Mode.SCREEN; break;
            case "overlay": mode = PorterDuff.Mode.OVERLAY; break;
            case "darken": mode = PorterDuff.Mode.DARKEN; break;
            case "lighten": mode = PorterDuff.Mode.LIGHTEN; break;
            default: return false;
        }
        context.fillPaint.setXfermode(new PorterDuffXfermode(mode));
        context.strokePaint.setXfermode(new PorterDuffXfermode(mode));
        return true;
    }

    @Override
    public final String getName() {
        return "setGlobalCompositeOperation";
    }
}
