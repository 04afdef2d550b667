/*
 * Defines the touch contract for native views, plus a shared `ClickHandler` that turns raw touches
 * on a target view into click callbacks. The handler keeps whether a click is in progress in
 * `clickTriggered`. `consumeTouch` decides whether moved or cancelled gestures are swallowed or
 * handed back to the parent. `setConsumeTouch` can change both from outside while a gesture is
 * running.
 */
package com.pelnefen.app.engine.nativeview;

import android.view.MotionEvent;
import android.view.View;

import com.pelnefen.app.engine.utils.Logger;

public interface ClickableView {

    // 是否处于点击状态
    public boolean isClickTriggered();

    // 消费掉当前事件；否则，不消费，将事件传递给parent
    public void setConsumeTouch(boolean isConsume);

    public static class ClickHandler {
        private boolean clickTriggered = false;
        /**
         * True by default, so moved or cancelled gestures are kept here instead of being returned
         * to the parent.
         */
        private boolean consumeTouch = true;

        public boolean clickable = false;
        View target;
        public ClickHandler(View view) {
            target = view;
        }

        public boolean isClickTriggered() {
            return clickTriggered;
        }

        /**
         * Turning consumption off also marks a click as triggered. The move check below then no
         * longer clears it, so a later ACTION_UP still fires the listener.
         */
        public void setConsumeTouch(boolean isConsume) {
            this.consumeTouch = isConsume;
            if(!isConsume) {
                this.clickTriggered = true;
            }
        }

        public void setClickListener(View.OnClickListener clickListener) {
            // Installs nothing while `clickable` is false, so `setClick(true)` must come first.
            if(clickable) {
                target.setOnTouchListener(new View.OnTouchListener() {
                    float pointX, pointY;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Logger.e("ConsoleMessageUtil", "setClickListener OnTouchListener.onTouch=" + event.getAction() + ";doClick=" + clickTriggered);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                pointX = event.getRawX();
                                pointY = event.getRawY();
                                // Returning true on DOWN makes the following events of this
                                // gesture come to this view.
                                clickTriggered = true;
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // A move of more than 15 raw pixels on either axis cancels the
                                // click, but only while `consumeTouch` is on. For example, moving
                                // from (100,100) to (120,105) gives an x distance of 20, which
                                // exceeds 15.
                                if (Math.abs(pointX - event.getRawX()) > 15 || Math.abs(pointY - event.getRawY()) > 15) {
                                    if(consumeTouch) {
                                        clickTriggered = false;
                                    }
                                }
                                return false;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                clickTriggered = false;
                                return !consumeTouch;
                            case MotionEvent.ACTION_UP:
                                // Fires the listener at most once per gesture, then resets the
                                // flag for the next one.
                                if (clickTriggered) {
                                    clickListener.onClick(v);
                                    clickTriggered = false;
                                    return true;
                                } else {
                                    clickTriggered = false;
                                    return !consumeTouch;
                                }
                            default:
                                return false;
                        }
                    }
                });
            }
        }
    }
}
