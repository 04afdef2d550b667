/*
 * Lists the player's delivery addresses from the shared GameMode list and lets a caller pick one.
 * Each onResume rebinds the adapter and queries the server again, and the reply replaces the
 * shared list's contents, so changes made in AddAdressActivity show up on return. Tapping an entry
 * returns its position to the caller as the "index" extra with result code 765 and closes the
 * screen. The add button opens AddAdressActivity in add mode.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.AdressListAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.AdressBean;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AdressActivity extends BaseActivity implements NetWorkListener {
    private TextView titleEdit;
    private ImageView leftBtn;
    private TextView addBtn;
    private RecyclerView mRecycleView;
    private AdressListAdapter viewAdapter;
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adress);
        ActivityTaskManager.getInstance().putActivity("AdressActivity",this);
    }

    @Override
    protected void initView() {
        leftBtn = getView(R.id.leftBtn);
        titleEdit = getView(R.id.titleEdit);
        addBtn = getView(R.id.addBtn);
        mRecycleView = getView(R.id.mRecycleView);
        // The adapter starts from GameMode's shared address list, the same list that query
        // refills.
        viewAdapter = new AdressListAdapter(this, GameMode.getInstance().getAdressBeans());
        mRecycleView.setAdapter(viewAdapter);
        leftBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("地址管理");
        viewAdapter.setData(GameMode.getInstance().getAdressBeans());
        // The result carries only the row position and not the address itself; for example,
        // tapping the third row returns index 2.
        viewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("index", position);
                setResult(765, intent);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        // initData runs on every resume, not only at creation, so the title, data and click
        // listener are set again each time; query then fetches a fresh list.
        initData();
        query();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("AdressActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                close();
                break;
            case R.id.addBtn:
                Intent intent = new Intent(AdressActivity.this,AddAdressActivity.class);
                // editType 0 puts AddAdressActivity in add mode, which hides its delete button.
                intent.putExtra("editType",0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }
    /**
     * Posts the stored player id, or 0 if none is stored, and shows a progress dialog that the
     * callbacks stop.
     */
    private void query(){
        showProgressDialog(this, true);
        Map<String, Object> maps = new HashMap<>();
        maps.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        RxVolleyCache.jsonPost(HttpApi.POST_QUERY_ADRESSLIST, HttpApi.POST_QUERY_ADRESSLIST_ID, new HttpParam(maps).getHttpParams(), this, this);
    }
    @Override
    public void onSucceed(String t, int taskId) {
        if(t != null && !Utility.isEmpty(t)){
            switch (taskId){
                case HttpApi.POST_QUERY_ADRESSLIST_ID:
                    try {
                        JSONArray array = new JSONArray(t);
                        GameMode.getInstance().getAdressBeans();
                        // The shared list is cleared before parsing and refilled element by
                        // element. If parsing fails partway, the list keeps only the entries read
                        // before the error, and the adapter is refreshed either way.
                        GameMode.getInstance().getAdressBeans().clear();
                        for (int i = 0; i < array.length(); i++) {
                            String str = array.getString(i);
                            AdressBean bean = JsonUtilComm.jsonToBean(str, AdressBean.class);
                            GameMode.getInstance().getAdressBeans().add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    viewAdapter.setData(GameMode.getInstance().getAdressBeans());
                    break;
                default:
                    break;
            }
        }
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String strMsg) {
        // On failure the shared list is left as it was and only the codes are shown in a toast.
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + strMsg);
    }

    @Override
    public void onError(int codeId, int errorNo, String t, String strMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
