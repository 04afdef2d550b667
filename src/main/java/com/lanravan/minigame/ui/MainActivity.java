/*
 * Hosts the app's five-tab home screen and drives its start-up network calls, SDK hooks and update
 * flow. Tabs are built once from one of three parallel fragment, label and icon sets, picked by
 * GameMode's show type (2, 3, or any other value). Each tab change recolours the labels and logs
 * an analytics event. initView fires several POST requests through RxVolleyCache with this
 * activity as listener, and each reply comes back to onSucceed, onFail or onError, routed by its
 * integer request id. Coin grants requested through the LetoEvents mint hook wait in
 * mMintageRequest until the server reply reports success or failure back to the SDK. The version
 * reply can start a download service, whose bound progress listener drives the update dialog.
 */
package com.lanravan.minigame.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.AdressBean;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.NotifyBean;
import com.lanravan.minigame.bean.UserInfoBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.config.EventMessage;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.network.UpdateGameAppVersionService;
import com.lanravan.minigame.network.UpdateVersionDialog;
import com.lanravan.minigame.ui.activity.LogonActivity;
import com.lanravan.minigame.ui.dialog.NotifyDialog;
import com.lanravan.minigame.ui.fragment.EarnGoldFragment;
import com.lanravan.minigame.ui.fragment.FirstPageFragment;
import com.lanravan.minigame.ui.fragment.GoldShopFragment;
import com.lanravan.minigame.ui.fragment.MyPageFragment;
import com.lanravan.minigame.ui.fragment.TypeGameFragment;
import com.lanravan.minigame.ui.fragment.TypePageFragment;
import com.lanravan.minigame.ui.fragment.TypeWebGameFragment;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.LogUtils;
import com.lanravan.minigame.utils.MiitHelper;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.StringUtils;
import com.lanravan.minigame.utils.SystemTools;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.pelnefen.sandbox.wrap.LetoAppManager;
import com.pelnefen.sandbox.wrap.LetoSandBox;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.MgcAccountManager;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageRequest;
import com.galrenex.leto.game.base.mgc.thirdparty.MintageResult;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements NetWorkListener, MiitHelper.AppIdsUpdater {


    /**
     * Built once by setTabView. Every tab switch, every label recolouring and the EventBus
     * handlers go through it, so they rely on initData having created it.
     */
    public FragmentTabHost mTabHost;
    private UpdateVersionDialog mUpdateVersionDialog;
    /**
     * The fragments, drawables and labels arrays of a set are parallel and indexed by tab
     * position, five entries each, and only position 3 differs between sets. Labels also serve as
     * tab tags, so they must stay distinct within a set.
     */
    private Class fragments1[] = {FirstPageFragment.class, GoldShopFragment.class, EarnGoldFragment.class, TypePageFragment.class, MyPageFragment.class};
    private int drawables1[] = {R.drawable.tab_firstpage_drawable, R.drawable.tab_goldshop_drawable, R.drawable.tab_earngold_drawable, R.drawable.tab_typepage_drawable, R.drawable.tab_mypage_drawable};
    private String[] textViewArray1 = new String[]{"首页", "商城", "排行", "视频", "我的"};
    private Class fragments2[] = {FirstPageFragment.class, GoldShopFragment.class, EarnGoldFragment.class, TypeGameFragment.class, MyPageFragment.class};
    private int drawables2[] = {R.drawable.tab_firstpage_drawable, R.drawable.tab_goldshop_drawable, R.drawable.tab_earngold_drawable, R.drawable.tab_typegame_drawable, R.drawable.tab_mypage_drawable};
    private String[] textViewArray2 = new String[]{"首页", "商城", "排行", "赚钱", "我的"};
    private Class fragments3[] = {FirstPageFragment.class, GoldShopFragment.class, EarnGoldFragment.class, TypeWebGameFragment.class, MyPageFragment.class};
    private int drawables3[] = {R.drawable.tab_firstpage_drawable, R.drawable.tab_goldshop_drawable, R.drawable.tab_earngold_drawable, R.drawable.tab_typegame_drawable, R.drawable.tab_mypage_drawable};
    private String[] textViewArray3 = new String[]{"首页", "商城", "排行", "赚钱", "我的"};
    /**
     * Label colours for unselected and selected tabs, each parsed once from a hex string.
     */
    private int mTextUnselectColor = Color.parseColor("#CDCDCD");
    private int mTextSelectColor = Color.parseColor("#FFD000");
    /**
     * Index of the most recently selected tab, written on every tab change and by the EventBus
     * handlers that jump to a tab.
     */
    private int lastIndex = 0;

    /**
     * Holds bindService's return value and is reset after each unbindService. Every unbind checks
     * it first, so one bind is unbound at most once.
     */
    private boolean isBindService;
    /**
     * Pending coin-grant request from the SDK, kept until notifyMintage answers and clears it.
     */
    private MintageRequest mMintageRequest;
    private FrameLayout _splashAdContainer;
    private LinearLayout _splashHolder;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Registers in ActivityTaskManager under the key "MainActivity", which a double back-press
        // removes again. It also subscribes to EventBus, which onDestroy undoes.
        setContentView(R.layout.activity_main);
        ActivityTaskManager.getInstance().putActivity("MainActivity", this);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView() {
        // getOaid, getUserInfo, getmallId and version each start asynchronous work; their results
        // arrive later through onIdsValid and onSucceed.
        _splashHolder = (LinearLayout) getView(R.id.splash_holder);
        _splashAdContainer = (FrameLayout) getView(R.id.splash_ad_container);
        getOaid();
        getUserInfo();
        getmallId();
        version();

        LetoSandBox.addLSBSdkRequestHandler(this);
        LetoAppManager.init(MainActivity.this);
    }

    @Override
    protected void initData() {
        // The null check stops tabs being added twice if initData runs again on the same instance.
        // Show types 2 and 3 get their own sets, and any other value falls back to set 1.
        if (mTabHost == null) {
            if (GameMode.getInstance().getShowType() == 2) {
                setTabView(fragments2, textViewArray2);
            } else if (GameMode.getInstance().getShowType() == 3) {
                setTabView(fragments3, textViewArray3);

            } else {
                setTabView(fragments1, textViewArray1);
            }
        }


        // The player id is read as an int with default 0 and turned into a string, so a missing id
        // syncs as "0".
        String pid = "" + PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0);

        LogUtils.e("梦工厂小游戏账号同步 id=" + pid);

        //梦工厂小游戏账号同步
        MgcAccountManager.syncAccount(this, pid, "", true, 0, "", new SyncUserInfoListener() {

            // Both sync callbacks only log; nothing on screen depends on the result.
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                Log.i("TAG", "MGC_GAME账号同步成功");
            }

            @Override
            public void onFail(String code, String msg) {
                Log.i("TAG", "MGC_GAME账号同步失败");
            }
        });

        //梦工厂小游戏发币
        LetoEvents.setThirdpartyMintage(new IMintage() {
            // Called by the SDK when a game asks for coins. The request is kept so the later
            // server reply can answer it, then setMgcGold posts the coin count and game id.
            @Override
            public void requestMintage(Context context, MintageRequest mintageRequest) {
                int coin = mintageRequest.getCoin();
                LogUtils.e("梦工厂小游戏发币回调 coin=" + coin);
                mMintageRequest = mintageRequest;
                setMgcGold(coin, mintageRequest.getGameId());


            }
        });

        // Its reply refills the address list held in GameMode.
        queryAddress();

    }

    /**
     * Adds one tab per fragment class, with the label as tag and an inflated icon-and-label view
     * as indicator, then selects tab 0. The change listener maps a tag back to its index by linear
     * search: the second label gives index 1, and an unknown tag falls back to 0.
     */
    private void setTabView(Class[] fragments, String[] textViewArray) {
        mTabHost = (FragmentTabHost) getView(R.id.mTabHost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        for (int i = 0; i < fragments.length; i++) {
            TabHost.TabSpec spec = mTabHost.newTabSpec(textViewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(spec, fragments[i], null);
            // getChildAt(i) relies on tabs being added in array order, so child i is tab i.
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorWhite);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int selectIndex = 0;
                for (int i = 0; i < textViewArray.length; i++) {
                    if (tabId.equals(textViewArray[i])) {
                        selectIndex = i;
                        break;
                    }
                }
                setCurrentTab(selectIndex);
                lastIndex = selectIndex;
            }
        });
        // A null divider drawable removes the separators between tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);

        // Going through setCurrentTab also paints the label colours and logs the home navigation
        // event.
        setCurrentTab(0);

    }

    /**
     * Only on API 19 (KITKAT) and later, and only when checkPermissions reports
     * Constants.installParams not granted, asks for them with request code 3. It runs 3 seconds
     * after a version reply that offers no update.
     */
    private void checkParess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!checkPermissions(Constants.installParams)) {
                requestPermission(Constants.installParams, 3);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The progress listener may already have unbound the download service, so the flag decides
        // whether unbinding is still needed.
        if (isBindService) {
            unbindService(conn);
            isBindService = false;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Builds one tab indicator for position index, which must be 0 to 4. The icon and label are
     * chosen by the same show-type test as initData, so they match the fragment set in use.
     */
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
        ImageView mImageView = (ImageView) view.findViewById(R.id.tab_icon);
        TextView mTextViewTitle = (TextView) view.findViewById(R.id.tab_edit);
        if (GameMode.getInstance().getShowType() == 2) {
            mImageView.setImageResource(drawables2[index]);
            mTextViewTitle.setText(textViewArray2[index]);
        } else if (GameMode.getInstance().getShowType() == 3) {
            mImageView.setImageResource(drawables3[index]);
            mTextViewTitle.setText(textViewArray3[index]);

        } else {
            mImageView.setImageResource(drawables1[index]);
            mTextViewTitle.setText(textViewArray1[index]);
        }
        return view;
    }

    /**
     * Selects a tab, recolours all labels and logs one analytics event per index. Index 3 logs the
     * game event for show types 2 and 3 and the video event otherwise, matching the fragment
     * placed there.
     */
    public void setCurrentTab(int index) {

        mTabHost.setCurrentTab(index);
        setTextColor(index);

        if (index == 0) {
            MobclickAgent.onEvent(this, "Navigate_home");
        }
        if (index == 1) {
            MobclickAgent.onEvent(this, "Navigate_mall");
        }
        if (index == 2) {
            MobclickAgent.onEvent(this, "Navigate_ranking");
        }
        if (index == 3) {
            if (GameMode.getInstance().getShowType() == 2) {
                MobclickAgent.onEvent(this, "Navigate_Game");
            } else if (GameMode.getInstance().getShowType() == 3) {
                MobclickAgent.onEvent(this, "Navigate_Game");
            } else {
                MobclickAgent.onEvent(this, "Navigate_Video");
            }
        }
        if (index == 4) {
            MobclickAgent.onEvent(this, "Navigate_my");
        }
    }

    /**
     * Walks every tab of the active set, giving the chosen one mTextSelectColor and the rest
     * mTextUnselectColor. For example, index 2 highlights only the third label.
     */
    private void setTextColor(int index) {
        if (GameMode.getInstance().getShowType() == 2) {
            for (int i = 0; i < textViewArray2.length; i++) {
                TextView mTextViewTitle = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_edit);
                if (i == index) {
                    mTextViewTitle.setTextColor(mTextSelectColor);
                } else {
                    mTextViewTitle.setTextColor(mTextUnselectColor);
                }
            }
        } else if (GameMode.getInstance().getShowType() == 3) {
            for (int i = 0; i < textViewArray3.length; i++) {
                TextView mTextViewTitle = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_edit);
                if (i == index) {
                    mTextViewTitle.setTextColor(mTextSelectColor);
                } else {
                    mTextViewTitle.setTextColor(mTextUnselectColor);
                }
            }
        } else {
            for (int i = 0; i < textViewArray1.length; i++) {
                TextView mTextViewTitle = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_edit);
                if (i == index) {
                    mTextViewTitle.setTextColor(mTextSelectColor);
                } else {
                    mTextViewTitle.setTextColor(mTextUnselectColor);
                }
            }
        }
    }

    /**
     * Asks MiitHelper for device ids; the result comes back through onIdsValid.
     */
    private void getOaid() {

        MiitHelper miitHelper = new MiitHelper(this);
        miitHelper.getDeviceIds(this);
    }

    // 消息接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // 根据消息分发并处理
        switch (event.getMessage()) {
            // The fragment is found by the position-4 label tag, which is the same string in all
            // three sets, and is told which task finished.
            case "task_finish_click":
                ((MyPageFragment) getSupportFragmentManager().findFragmentByTag(textViewArray1[4])).finiskTask(event.getName());
                break;
            // Jumps straight to the last tab, index 4.
            case "turn_fragment_page":
                lastIndex = 4;
                setCurrentTab(4);
                break;
            // Goes back to the first tab before opening the logon screen.
            case "out_logon_event":
                lastIndex = 0;

                setCurrentTab(0);
                startActivity(new Intent(this, LogonActivity.class));
                break;
            // Forwarded only when tab 3 is showing and the show type is 1, the case where set 1
            // puts TypePageFragment at that position.
            case "csj_ad_sdk_complele":
                if (mTabHost.getCurrentTab() == 3) {
                    if (GameMode.getInstance().getShowType() == 1) {
                        ((TypePageFragment) getSupportFragmentManager().findFragmentByTag(textViewArray1[3])).sdkFinish();
                    }
                }
                break;
        }
    }


    /**
     * Time of the last back press that showed the exit hint, in milliseconds since the epoch; 0
     * means none yet.
     */
    private long currentBackPressedTime = 0;
    /**
     * Window, in milliseconds, within which a second back press finishes the activity.
     */
    private static final int BACK_PRESSED_INTERVAL = 2000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Worked example: a press at 10000 ms shows the hint and stores 10000. A press at
                // 11500 ms differs by 1500, which is not over 2000, so the activity finishes. A
                // press at 12500 ms would differ by 2500 and only show the hint again.
                if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
                    currentBackPressedTime = System.currentTimeMillis();
                    ToastUtil.showToast("再按一次退出程序");
                } else {
                    finish();
                    ActivityTaskManager.getInstance().removeActivity("MainActivity");
                    return true;
                }
                // The first press returns false without calling super, so super.onKeyDown's back
                // handling is not reached from here.
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends the task to the background, closes all tracked activities and ends the process. The
     * catch repeats finish and the kill, so the process still ends if an earlier step throws.
     */
    public void OnEventExit() {
        try {
            this.moveTaskToBack(false);
            ActivityTaskManager.closeAllActivity();
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    /**
     * 梦工厂小游戏发币回调
     *
     * @param coin
     * @param gameId
     */


    private void setMgcGold(int coin, String gameId) {
        // Shows a progress dialog, then posts the coin amount, player id, type 1 and game id. The
        // reply reaches onSucceed, onFail or onError under POST_MGC_GOLD_COMPLETE_ID, and each of
        // them calls notifyMintage.
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("toBeans", coin);
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        map.put("type", 1);
        map.put("gameId", gameId);

        RxVolleyCache.jsonPost(HttpApi.POST_MGC_GOLD_COMPLETE, HttpApi.POST_MGC_GOLD_COMPLETE_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    /**
     * Answers the stored SDK request: success reports its full coin count with error code 0, and
     * failure reports 0 coins with error code 1. Clearing the field afterwards turns later calls
     * into no-ops until a new request is stored.
     */
    private void notifyMintage(boolean success) {
        if (mMintageRequest == null) return;
        MintageResult mintageResult = new MintageResult();
        mintageResult.setCoin(success ? mMintageRequest.getCoin() : 0);
        mintageResult.setErrCode(success ? 0 : 1);
        mMintageRequest.notifyMintageResult(mintageResult);
        mMintageRequest = null;
    }

    @Override
    public void onIdsValid(final String ids) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(ids)) {
                    PreferenceUtils.setPrefString(BaseApplication.myContext, Constants.OAID, ids);

                }

            }
        });
    }

    /**
     * Sends the manifest's UMENG_CHANNEL meta-data value as the channel; the reply is handled
     * under POST_VERSION_ID.
     */
    private void version() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channel", SystemTools.getAppMetaData(MainActivity.this, "UMENG_CHANNEL"));
        RxVolleyCache.jsonPost(HttpApi.POST_VERSION, HttpApi.POST_VERSION_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    /**
     * Uses the player id from preferences, default 0; the reply stores the user bean and profile
     * fields.
     */
    private void getUserInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        RxVolleyCache.jsonPost(HttpApi.POST_QUERY_USERINFO_LIST, HttpApi.POST_USERINFO_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    /**
     * Sends fixed type 0 and channelType 2; the reply's otherId is saved under Constants.MEMID.
     */
    private void getmallId() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        map.put("type", 0);
        map.put("channelType", 2);
        RxVolleyCache.jsonPost(HttpApi.POST_GET_MALL_MEMID, HttpApi.POST_GET_MALL_MEMID_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    private void queryAddress() {

        // Sends the player id from preferences, default 0; the reply replaces GameMode's address
        // list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        RxVolleyCache.jsonPost(HttpApi.POST_QUERY_ADRESSLIST, HttpApi.POST_QUERY_ADRESSLIST_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    /**
     * Copied from the latest version reply and read again when the update dialog is shown after
     * the permission request.
     */
    private String downUrl, desc;
    /**
     * The gxStatus value from the version reply, passed unchanged to the update dialog.
     */
    private int isstats;

    /**
     * Request code 111 is issued by the version reply when install permissions were not granted.
     * This branch builds the dialog from the stored desc, isstats and downUrl.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111:
                mUpdateVersionDialog = new UpdateVersionDialog();
                mUpdateVersionDialog.showDialog(this, desc, isstats, new UpdateVersionDialog.ConfirmDialogListener() {
                    @Override
                    public void ok() {
                        // The service is both started and bound. Binding hands conn the service so
                        // it can receive progress, and isBindService keeps bindService's result.
                        Intent intent = new Intent(MainActivity.this, UpdateGameAppVersionService.class);
                        intent.putExtra("url", downUrl);
                        startService(intent);
                        isBindService = bindService(intent, conn, Context.BIND_AUTO_CREATE);
                        ToastUtil.showToast("开始下载,请在下载完成后确认安装！");
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
        }
    }

    /**
     * A null or empty result skips all parsing but still stops the progress dialog. The switch
     * cases are the ids this activity passes to its requests.
     */
    @Override
    public void onSucceed(String result, int codeId) {

        if (result == null) {
        } else {
            if (!Utility.isEmpty(result)) {
                JSONArray jsonArray;
                switch (codeId) {
                    case HttpApi.POST_VERSION_ID:
                        try {
                            // Expects an "android" object holding versionCode, gxStatus, url, desc
                            // and a channelInfo array. Any missing key throws JSONException, which
                            // skips the rest of this block, including the channelInfo flags.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject android = jsonObject.getJSONObject("android");
                            int currentVersionCode = android.getInt("versionCode");
                            int apkVersionCode = SystemTools.getAppVersionCode(this);
                            isstats = android.getInt("gxStatus");
                            downUrl = android.getString("url");
                            desc = android.getString("desc");
                            // An update is offered only when the server's code is strictly greater
                            // than the installed one, for example 12 against 11. Equal or lower
                            // codes fall through to the delayed permission check.
                            if (currentVersionCode > apkVersionCode) {
                                if (checkPermissions(Constants.installParams)) {
                                    mUpdateVersionDialog = new UpdateVersionDialog();
                                    mUpdateVersionDialog.showDialog(this, desc, isstats, new UpdateVersionDialog.ConfirmDialogListener() {
                                        @Override
                                        public void ok() {
                                            Intent intent = new Intent(MainActivity.this, UpdateGameAppVersionService.class);
                                            intent.putExtra("url", downUrl);
                                            startService(intent);
                                            isBindService = bindService(intent, conn, Context.BIND_AUTO_CREATE);
                                            ToastUtil.showToast("开始下载,请在下载完成后确认安装！");
                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                                } else {
                                    // Without the permissions the dialog is deferred to
                                    // onRequestPermissionsResult through code 111.
                                    requestPermission(Constants.installParams, 111);
                                }

                            } else {
                                // Handler() attaches to the calling thread's looper, and
                                // checkParess runs there 3000 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkParess();
                                    }
                                }, 3000);
                            }

                            // Each entry names a module and gives an isStatus. For the three
                            // module names checked below, GameMode gets true when isStatus is 1
                            // and false for any other value; other names are ignored.
                            jsonArray = android.getJSONArray("channelInfo");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject paynameJSON = jsonArray.getJSONObject(i);
                                String name = paynameJSON.getString("module");
                                if (name.equals("沙盒赚钱")) {
                                    int isStatus = paynameJSON.getInt("isStatus");
                                    if (isStatus == 1) {
                                        GameMode.getInstance().setShowShaHeGame(true);
                                    } else {
                                        GameMode.getInstance().setShowShaHeGame(false);
                                    }

                                }
                                if (name.equals("痛快赚")) {
                                    int isStatus = paynameJSON.getInt("isStatus");
                                    if (isStatus == 1) {
                                        GameMode.getInstance().setisShowXWGame(true);
                                    } else {
                                        GameMode.getInstance().setisShowXWGame(false);
                                    }

                                }
                                if (name.equals("畅快赚")) {
                                    int isStatus = paynameJSON.getInt("isStatus");
                                    if (isStatus == 1) {
                                        GameMode.getInstance().setShowJXWGame(true);
                                    } else {
                                        GameMode.getInstance().setShowJXWGame(false);
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the try, so the bulletin request is sent even when the
                        // version JSON failed to parse.
                        getNotityRequest();


                        break;
                    case HttpApi.POST_USERINFO_ID:
                        // The parsed bean goes into GameMode, and its head image URL, nickname and
                        // openId are copied into preferences.
                        UserInfoBean bean = JsonUtilComm.jsonToBean(result, UserInfoBean.class);
                        GameMode.getInstance().setBean(bean);
                        PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, bean.getHeadimgurl());
                        PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME, bean.getNickname());
                        PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OPENID, bean.getOpenId());

                        break;

                    case HttpApi.POST_QUERY_ADRESSLIST_ID:
                        try {
                            // Clearing before refilling keeps repeated queries from duplicating
                            // addresses. A parse error part-way through keeps the entries already
                            // added.
                            JSONArray adressArray = new JSONArray(result);
                            GameMode.getInstance().getAdressBeans();
                            GameMode.getInstance().getAdressBeans().clear();
                            for (int index = 0; index < adressArray.length(); index++) {
                                AdressBean adressBean = JsonUtilComm.jsonToBean(adressArray.getString(index), AdressBean.class);
                                GameMode.getInstance().getAdressBeans().add(adressBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case HttpApi.POST_MGC_GOLD_COMPLETE_ID:
                        // The server confirmed the grant, so the SDK is told it succeeded.
                        notifyMintage(true);
                        ToastUtil.showToast("领取成功");
                        break;

                    case HttpApi.POST_GET_MALL_MEMID_ID:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String memid = jsonObject.getString("otherId");
                            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.MEMID, memid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case HttpApi.GET_SYSTEM_BULLETINS_ID:
                        // showNotity ignores bulletins whose type is 0.
                        NotifyBean notifyBean = JsonUtilComm.jsonToBean(result, NotifyBean.class);
                        showNotity(notifyBean);
                        break;
                }
            }
        }
        // Runs for every reply, so it also closes the dialog that setMgcGold opened.
        stopProgressDialog();
    }


    /**
     * Both failure paths close the progress dialog and toast the request id with its message. When
     * the failed request was the coin post, they also report a failed grant to the SDK.
     */
    @Override
    public void onFail(int codeId, String result) {
        stopProgressDialog();
        if (codeId == HttpApi.POST_MGC_GOLD_COMPLETE_ID) {
            notifyMintage(false);
        }
        ToastUtil.showToast("codeId:" + codeId + ", message:" + result);
    }

    @Override
    public void onError(int codeId, int errorNo, String strMsg, String strRsn) {
        stopProgressDialog();
        if (codeId == HttpApi.POST_MGC_GOLD_COMPLETE_ID) {
            notifyMintage(false);
        }
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }


    /**
     * 公告
     */

    private void getNotityRequest() {
        // Posts an empty parameter map; the reply is handled under GET_SYSTEM_BULLETINS_ID.
        HashMap<String, Object> map = new HashMap<>();
        RxVolleyCache.jsonPost(HttpApi.GET_SYSTEM_BULLETINS, HttpApi.GET_SYSTEM_BULLETINS_ID, new HttpParam(map).getHttpParams(), this, this);

    }

    /**
     * Type 0 means no dialog. Any other type shows one that touching outside does not dismiss.
     */
    private void showNotity(NotifyBean bean) {
        if (bean.getType() == 0) return;
        NotifyDialog dialog = new NotifyDialog(MainActivity.this, bean);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Links this activity to the bound download service. Only onServiceConnected does work, and it
     * hooks a progress listener that feeds the update dialog.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder binder) {
            UpdateGameAppVersionService.DownloadBinder db = (UpdateGameAppVersionService.DownloadBinder) binder;
            UpdateGameAppVersionService s = db.getService();
            s.setOnProgressListener(progress -> {
                if (mUpdateVersionDialog != null) {
                    // Progress is scaled by 100 and capped at 100: 0.42 gives 42, and 2 gives 200,
                    // which is capped to 100.
                    int process = (int) (progress * 100);
                    if (process > 100) {
                        process = 100;
                    }
                    mUpdateVersionDialog.setProgressView(process);
                }
                // A progress value of exactly 2 also unbinds. The isBindService check keeps
                // onDestroy from unbinding a second time.
                if (progress == 2) {
                    if (isBindService) {
                        unbindService(conn);
                        isBindService = false;
                    }
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };

}
