/*
 * Shows the detail screen for the one game passed in the launching intent, and lets the user start
 * its download from there. onCreate finds the views, wires the buttons and calls loadGameDetail,
 * whose success callback stores the response in detail, binds it on the UI thread through
 * bindGameDetail and only then calls loadOtherGames to fill the list of other games. Both action
 * buttons open LetoGameDownloadActivity for the same model. A floating download view reports
 * progress back through updateProgress, which keeps only events for this screen's game and writes
 * the percentage onto both buttons.
 */
package com.pelnefen.sandbox.download.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.sandbox.download.DownloadTaskListener;
import com.pelnefen.sandbox.download.LetoDownloader;
import com.pelnefen.sandbox.download.LetoGameDownloadActivity;
import com.pelnefen.sandbox.download.R;
import com.pelnefen.sandbox.download.adapters.GameDetailOtherGameAdapter;
import com.pelnefen.sandbox.download.adapters.GameImageAdapter;
import com.pelnefen.sandbox.download.beans.GameDetail;
import com.pelnefen.sandbox.download.beans.OtherGame;
import com.pelnefen.sandbox.download.dialog.GameTagsDialog;
import com.pelnefen.sandbox.download.ui2.TextEllipsizer;
import com.pelnefen.sandbox.download.view.CustomRecyclerView;
import com.pelnefen.sandbox.download.view.DownloadFloatView;
import com.pelnefen.sandbox.download.view.GameDownloadProgessButton;
import com.pelnefen.sandbox.download.view.ScrollBottomView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.galrenex.leto.game.base.LetoCore;
import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.view.BaseDownloadFloat;
import com.galrenex.leto.game.base.view.recycleview.HorizontalDividerItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Network callbacks and the floating download view write into the fields below, so each UI change
 * they make is posted with runOnUiThread.
 */
public class LetoApkGameDetailActivity extends BaseActivity {
    private static final String TAG = LetoApkGameDetailActivity.class.getSimpleName();

    ImageView iconView;
    TextView nameView;
    TextView playNumView;
    TextView sizeView;
    TextView gradeView;

    GameDownloadProgessButton downloadButton;
    GameDownloadProgessButton openButton;

    TextView introView;
    CustomRecyclerView imagesList;
    RecyclerView gameList;

    ScrollBottomView scrollView;

    LinearLayout descLayout;
    LinearLayout imagesLayout;
    LinearLayout gameListLayout;
    LinearLayout tagViewLayout;

    LinearLayout tagLayout;
    ImageView showTagsButton;

    GameTagsDialog tagsDialog;

    ImageView returnButton;

    BaseDownloadFloat downloadFloat;

    GameModel model;
    String appId;

    GameDetail detail;
    GameImageAdapter imageAdapter;
    /**
     * bindGameDetail replaces this list with the one from the detail response, and the image
     * adapter is built from whichever list it holds when the adapter is first created.
     */
    private List<String> pics = new ArrayList<>();

    GameDetailOtherGameAdapter otherGameAdapter;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter built on this same list
     * sees new contents after notifyDataSetChanged.
     */
    private ArrayList<OtherGame> otherGames = new ArrayList<>();

    /**
     * Set on the first tap of the intro text and never reset, so later taps leave the text as it
     * is.
     */
    private boolean expanded = false;
    /**
     * obtainTagView takes views from the front of this list before it inflates new ones.
     */
    private List<TextView> recycledTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is transparent with dark icons, and the layout is
        // drawn beneath it; on KitKat the translucent status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.leto_activity_game_detail);
        // The intent must carry a GameModel under "GAME_MODE"; without one, model is null and the
        // next line throws.
        model = (GameModel) getIntent().getSerializableExtra("GAME_MODE");
        appId = model.getAppId();
        downloadButton = findViewById(R.id.leto_download);
        downloadButton.setTextSize(16);
        downloadButton.setTextBold();
        // The button starts with no text; updateProgress later writes the percentage into it.
        downloadButton.setText("");
        if(LetoDownloader.getStyle() != null){
            LetoDownloader.getStyle();
            throw null;
        }
        downloadButton.setProgressDrawable(getResources().getDrawable(R.drawable.leto_game_detail_process_button_big_progressbar_style));

