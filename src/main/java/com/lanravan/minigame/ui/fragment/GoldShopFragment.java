/*
 * Builds the points-shop home screen and runs a sign-in flow that pays points for watching a
 * reward video ad. On first view creation it wires the views and sends banner, category and tag
 * requests through RxVolleyCache, with this fragment as the listener. onSucceed routes each
 * response by its request id to a method that fills one section. The tag response decides which
 * sections show, and it fires two more goods requests that come back through the same dispatch.
 * The sign-in path runs from onResume to the bag dialog, then showSingin, then showPlayVideo, and
 * ends with queryUserInfo refreshing the GameMode user bean that the points label reads.
 */
package com.lanravan.minigame.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.IntegralShopListAdapter;
import com.lanravan.minigame.adapter.IntegralShopListHAdapter;
import com.lanravan.minigame.adapter.IntegtalShopTypeAdapter;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.base.BaseFragment;
import com.lanravan.minigame.bean.BannerBean;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.bean.ShopTagBean;
import com.lanravan.minigame.bean.ShopTypeModel;
import com.lanravan.minigame.bean.UserInfoBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.ui.activity.IntegralGoodsDetailActivity;
import com.lanravan.minigame.ui.activity.IntegralGoodsSearchActivity;
import com.lanravan.minigame.ui.activity.IntegralShopTypeActivity;
import com.lanravan.minigame.ui.activity.IntegralShoppingCartActivity;
import com.lanravan.minigame.ui.activity.ShopSonListActivity;
import com.lanravan.minigame.ui.activity.ShopTagMoreListActivity;
import com.lanravan.minigame.ui.activity.WebViewActivity;
import com.lanravan.minigame.ui.dialog.SevenDaySingInDialog;
import com.lanravan.minigame.ui.dialog.SinginBagDialog;
import com.lanravan.minigame.ui.dialog.SinginIntegralDialog;
import com.lanravan.minigame.utils.CustomClick;
import com.lanravan.minigame.utils.GlideRoundTransform;
import com.lanravan.minigame.utils.ImageLoaderUtils;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.LogUtils;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.StringUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.unicom.xw08.XWAdSdk;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAd;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAdListener;
import com.unicom.xw08.model.AdRequest;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 金币商城
 */
