/*
 * Shows a matchmaking panel that asks the server for opponents as soon as it is attached. It fills
 * a five-column grid of ten player cells and enables the start and rematch buttons only after a
 * random reveal delay. setModel must run after inflation and before the view is attached, because
 * onAttachedToWindow calls startMatchmaking, which uses the views and buttons that setModel looks
 * up. The match result is stored through LetoCGC and sorted, and the inner adapter reads it
 * through the shared otherPlayers and delays fields. Pressing start notifies the listener and the
 * container, then removes the panel; a failed request offers a retry dialog.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.MatchRoomBean;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.holder.PlayerViewHolder;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchmakingView extends LinearLayout {
    private ILetoContainer container;
    private ImageView backView;
    private TextView hintView;
    private TextView msgView;
    private RecyclerView listView;
    private Button startButton;
    private Button rematchButton;

    private List<YikePlayer> otherPlayers;
    private String appId;
    /**
     * Holds one reveal delay in milliseconds per grid cell. Its length, 10, also fixes the
     * adapter's item count and the minimum number of opponents needed before real players are
     * shown.
     */
    private long[] delays = new long[10];
    /**
     * Largest entry of delays from the last match, so the buttons come back only after every
     * cell's delay has passed.
     */
    private long maxDelay;
    private String matchingText;
    private String matchedText;
    private Handler handler;
    private Listener listener;

    public MatchmakingView(Context context) {
        super(context);
        initResources();
    }

    public MatchmakingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public MatchmakingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void removeSelf() {
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        }
    }

    private void initResources() {
        Context context = getContext();
        matchingText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_matching"));
        matchedText = context.getString(MResource.getIdByName(context, "R.string.leto_cgc_matched"));

        // Bound to the main looper, so the delayed button re-enable runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Looks up child views by resource name, so it only works once the layout content is inflated
     * into this view. It also stores appId for the play-again notification and installs the grid
     * adapter.
     */
    public void setModel(String appId) {
        Context context = getContext();
        backView = findViewById(MResource.getIdByName(context, "R.id.leto_back"));
        hintView = findViewById(MResource.getIdByName(context, "R.id.leto_hint"));
        msgView = findViewById(MResource.getIdByName(context, "R.id.leto_msg"));
        listView = findViewById(MResource.getIdByName(context, "R.id.leto_list"));
        startButton = findViewById(MResource.getIdByName(context, "R.id.leto_start"));
        rematchButton = findViewById(MResource.getIdByName(context, "R.id.leto_re_match"));
        // 阻止点击穿透
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        this.appId = appId;
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared after its first call, so onPlayAgain fires at most once
                // per setListener.
                if (null != listener) {
                    listener.onPlayAgain();
                    listener = null;
                }

                // The container gets a JSON body holding only appId, and it must already be set
                // through setContainer. A JSONException is ignored and the panel is still removed.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("appId", MatchmakingView.this.appId);
                    container.notifyServiceSubscribeHandler("onChallengeResultPlayAgain", obj.toString(),0);
                }
                catch (JSONException e) {}
                removeSelf();
            }
        });
        rematchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hintView.setText(matchingText);
                startMatchmaking();
            }
        });

        // Starts empty, so the adapter shows ten placeholder cells until a match result arrives.
        otherPlayers = new ArrayList<>();
        // Ten cells in five columns give two rows.
        listView.setLayoutManager(new GridLayoutManager(context, 5));
        listView.setAdapter(new PlayerAdapter());
    }

    public void setContainer(ILetoContainer container) {
        this.container = container;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Both buttons stay disabled from the request until the reveal delay after a successful match,
     * so neither can start a second request meanwhile.
     */
    private void startMatchmaking() {
        hintView.setText(matchingText);
        startButton.setEnabled(false);
        rematchButton.setEnabled(false);
        YikeApiUtil.requestMatchmake(getContext(), new YikeHttpCallback(getContext()) {
            @Override
            public void onDataSuccess(Object data) {
                onMatched((MatchRoomBean) data);
            }

            public void onMatched(MatchRoomBean matchRoomBean) {
                // The server's list replaces otherPlayers and is serialized for LetoCGC before
                // sorting. The stored JSON therefore keeps the server order while the grid shows
                // ascending score.
                otherPlayers = matchRoomBean.getOtherGamers();
                LetoCGC.setMatchedPlayer(new Gson().toJson(otherPlayers));
                // Sorts in place by score, lowest first. Equal scores return 0 and keep their
                // relative order, since Collections.sort is stable.
                Collections.sort(otherPlayers, new Comparator<YikePlayer>() {
                    @Override
                    public int compare(YikePlayer o1, YikePlayer o2) {
                        return compareScore(o1, o2);
                    }

                    public int compareScore(YikePlayer o1, YikePlayer o2) {
                        if (o1.getScore() > o2.getScore()) {
                            return 1;
                        }
                        else if (o1.getScore() < o2.getScore()) {
                            return -1;
                        }
                        return 0;
                    }
                });

                maxDelay = 0;
                Random random = new Random();
                // Each delay falls between 500 and just under 3500 ms; for example, nextFloat of
                // 0.5 gives 0.5 * 3000 + 500 = 2000 ms. maxDelay ends up as the largest of the
                // ten.
                for (int i = 0; i < delays.length; i++) {
                    long delay = (long) (1 * random.nextFloat() * 3000 + 500);
                    maxDelay = Math.max(maxDelay, delay);
                    delays[i] = delay;
                }

                ((Activity) MatchmakingView.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.getAdapter().notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hintView.setText(matchedText);
                                startButton.setEnabled(true);
                                rematchButton.setEnabled(true);
                            }
                        }, maxDelay);
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                ((Activity) MatchmakingView.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = MatchmakingView.this.getContext();
                        // The positive button restarts the whole request; any other choice removes
                        // the panel.
                        GeneralDialogView.showRetry(context, context.getString(MResource.getIdByName(context, "R.string.leto_cgc_match_failed")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    startMatchmaking();
                                }
                                else {
                                    removeSelf();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startMatchmaking();
    }

    private class PlayerAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PlayerViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PlayerViewHolder createHolder(ViewGroup parent, int viewType) {
            PlayerViewHolder holder = PlayerViewHolder.create(getContext());
            return holder;
        }

        public void bindHolder(PlayerViewHolder holder, int position) {
            // With fewer than ten opponents, every cell is bound with a null player and delay -1
            // as a placeholder. Otherwise cell i shows the i-th sorted player with delays[i], and
            // players past the tenth are not shown.
            if (otherPlayers.size() < delays.length) {
                holder.bindPlayer(null, position, -1L);
            }
            else {
                holder.bindPlayer(otherPlayers.get(position), position, delays[position]);
            }
        }

        @Override
        public int getItemCount() {
            return delays.length;
        }
    }

    /**
     * Callback for the start button, cleared after its first call.
     */
    public interface Listener {
        void onPlayAgain();
    }
}
