/*
 * Runs a fill-in-the-blank idiom quiz screen. Pages of puzzles are fetched from the server, and
 * one puzzle at a time is laid out as a 24-cell word grid with one blank plus a grid of candidate
 * answers. Tapping a candidate checks it, grants coins on a correct pick and moves on. Daily
 * counters (answers given, correct answers, page and position) live in shared preferences and are
 * reset once the stored date falls on an earlier day. Network callbacks hand results to showGame
 * and the dialog helpers, which post their UI work through runOnUiThread on the weakly held
 * activity, while a banner ad and show/click statistics run alongside.
 */
package com.pelnefen.reward.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnefen.reward.LetoRewardEvents;
import com.pelnefen.reward.R;
import com.pelnefen.reward.constant.RewardConst;
import com.pelnefen.reward.dialog.IdiomExtraRewardDialog;
import com.pelnefen.reward.dialog.IdiomRewardDialog;
import com.pelnefen.reward.dialog.IdiomTipsDialog;
import com.pelnefen.reward.model.IdiomGame;
import com.pelnefen.reward.model.IdiomGameListBean;
import com.pelnefen.reward.model.IdiomGameRequestBean;
import com.pelnefen.reward.model.IdiomResultGame;
import com.pelnefen.reward.model.IdiomWordBean;
import com.pelnefen.reward.model.IdiomWordsBean;
import com.pelnefen.reward.util.RewardApiUtil;
import com.pelnefen.reward.util.ClickUtil;
import com.pelnefen.reward.widget.GridDividerItemDecoration;
import com.pelnefen.reward.widget.RoundTextView;
import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.event.GetCoinEvent;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.main.BaseActivity;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.SharePreferencesUtil;
import com.galrenex.leto.game.base.utils.TimeUtil;
import com.galrenex.leto.game.base.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Hosts both grids and the shared game state; the adapters are inner classes, so they read and
 * write correctCount, todayAnswerNumber, blankIndex and gameData directly.
 */
