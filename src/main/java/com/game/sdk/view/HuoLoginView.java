/*
 * Username/password login page that pre-fills the last stored account, validates input and posts a
 * login request. On success it stores the token and notice, tells the game's login listener,
 * passes the result to the hosting activity and rewrites the local account record. Other taps
 * route to the register, forgot-password and SMS-login pages through the presenter, or toggle
 * password visibility. A drop-down of saved accounts from AccountDb, with per-row delete, shares
 * the userList field between the popup, its adapter and the delete handlers.
 */
package com.game.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.LoginRequestBean;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.log.Logger;
import com.game.sdk.log.T;
import com.game.sdk.store.TokenStore;
import com.game.sdk.store.db.AccountDb;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.InputValidator;
import com.game.sdk.util.JsonUtil2;
import com.game.sdk.util.ResUtil;
import com.kymjs.rxvolley.RxVolley;

import java.util.List;

/**
 * 登陆界面
 */

public class HuoLoginView extends HuoBaseView implements View.OnClickListener {
    private static final String TAG = HuoLoginView.class.getSimpleName();
    /**
     * Created once on first open and reused afterwards; its rows read userList.
     */
    private PopupWindow recordPopup;

    //登陆按钮
    private Button loginButton;
    //显示密码按钮
    private ImageView showPwdIcon;
    //登陆账号
    private EditText accountInput;
    private EditText passwordInput;
    //游戏logo
    private ImageView logoView;
    //注册
    private TextView registerText;
    //忘记密码
    private TextView forgotPwdText;
    //短信登陆
    private TextView smsLoginText;

    /**
     * Reloaded from AccountDb each time the popup opens; item clicks and the adapter both index
     * into it by position, so it must match what the list shows.
     */
    private List<UserInfo> userList;
    private RecordAdapter recordAdapter;

    private HuoLoginActivity activity;
    private HuoPresenter presenter;
    /**
     * Starts false, so the first tap on the eye icon switches to a visible password.
     */
    private boolean passwordVisible = false;

    public HuoLoginView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The cast fails for any context other than HuoLoginActivity.
        activity = (HuoLoginActivity) getContext();
        presenter = activity.getPresenter();

        LayoutInflater.from(getContext()).inflate(
                ResUtil.getResId(getContext(), "layout", "huo_sdk_include_login"), this);

        int resid_phone_et = ResUtil.getResId(getContext(), "R.id.huo_sdk_et_loginAccount");
        accountInput = this.findViewById(resid_phone_et);

        int resid_et_loginPwd = ResUtil.getResId(getContext(), "R.id.huo_sdk_et_loginPwd");
        passwordInput = this.findViewById(resid_et_loginPwd);

        int resid_iv_show_pwd = ResUtil.getResId(getContext(), "R.id.huo_sdk_img_show_pwd");
        showPwdIcon = this.findViewById(resid_iv_show_pwd);

        int resid_tv_forget = ResUtil.getResId(getContext(), "R.id.huo_sdk_btn_loginSubmitForgetPwd");
        forgotPwdText = this.findViewById(resid_tv_forget);

        int resid_btn_submit = ResUtil.getResId(getContext(), "R.id.huo_sdk_btn_loginSubmit");
        loginButton = this.findViewById(resid_btn_submit);
        int resid_iv_logo = ResUtil.getResId(getContext(), "R.id.huo_sdk_iv_logo");
        logoView = this.findViewById(resid_iv_logo);

        int resid_ll_loginRegister = ResUtil.getResId(getContext(), "R.id.huo_sdk_ll_loginRegister");
        registerText = this.findViewById(resid_ll_loginRegister);

        int sms_login = ResUtil.getResId(getContext(), "R.id.sms_login");
        smsLoginText = this.findViewById(sms_login);

        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        forgotPwdText.setOnClickListener(this);
        smsLoginText.setOnClickListener(this);


        UserInfo user = AccountDb.getInstance(activity).getLastUser();
        if (user != null) {
            // A stored username is preferred over the mobile number; the mobile fills the field
            // only when the username is empty.
            if (!TextUtils.isEmpty(user.username)) {
                accountInput.setText(user.username);
            } else if (!TextUtils.isEmpty(user.mobile)) {
                accountInput.setText(user.mobile);
            }
            passwordInput.setText(user.password);
        }

