// Stand-in helper shared by the ad-SDK stand-ins (com.kwad, com.baidu.mobads, com.bytedance.sdk.openadsdk,
// com.sigmob): it is the "ad of their own" they load and show. No ad network is reached.
package standin.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdScreen {
    /** How long a stand-in video "plays" before it ends and closes. */
    public static long playMillis = 3000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static int serial;

    /** What an ad screen reports, in this order: shown, (clicked), played to the end, closed. */
    public interface Events {
        void onShow();
        void onClick();
        void onEnd();
        void onClose();
    }

    private AdScreen() {
    }

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    /** A placement id an SDK can serve: a non-empty one. */
    public static boolean servable(String posId) {
        return posId != null && !posId.trim().isEmpty();
    }

    /** A new creative id, so each load hands out a fresh ad. */
    public static synchronized String nextCreative(String posId) {
        return posId + "#" + (++serial);
    }

    /** The ad's own view: a solid panel naming the network and the placement. */
    public static TextView view(Context context, String label, final Events events) {
        TextView v = new TextView(context);
        v.setText("AD  " + label);
        v.setTextColor(Color.WHITE);
        v.setTextSize(20);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.rgb(0x1e, 0x4f, 0x8c));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (events != null) events.onClick();
            }
        });
        return v;
    }

    /** Shows a full-screen ad over the activity; it ends and closes by itself after {@link #playMillis}. */
    public static boolean showFullScreen(Context context, String label, final Events events) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view(context, label, events));
        dialog.show();
        events.onShow();
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                events.onEnd();
                dialog.dismiss();
                events.onClose();
            }
        }, playMillis);
        return true;
    }

    /** Shows the ad inside a container (splash, banner); a splash removes itself after {@link #playMillis}. */
    public static View showIn(ViewGroup container, String label, final Events events, boolean closeByItself) {
        final ViewGroup parent = container;
        final View v = view(container.getContext(), label, events);
        parent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        events.onShow();
        if (closeByItself) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    events.onEnd();
                    parent.removeView(v);
                    events.onClose();
                }
            }, playMillis);
        }
        return v;
    }
}
