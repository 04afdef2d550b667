/*
 * Runs a matchmaking screen for one game: it asks the server for a room, shows the opponents in a
 * five-column grid with staggered reveal delays, and lets the user start the game or match again.
 * start passes the game in as an Intent extra, onCreate wires the views and buttons, and
 * onPostCreate starts startMatchmaking. Its callback fills matchedPlayers and playerDelays, which
 * PlayerAdapter reads on every bind. Both buttons stay disabled from the request until the longest
 * reveal delay has passed. An empty or failed response opens a retry dialog that either matches
 * again or closes the screen.
 */
package com.pelnefen.game.cgc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.bean.MatchRoomBean;
import com.pelnefen.game.cgc.holder.PlayerViewHolder;
import com.pelnefen.game.cgc.util.CGCUtil;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.JumpError;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class MatchmakingActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView hintText;
    private TextView msgText;
    private Button startButton;
    private Button rematchButton;
    private RecyclerView playerList;
    private String matchingText;
    private String matchedText;
    private String matchFailedText;
    private GameCenterData_Game gameData;
    /**
     * Replaced by the server's list on each successful match and then sorted ascending by score;
     * it starts empty so the adapter can bind before any response.
     */
    private List<YikePlayer> matchedPlayers;

    /**
     * Bound to the main looper so the delayed button unlock runs on the UI thread.
     */
    private Handler handler;
    /**
     * One reveal delay in milliseconds per grid slot, matching the adapter's fixed count of ten;
     * regenerated on every successful match.
     */
    private long[] playerDelays = new long[10];
    /**
     * Largest entry of playerDelays, used as the wait before the buttons unlock.
     */
    private long maxDelay;

    /**
     * Does nothing for a null context; the game travels under the "game_info" key that onCreate
     * reads back with getSerializable.
     */
    public static void start(Context context, GameCenterData_Game gameData) {
        if (context != null) {
            Intent intent = new Intent(context, MatchmakingActivity.class);
            intent.putExtra("game_info", gameData);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LetoCGC.getInstance(this);
        handler = new Handler(Looper.getMainLooper());
        // Layout and view ids are resolved by name at run time through MResource rather than
        // through generated R constants.
        setContentView(MResource.getIdByName(this, "R.layout.leto_cgc_match_making_activity"));
        backButton = findViewById(MResource.getIdByName(this, "R.id.leto_back"));
        hintText = findViewById(MResource.getIdByName(this, "R.id.leto_hint"));
        msgText = findViewById(MResource.getIdByName(this, "R.id.leto_msg"));
        playerList = findViewById(MResource.getIdByName(this, "R.id.leto_list"));
        startButton = findViewById(MResource.getIdByName(this, "R.id.leto_start"));
        rematchButton = findViewById(MResource.getIdByName(this, "R.id.leto_re_match"));

        Bundle bundle = getIntent().getExtras();
        // Assumes the activity was opened through start; without extras, bundle is null and this
        // line throws.
        gameData = (GameCenterData_Game) bundle.getSerializable("game_info");
        matchingText = getString(MResource.getIdByName(this, "R.string.leto_cgc_matching"));
        matchedText = getString(MResource.getIdByName(this, "R.string.leto_cgc_matched"));
        matchFailedText = getString(MResource.getIdByName(this, "R.string.leto_cgc_match_failed"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current opponent list to LetoCGC under this game's id before
                // launching; once a match has arrived this list is sorted by score.
                LetoCGC.setMatchedPlayer(gameData.getGameId(), matchedPlayers);
                CGCUtil.jumpGame(MatchmakingActivity.this, MatchmakingActivity.this.gameData, new IJumpListener() {
                    @Override
                    public void onLaunched() {
                        // The screen closes only after the game has launched; download and error
                        // callbacks do nothing, so after an error the user stays here with the
                        // buttons enabled.
                        finish();
                    }

                    @Override
                    public void onDownloaded(String path) {

                    }

                    @Override
                    public void onError(JumpError error, String msg) {

                    }
                });

            }
        });

        rematchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintText.setText(matchingText);
                startMatchmaking();
            }
        });

        matchedPlayers = new ArrayList<>();
        // Five columns over the adapter's ten slots give a grid of two rows.
        playerList.setLayoutManager(new GridLayoutManager(this, 5));
        playerList.setAdapter(new PlayerAdapter());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matching starts only after onCreate has set up the views and the adapter that the
        // callback updates.
        startMatchmaking();
    }

    private void startMatchmaking() {
        hintText.setText(matchingText);
        // Both buttons stay disabled until the reveal finishes; after a failure they remain
        // disabled and only the retry dialog offers a way forward.
        startButton.setEnabled(false);
        rematchButton.setEnabled(false);
        YikeApiUtil.requestMatchmake(this, gameData.getGameId(), new YikeHttpCallback(this) {
            @Override
            public void onDataSuccess(Object data) {
                handleMatchResult((MatchRoomBean) data);
            }

            public void handleMatchResult(MatchRoomBean bean) {
                if (bean != null) {
                    matchedPlayers = bean.getOtherGamers();
                    // The JSON copy is stored before sorting, so it keeps the order the server
                    // returned.
                    LetoCGC.setMatchedPlayer(gameData.getGameId(), new Gson().toJson(matchedPlayers));
                    // Sorts in place, ascending by score: a player with 40 comes before one with
                    // 90, and equal scores compare as 0.
                    Collections.sort(matchedPlayers, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compare((YikePlayer) o1, (YikePlayer) o2);
                        }

                        public int compare(YikePlayer o1, YikePlayer o2) {
                            if (o1.getScore() > o2.getScore()) {
                                return 1;
                            } else if (o1.getScore() < o2.getScore()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    // each slot reveals its player after a random delay; buttons unlock after the longest one
                    maxDelay = 0;
                    Random random = new Random();
                    for (int i = 0; i < playerDelays.length; i++) {
                        // Each delay falls in [500, 3500) ms; for example, nextFloat() returning
                        // 0.25 gives 0.25 * 3000 + 500 = 1250 ms.
                        long delay = (long) (random.nextFloat() * 3000.0F + 500.0F);
                        maxDelay = Math.max(maxDelay, delay);
                        playerDelays[i] = delay;
                    }
                    // The UI updates are posted with runOnUiThread because views must be touched
                    // on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rebinding hands each slot its new delay from playerDelays.
                            playerList.getAdapter().notifyDataSetChanged();
                            // Waiting maxDelay lets the last slot reveal before the hint changes
                            // and the buttons unlock; with delays of 700, 3100 and 1800 the wait
                            // is 3100 ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hintText.setText(matchedText);
                                    startButton.setEnabled(true);
                                    rematchButton.setEnabled(true);
                                }
                            }, maxDelay);
                        }
                    });
                } else {
                    // A successful response without a room body is handled the same way as a
                    // network failure.
                    showMatchFailedDialog();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                showMatchFailedDialog();
            }
        });
    }

    private void showMatchFailedDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog once the activity is destroyed, since the response can arrive
                // after the user has left.
                if (MatchmakingActivity.this == null || isDestroyed()) {
                    return;
                }
                DialogUtil.showRetryDialog(MatchmakingActivity.this, matchFailedText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The positive button starts a fresh match; any other button closes the
                        // screen.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            startMatchmaking();
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a fixed ten slots and reads matchedPlayers and playerDelays from the activity on every
     * bind, so notifyDataSetChanged is enough to show a new match.
     */
    private class PlayerAdapter extends RecyclerView.Adapter<PlayerViewHolder> {

        @Override
        public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPlayerHolder(parent, viewType);
        }

        public PlayerViewHolder createPlayerHolder(ViewGroup parent, int viewType) {
            return PlayerViewHolder.create(MatchmakingActivity.this);
        }

        @Override
        public void onBindViewHolder(PlayerViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(PlayerViewHolder holder, int position) {
            // empty slots until a full room of ten players is available
            if (matchedPlayers.size() < 10) {
                // Every slot is bound empty, with -1 passed in place of a delay, while the list
                // holds fewer than ten players, including the initial empty list.
                holder.bindPlayer(null, position, -1);
            } else {
                // With ten or more players only positions 0 to 9 are shown, each with its own
                // delay; since the list is sorted ascending, these are the ten lowest scores.
                holder.bindPlayer(matchedPlayers.get(position), position, playerDelays[position]);
            }
        }

        @Override
        public int getItemCount() {
            return 10;
        }
    }
}
