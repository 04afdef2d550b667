/*
 * Shows, during play, the next matched player that a live score has not yet passed: that player's
 * avatar, place and target score, or a champion label once the score passes everyone, plus the
 * extra coupons earned so far. bindScore reads the players from LetoCGC and caches them with a
 * version number, reloading only when LetoCGC reports a change. onAttachedToWindow finds the child
 * views, rounds the competitor bar and binds Integer.MIN_VALUE, so bindScore must not run before
 * the view is attached.
 */
package com.pelnefen.game.cgc.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.List;

public class LiveDefeatView extends LinearLayout {
    private ImageView avatar;
    private TextView championText;
    private TextView competitorText;
    private TextView targetScoreText;
    private TextView couponText;
    /**
     * Version of the cached players list, checked through LetoCGC.isPlayersUpdated to decide
     * whether to reload.
     */
    private int playersVersion = -1;
    private List<YikePlayer> players;

    public LiveDefeatView(Context context) {
        super(context);
    }

    public LiveDefeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDefeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindScore(int score) {
        if(players == null || LetoCGC.isPlayersUpdated(playersVersion)) {
            players = LetoCGC.getSortedMatchedPlayers();
            playersVersion = LetoCGC.getPlayersVersion();
        }
        YikePlayer targetPlayer = null;
        // Walks the players in list order, lowering rank by one for each player whose score is
        // exceeded, and stops at the first player not exceeded. With scores 100, 200 and 300, a
        // score of 150 targets 200 with rank 3, shows place 2 and one coupon. A score of 350
        // leaves no target, rank 1, the champion label and three coupons.
        int rank = players.size() + 1;
        for(YikePlayer player: players) {
            if(score <= player.getScore()) {
                targetPlayer = player;
                break;
            }
            rank --;
        }
        final Context context = getContext();

        // Loads the target's avatar, or the player's own avatar when no target remains, with a
        // corner argument of 18 and the default avatar drawable as fallback.
        GlideUtil.loadRoundedCorner(context,
                targetPlayer == null ? LetoCGC.getMyAvatarUrl() : targetPlayer.getAvatarUrl(),
                avatar, 18,
                MResource.getIdByName(context, "R.drawable.leto_cgc_player_default_avatar"));
        competitorText.setVisibility(targetPlayer == null ? INVISIBLE : VISIBLE);
        if(targetPlayer != null) {
            String fmt =  context.getString(MResource.getIdByName(context, "R.string.leto_cgc_x_competitor"));
            // Chinese locales pass the place as an int and others pass an ordinal string, so each
            // locale's format resource must accept that argument type.
            if(isChineseLocale()) {
                competitorText.setText(String.format(fmt, rank - 1));
            }else{
                String ranking;
                // The tens-digit test sends 11 to 19 to th; otherwise the last digit decides, so
                // 11 and 12 give 11th and 12th, 22 gives 22nd and 3 gives 3rd.
                switch ((rank - 1) % 100 / 10 == 1 ? 0 : (rank - 1) % 10) {
                    case 1:
                        ranking = String.format("%dst", rank - 1);
                        break;
                    case 2:
                        ranking = String.format("%dnd", rank - 1);
                        break;
                    case 3:
                        ranking = String.format("%drd", rank - 1);
                        break;
                    default:
                        ranking = String.format("%dth", rank - 1);
                        break;
                }
                competitorText.setText(String.format(fmt, ranking));
            }
        }
        targetScoreText.setVisibility(targetPlayer == null ? INVISIBLE : VISIBLE);
        if(targetPlayer != null) {
            targetScoreText.setText(String.format("%s: %d",
                    context.getString(MResource.getIdByName(context, "R.string.leto_cgc_target_score")),
                    targetPlayer.getScore()));
        }
        championText.setVisibility(targetPlayer == null ? VISIBLE : INVISIBLE);

        couponText.setText(String.format("%s: +%d",
                context.getString(MResource.getIdByName(context, "R.string.leto_cgc_coupon")),
                players.size() - rank + 1));
    }

    private boolean isChineseLocale(){
        final String language = getContext().getResources().getConfiguration().locale.getLanguage();
        // Locale.getLanguage returns a lowercase code, so zh matches here.
        if(language.endsWith("zh")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        couponText = (TextView)findViewById(MResource.getIdByName(context, "R.id.leto_coupon"));
        competitorText = (TextView)findViewById(MResource.getIdByName(context, "R.id.leto_desc"));
        targetScoreText = (TextView)findViewById(MResource.getIdByName(context, "R.id.leto_target_score"));
        avatar = (ImageView)findViewById(MResource.getIdByName(context, "R.id.leto_avatar"));
        championText = (TextView)findViewById(MResource.getIdByName(context, "R.id.leto_champion"));
        // Outline clipping needs API 21, so older devices keep the bar's square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View bar = findViewById(MResource.getIdByName(context, "R.id.leto_competitor_bar"));
            bar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            DensityUtil.dip2px(getContext(), 18));
                }
            });
            bar.setClipToOutline(true);
        }
        // Integer.MIN_VALUE is at or below every score, so the first player becomes the target,
        // the place equals the player count and the coupons show +0. An empty list shows the
        // champion label with +0 instead.
        bindScore(Integer.MIN_VALUE);
    }
}
