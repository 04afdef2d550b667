/*
 * Appends a circular arc for the canvas arc command. It reads centre x, y and radius r at indexes
 * 0 to 2, start and end angles in radians at 3 and 4, and an optional counterclockwise flag at 5
 * that is false when absent. It passes the circle's bounding square and a signed sweep in degrees
 * (negative means counterclockwise) to Path.arcTo.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;
import android.graphics.RectF;

import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class ArcDrawer implements PathDrawer {

  @Override
  public final String getName() {
    return "arc";
  }

  @Override
  public final boolean applyTo(Path path, JSONArray args) {
    if (args.length() < 5) {
      return false;
    }

    float x = Checks.getFloat(args, 0);
    float y = Checks.getFloat(args, 1);
    float r = Checks.getFloat(args, 2);
    float rectLeft = x - r;
    float rectTop = y - r;
    float rectRight = x + r;
    float rectBottom = y + r;
    // The raw start in degrees, never wrapped, is what arcTo finally receives; only the sweep uses
    // the wrapped values.
    float startAngle = (float) Math.toDegrees((float) args.optDouble(3));
    float endAngle = (float) Math.toDegrees((float) args.optDouble(4));
    float fullCircle = 360;
    double perimeter = 2 * Math.PI * r;
    // Degrees per unit of arc length: r = 10 gives 360 / 62.83, about 5.73. r = 0 makes it
    // infinite, so every sweep then takes the second branch below.
    float onePx = (float) ((fullCircle / perimeter));
    float counterclockwiseFullCircle = -360f;
    float sweepAngle;
    float tmpStartAngle;
    float tmpEndAngle;

    if (args.optBoolean(5)) {
      // 逆时针
      if (startAngle - endAngle >= 360) {
        sweepAngle = counterclockwiseFullCircle;
      } else {
        tmpStartAngle = startAngle % fullCircle;
        tmpEndAngle = endAngle % fullCircle;
        if (tmpStartAngle < 0) {
          tmpStartAngle += fullCircle;
        }
        if (tmpEndAngle < 0) {
          tmpEndAngle += fullCircle;
        }
        // Start 0, end 90 degrees gives 90 - 0 - 360 = -270, the long way round; start 90, end 0
        // gives -90.
        if (tmpEndAngle >= tmpStartAngle) {
          sweepAngle = tmpEndAngle - tmpStartAngle + counterclockwiseFullCircle;
        } else {
          sweepAngle = tmpEndAngle - tmpStartAngle;
        }
      }
    } else {
      // 顺时针
      if (endAngle - startAngle >= 360) {
        sweepAngle = fullCircle;
      } else {
        tmpStartAngle = startAngle % fullCircle;
        tmpEndAngle = endAngle % fullCircle;
        if (tmpStartAngle < 0) {
          tmpStartAngle += fullCircle;
        }
        if (tmpEndAngle < 0) {
          tmpEndAngle += fullCircle;
        }
        // Start 270, end 90 wraps past 360: 90 + 360 - 270 = 180.
        if (tmpEndAngle >= tmpStartAngle) {
          sweepAngle = tmpEndAngle - tmpStartAngle;
        } else {
          sweepAngle = tmpEndAngle + fullCircle - tmpStartAngle;
        }
      }
    }

    // Sweeps within onePx of a multiple of 360, such as 0 when both angles match, also add the
    // same arc as its own contour.
    float tmpAngle = sweepAngle % 360;
    if (tmpAngle > onePx || tmpAngle < -onePx) {
      path.arcTo(new RectF(rectLeft, rectTop, rectRight, rectBottom), startAngle, sweepAngle, false);
    } else {
      path.arcTo(new RectF(rectLeft, rectTop, rectRight, rectBottom), startAngle, sweepAngle, false);
      path.addArc(new RectF(rectLeft, rectTop, rectRight, rectBottom), startAngle, sweepAngle);
    }

    return true;
  }
}
