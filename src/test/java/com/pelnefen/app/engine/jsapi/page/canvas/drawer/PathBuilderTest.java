package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathBuilderTest {

    private static RectF bounds(String commands) throws Exception {
        Path path = PathBuilder.InstanceHolder.INSTANCE.buildPath(new JSONArray(commands));
        RectF r = new RectF();
        path.computeBounds(r, true);
        return r;
    }

    @Test
    public void buildsThePathOfTheCanvasCommandsInDevicePixels() throws Exception {
        float d = Resources.getSystem().getDisplayMetrics().density;
        RectF r = bounds("[{method:'moveTo',data:[10,20]},{method:'lineTo',data:[30,60]},"
                + "{method:'rect',data:[0,0,5,5]},{method:'closePath',data:[]}]");
        assertEquals(new RectF(0, 0, 30 * d, 60 * d), r);

        // arc: centre (50,50), radius 10, a full turn
        r = bounds("[{method:'arc',data:[50,50,10,0,6.2832]}]");
        assertEquals(40 * d, r.left, 0.5f);
        assertEquals(60 * d, r.bottom, 0.5f);
    }

    @Test
    public void skipsUnknownCommandsAndShortArguments() throws Exception {
        // moveTo with one number and an unknown method leave the path alone
        RectF r = bounds("[{method:'moveTo',data:[99]},{method:'fillRect',data:[0,0,99,99]},"
                + "{method:'moveTo',data:[1,1]},{method:'lineTo',data:[2,3]}]");
        float d = Resources.getSystem().getDisplayMetrics().density;
        assertEquals(new RectF(d, d, 2 * d, 3 * d), r);
    }
}