public class IdiomGameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Weak handle to this activity used by the network and dialog callbacks; each of them checks
     * get() for null and skips its UI work when it returns null.
     */
    WeakReference<Activity> activityRef;
    private RecyclerView wordRecycler, answerRecycler;
    private WordAdapter wordsAdapter;
    private AnswerAdapter answerAdapter;
    private ImageView tipsImage, backImage;
    private RoundTextView rewardText;
    private TextView currentNumText, todayNumText;
    /**
     * Backing list of the word grid, rebuilt in place by fillWordGrid with exactly 24 cells and
     * shared by reference with WordAdapter.
     */
    private List<IdiomWordsBean> wordsList = new ArrayList<>();
    /**
     * Server page number starting at 1; pageIndex is the position of the current puzzle inside
     * that page's list, and both are restored from preferences in onCreate.
     */
    private int page = 1;
    private int pageIndex;
    /**
     * blankIndex is the grid position of the cell holding the "x" marker and is set as a side
     * effect of binding that cell; correctCount and remainingCorrect drive the two reward labels.
     */
    private int correctCount, remainingCorrect, idiomId, blankIndex;
    /**
     * Answers given today, compared against todayMaxNumber before each tap is accepted.
     */
    int todayAnswerNumber;
    private String activeRule;
    private IdiomRewardDialog resultDialog;
    private boolean isTown;
    private LetoAdApi adApi;
    private FrameLayout bannerContainer;
    private LetoAdApi.BannerAd bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate and setContentView run.
        setImmersiveStatusBar();
        activityRef = new WeakReference<>(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_game);
        adApi = new LetoAdApi(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            isTown = intent.getBooleanExtra("town", false);
        }
        wordRecycler = findViewById(R.id.word_rv);
        answerRecycler = findViewById(R.id.answer_rv);
        tipsImage = findViewById(R.id.tips_iv);
        rewardText = findViewById(R.id.reward_rtv);
        currentNumText = findViewById(R.id.current_num_tv);
        todayNumText = findViewById(R.id.today_num_tv);
        backImage = findViewById(R.id.back_iv);
        bannerContainer = findViewById(R.id.banner_container);
        // Six columns for the word grid, so fillWordGrid's 24 cells form four rows; the answer
        // grid uses four columns.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        wordRecycler.setLayoutManager(manager);
        answerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        wordRecycler.setNestedScrollingEnabled(false);
        answerRecycler.setNestedScrollingEnabled(false);
        wordRecycler.addItemDecoration(new GridDividerItemDecoration(ClickUtil.dp2px(this, 5.0F), 7));
        answerRecycler.addItemDecoration(new GridDividerItemDecoration(ClickUtil.dp2px(this, 10.0F), 7));
        tipsImage.setOnClickListener(this);
        rewardText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Restore today's counters and the puzzle position so a reopened screen resumes where it
        // stopped; handleGameData later reconciles them against the stored date.
        correctCount = SharePreferencesUtil.loadInt(this, "idiom_today_answer_correct_number", 0);
        todayAnswerNumber = SharePreferencesUtil.loadInt(this, "idiom_today_answer_number", 0);
        page = SharePreferencesUtil.loadInt(this, "idiom_page", 1);
        pageIndex = SharePreferencesUtil.loadInt(this, "idiom_page_index", 0);
        // Starts the asynchronous fetch; both grids stay empty until handleGameData reaches
        // showGame.
        loadGameData();
        refreshGame();
        setupBannerAd();
        reportModuleShow();
    }

    /**
     * On Lollipop and later the layout extends under a transparent status bar with a black
     * navigation bar; older versions fall back to the translucent status flag.
     */
    protected void setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.leto_reward_black));
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tips_iv) {
            // activeRule stays null until the first page of data has been accepted.
            new IdiomTipsDialog(activityRef.get(), activeRule).buildDialog().show();
        } else if (id == R.id.reward_rtv) {
            // The extra reward dialog receives the correct count as text, and closing it calls
            // refreshGame.
            IdiomExtraRewardDialog extraRewardDialog = new IdiomExtraRewardDialog(activityRef.get(), String.valueOf(correctCount));
            extraRewardDialog.setExitListener(new IdiomExtraRewardDialog.ExitCallback() {
                @Override
                public void onExit() {
                    refreshGame();
                }
            });
            extraRewardDialog.showDialog().show();
        } else if (id == R.id.back_iv) {
            onBackPressed();
        }
    }

    private void refreshGame() {

    }

    /**
     * Last accepted page of puzzles; nextGame reads its list to advance, so it must be set before
     * any answer tap.
     */
    IdiomGameListBean.IdiomGameData gameData;

    /**
     * Posts the current page number as encoded JSON; a successful reply is decoded and passed to
     * handleGameData, and a failure shows the server message as a toast on the UI thread.
     */
    private void loadGameData() {
        IdiomGameRequestBean idiomGameRequestBean = new IdiomGameRequestBean(this);
        idiomGameRequestBean.setPage(page);
        OkHttpUtil.postMgcEncodeData(RewardApiUtil.MGC_URL_IDIOM_GAME, new Gson().toJson(idiomGameRequestBean), new OkHttpCallbackDecode() {
            @Override
            public void onFailure(String code, String msg) {
                if (activityRef.get() != null) {
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activityRef.get(), msg);
                        }
                    });
                }
            }

            public void handleGameData(IdiomGameListBean.IdiomGameData data) {
                // A null or empty list changes nothing, leaving gameData and the counters as they
                // were.
                if (null != data && data.getList().size() > 0) {
                    gameData = data;
                    // The server's daily limit replaces the default of 50 before the remaining
                    // count is shown.
                    todayMaxNumber = gameData.getToday_hits();
                    long idiomTodayDate = SharePreferencesUtil.loadLong(IdiomGameActivity.this, "idiom_today_date", 0);
                    // A stored date of 0 means no day has been recorded yet, which takes the
                    // first-run branch below.
                    if (idiomTodayDate > 0) {
                        long now = System.currentTimeMillis();
                        // The two millisecond timestamps are compared as strings; on a new day
                        // both counters go back to 0 and the stored date moves to now. Example: 12
                        // answers recorded yesterday give todayAnswerNumber 0 today, so the label
                        // shows the full todayMaxNumber.
                        if (!TimeUtil.isSameDay(idiomTodayDate + "", now + "")) {
                            correctCount = 0;
                            todayAnswerNumber = 0;
                            SharePreferencesUtil.saveLong(IdiomGameActivity.this, "idiom_today_date", System.currentTimeMillis());
                            SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_today_max_number", todayMaxNumber);
                            SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_today_answer_number", 0);
                            SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_today_answer_correct_number", 0);
                            SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_page", page);
                            SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_page_index", pageIndex);
                        } else {
                            // On the same day the counters are reread from preferences, and page
                            // and pageIndex are saved so the current position survives a restart.
                            correctCount = SharePreferencesUtil.loadInt(IdiomGameActivity.this, "idiom_today_answer_correct_number", 0);
                            todayAnswerNumber = SharePreferencesUtil.loadInt(IdiomGameActivity.this, "idiom_today_answer_number", 0);
                            SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_page", page);
                            SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_page_index", pageIndex);
                        }
                    } else {
                        SharePreferencesUtil.saveLong(IdiomGameActivity.this, "idiom_today_date", System.currentTimeMillis());
                        SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_today_max_number", todayMaxNumber);
                        SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_today_answer_number", 0);
                        SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_today_answer_correct_number", 0);
                        SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_page", page);
                        SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_page_index", pageIndex);
                    }
                    activeRule = data.getActive_rule();
                    // A saved index past the end of this page, e.g. 12 when the list holds 10
                    // puzzles, restarts at the first puzzle.
                    if (pageIndex < gameData.getList().size()) {
                        showGame(gameData.getList().get(pageIndex));
                    } else {
                        pageIndex = 0;
                        showGame(gameData.getList().get(0));
                    }
                }
            }

            @Override
            public void onDataSuccess(Object obj) {
                handleGameData((IdiomGameListBean.IdiomGameData) obj);
            }
        });
    }

    /**
     * Daily answer limit used until the server's today_hits arrives in handleGameData.
     */
    int todayMaxNumber = 50;

    /**
     * Posts to the UI thread because it is reached from the network callback. Each call builds a
     * new AnswerAdapter, whereas nextGame reuses the existing one through updateAnswers.
     */
    private void showGame(IdiomGame idiomGame) {
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (idiomGame == null) {
                        ToastUtil.show(activityRef.get(), "获取数据为空");
                        return;
                    }
                    List<IdiomWordBean> words = idiomGame.getWords();
                    if (null != words && words.size() > 0) {
                        fillWordGrid(words);
                    }
                    List<String> answer_list = idiomGame.getAnswer_list();
                    if (null != answer_list && answer_list.size() > 0) {
                        answerAdapter = new AnswerAdapter(answer_list, idiomGame);
                        answerRecycler.setAdapter(answerAdapter);
                    }
                    currentNumText.setText(String.format("累计答对：%s题", correctCount));
                    // Remaining answers are todayMaxNumber minus todayAnswerNumber, e.g. 50 - 12
                    // shows 38.
                    todayNumText.setText(String.format("今日剩余答题次数：%s次", todayMaxNumber - todayAnswerNumber));
                    idiomId = idiomGame.getIdiom_id();
                }
            });
        }
    }

    /**
     * Lays a puzzle onto a fixed 24-cell grid: every cell starts empty and each word lands at its
     * 1-based index, so index 1 fills cell 0 and index 7 the first cell of the second row. An
     * index below 1 or above 24 throws IndexOutOfBoundsException. The adapter is created once and
     * afterwards only told to rebind.
     */
    private void fillWordGrid(List<IdiomWordBean> words) {
        wordsList.clear();
        for (int i = 0; i < 24; i++) {
            IdiomWordsBean idiomWordsBean = new IdiomWordsBean();
            wordsList.add(idiomWordsBean);
        }
        for (int j = 0; j < words.size(); j++) {
            IdiomWordBean bean = words.get(j);
            wordsList.get(bean.getIndex() - 1).setWord(bean.getWord());
        }
        if (null == wordsAdapter) {
            wordsAdapter = new WordAdapter(wordsList);
            wordRecycler.setAdapter(wordsAdapter);
        } else {
            wordsAdapter.setWords(wordsList);
        }
    }

    /**
     * Renders the 24 cells; empty cells are made INVISIBLE rather than GONE so they keep their
     * grid slot.
     */
    class WordAdapter extends RecyclerView.Adapter {
        private List<IdiomWordsBean> words;

        public WordAdapter(List<IdiomWordsBean> words) {
            this.words = words;
        }

        public List<IdiomWordsBean> getWords() {
            return words;
        }

        public void setWords(List<IdiomWordsBean> words) {
            this.words = words;
            notifyDataSetChanged();
        }

        class WordViewHolder extends RecyclerView.ViewHolder {
            private RoundTextView wordText;

            public WordViewHolder(@NonNull View itemView) {
                super(itemView);
                wordText = itemView.findViewById(R.id.item_words_rtv);
            }
        }

        public WordViewHolder createWordHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_idiom_word_view, parent, false);
            return new WordViewHolder(itemView);
        }

        /**
         * Binding doubles as blank detection, so blankIndex only holds the right position after
         * the marked cell has been bound, and the answer click depends on that value.
         */
        public void bindWordHolder(WordViewHolder vh, int position) {
            final IdiomWordsBean bean = words.get(position);
            if (TextUtils.isEmpty(bean.getWord())) {
                vh.wordText.setVisibility(View.INVISIBLE);
            } else {
                vh.wordText.setVisibility(View.VISIBLE);
                // "x" marks the blank cell that the chosen answer fills
                if (TextUtils.equals("x", bean.getWord())) {
                    blankIndex = position;
                    // The marker itself is hidden, leaving an empty box until an answer replaces
                    // the "x".
                    vh.wordText.setText("");
                } else {
                    vh.wordText.setText(bean.getWord());
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createWordHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindWordHolder((WordViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return words.size();
        }
    }

    /**
     * Shows the candidate answers for one puzzle and holds that puzzle so a tap can be checked
     * against its true answer.
     */
    class AnswerAdapter extends RecyclerView.Adapter {
        private List<String> answers;
        private IdiomGame game;

        public AnswerAdapter(List<String> answers, IdiomGame game) {
            this.answers = answers;
            this.game = game;
        }

        /**
         * Replaces the contents of the held list in place rather than swapping the reference, then
         * rebinds every row.
         */
        public void updateAnswers(List<String> answers, IdiomGame game) {
            this.game = game;
            this.answers.clear();
            this.answers.addAll(answers);
            notifyDataSetChanged();
        }

        class AnswerViewHolder extends RecyclerView.ViewHolder {
            private TextView answerText;

            public AnswerViewHolder(@NonNull View itemView) {
                super(itemView);
                answerText = itemView.findViewById(R.id.item_answer_tv);
            }
        }

        public AnswerViewHolder createAnswerHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activityRef.get()).inflate(R.layout.item_idiom_answer_view, parent, false);
            return new AnswerViewHolder(itemView);
        }

        /**
         * Each bind installs a fresh click listener that captures that row's answer text.
         */
        public void bindAnswerHolder(AnswerViewHolder vh, int position) {
            final String answerModel = answers.get(position);
            vh.answerText.setText(answerModel);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit check comes first, so a tap past the limit changes nothing, not
                    // even the click statistic.
                    if (todayAnswerNumber >= todayMaxNumber) {
                        ToastUtil.show(activityRef.get(), "今天的答题次数已达上限");
                        return;
                    }
                    reportModuleClick();
                    // Writes the pick into the blank cell so it appears before the result dialog;
                    // this relies on blankIndex having been set when the grid was bound.
                    wordsAdapter.getWords().get(blankIndex).setWord(answerModel);
                    wordsAdapter.notifyDataSetChanged();
                    // Comparison ignores case. The coin grant runs asynchronously while the
                    // counting and nextGame below run at once, so the next puzzle is laid out
                    // while the result dialog is still pending.
                    if (game.getTrue_answer().equalsIgnoreCase(answerModel)) {
                        rewardCoin(game);
                    } else {
                        showWrongDialog(game);
                    }
                    // Every accepted tap counts toward the daily limit, right or wrong.
                    todayAnswerNumber++;
                    SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_today_answer_number", todayAnswerNumber);
                    nextGame();
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createAnswerHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindAnswerHolder((AnswerViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return answers.size();
        }
    }

    /**
     * Creates a banner inside bannerContainer, registers callbacks that only log the load, error
     * and show results, then requests display.
     */
    private void setupBannerAd() {
        bannerAd = adApi.createBannerAd(bannerContainer);
        bannerAd.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject result) {
                LetoTrace.d("onLoad: " + result.toString());
            }
        });
        bannerAd.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject result) {
                LetoTrace.d("onError: " + result.toString());
            }
        });
        bannerAd.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject result) {
                LetoTrace.d("onShow: " + result.toString());
            }
        });
        bannerAd.show();
    }

    /**
     * Moves within the loaded page while a later puzzle exists: with 10 puzzles, pageIndex 3
     * becomes 4, while pageIndex 9 resets to 0 and fetches page + 1.
     */
    private void nextGame() {
        int size = gameData.getList().size();
        if (size > 0 && pageIndex < size - 1) {
            pageIndex += 1;
            // Saved at once so reopening the screen resumes on this puzzle.
            SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_page_index", pageIndex);
            IdiomGame game = gameData.getList().get(pageIndex);
            idiomId = game.getIdiom_id();
            todayNumText.setText(String.format("今日剩余答题次数：%s次", todayMaxNumber - todayAnswerNumber));
            List<IdiomWordBean> words = game.getWords();
            if (null != words && words.size() > 0) {
                fillWordGrid(words);
            }
            List<String> answer_list = game.getAnswer_list();
            if (null != answer_list && answer_list.size() > 0) {
                answerAdapter.updateAnswers(answer_list, game);
            }
        } else {
            pageIndex = 0;
            // The incremented page is persisted only when handleGameData accepts the new page's
            // data.
            page++;
            loadGameData();
        }
    }

    /**
     * Picks a random coin amount and grants it through the third-party mintage hook when one is
     * registered and enabled, otherwise through the coin API. Only a successful grant leads to
     * showCorrectDialog, so a failed grant shows no correct dialog and leaves correctCount
     * unchanged.
     */
    private void rewardCoin(final IdiomGame game) {
        Random random = new Random();
        final int conis_num_min = game.getConis_num_min();
        int conis_num_max_min = game.getConis_num_max() - game.getConis_num_min();
        // nextInt excludes its bound, so min 10 and max 20 give 10 to 19; when max is not above
        // min the amount is just min.
        final int coins = conis_num_min + (conis_num_max_min > 0 ? random.nextInt(conis_num_max_min) : 0);
        IMintage thirdparty = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && null != thirdparty) {
            thirdparty.requestMintage(activityRef.get(), new MintageRequest(IdiomGameActivity.this.activityRef.get(), RewardConst.ADD_COIN_BY_GUESS_IDIOM, "", coins) {
                @Override
                public void notifyMintageResult(final MintageResult result) {
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // errCode 0 marks success: the coin event is posted for listeners
                                // and the correct dialog follows. A null result is ignored without
                                // a message.
                                if (null != result && result.getErrCode() == 0) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new GetCoinEvent());
                                    showCorrectDialog(game, coins);
                                } else {
                                    if (null != result) {
                                        LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + result.getErrCode());
                                        ToastUtil.show(activityRef.get(), "发币失败：" + result.getErrMsg());
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            MGCApiUtil.addCoin(activityRef.get(), "", coins, "", RewardConst.ADD_COIN_BY_GUESS_IDIOM, 0, new HttpCallbackDecode(activityRef.get(), null) {
                @Override
                public void onFailure(final String errorCode, final String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The coin-limit error gets its own dialog whose button listener
                                // does nothing; any other error shows its message as a toast.
                                if (!TextUtils.isEmpty(errorCode) && errorCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                                    MGCDialogUtil.showCoinLimit(activityRef.get(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                                } else {
                                    ToastUtil.show(activityRef.get(), errorMsg);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDataSuccess(Object obj) {
                    handleAddCoin((AddCoinResultBean) obj);
                }

                // Any non-null result counts as success; a null body shows a try-later toast.
                public void handleAddCoin(AddCoinResultBean addCoinResultBean) {
                    if (null != addCoinResultBean) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new GetCoinEvent());
                        showCorrectDialog(game, coins);
                    } else {
                        ToastUtil.show(activityRef.get(), "服务器返回为空,  请稍后再试");
                    }
                }
            });
        }
    }

    /**
     * Shows the explanation dialog with the coin amount, then raises correctCount, its stored
     * value and its label. On dismissal the registered idiom callback, if any, receives the puzzle
     * marked correct.
     */
    private void showCorrectDialog(final IdiomGame game, final int coins) {
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IdiomRewardDialog rewardDialog = new IdiomRewardDialog(activityRef.get(), 0, coins, RewardConst.IDIOM_CORRECT, game.getExplain1(), game.getExplain2(), game.getChu1(), game.getChu2(), game.getCy1(), game.getCy2(), game.getBei());
                    resultDialog = rewardDialog.buildDialog();
                    resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (LetoRewardEvents.getIdiomCallBack() != null) {
                                IdiomResultGame resultGame = new IdiomResultGame(game);
                                resultGame.setIs_correct(RewardConst.IDIOM_CORRECT);
                                LetoRewardEvents.getIdiomCallBack().onAnswer(IdiomGameActivity.this, resultGame);
                            }
                        }
                    });
                    resultDialog.show();
                    correctCount++;
                    SharePreferencesUtil.saveInt(IdiomGameActivity.this, "idiom_today_answer_correct_number", correctCount);
                    currentNumText.setText(String.format("累计答对：%s题", correctCount));
                    // Counts down once per correct answer; at 0 or below the reward button shows
                    // its claim text, otherwise the remaining count appears in red through HTML,
                    // e.g. 3 drops to 2 and the label shows 2.
                    remainingCorrect--;
                    if (remainingCorrect <= 0) {
                        rewardText.setText("领取奖励");
                    } else {
                        rewardText.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励", remainingCorrect)));
                    }
                }
            });
        }
    }

    /**
     * Same dialog with zero coins and the incorrect flag; no counter changes, and the callback on
     * dismissal receives the puzzle marked incorrect.
     */
    private void showWrongDialog(final IdiomGame game) {
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IdiomRewardDialog rewardDialog = new IdiomRewardDialog(activityRef.get(), 0, 0, RewardConst.IDIOM_INCORRECT, game.getExplain1(), game.getExplain2(), game.getChu1(), game.getChu2(), game.getCy1(), game.getCy2(), game.getBei());
                    resultDialog = rewardDialog.buildDialog();
                    resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (LetoRewardEvents.getIdiomCallBack() != null) {
                                IdiomResultGame resultGame = new IdiomResultGame(game);
                                resultGame.setIs_correct(RewardConst.IDIOM_INCORRECT);
                                LetoRewardEvents.getIdiomCallBack().onAnswer(IdiomGameActivity.this, resultGame);
                            }
                        }
                    });
                    resultDialog.show();
                }
            });
        }
    }

    /**
     * Logs a module-show statistic for "m_words" with the channel ID, once per onCreate.
     */
    private void reportModuleShow() {
        GameStatisticManager.statisticBenefitLog(activityRef.get(),
                BaseAppUtil.getChannelID(activityRef.get()),
                StatisticEvent.LETO_BENEFITS_MODULE_SHOW.ordinal(), 0, 0, 0, 0,
                "m_words", 0);
    }

    /**
     * Logs the matching click statistic, reached from each answer tap that passes the daily limit
     * check.
     */
    private void reportModuleClick() {
        GameStatisticManager.statisticBenefitLog(activityRef.get(),
                BaseAppUtil.getChannelID(activityRef.get()),
                StatisticEvent.LETO_BENEFITS_MODULE_CLICK.ordinal(), 0, 0, 0, 0,
                "m_words", 0);
    }
}
