package com.lanravan.minigame.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.RankListAdapter;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.base.BaseFragment;
import com.lanravan.minigame.bean.RankBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.ImageLoaderUtils;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行页签：金币排行榜、顶部背景图、上榜奖励领取
 */
public class EarnGoldFragment extends BaseFragment implements NetWorkListener {
    private View rootView;
    private ImageView topImg;
    private TextView rewardBtn;
    private RankListAdapter adapter;
    private final List<RankBean> ranks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_earn_gold, container, false);
            topImg = getView(rootView, R.id.topImg);
            rewardBtn = getView(rootView, R.id.rewardBtn);
            RecyclerView recyclerView = getView(rootView, R.id.mRecycleView);
            adapter = new RankListAdapter(getContext(), ranks);
            recyclerView.setAdapter(adapter);
            rewardBtn.setOnClickListener(v -> receiveReward());
            queryTopBg();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        queryRank();
    }

    private Map<String, Object> playerMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        return map;
    }

    private void queryTopBg() {
        RxVolleyCache.jsonPost(HttpApi.GET_RANK_TOP_BG, HttpApi.GET_RANK_TOP_BG_ID, new HttpParam(new HashMap<>()).getHttpParams(), getActivity(), this);
    }

    private void queryRank() {
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_RANK_LIST, HttpApi.INTEGRAL_RANK_LIST_ID, new HttpParam(playerMap()).getHttpParams(), getActivity(), this);
    }

    private void receiveReward() {
        showProgressDialog(getActivity(), true);
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_RANK_REWARD, HttpApi.INTEGRAL_RANK_REWARD_ID, new HttpParam(playerMap()).getHttpParams(), getActivity(), this);
    }

    @Override
    public void onSucceed(String result, int codeId) {
        stopProgressDialog();
        if (Utility.isEmpty(result) || getActivity() == null) return;
        try {
            switch (codeId) {
                case HttpApi.INTEGRAL_RANK_LIST_ID:
                    JSONArray array = new JSONArray(result);
                    ranks.clear();
                    for (int i = 0; i < array.length(); i++) {
                        ranks.add(JsonUtilComm.jsonToBean(array.getString(i), RankBean.class));
                    }
                    adapter.setData(ranks);
                    break;
                case HttpApi.GET_RANK_TOP_BG_ID:
                    String url = new JSONObject(result).optString("url");
                    if (!Utility.isEmpty(url) && ImageLoaderUtils.assertValidRequest(getContext())) {
                        Glide.with(this).load(url).error(R.mipmap.earn_banner_bg).into(topImg);
                    }
                    break;
                case HttpApi.INTEGRAL_RANK_REWARD_ID:
                    ToastUtil.showToast(result);
                    queryRank();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int codeId, String msg) {
        stopProgressDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void onError(int codeId, int statusCode, String strMsg, String strRsn) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + statusCode);
    }
}
