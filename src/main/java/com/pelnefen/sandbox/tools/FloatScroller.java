package com.pelnefen.sandbox.tools;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Animates a floating view's position (x, y) towards a target. The view polls computeScrollOffset()
 * from computeScroll(); when the run ends, a target that is a Callback hears refreshLater().
 */
public class FloatScroller {
	public interface Callback {
		void refreshLater();
	}

	private final Scroller scroller;
	private View target;
	private boolean running;

	public FloatScroller(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public void setTarget(View target) {
		this.target = target;
	}

	/** Starts a run; false when there is nothing to move. */
	public boolean startScroll(int startX, int startY, int dx, int dy, int duration) {
		if (dx == 0 && dy == 0) {
			return false;
		}
		scroller.forceFinished(true);
		scroller.startScroll(startX, startY, dx, dy, duration);
		running = true;
		if (target != null) {
			target.postInvalidateOnAnimation();
		}
		return true;
	}

	/** Advances the run; true while there is a new position to apply. */
	public boolean computeScrollOffset() {
		if (!running) {
			return false;
		}
		if (!scroller.computeScrollOffset() || scroller.isFinished()) {
			running = false;
			if (target instanceof Callback) {
				((Callback) target).refreshLater();
			}
		} else if (target != null) {
			target.postInvalidateOnAnimation();
		}
		return true;
	}

	public int getCurrX() {
		return scroller.getCurrX();
	}

	public int getCurrY() {
		return scroller.getCurrY();
	}
}
