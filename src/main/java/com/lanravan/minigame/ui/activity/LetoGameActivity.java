/*
 * Lists recommended mini-games and launches the chosen one. query fetches the list as request
 * 999999, and playGame fetches one game's details as request 888888. onSucceed tells the two apart
 * by that id: for the list it fills gameBeans and hands them to the adapter, and for a game it
 * parses a GameModel and starts it through LetoSandBox. The activity is registered with
 * ActivityTaskManager while it is alive.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.config.Config;
import com.lanravan.minigame.adapter.LetogameMoreAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.bean.LetoGameBean;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.pelnefen.sandbox.wrap.LetoSandBox;
import com.galrenex.leto.game.base.bean.GameModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LetoGameActivity extends BaseActivity implements NetWorkListener{

    private ImageView leftBtn;
    private TextView titleEdit;
    private RecyclerView mRecycleView;
    private LetogameMoreAdapter viewAdapter;
    /**
     * Given to the adapter; it is cleared and refilled on each successful list response.
     */
    private List<LetoGameBean> gameBeans = new ArrayList<LetoGameBean>();


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_letogame);
        ActivityTaskManager.getInstance();
        ActivityTaskManager.putActivity("LetoGameActivity", LetoGameActivity.this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("更多游戏");
    }

    @Override
    protected void initView() {
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit=(TextView)getView(R.id.titleEdit);
        mRecycleView=(RecyclerView)getView(R.id.mRecycleView);

        // Item clicks go to playGame, so a game starts only after its detail request returns.
        viewAdapter = new LetogameMoreAdapter(this, gameBeans, new LetogameMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LetoGameBean bean) {
                playGame(bean);
            }
        });
        mRecycleView.setAdapter(viewAdapter);
        leftBtn.setOnClickListener(this);
        query();
    }

    @Override
    public void onResume() {
        // Re-applies the title on each resume; the game list itself is fetched only once, in
        // initView.
        initData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance();
        ActivityTaskManager.removeActivity("LetoGameActivity");
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                close();
                break;
        }
    }

    private void close() {
        finish();
    }

    /*获取游戏列表*/
    private  void  query(){
        showProgressDialog(this, true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // All parameters are in the URL, so the param map stays empty; the id 999999 must match
        // the branch in onSucceed.
        RxVolleyCache.getNoCache(Config.fromSetting("http://miniapi.mgc-games.com") + "/api/v7/mgc/channel_recommend_games?channel_id=YOUR_LETO_APP_ID&offset=100&open_token=YOUR_LETO_OPEN_TOKEN",999999,new HttpParam(params).getHttpParams(),this,this);
    }

    private  void  setLeGame(){ viewAdapter.setData(gameBeans);}

    private  void  playGame(LetoGameBean bean){
        showProgressDialog(this, true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The chosen game's id goes into the query string, and 888888 marks the reply as a launch
        // request in onSucceed.
        RxVolleyCache.getNoCache(Config.fromSetting("http://miniapi.mgc-games.com") + "/api/v7/game/gameInfo?game_id="+bean.getGame_id()+"&app_id=YOUR_LETO_APP_ID&packagename=com.lanravan.minigame&open_token=YOUR_LETO_OPEN_TOKEN",888888,new HttpParam(params).getHttpParams(),this,this);
    }

    @Override
    public void onSucceed(String result, int codeId) {
        // A null or empty body skips both branches but still reaches stopProgressDialog.
        if(result!=null && !Utility.isEmpty(result)){
            if(codeId==999999){
                try {
                    JSONArray mResultArray = new JSONArray(result);
                    // Cleared only after the body has parsed as an array, so a non-array reply
                    // keeps the previous list.
                    gameBeans.clear();

                    for (int i = 0; i < mResultArray.length(); i++) {
                        LetoGameBean bean = JsonUtilComm.jsonToBean(mResultArray.getString(i), LetoGameBean.class);
                        gameBeans.add(bean);
                    }
                    setLeGame();
                }catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the user sees a toast saying the game list failed to
                    // load.
                    ToastUtil.showToast("游戏列表加载失败");
                }
            }else if(codeId == 888888){
                // The whole reply body is mapped to GameModel and passed to the sandbox launcher.
                LetoSandBox.startApkApp(LetoGameActivity.this, JsonUtilComm.jsonToBean(result, GameModel.class));
            }
        }
        // Runs for every result, so the dialog opened by either request is closed here.
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String msg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + msg);
    }

    @Override
    public void onError(int codeId, int errorNo, String strMsg, String errorInfo) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