public class GoldShopFragment extends BaseFragment implements NetWorkListener, View.OnClickListener {
    /**
     * Tag used only by the Log.d calls in the reward video ad callbacks.
     */
    private static final String TAG = "GoldShopRewardVideoAdActivity";
    /**
     * Cached across onCreateView calls, so initView and the first round of requests run once per
     * fragment instance; later calls return the same view.
     */
    private View rootView;
    private LinearLayout iv_search_btn;
    private ImageView iv_shop_car_btn;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Banner my_banner;
    private RecyclerView recv_type;
    private IntegtalShopTypeAdapter shopTypeAdapter;
    /**
     * Full category list from the last non-empty category response; showDatas is built from it.
     */
    private List<ShopTypeModel> shopTypeDatas = new ArrayList<>();
    /**
     * List handed to the category adapter: at most the first 9 categories plus a synthetic "全部"
     * entry, so it never holds more than 10 items.
     */
    private List<ShopTypeModel> showDatas = new ArrayList<>();
    private ImageView bannerImg;
    private LinearLayout flagLaypout, flagLaypout1, flagLaypout2, flagLaypout3, flagLaypout4, flagLaypout5;
    private TextView flagNmae1, flagDes1;
    private TextView flagNmae2, flagDes2;
    private TextView flagNmae3, flagDes3;
    private TextView flagNmae4, flagDes4, flagMore4;
    private TextView flagNmae5, flagDes5, flagMore5;
    private ImageView flagImg1, flagImg2, flagImg3;
    /**
     * Tags picked from the latest tag response by tagCss: 1 for the single banner image, 3 for the
     * horizontal list section, 4 for the grid section; setTag resets all three to null first.
     */
    private ShopTagBean bannerBean, byBean, tjbean;
    /**
     * Tags with tagCss 2, kept in response order; only the first three fill the cards flagLaypout1
     * to flagLaypout3.
     */
    private List<ShopTagBean> jfBeans = new ArrayList<>();
    private IntegralShopListHAdapter byAdapter;
    private IntegralShopListAdapter tjAdapter;
    private RecyclerView flaRecView4, flaRecView5;
    private TextView priceEdit;
    /**
     * Reward id from the ad SDK's onReward; it is cleared at onAdShow and checked at onAdClosed,
     * so an empty value means the current ad paid no reward.
     */
    private String rewardId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every onCreateView, including when the cached rootView is reused, so the white
        // status bar is set again each time the view is recreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(Color.WHITE);//设置状态栏
        }
        // Inflate and initialise only once; attachToRoot is false because the fragment framework
        // attaches the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_goldshop_page, container , false);
            initView();
        }
        return rootView;
    }

    /**
     * Looks up all views, hides the sections that depend on tag data, registers this fragment for
     * clicks, and starts three independent requests whose results arrive in onSucceed.
     */
    public void initView() {
        priceEdit = getView(rootView, R.id.priceEdit);
        mSwipeRefreshLayout = getView(rootView, R.id.mSwipeRefreshLayout);
        iv_search_btn = getView(rootView, R.id.iv_search_btn);
        iv_shop_car_btn = getView(rootView, R.id.iv_shop_car_btn);
        my_banner = getView(rootView, R.id.my_banner);
        recv_type = getView(rootView, R.id.recv_type);
        bannerImg = getView(rootView, R.id.bannerImg);
        // The banner image and the tag sections start hidden; setTag shows each one only when the
        // response contains a matching tag.
        bannerImg.setVisibility(View.GONE);
        flagLaypout = getView(rootView, R.id.flagLaypout);
        flagLaypout.setVisibility(View.GONE);
        flagLaypout1 = getView(rootView, R.id.flagLaypout1);
        flagNmae1 = getView(rootView, R.id.flagNmae1);
        flagDes1 = getView(rootView, R.id.flagDes1);
        flagImg1 = getView(rootView, R.id.flagImg1);
        flagLaypout2 = getView(rootView, R.id.flagLaypout2);
        flagNmae2 = getView(rootView, R.id.flagNmae2);
        flagDes2 = getView(rootView, R.id.flagDes2);
        flagImg2 = getView(rootView, R.id.flagImg2);
        flagLaypout3 = getView(rootView, R.id.flagLaypout3);
        flagNmae3 = getView(rootView, R.id.flagNmae3);
        flagDes3 = getView(rootView, R.id.flagDes3);
        flagImg3 = getView(rootView, R.id.flagImg3);
        flagLaypout4 = getView(rootView, R.id.flagLaypout4);
        flagLaypout4.setVisibility(View.GONE);
        flagNmae4 = getView(rootView, R.id.flagNmae4);
        flagDes4 = getView(rootView, R.id.flagDes4);
        flagMore4 = getView(rootView, R.id.flagMore4);
        flaRecView4 = getView(rootView, R.id.flaRecView4);
        flagLaypout5 = getView(rootView, R.id.flagLaypout5);
        flagLaypout5.setVisibility(View.GONE);
        flagNmae5 = getView(rootView, R.id.flagNmae5);
        flagDes5 = getView(rootView, R.id.flagDes5);
        flagMore5 = getView(rootView, R.id.flagMore5);
        flaRecView5 = getView(rootView, R.id.flaRecView5);
        iv_search_btn.setOnClickListener(this);
        iv_shop_car_btn.setOnClickListener(this);
        bannerImg.setOnClickListener(this);
        flagLaypout1.setOnClickListener(this);
        flagLaypout2.setOnClickListener(this);
        flagLaypout3.setOnClickListener(this);
        flagMore4.setOnClickListener(this);
        flagMore5.setOnClickListener(this);
        // Pull to refresh repeats the same three requests through refreshpage.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshpage();
            }
        });
        // Each response is dispatched by its own id in onSucceed, so these three requests do not
        // depend on the order in which they finish.
        loaderBanner();
        getFirstType();
        getGoodTag();
    }

    @Override
    public void onResume() {
        // Shows the points balance from the user bean cached in GameMode; toPlainString prints the
        // BigDecimal without exponent notation.
        if (GameMode.getInstance().getBean() != null) {
            BigDecimal bd2 = new BigDecimal(GameMode.getInstance().getBean().getSdkIntegral());
            String integral = bd2.toPlainString();
            priceEdit.setText(integral);
        }
        // One-shot flag: the runnable clears it after showing the dialog, so the bag dialog
        // appears once each time something sets the flag.
        if (GameMode.getInstance().getShowSingInBag()) {
            // The Handler is created in onResume on the main thread, so the dialog is posted back
            // to the main looper 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SinginBagDialog dialog = new SinginBagDialog(getContext(), new SinginBagDialog.SignInListener() {
                        @Override
                        public void doSingIn() {
                            // Choosing sign in from the bag dialog starts the ad-based sign-in in
                            // showSingin.
                            showSingin();
                        }
                    });
                    // The dialog must be closed by its own controls, not by tapping outside it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    GameMode.getInstance().setShowSingInBag(false);
                }
            }, 500);
        }
        super.onResume();
    }

    /**
     * Every branch only starts another screen; the view id alone picks the target.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_btn:
                Intent intent = new Intent();
                intent.setClass(getActivity(), IntegralGoodsSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_shop_car_btn:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), IntegralShoppingCartActivity.class);
                startActivity(intent2);
                break;
            // bannerImg is only visible after setTag has found a tagCss 1 tag, and it opens that
            // tag's goods detail by goodsId.
            case R.id.bannerImg:
                Intent intent3 = new Intent(getContext(), IntegralGoodsDetailActivity.class);
                intent3.putExtra("goodId", bannerBean.getGoodsId());
                startActivity(intent3);
                break;
            case R.id.flagLaypout1:
                // Each card opens only if its tag exists: with two tagCss 2 tags, cards 1 and 2
                // open and a click on card 3 returns here at its own check.
                if (jfBeans.size() <= 0) return;
                Intent intent4 = new Intent(getContext(), ShopTagMoreListActivity.class);
                intent4.putExtra("tagIds", jfBeans.get(0).getId());
                intent4.putExtra("title", jfBeans.get(0).getTitle());
                startActivity(intent4);
                break;
            case R.id.flagLaypout2:
                if (jfBeans.size() <= 1) return;
                Intent intent5 = new Intent(getContext(), ShopTagMoreListActivity.class);
                intent5.putExtra("tagIds", jfBeans.get(1).getId());
                intent5.putExtra("title", jfBeans.get(1).getTitle());
                startActivity(intent5);
                break;
            case R.id.flagLaypout3:
                if (jfBeans.size() <= 2) return;
                Intent intent6 = new Intent(getContext(), ShopTagMoreListActivity.class);
                intent6.putExtra("tagIds", jfBeans.get(2).getId());
                intent6.putExtra("title", jfBeans.get(2).getTitle());
                startActivity(intent6);
                break;
            // flagMore4 sits in flagLaypout4, which setTag shows only when a tagCss 3 tag was
            // found; the same holds for flagMore5 and the tagCss 4 tag.
            case R.id.flagMore4:
                Intent intent7 = new Intent(getContext(), ShopTagMoreListActivity.class);
                intent7.putExtra("tagIds", byBean.getId());
                intent7.putExtra("title", byBean.getTitle());
                startActivity(intent7);
                break;
            case R.id.flagMore5:
                Intent intent8 = new Intent(getContext(), ShopTagMoreListActivity.class);
                intent8.putExtra("tagIds", tjbean.getId());
                intent8.putExtra("title", tjbean.getTitle());
                startActivity(intent8);
                break;
        }
    }

    /**
     * Updates the points label from the cached bean, then repeats the initial requests; the value
     * is concatenated with "" so BigDecimal always gets a String.
     */
    private void refreshpage() {
        if (GameMode.getInstance().getBean() != null) {
            BigDecimal bd2 = new BigDecimal(GameMode.getInstance().getBean().getSdkIntegral() + "");
            String integral = bd2.toPlainString();
            priceEdit.setText(integral);
        }
        // The spinner is stopped right away; the views update later, when each response reaches
        // onSucceed.
        mSwipeRefreshLayout.setRefreshing(false);
        loaderBanner();
        getFirstType();
        getGoodTag();
    }

    /*
     *
     * 签到，看广告*/
    private void showSingin() {
        // Sends the "mall_receive_integration" analytics event before any dialog or ad is shown.
        MobclickAgent.onEvent(getActivity(), "mall_receive_integration");
        // Requires the GameMode user bean to be set, since it is dereferenced here with no null
        // check; an isExist value other than 1 skips the seven-day dialog.
        if (GameMode.getInstance().getBean().getIsExist() != 1) {
            // Builds the ad pass-through JSON by string concatenation, for example playerId 42
            // gives {"playerId":42,"taskCode":0}; an unset player id falls back to 0.
            String ext = "{\"playerId\":" + PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0) + ",\"taskCode\":" + 0 + "}";
            // This direct path always reports 1 point in the reward dialog shown after the ad.
            String integral = "1";
            showPlayVideo(ext, integral);
        } else {
            // The seven-day dialog returns the chosen task code and points amount through
            // doSingIn; showProgress and closeProdress let it drive this fragment's progress
            // dialog.
            new SevenDaySingInDialog(getContext(), new SevenDaySingInDialog.userSignInListener() {
                @Override
                public void doSingIn(int taskCode, String integral) {
                    String ext = "{\"playerId\":" + PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0) + ",\"taskCode\":" + taskCode + "}";
                    showPlayVideo(ext, integral);
                }

                @Override
                public void showProgress() {
                    showProgressDialog(getActivity(), true);
                }

                @Override
                public void closeProdress() {
                    stopProgressDialog();
                }
            }).setCanceledOnTouchOutside(false);
        }
    }

    private void showPlayVideo(String ext, String integral) {
        // The progress dialog stays up until the ad either shows (onAdShow) or fails (onError).
        showProgressDialog(getActivity(), true);
        // Logs the ext string that goes out with the ad request.
        LogUtils.e("广告透传" + ext);
        AdRequest request = new AdRequest.Builder()
                .setCodeId("YOUR_AD_CODE_ID").setExt(ext)
                .setOrientation(AdRequest.Orientation.VERTICAL).build();
        // Expected callback order is load, show, reward, close; rewardId links onReward to
        // onAdClosed, and integral is captured for the dialog shown at close.
        XWAdSdk.loadRewardVideoAd(getActivity(), request, new RewardVideoAdListener() {
            @Override
            public void onError(int codeId, int errorNo, String message) {
                stopProgressDialog();
                // Load errors are shown to the user as a toast with the SDK's error number and
                // message.
                ToastUtil.showToast("onError:" + errorNo + ", message:" + message);
                Log.d(TAG, "onError : " + errorNo + " : " + message);
            }

            @Override
            public void onRewardVideoAdLoad(RewardVideoAd rewardVideo) { //加载广告回调
                Log.d(TAG, "onRewardVideoAdLoad");
                // The ad is shown as soon as it loads, with no separate user action.
                rewardVideo.show(getActivity());
            }

            @Override
            public void onAdShow() {
                stopProgressDialog();
                // Cleared on each show, so onAdClosed only reacts to a reward delivered during
                // this ad and not to one left over from an earlier ad.
                rewardId = "";
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
                // Only a rewarded ad shows the points dialog and refetches user info, which
                // updates the balance label; an ad closed without onReward does nothing more.
                if (!rewardId.equals("")) {
                    SinginIntegralDialog dialog = new SinginIntegralDialog(getContext(), integral);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    queryUserInfo();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onReward(String rewardId) {
                // The qualified field name is needed because the parameter has the same name as
                // the field.
                GoldShopFragment.this.rewardId = rewardId;
                Log.d(TAG, "onVideoonReward=" + rewardId);
            }
        });
    }

    /*
     * 获取积分
     */
    private void queryUserInfo() {
        // Its progress dialog is closed in onSucceed, onFail or onError; the request sends only
        // the stored player id, or 0 if none is stored.
        showProgressDialog(getActivity(), true);
        Map<String, Object> map = new HashMap<>();
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        HttpParam param = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.POST_QUERY_USERINFO_LIST, HttpApi.POST_USERINFO_ID, param.getHttpParams(), getActivity(), this);
    }

    /*
     * Banner
     */
    private void loaderBanner() {
        // The banner request sends an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        HttpParam param = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.BANNER_LIST, HttpApi.BANNER_LIST_ID, param.getHttpParams(), getActivity(), this);
    }

    /**
     * The banner library gets the BannerBean list itself as its images, so displayImage receives
     * each BannerBean as its path object.
     */
    private void setBannerData(List<BannerBean> beans) {
        my_banner.setBannerStyle(1);
        my_banner.setImages(beans);
        my_banner.setIndicatorGravity(6);
        my_banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageVie) {
                //imageView可能为空
                if (imageVie == null || path == null) {
                    return;
                }
                BannerBean bean = (BannerBean) path;
                // Uses the same fallback image while loading and on error, with rounded corners
                // applied through GlideRoundTransform.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.earn_banner_bg)
                        .error(R.mipmap.earn_banner_bg)
                        .transform(new GlideRoundTransform(context, 10));
                Glide.with(imageVie.getContext())
                        .load(bean.getImgurl())
                        .apply(options)
                        .into(imageVie);
            }
        });
        // Banner type 2 opens the url in the web view; type 3 opens goods detail, with url holding
        // the goods id; any other type ignores the click.
        my_banner.setOnBannerListener(position -> {
            BannerBean bean = beans.get(position);
            if (bean.getType() == 2) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                startActivity(intent);
            } else if (bean.getType() == 3) {
                Intent intent = new Intent(getContext(), IntegralGoodsDetailActivity.class);
                intent.putExtra("goodId", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                startActivity(intent);
            }
        });
        my_banner.start();
    }

    /*
     * 获取类型
     */
    private void getFirstType() {
        // parentId "0" requests the top-level categories.
        Map<String, Object> map = new HashMap<>();
        map.put("parentId", "0");
        HttpParam param = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.GET_INTEGRAL_SHOP_TYPE, HttpApi.GET_INTEGRAL_SHOP_TYPE_ID, param.getHttpParams(), getActivity(), this);
    }

    private void handleShopTypeData(List<ShopTypeModel> beans) {
        // A null or empty response leaves the current grid and both lists unchanged.
        if (beans != null && beans.size() > 0) {
            shopTypeDatas.clear();
            shopTypeDatas.addAll(beans);
            showDatas.clear();
            // Caps the grid at 9 categories plus "全部": 12 categories give 9 + 1 = 10 cells, while
            // 4 categories give 4 + 1 = 5, which fit one row of the 5-column grid.
            if (shopTypeDatas.size() > 9) {
                for (int i = 0; i < 9; i++) {
                    showDatas.add(shopTypeDatas.get(i));
                }
            } else {
                for (int i = 0; i < shopTypeDatas.size(); i++) {
                    showDatas.add(shopTypeDatas.get(i));
                }
            }
            ShopTypeModel typeModel = new ShopTypeModel();
            typeModel.setCateName("全部");
            showDatas.add(typeModel);
            // The adapter and grid are set up only once; later responses refill the same showDatas
            // list and pass it back through setNewData.
            if (shopTypeAdapter == null) {
                shopTypeAdapter = new IntegtalShopTypeAdapter(showDatas, 1);
                recv_type.setAdapter(shopTypeAdapter);
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
                recv_type.setLayoutManager(manager);
                shopTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The synthetic cell is found by its name, so any category called "全部" would
                    // also open the full type list.
                    if (showDatas.get(position).getCateName().equals("全部")) {
                        Intent intent2 = new Intent(getContext(), IntegralShopTypeActivity.class);
                        startActivity(intent2);
                    } else {
                        Intent intent = new Intent(getContext(), ShopSonListActivity.class);
                        // Other cells open the sub-list screen with the chosen category, ctype 1
                        // and shoType true.
                        intent.putExtra("bean", showDatas.get(position));
                        intent.putExtra("ctype", 1);
                        intent.putExtra("shoType", true);
                        startActivity(intent);
                    }
                });
            } else {
                shopTypeAdapter.setNewData(showDatas);
            }
        }
    }

    /*
     * 获取标签
     */
    private void getGoodTag() {
        HashMap<String, Object> map = new HashMap<>();
        HttpParam param = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.GET_FIRST_LIST_TAG, HttpApi.GET_FIRST_LIST_TAG_ID, param.getHttpParams(), getActivity(), this);
    }

    private void setTag(List<ShopTagBean> beans) {
        // Resetting first hides sections that are missing from the new response; within one
        // response the last tag wins for tagCss 1, 3 and 4.
        bannerBean = null;
        byBean = null;
        tjbean = null;
        jfBeans.clear();
        for (int i = 0; i < beans.size(); i++) {
            ShopTagBean shopTagBean = beans.get(i);
            if (shopTagBean.getTagCss() == 1) {
                bannerBean = shopTagBean;
            }
            if (shopTagBean.getTagCss() == 2) {
                jfBeans.add(shopTagBean);
            }
            if (shopTagBean.getTagCss() == 3) {
                byBean = shopTagBean;
            }
            if (shopTagBean.getTagCss() == 4) {
                tjbean = shopTagBean;
            }
        }
        if (bannerBean != null) {
            bannerImg.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.shop_banner)
                    .error(R.mipmap.shop_banner);
            // The image load is skipped when ImageLoaderUtils.assertValidRequest rejects the
            // context.
            if (ImageLoaderUtils.assertValidRequest(getContext()))
                Glide.with(getContext()).load(bannerBean.getIcon()).apply(options).into(bannerImg);
        } else {
            bannerImg.setVisibility(View.GONE);
        }

        // Loop indexes above 2 match no branch, so a fourth and later tagCss 2 tag is ignored;
        // with fewer than three tags, the unused cards keep their previous text and image.
        if (jfBeans.size() > 0) {
            flagLaypout.setVisibility(View.VISIBLE);
            for (int i = 0; i < jfBeans.size(); i++) {
                ShopTagBean shopTagBean = jfBeans.get(i);
                if (i == 0) {
                    flagNmae1.setText(shopTagBean.getTitle());
                    flagDes1.setText(shopTagBean.getSmallTitle());
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.shop_card_img)
                            .error(R.mipmap.shop_card_img);
                    if (ImageLoaderUtils.assertValidRequest(getContext()))
                        Glide.with(getContext()).load(shopTagBean.getIcon()).apply(options).into(flagImg1);
                }
                if (i == 1) {
                    flagNmae2.setText(shopTagBean.getTitle());
                    flagDes2.setText(shopTagBean.getSmallTitle());
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.shop_card_img)
                            .error(R.mipmap.shop_card_img);
                    if (ImageLoaderUtils.assertValidRequest(getContext()))
                        Glide.with(getContext()).load(shopTagBean.getIcon()).apply(options).into(flagImg2);
                }
                if (i == 2) {
                    flagNmae3.setText(shopTagBean.getTitle());
                    flagDes3.setText(shopTagBean.getSmallTitle());
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.shop_card_img)
                            .error(R.mipmap.shop_card_img);
                    if (ImageLoaderUtils.assertValidRequest(getContext()))
                        Glide.with(getContext()).load(shopTagBean.getIcon()).apply(options).into(flagImg3);
                }
            }
        } else {
            flagLaypout.setVisibility(View.GONE);
        }

        if (byBean != null) {
            flagLaypout4.setVisibility(View.VISIBLE);
            flagNmae4.setText(byBean.getTitle());
            flagDes4.setText(byBean.getSmallTitle());
            // Type 1 brings the result back under GET_BY_LIST_DATAS_ID and type 2 under
            // GET_TJ_LIST_DATAS_ID, which is how onSucceed tells the two lists apart.
            getTagGoods(byBean.getId(), 1);
        } else {
            flagLaypout4.setVisibility(View.GONE);
        }

        if (tjbean != null) {
            flagLaypout5.setVisibility(View.VISIBLE);
            flagNmae5.setText(tjbean.getTitle());
            flagDes5.setText(tjbean.getSmallTitle());
            getTagGoods(tjbean.getId(), 2);
        } else {
            flagLaypout5.setVisibility(View.GONE);
        }
    }

    /*
     * 获取标签下的商品
     */
    private void getTagGoods(String id, int type) {
        // Always asks for page 0 of goods for one tag; both sections use the same URL and differ
        // only by callback id.
        Map<String, Object> maps = new HashMap<>();
        maps.put("tagIds", id);
        maps.put("page", 0);
        HttpParam param = new HttpParam(maps);
        RxVolleyCache.jsonPost(HttpApi.GET_FIRST_LIST_DATAS, type == 1 ? HttpApi.GET_BY_LIST_DATAS_ID : HttpApi.GET_TJ_LIST_DATAS_ID, param.getHttpParams(), getActivity(), this);
    }

    private void setBYDatas(List<IntegralGoodsModel> bean) {
        // An empty goods list hides the section even if setTag showed it, so a tag with no goods
        // leaves no empty header.
        if (bean != null && bean.size() > 0) {
            flagLaypout4.setVisibility(View.VISIBLE);
            // The adapter, horizontal layout and click listener are set up once; later calls only
            // swap the data.
            if (byAdapter == null) {
                byAdapter = new IntegralShopListHAdapter();
                flaRecView4.setAdapter(byAdapter);
                LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                flaRecView4.setLayoutManager(manager);
                byAdapter.setOnItemClickListener(new IntegralShopListHAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(IntegralGoodsModel beans) {
                        // Clicks are dropped whenever CustomClick.onClick() returns false.
                        if (!CustomClick.onClick()) return;
                        Intent intent = new Intent(getContext(), IntegralGoodsDetailActivity.class);
                        intent.putExtra("goodId", beans.getGoodsId());
                        startActivity(intent);
                    }
                });
            }
            byAdapter.setNewData(bean);
        } else {
            flagLaypout4.setVisibility(View.GONE);
        }
    }

    private void setTJDatas(List<IntegralGoodsModel> bean) {
        // Same pattern as setBYDatas, but as a 2-column grid; the list may contain the item-type-1
        // entries inserted in onSucceed.
        if (bean != null && bean.size() > 0) {
            flagLaypout5.setVisibility(View.VISIBLE);
            if (tjAdapter == null) {
                tjAdapter = new IntegralShopListAdapter(getActivity());
                flaRecView5.setAdapter(tjAdapter);
                flaRecView5.setLayoutManager(new GridLayoutManager(getContext(), 2));
                tjAdapter.setOnItemClickListener(new IntegralShopListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(IntegralGoodsModel beans) {
                        if (!CustomClick.onClick()) return;
                        Intent intent = new Intent(getContext(), IntegralGoodsDetailActivity.class);
                        intent.putExtra("goodId", beans.getGoodsId());
                        startActivity(intent);
                    }
                });
                // The buy action also opens goods detail, and it has no CustomClick check.
                tjAdapter.OnItemBuyListener(beans -> {
                    Intent intent = new Intent(getContext(), IntegralGoodsDetailActivity.class);
                    intent.putExtra("goodId", beans.getGoodsId());
                    startActivity(intent);
                });
            }
            tjAdapter.setNewData(bean);
        } else {
            flagLaypout5.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSucceed(String result, int codeId) {
        // A null or empty result skips all parsing, but the progress dialog below is still
        // stopped.
        if (result != null && !Utility.isEmpty(result)) {
            switch (codeId) {
                case HttpApi.BANNER_LIST_ID://Banner
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            // Each element is read as a string and mapped by JsonUtilComm; a
                            // JSONException is printed and leaves that section as it was.
                            JSONArray arr = new JSONArray(result);
                            List<BannerBean> stores = new ArrayList<>();
                            for (int n = 0; n < arr.length(); n++) {
                                stores.add(JsonUtilComm.jsonToBean(arr.getString(n), BannerBean.class));
                            }
                            setBannerData(stores);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case HttpApi.GET_INTEGRAL_SHOP_TYPE_ID://分类
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONArray arr = new JSONArray(result);
                            List<ShopTypeModel> stores = new ArrayList<>();
                            for (int n = 0; n < arr.length(); n++) {
                                stores.add(JsonUtilComm.jsonToBean(arr.getString(n), ShopTypeModel.class));
                            }
                            handleShopTypeData(stores);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case HttpApi.GET_FIRST_LIST_TAG_ID://获取标签
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONArray arr = new JSONArray(result);
                            List<ShopTagBean> stores = new ArrayList<>();
                            for (int n = 0; n < arr.length(); n++) {
                                stores.add(JsonUtilComm.jsonToBean(arr.getString(n), ShopTagBean.class));
                            }
                            setTag(stores);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case HttpApi.GET_BY_LIST_DATAS_ID://获取标签下商品
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONArray arr = new JSONArray(result);
                            List<IntegralGoodsModel> stores = new ArrayList<>();
                            for (int n = 0; n < arr.length(); n++) {
                                stores.add(JsonUtilComm.jsonToBean(arr.getString(n), IntegralGoodsModel.class));
                            }
                            setBYDatas(stores);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case HttpApi.GET_TJ_LIST_DATAS_ID://获取标签下商品
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONArray arr = new JSONArray(result);
                            List<IntegralGoodsModel> stores = new ArrayList<>();
                            for (int n = 0; n < arr.length(); n++) {
                                stores.add(JsonUtilComm.jsonToBean(arr.getString(n), IntegralGoodsModel.class));
                            }
                            // An empty list hides the section and skips the inserts below, since
                            // there is nothing to place them among.
                            if (stores.size() == 0) { setTJDatas(stores); break; }
                            // Shuffles the goods, then inserts two new entries with item type 1:
                            // the first at 7 to 19, the second at 2 to 7, since Math.round of
                            // random times n ranges over 0 to n.
                            Collections.shuffle(stores);
                            for (int j = 0; j < 2; j++) {
                                int whe = 0;
                                IntegralGoodsModel goodsModel = new IntegralGoodsModel();
                                goodsModel.setItemType(1);
                                if (j == 1) {
                                    whe = (int) Math.round(Math.random() * 5) + 2;
                                } else {
                                    whe = (int) Math.round(Math.random() * 12) + 7;
                                }
                                // Clamping to size turns a far index into an append: with 5 goods,
                                // a first index of 10 becomes 5 (size 6), then a second index of 4
                                // inserts at 4 (size 7).
                                if (whe >= stores.size()) {
                                    whe = stores.size();
                                }
                                // The second insert runs after the first, so an index at or before
                                // the first placeholder moves it one place on.
                                stores.add(whe, goodsModel);
                            }
                            setTJDatas(stores);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case HttpApi.POST_USERINFO_ID:
                    // The user info response is one JSON object, not an array; it replaces the
                    // GameMode bean and saves the head image, nickname and openId to preferences.
                    UserInfoBean info = JsonUtilComm.jsonToBean(result, UserInfoBean.class);
                    GameMode.getInstance().setBean(info);
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, info.getHeadimgurl());
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME, info.getNickname());
                    PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OPENID, info.getOpenId());
                    // Refreshes the balance label from the new bean, which completes the reward
                    // flow that started in onAdClosed.
                    if (GameMode.getInstance().getBean() != null) {
                        BigDecimal bd2 = new BigDecimal(GameMode.getInstance().getBean().getSdkIntegral() + "");
                        String integral = bd2.toPlainString();
                        priceEdit.setText(integral);
                    }
                    break;
            }
        }
        // Runs for every success, including an empty result or an unknown id, so a dialog opened
        // before a request is always closed.
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String msg) {
        // On failure the progress dialog closes and a toast shows the request id and message; no
        // section is changed.
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + msg);
    }

    @Override
    public void onError(int codeId, int errorNo, String message, String error) {
        // On error the progress dialog closes and a toast shows the request id and error number;
        // no section is changed.
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
