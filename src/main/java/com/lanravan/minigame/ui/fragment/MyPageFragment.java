/*
 * Shows the user's profile page: avatar, name, invite code, balances, a task list, and buttons
 * that open settings, feedback, bills, invite and withdrawal screens. On every resume it checks
 * the stored login flag. If it is set, it posts a user-info request and a task-list request; if
 * not, it posts an "out_logon_event" message on EventBus. This fragment is the NetWorkListener for
 * all its requests, and onSucceed dispatches on codeId. A user-info reply is stored in GameMode
 * and preferences and then drawn by initData. A task reply rebuilds the shared beans list for the
 * adapter. A finished-task reply starts a new user-info query.
 */
package com.lanravan.minigame.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.TaskListAdapter;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.base.BaseFragment;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.TaskBean;
import com.lanravan.minigame.bean.UserInfoBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.config.EventMessage;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.ui.activity.CustomerActivity;
import com.lanravan.minigame.ui.activity.FeedBackActivity;
import com.lanravan.minigame.ui.activity.IntegralBillActivity;
import com.lanravan.minigame.ui.activity.InviteActivity;
import com.lanravan.minigame.ui.activity.RecordActivity;
import com.lanravan.minigame.ui.activity.UserSetActivity;
import com.lanravan.minigame.ui.activity.WebViewActivity;
import com.lanravan.minigame.ui.activity.WithdrawBillActivity;
import com.lanravan.minigame.ui.activity.withdrawalActivity;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.MD5;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

