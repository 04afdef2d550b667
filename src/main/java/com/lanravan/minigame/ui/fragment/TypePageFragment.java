package com.lanravan.minigame.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.base.BaseFragment;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.UserInfoBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.unicom.xw08.XWAdSdk;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAd;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAdListener;
import com.unicom.xw08.model.AdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频页签（showType 1）：看激励视频赚金币；视频广告 SDK 就绪（sdkFinish）前按钮不可用
 */
public class TypePageFragment extends BaseFragment implements NetWorkListener {
    private View rootView;
    private TextView videoBtn;
    private TextView tipEdit;
    private String rewardId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_type_video, container, false);
            videoBtn = getView(rootView, R.id.videoBtn);
            tipEdit = getView(rootView, R.id.tipEdit);
            videoBtn.setOnClickListener(v -> playVideo());
            showCoins();
        }
        return rootView;
    }

    /** 视频 SDK 初始化完成 */
    public void sdkFinish() {
        if (videoBtn != null) {
            videoBtn.setEnabled(true);
        }
    }

    private void showCoins() {
        UserInfoBean bean = GameMode.getInstance().getBean();
        tipEdit.setText("我的金币：" + (bean == null ? "0" : bean.getSdkIntegral()));
    }

    private void playVideo() {
        showProgressDialog(getActivity(), true);
        rewardId = "";
        String ext = "{\"playerId\":" + PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0) + ",\"taskCode\":\"video\"}";
        AdRequest request = new AdRequest.Builder().setCodeId(Constants.REWARD_VIDEO_CODE_ID).setExt(ext).setOrientation(AdRequest.Orientation.VERTICAL).build();
        XWAdSdk.loadRewardVideoAd(getActivity(), request, new RewardVideoAdListener() {
            @Override
            public void onError(int codeId, int errorNo, String message) {
                stopProgressDialog();
                ToastUtil.showToast("onError:" + errorNo + ", message:" + message);
            }

            @Override
            public void onRewardVideoAdLoad(RewardVideoAd rewardVideo) {
                rewardVideo.show(getActivity());
            }

            @Override
            public void onAdShow() {
                stopProgressDialog();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                if (!rewardId.equals("")) {
                    queryUserInfo();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward(String id) {
                rewardId = id;
            }
        });
    }

    private void queryUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        RxVolleyCache.jsonPost(HttpApi.POST_QUERY_USERINFO_LIST, HttpApi.POST_USERINFO_ID, new HttpParam(map).getHttpParams(), getActivity(), this);
    }

    @Override
    public void onSucceed(String result, int codeId) {
        if (Utility.isEmpty(result) || codeId != HttpApi.POST_USERINFO_ID) return;
        GameMode.getInstance().setBean(JsonUtilComm.jsonToBean(result, UserInfoBean.class));
        showCoins();
        ToastUtil.showToast("奖励已到账");
    }

    @Override
    public void onFail(int codeId, String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onError(int codeId, int statusCode, String strMsg, String strRsn) {
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + statusCode);
    }
}