        scrollView = findViewById(R.id.sv_content);
        iconView = findViewById(R.id.leto_game_icon);

        nameView = findViewById(R.id.leto_game_name);
        playNumView = findViewById(R.id.leto_play_num);
        sizeView = findViewById(R.id.leto_game_size);
        gradeView = findViewById(R.id.leto_game_grade);

        openButton = findViewById(R.id.leto_open_btn);
        introView = findViewById(R.id.leto_expandable_text);
        imagesList = findViewById(R.id.leto_game_imgs);
        gameList = findViewById(R.id.leto_gamelist);

        descLayout = findViewById(R.id.leto_ll_desc);
        imagesLayout = findViewById(R.id.leto_ll_images);
        gameListLayout = findViewById(R.id.leto_ll_game_list);
        showTagsButton = findViewById(R.id.leto_show_tags);
        tagViewLayout = findViewById(R.id.leto_ll_tag_view);
        tagLayout = findViewById(R.id.leto_fl_tag);

        if(LetoDownloader.getStyle() != null){
            LetoDownloader.getStyle();
            throw null;
        }
        if(LetoDownloader.getStyle() != null){
            LetoDownloader.getStyle();
            throw null;
        }
        if(LetoDownloader.getStyle() != null){
            LetoDownloader.getStyle();
            throw null;
        }
        returnButton = (ImageView)findViewById(R.id.iv_return);
        returnButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                finish();
                return true;
            }
        });
        // Both buttons open the download screen with the same arguments: an empty first string,
        // the default scene, the current time in milliseconds as a string and 0.
        downloadButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                LetoGameDownloadActivity.start(LetoApkGameDetailActivity.this, "", model, LetoScene.DEFAULT, String.valueOf(System.currentTimeMillis()), 0);
                return true;
            }
        });
        openButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                LetoGameDownloadActivity.start(LetoApkGameDetailActivity.this, "", model, LetoScene.DEFAULT, String.valueOf(System.currentTimeMillis()), 0);
                return true;
            }
        });
        // The game list is vertical, and nested scrolling is off so that it scrolls together with
        // the enclosing scroll view.
        gameList.setLayoutManager(new LinearLayoutManager(this));
        gameList.setNestedScrollingEnabled(false);

        // The screenshots form a horizontal strip with 10-unit white dividers between images.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.setSmoothScrollbarEnabled(false);
        manager.setAutoMeasureEnabled(true);
        imagesList.setLayoutManager(manager);
        imagesList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(10).color(Color.WHITE).build());
        imagesList.setHasFixedSize(true);
        imagesList.setNestedScrollingEnabled(false);

        // The request runs asynchronously, so views are filled in only once its callback arrives;
        // the floating view below is set up right away.
        loadGameDetail();
        downloadFloat = DownloadFloatView.showFloat(this);
        // Progress events are forwarded only when showFloat returns a DownloadFloatView; any other
        // float leaves the buttons untouched.
        if(downloadFloat instanceof DownloadFloatView) {
            ((DownloadFloatView) downloadFloat).setOutSideFileDownloadListener(new DownloadTaskListener() {
                @Override
                public void onProgress(BaseDownloadTask task, int progress, int total) {
                    GameModel gameModel = (GameModel) task.getTag();
                    // Converts the progress to a percentage capped at 100: 512 of 2048 gives 25.
                    // With total 0 and progress above 0 the float result is Infinity and becomes
                    // 100; with both at 0 it is NaN, which the int cast turns into 0.
                    int progressValue = (int) Math.min(100, (1.0f * progress / total) * 100);
                    updateProgress(gameModel, progressValue);
                }

                @Override
                public void onTaskUpdate(BaseDownloadTask task) {
                    GameModel gameModel = (GameModel) task.getTag();
                    // A task update is treated as a finished download, and updateProgress clears
                    // the button text for 100.
                    updateProgress(gameModel, 100);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The floating view is torn down with the activity, and onPause and onResume below forward
        // the lifecycle to it.
        if (downloadFloat != null) {
            downloadFloat.destroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(downloadFloat != null) {
            downloadFloat.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(downloadFloat != null) {
            downloadFloat.onResume();
        }
    }

    private void loadOtherGames() {
        try {
            // The request carries the SDK base URL, the channel id and the core version; unlike
            // the detail request, it has no game id.
            String url = SdkApi.getRequestUrl() + "gameCenter/otherGames?channel_id=" + BaseAppUtil.getChannelID(this) + "&open_token=" +
                    "YOUR_OPEN_TOKEN" + "&leto_version=" + LetoCore.getVersion() + "&framework_version=" + "3.3.6";
            LetoTrace.d(TAG, "url = " + url);
            OkHttpUtil.get(url, new OkHttpCallbackDecode<List<OtherGame>>(null, new TypeToken<List<OtherGame>>() {
            }.getType()) {
                @Override
                public void onDataSuccess(final List<OtherGame> data) {
                    // A null or empty list hides the whole other-games section, and so does a
                    // failed request.
                    if (data != null && data.size() > 0) {
                        if (gameListLayout != null) {
                            gameListLayout.setVisibility(View.VISIBLE);
                        }
                        if (otherGames != null) {
                            otherGames.clear();
                        }
                        otherGames.addAll(data);
                        // The list is refilled before this check, but the adapter is created or
                        // notified only while the activity is alive.
                        if(!isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is created on the first successful load; on
                                    // later loads it is only notified, because it shares
                                    // otherGames.
                                    if(otherGameAdapter == null){
                                        otherGameAdapter = new GameDetailOtherGameAdapter(LetoApkGameDetailActivity.this, otherGames);
                                        gameList.setAdapter(otherGameAdapter);
                                    } else{
                                        otherGameAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } else {
                        if (gameListLayout != null) {
                            gameListLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    LetoTrace.d(TAG, "onFailure: " + errorMessage);
                    if (gameListLayout != null) {
                        gameListLayout.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadGameDetail(){
        try {
            // Same query as loadOtherGames, plus the game id taken from the intent's model.
            String url = SdkApi.getRequestUrl() + "gameCenter/gameDetail?channel_id=" + BaseAppUtil.getChannelID(this) + "&open_token=" +
                    "YOUR_OPEN_TOKEN" + "&leto_version=" + LetoCore.getVersion() + "&framework_version=" + "3.3.6" + "&game_id=" + appId;
            LetoTrace.d(TAG, "url = " + url);
            OkHttpUtil.get(url, new OkHttpCallbackDecode<GameDetail>() {
                @Override
                public void onDataSuccess(final GameDetail data) {
                    if(data != null) {
                        LetoTrace.d(TAG, "onDataSuccess: " + new Gson().toJson(data));
                        detail = data;
                        // Binding is skipped once the activity is destroyed, but detail is still
                        // stored.
                        if(!isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindGameDetail();
                                }
                            });
                        }
                    }
                    // Runs after every successful response, even when the data is null, but not on
                    // failure, so other games load only after the detail request succeeds.
                    loadOtherGames();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    LetoTrace.d(TAG, "onFailure: " + errorMessage);
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void bindGameDetail(){
        if(detail != null){
            // The game icon is loaded with rounded corners of radius 20.
            GlideUtil.loadRoundedCorner(this, detail.getGame_icon(), iconView, 20);
            nameView.setText(detail.getGame_name());
            sizeView.setText(detail.getGame_size());
            playNumView.setText(detail.getPlay_num());
            // The rating is shown with exactly one decimal place, so 4 shows as "4.0" and 4.56 as
            // "4.6".
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String gameStar = decimalFormat.format(detail.getGame_star());
            gradeView.setText(gameStar);

            if (TextUtils.isEmpty(detail.getGame_intro())) {
                introView.setText("");
            } else {
                introView.setText(detail.getGame_intro());
            }
            // Shortens the intro to 3 lines in collapsed form; the final false selects the
            // collapsed state and true the expanded one.
            TextEllipsizer.setEllipsizedText(this, introView, 3, detail.getGame_intro(), "", R.color.leto_expandable_color, false);
            introView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                @Override
                public boolean onClicked() {
                    // The first tap removes the line limit and re-applies the text in expanded
                    // form; there is no way back to collapsed.
                    if (!expanded) {
                        expanded = true;
                        introView.setMaxLines(Integer.MAX_VALUE);
                        TextEllipsizer.setEllipsizedText(LetoApkGameDetailActivity.this, introView, 3, detail.getGame_intro(), "", R.color.leto_expandable_color, true);
                    }
                    return true;
                }
            });
            pics = detail.getGame_pics();
            // The adapter is built once with the current pics; later binds only notify it.
            if(imageAdapter == null){
                imageAdapter = new GameImageAdapter(pics);
                imagesList.setAdapter(imageAdapter);
            }else{
                imageAdapter.notifyDataSetChanged();
            }
            // The screenshot section is hidden when the list is null or empty.
            if (pics != null && pics.size() != 0) {
                imagesLayout.setVisibility(View.VISIBLE);
            } else {
                imagesLayout.setVisibility(View.GONE);
            }
            if (detail.getGame_tags() != null && detail.getGame_tags().size() > 0) {
                tagViewLayout.setVisibility(View.VISIBLE);
                // Each tag gets a view from obtainTagView, its text and a left icon, and is added
                // to tagLayout.
                for (int i = 0; i < detail.getGame_tags().size(); i++) {
                    final TextView tagView = obtainTagView(this);
                    tagView.setText(detail.getGame_tags().get(i).getTagText());
                    GameDetail.GameTagsBean tag = detail.getGame_tags().get(i);
                    // With no icon URL, a bundled drawable sized 11 dp square with 2 dp padding is
                    // used at once; otherwise the view is added first and the downloaded icon is
                    // sized the same way when Glide delivers it.
                    if (TextUtils.isEmpty(tag.getTagIcon())) {
                        Drawable drawable = getResources().getDrawable(R.drawable.leto_game_detail_tag_icon);
                        drawable.setBounds(0, 0, DensityUtil.dip2px(this, 11), DensityUtil.dip2px(this, 11));
                        tagView.setCompoundDrawablePadding(DensityUtil.dip2px(this, 2));
                        tagView.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        GlideUtil.loadImageResource(this, tag.getTagIcon(), new IGlideLoadListener() {
                            @Override
                            public void onResourceReady(Drawable drawable) {
                                drawable.setBounds(0, 0, DensityUtil.dip2px(LetoApkGameDetailActivity.this, 11), DensityUtil.dip2px(LetoApkGameDetailActivity.this, 11));
                                tagView.setCompoundDrawablePadding(DensityUtil.dip2px(LetoApkGameDetailActivity.this, 2));
                                tagView.setCompoundDrawables(drawable, null, null, null);
                            }
                        });
                    }
                    tagLayout.addView(tagView);
                }
                showTagsButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        // Taps while the dialog is open are ignored, so only one tag dialog shows
                        // at a time.
                        if (tagsDialog != null && tagsDialog.isShowing()) {
                            return true;
                        }
                        // A new dialog is built on each open, with the full tag list from the
                        // current detail.
                        tagsDialog = new GameTagsDialog(LetoApkGameDetailActivity.this, detail.getGame_tags());
                        tagsDialog.show();
                        return true;
                    }
                });
            } else {
                tagViewLayout.setVisibility(View.GONE);
            }
        }
    }

    private TextView obtainTagView(Context context) {
        if (recycledTags.isEmpty()) {
            // Inflated with tagLayout as parent only to resolve layout attributes, and not
            // attached to it; the caller adds the view. The parameters are then replaced with
            // wrap-content size and an 8 dp right margin.
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.leto_game_detail_game_tag, tagLayout, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtil.dip2px(context, 8);
            view.setLayoutParams(layoutParams);
            return view;
        }
        // Reuses the oldest recycled view, which keeps any text and icon set on it before.
        return recycledTags.remove(0);
    }

    private void updateProgress(GameModel gameModel, final int progress){
        // Progress for other games is dropped by comparing ids; model must already be set, which
        // onCreate does before the listener is registered.
        if (gameModel == null || gameModel.getId() != model.getId()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // At 100 both buttons go back to empty text; other values show a percentage
                    // such as "25%" on both.
                    if (progress == 100) {
                        downloadButton.setText("");
                        openButton.setText(String.format(""));
                    } else {
                        downloadButton.setText("" + progress + "%");
                        openButton.setText("" + progress + "%");
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }
}