        // The logo is set only when the static flag is on; otherwise the layout's own image stays.
        if (HuosdkManager.showLogo) {
            ResUtil.setImageRes(logoView, ResUtil.logoRes);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == registerText.getId()) {
            presenter.showPage(activity.registerPage());
        } else if (v.getId() == loginButton.getId()) {
            login(gameId);
        } else if (v.getId() == showPwdIcon.getId()) {
            if (passwordVisible) {
                // Both branches keep TYPE_CLASS_TEXT and swap only the variation, so the keyboard
                // stays a text keyboard while masking changes.
                passwordInput.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordVisible = false;
            } else {
                passwordInput.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordVisible = true;
            }
        } else if (v.getId() == forgotPwdText.getId()) {
            presenter.showPage(activity.forgotPwdPage());
        } else if (v.getId() == smsLoginText.getId()) {
            presenter.showPage(activity.smsLoginPage());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the horizontal margins from the dimension resource, which may resolve
        // differently after a rotation; the cast assumes the first child sits in a FrameLayout.
        if (getChildCount() > 0) {
            View v = getChildAt(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            params.leftMargin = params.rightMargin = (int) getResources().getDimension(
                    ResUtil.getResId(activity, "R.dimen.huo_sdk_activity_horizontal_margin"));
        }
    }

    private void login(String gameId) {
        String phone = null;

        String account = accountInput.getText().toString().trim();

        String pwd = passwordInput.getText().toString().trim();

        // Checks run in order and stop at the first failure, so only one toast is shown.
        if (!InputValidator.isValidAccount(account)) {
            T.show(activity, "账号只能由6至16位英文或数字组成");
            return;
        }

        if (!InputValidator.isValidPassword(pwd)) {
            T.show(activity, "密码只能由6至16位英文或数字组成");
            return;
        }

        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setGame_id(gameId);
        // The account is always sent as the username, even when it is a phone number; the
        // phone/username split below only affects the local record.
        loginRequestBean.setUsername(account);
        loginRequestBean.setPassword(pwd);
        // 账号为手机号时按手机号记录，否则按用户名记录
        String username = "";
        // For example, an account "player01" that isPhone rejects gives finalUsername "player01"
        // and leaves finalPhone null, taking the username branch on success.
        if (InputValidator.isPhone(account)) {
            phone = account;
        } else {
            username = account;
        }
        // Final copies let the anonymous callback capture these values.
        final String finalPhone = phone;
        final String finalUsername = username;
        HttpParamsBuild paramsBuild = new HttpParamsBuild(JsonUtil2.getGson().toJson(loginRequestBean));
        HttpCallbackDecode<LoginResultBean> callBack = new HttpCallbackDecode<LoginResultBean>(activity, paramsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean t) {
                if (t != null) {
                    // The token and notice are stored before the listener and activity are
                    // notified, so both can read them.
                    TokenStore.saveToken(t.getCp_user_token());
                    HuosdkManager.notice = t.getNotice();

                    OnLoginListener loginListener = HuosdkManager.getInstance().getLoginListener();
                    // The notice dialog appears only when a login listener is registered, and it
                    // opens on the manager's current activity rather than this one.
                    if (loginListener != null) {
                        LogincallBack logincallBack = new LogincallBack(t.getMem_id(), t.getCp_user_token());
                        loginListener.loginSuccess(logincallBack);
                        DialogUtil.showNoticeDialog(HuosdkManager.getInstance().getCurrentActivity(), HuosdkManager.notice);
                    }


                    activity.onLoginResult(t);
                    // An empty finalPhone means the login used a username; a stored record keeps
                    // its old mobile, while a new record takes the mobile returned by the server.
                    if (TextUtils.isEmpty(finalPhone)) {
                        UserInfo userInfo = AccountDb.getInstance(activity).findByUsername(finalUsername);
                        if (userInfo != null) {
                            //删除以前的账号，然后重新保存一次
                            AccountDb.getInstance(activity).deleteByUsername(finalUsername);
                            AccountDb.getInstance(activity).saveUser(finalUsername, pwd, userInfo.mobile);
                        } else {
                            //一定要以返回的记录为最新的记录
                            AccountDb.getInstance(activity).saveUser(finalUsername, pwd, t.getMobile());
                        }
                    } else {
                        // For phone logins a stored record keeps its username; otherwise the
                        // username returned by the server is saved with the phone.
                        UserInfo userInfo = AccountDb.getInstance(activity).findByMobile(finalPhone);
                        if (userInfo != null) {
                            //删除以前的账号，然后重新保存一次
                            AccountDb.getInstance(activity).deleteByMobile(finalPhone);
                            AccountDb.getInstance(activity).saveUser(userInfo.username, pwd, finalPhone);
                        } else {
                            //一定要以返回的记录为最新的记录
                            AccountDb.getInstance(activity).saveUser(t.getUsername(), pwd, finalPhone);
                        }
                    }
                }
            }
        };

        callBack.setShowTs(true);
        // The loading dialog cannot be dismissed until the request finishes.
        callBack.setLoadingCancel(false);
        callBack.setShowLoading(true);
        callBack.setLoadMsg("正在登录...");

        RxVolley.post(ApiUrls.loginUrl(), paramsBuild.getHttpParams(), callBack);
    }