public class MyPageFragment extends BaseFragment implements View.OnClickListener, NetWorkListener {
    private View rootView;
    private FrameLayout getMoneyLayout;
    private LinearLayout newpsLayout, inveLayout, setLayout, feedBackLayout;
    private FrameLayout intearalBillLayout, moneyBillLayout, recordLayout;
    private LinearLayout withdrawalLayout;
    /**
     * A pop-up panel that setBtn opens. It closes when tapped itself, or after settings, feedback
     * or customer service is opened.
     */
    private LinearLayout sildLayout;
    private RecyclerView mRecycleView;
    private ImageView heandImg, setBtn;
    private GifImageView mallImg;
    private TextView nameEdit, copyBtn, goldEdit, mycashEdit, invCodeEdit;
    private LinearLayout customerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_page, container, false);
            initView();
        }
        return rootView;
    }

    public void initView() {
        heandImg = (ImageView) getView(rootView, R.id.heandImg);
        copyBtn = (TextView) getView(rootView, R.id.copyBtn);
        feedBackLayout = (LinearLayout) getView(rootView, R.id.feedBackLayout);
        customerLayout = (LinearLayout) getView(rootView, R.id.customerLayout);
        setLayout = (LinearLayout) getView(rootView, R.id.setLayout);
        newpsLayout = (LinearLayout) getView(rootView, R.id.newpsLayout);
        inveLayout = (LinearLayout) getView(rootView, R.id.inveLayout);
        setBtn = (ImageView) getView(rootView, R.id.setBtn);
        mycashEdit = (TextView) getView(rootView, R.id.mycashEdit);
        invCodeEdit = (TextView) getView(rootView, R.id.invCodeEdit);
        nameEdit = (TextView) getView(rootView, R.id.nameEdit);
        goldEdit = (TextView) getView(rootView, R.id.goldEdit);
        intearalBillLayout = (FrameLayout) getView(rootView, R.id.intearalBillLayout);
        recordLayout = (FrameLayout) getView(rootView, R.id.recordLayout);
        sildLayout = (LinearLayout) getView(rootView, R.id.sildLayout);
        // Starts hidden so the panel only appears after setBtn is tapped.
        sildLayout.setVisibility(View.GONE);
        withdrawalLayout = (LinearLayout) getView(rootView, R.id.withdrawalLayout);
        getMoneyLayout = (FrameLayout) getView(rootView, R.id.getMoneyLayout);
        moneyBillLayout = (FrameLayout) getView(rootView, R.id.moneyBillLayout);
        newpsLayout.setOnClickListener(this);
        inveLayout.setOnClickListener(this);
        heandImg.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        intearalBillLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        sildLayout.setOnClickListener(this);
        setBtn.setOnClickListener(this);
        mRecycleView = (RecyclerView) getView(rootView, R.id.mRecycleView);
        // The adapter gets the same beans list object that onSucceed later clears and refills
        // before calling setData.
        viewAdapter = new TaskListAdapter(getContext(), beans);
        mRecycleView.setAdapter(viewAdapter);

        getMoneyLayout.setOnClickListener(this);
        moneyBillLayout.setOnClickListener(this);
        // A show type of 1 hides the withdrawal section; any other value shows it.
        withdrawalLayout.setVisibility(GameMode.getInstance().getShowType() == 1 ? View.GONE : View.VISIBLE);
    }

    private TaskListAdapter viewAdapter;
    private List<TaskBean> beans = new ArrayList<>();


    /**
     * Draws avatar and name from preferences, which the user-info reply writes first. Balances and
     * the invite code come from userBean, so before the first reply only the avatar and name are
     * filled.
     */
    private void initData() {

        RequestOptions options = RequestOptions.circleCropTransform();
        // Glide shows the hedadef placeholder when the stored URL is empty or fails to load.
        Glide.with(getContext())
                .load(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, ""))
                .apply(options)
                .error(R.mipmap.hedadef)
                .into(heandImg);
        nameEdit.setText(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.USER_NAME, ""));
        if (userBean == null) {
            return;

        }

        // The invite code shown is derived from the user id by MD5.createCode, after turning the
        // id into a long through its string form.
        invCodeEdit.setText(MD5.createCode(Long.parseLong(userBean.getId() + "")));
        goldEdit.setText(userBean.getSdkIntegral());
        mycashEdit.setText(userBean.getRewardMoney());
    }


    @Override
    public void onResume() {

        // Each query shows the progress dialog, and each reply passes through a handler that stops
        // it.
        if (PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, false)) {
            queryUserInfo();
            queryTask();
        } else {

            // When not logged in, no request is sent; subscribers to this message handle the
            // logged-out state.
            EventMessage message = new EventMessage();
            message.setMessage("out_logon_event");
            EventBus.getDefault().post(message);
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The avatar and the settings row share one case, so both open UserSetActivity.
            case R.id.heandImg:
            case R.id.setLayout:
                Intent setintent = new Intent(getContext(), UserSetActivity.class);
                startActivity(setintent);
                // The pop-up panel is hidden so it is not still open when the user comes back.
                sildLayout.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), "My_apply_settings");
                break;
            case R.id.feedBackLayout:

                Intent feedback = new Intent(getContext(), FeedBackActivity.class);
                startActivity(feedback);
                sildLayout.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), "My_idea");

                break;
            case R.id.customerLayout:

                Intent customer = new Intent(getContext(), CustomerActivity.class);
                startActivity(customer);
                sildLayout.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), "My_customer_service");
                break;


            // setBtn opens the panel and tapping the panel closes it, so the two cases act as a
            // toggle.
            case R.id.setBtn:
                sildLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.sildLayout:
                sildLayout.setVisibility(View.GONE);
                break;
            case R.id.newpsLayout:
                Intent newpsintent = new Intent(getContext(), WebViewActivity.class);
                newpsintent.putExtra("url", Constants.NOVICE_GUIDANCE);
                newpsintent.putExtra("title", "新手引导");
                startActivity(newpsintent);
                MobclickAgent.onEvent(getActivity(), "My_novice_tutorial");
                break;
            case R.id.inveLayout:
                Intent inveintent = new Intent(getContext(), InviteActivity.class);
                startActivity(inveintent);
                MobclickAgent.onEvent(getActivity(), "My_lnvite_button");
                break;

            case R.id.intearalBillLayout:
                Intent intearalBillintent = new Intent(getContext(), IntegralBillActivity.class);
                startActivity(intearalBillintent);
                MobclickAgent.onEvent(getActivity(), "My_bill");

                break;

            case R.id.recordLayout:

                Intent recordintent = new Intent(getContext(), RecordActivity.class);
                // RecordActivity receives type 0 here.
                recordintent.putExtra("type", 0);
                startActivity(recordintent);
                MobclickAgent.onEvent(getActivity(), "My_order");


                break;
            case R.id.getMoneyLayout:
                startActivity(new Intent(getContext(), withdrawalActivity.class));

                MobclickAgent.onEvent(getActivity(), "withdrawal_Button");
                break;

            case R.id.moneyBillLayout:

                Intent moneyintent = new Intent(getContext(), WithdrawBillActivity.class);
                startActivity(moneyintent);
                MobclickAgent.onEvent(getActivity(), "My_bill_withdrawal");

                break;
            case R.id.copyBtn:

                // Copies whatever the invite-code view shows at that moment, which is the layout's
                // own text until user info has been drawn.
                ClipboardManager cm2 = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData2 = ClipData.newPlainText("Code", invCodeEdit.getText().toString());
                cm2.setPrimaryClip(mClipData2);
                ToastUtil.showToast("已复制到剪贴板");

                break;
        }
    }


    /**
     * Null until the first user-info reply, so initData skips the balance fields until then.
     */
    private UserInfoBean userBean;

    private void queryUserInfo() {
        showProgressDialog(getActivity(), true);
        Map<String, Object> params = new HashMap<>();
        // The player id comes from preferences and defaults to 0 when none is stored.
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        RxVolleyCache.jsonPost(HttpApi.POST_QUERY_USERINFO_LIST, HttpApi.POST_USERINFO_ID, new HttpParam(params).getHttpParams(), getActivity(), this);
    }

    private void queryTask() {
        showProgressDialog(getActivity(), true);
        Map<String, Object> params = new HashMap<>();
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        RxVolleyCache.jsonPost(HttpApi.POST_QUERY_TASK_LIST, HttpApi.POST_TASK_LIST_ID, new HttpParam(params).getHttpParams(), getActivity(), this);
    }

    /**
     * Reports a finished task for the current player. Its reply (POST_FINISH_TASK_ID) triggers
     * queryUserInfo so the balances refresh.
     */
    public void finiskTask(String taskCode) {
        showProgressDialog(getActivity(), true);
        Map<String, Object> params = new HashMap<>();
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        params.put("taskCode", taskCode);
        RxVolleyCache.jsonPost(HttpApi.POST_FINISH_TASK, HttpApi.POST_FINISH_TASK_ID, new HttpParam(params).getHttpParams(), getActivity(), this);
    }


    @Override
    public void onSucceed(String result, int codeId) {
        // A null or empty reply stops the dialog and returns, leaving the task list and user data
        // unchanged.
        if (null == result || Utility.isEmpty(result)) {
            stopProgressDialog();
            return;
        }
        switch (codeId) {

            case HttpApi.POST_TASK_LIST_ID:
                try {
                    JSONArray array = new JSONArray(result);
                    // The list is cleared before parsing. If a JSONException happens partway
                    // through, it keeps the tasks parsed so far, and setData still runs with them.
                    beans.clear();
                    for (int i = 0; i < array.length(); i++) {
                        TaskBean bean = JsonUtilComm.jsonToBean(array.getString(i), TaskBean.class);
                        // Four task codes are marked done locally from the user bean held in
                        // GameMode, not from the server's flag. T0007 needs a non-empty invitation
                        // code, T0004 a non-empty mobile number, T0005 a real-name flag of 1, and
                        // T0006 a delivery-address flag of 1. For example, a user with a stored
                        // mobile number sees T0004 as done even if the server reports it open.
                        if (bean.getTaskCode().equals("T0007")) {
                            if (!Utility.isEmpty(GameMode.getInstance().getBean().getInvitationCode())) {
                                bean.setIsAccomplish(1);
                            }
                        }
                        if (bean.getTaskCode().equals("T0004")) {
                            if (!Utility.isEmpty(GameMode.getInstance().getBean().getMobile())) {
                                bean.setIsAccomplish(1);
                            }
                        }
                        if (bean.getTaskCode().equals("T0005")) {
                            if (GameMode.getInstance().getBean().getIsRealNameAuthentication() == 1) {
                                bean.setIsAccomplish(1);
                            }
                        }
                        if (bean.getTaskCode().equals("T0006")) {
                            if (GameMode.getInstance().getBean().getIsThereADeliveryAddress() == 1) {
                                bean.setIsAccomplish(1);
                            }
                        }
                        beans.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing finished, so the adapter always receives the current
                // contents of beans.
                viewAdapter.setData(beans);
                break;
            case HttpApi.POST_FINISH_TASK_ID:
                // A task completion may change balances, so user info is fetched again rather than
                // edited locally.
                queryUserInfo();
                break;
            case HttpApi.POST_USERINFO_ID:
                // The parsed bean is kept here and in GameMode, where the task handler reads it.
                userBean = JsonUtilComm.jsonToBean(result, UserInfoBean.class);
                GameMode.getInstance().setBean(userBean);
                // Avatar, name and openId are saved before initData runs, because initData reads
                // avatar and name back from preferences.
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, userBean.getHeadimgurl());
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME, userBean.getNickname());
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OPENID, userBean.getOpenId());
                initData();

                break;
            default:
                break;
        }
        // Reached by every non-empty reply, including codes that no case handles, so the dialog
        // opened by the request always closes.
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String result) {
        // Stops the dialog and shows the request code and the server message in a toast.
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + result);
    }

    @Override
    public void onError(int codeId, int errorNo, String strMsg, String error) {
        // Stops the dialog and shows the request code and error number; strMsg and error are not
        // shown.
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
