/*
 * Builds the same arc as ArcDrawer under the name arcTo, reading centre, radius, start and end
 * angles in radians, and a direction flag. Calls with fewer than six arguments are rejected, so
 * the flag at index 5 must be supplied. The signed sweep in degrees and the circle's bounding
 * square go to Path.arcTo, which joins the arc to the current point with a line.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer.pathcommands;

import android.graphics.Path;
import android.graphics.RectF;

import com.pelnefen.app.engine.utils.Checks;

import org.json.JSONArray;

public final class ArcToDrawer implements PathDrawer {

  @Override
  public final String getName() {
    return "arcTo";
  }

  @Override
  public final boolean applyTo(Path path, JSONArray args) {
    if (args.length() < 6) {
      return false;
    }

    float x = Checks.getFloat(args, 0);
    float y = Checks.getFloat(args, 1);
    float r = Checks.getFloat(args, 2);
    float rectLeft = x - r;
    float rectTop = y - r;
    float rectRight = x + r;
    float rectBottom = y + r;
    float startAngle = (float) Math.toDegrees((float) args.optDouble(3));
    float endAngle = (float) Math.toDegrees((float) args.optDouble(4));
    float fullCircle = 360;
    double perimeter = 2 * Math.PI * r;
    // Example: r = 50 gives a circumference near 314.16, so onePx is about 1.15 degrees.
    float onePx = (float) ((fullCircle / perimeter));
    float counterclockwiseFullCircle = -360f;
    float sweepAngle;
    float tmpStartAngle;
    float tmpEndAngle;

    if (args.optBoolean(5)) {
      // 逆时针
      if (startAngle - endAngle >= 360) {
        // Raw angles at least a full turn apart, such as start 2π and end 0 radians, give a full
        // counterclockwise circle.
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
        if (tmpEndAngle >= tmpStartAngle) {
          sweepAngle = tmpEndAngle - tmpStartAngle;
        } else {
          // Start 300, end 30 degrees wraps past 360: 30 + 360 - 300 = 90.
          sweepAngle = tmpEndAngle + fullCircle - tmpStartAngle;
        }
      }
    }

    // The % keeps the sign, so a -360 sweep leaves 0 and lands in the second branch, which follows
    // arcTo with addArc of the same oval and angles.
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