    public HuoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Clears the password so the previous account's password is not left beside the new account.
     */
    public void fillAccount(String account) {
        accountInput.setText(account);
        passwordInput.setText("");
    }

    /**
     * Acts as a toggle: a showing popup is dismissed; otherwise saved users are reloaded and, if
     * there are none, nothing opens. The width is only used when the popup is first built.
     */
    private void showRecordPopup(View anchor, int width) {
        Logger.debug(TAG, "width=" + width);
        if (recordPopup != null && recordPopup.isShowing()) {
            recordPopup.dismiss();
        } else {
            userList = AccountDb.getInstance(activity).getAllUsers();
            if (userList == null || userList.isEmpty()) {
                return;
            }

            if (recordAdapter == null) {
                recordAdapter = new RecordAdapter();
            }

            if (recordPopup == null) {
                View contentView = LayoutInflater
                        .from(activity)
                        .inflate(
                                ResUtil.getResId(activity, "R.layout.huo_sdk_pop_record_account"),
                                null);
                ListView listView = contentView.findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_lv_pw"));

                // Item clicks close the popup and fill both fields from the stored user at that
                // position.
                listView.setCacheColorHint(Color.TRANSPARENT);
                //设置adapter
                listView.setAdapter(recordAdapter);
                //设置点击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        recordPopup.dismiss();
                        UserInfo userInfo = userList.get(position);
                        accountInput.setText(userInfo.username);
                        passwordInput.setText(userInfo.password);
                    }

                });

                // The fourth argument makes the popup focusable; the background drawable is what
                // PopupWindow needs on older Android versions to dismiss on outside touches.
                recordPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                recordPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                recordPopup.setContentView(contentView);
            } else {
                // The adapter reads userList directly, so after reloading it a refresh is enough.
                recordAdapter.notifyDataSetChanged();
            }
            recordPopup.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * Holds no copy of the data; every call reads the outer userList.
     */
    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled, but the delete listener is set again on every bind so it always
            // acts on the current position.
            if (convertView == null) {
                int resid = ResUtil.getResId(activity, "R.layout.huo_sdk_pop_record_account_list_item");
                convertView = LayoutInflater.from(activity).inflate(resid, null);
            }

            TextView tvUsername = convertView.findViewById(
                    ResUtil.getResId(activity, "R.id.huo_sdk_tv_username"));

            ImageView deleteImageView = convertView.findViewById(
                    ResUtil.getResId(activity, "R.id.huo_sdk_iv_delete"));
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the deleted account is the one typed in, both fields are cleared so the
                    // removed credentials do not stay on screen.
                    if (accountInput.getText().toString().trim().equals(
                            userList.get(position).username)) {
                        accountInput.setText("");
                        passwordInput.setText("");
                    }
                    AccountDb.getInstance(activity).deleteByUsername(
                            userList.get(position).username
                    );
                    // The row is removed from the database and from the list; the popup closes
                    // when the list becomes empty, and the list is redrawn either way.
                    userList.remove(position);
                    if (recordAdapter != null) {
                        if (userList.isEmpty()) {
                            recordPopup.dismiss();
                        }
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            });

            tvUsername.setText(userList.get(position).username);
            return convertView;
        }
    }
}
