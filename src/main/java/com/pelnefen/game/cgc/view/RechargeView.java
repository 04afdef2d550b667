/*
 * Shows a full-screen list of recharge offers, carries out the purchase the user picks, and
 * reports the outcome to the game through model.callback. Once attached, it shows a loading dialog
 * and fetches the offers, then splits them into hot, preferential and limit sections in
 * model.sections, which the inner adapter renders with one SectionHolder per section. A tap comes
 * back through onRecharge, which either spends coin through rechargeByCoin or hands a payment
 * config to the container's API manager and then polls the order through queryOrder and
 * retryQueryOrder, which share the retryCount field. setModel must run before the view is
 * attached, because the list callback and the adapter read model and the views it looks up.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavan.lib.leto.api.bean.QueryOrderResultBean;
import com.vallavan.lib.leto.utils.MgcPayUtil;
import com.pelnefen.game.base.event.GentleCloseEvent;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.CoinBean;
import com.pelnefen.game.cgc.bean.PromotionBean;
import com.pelnefen.game.cgc.bean.RechargeItem;
import com.pelnefen.game.cgc.bean.UserInfoBean2;
import com.pelnefen.game.cgc.holder.RechargeClickListener;
import com.pelnefen.game.cgc.holder.SectionHolder;
import com.pelnefen.game.cgc.model.RechargeData;
import com.pelnefen.game.cgc.model.RechargeSection;
import com.pelnefen.game.cgc.util.ApiUtil;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.IApiManager;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;
import com.galrenex.leto.game.base.utils.DialogUtil;
import com.galrenex.leto.game.base.utils.MResource;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RechargeClickListener so that every SectionHolder created by the adapter reports the
 * tapped RechargeItem back to onRecharge.
 */
public class RechargeView extends FrameLayout implements RechargeClickListener {

    private RechargeData model;
    /**
     * Bound to the main looper and used only to delay order re-queries by one second.
     */
    private Handler handler;
    /**
     * Decides which result code the back button reports: 0 when true and 2 otherwise.
     */
    private boolean coinOneRequested = false;
    /**
     * Counts order re-queries for the current payment; it is reset to 0 before the first
     * queryOrder and compared against maxRetryCount.
     */
    private int retryCount;
    /**
     * These strings are resolved once in initStrings, so they are ready before onAttachedToWindow
     * shows the loading text.
     */
    private String hotTitle;
    private String preferentialTitle;
    private String limitTitle;
    private String listErrorMessage;
    private String rechargeErrorMessage;
    private String taskCoinMessage;
    private String loadingMessage;
    /**
     * close reads the running game id from here on newer SDK levels, so setContainer has to run
     * before close can be reached.
     */
    private ILetoContainer container;
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView coinCountView;

    public RechargeView(Context context) {
        super(context);
        // Every constructor calls initStrings, so the strings and the handler exist whichever
        // inflation path creates the view.
        initStrings();
    }

    public RechargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStrings();
    }

    public RechargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStrings();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This loading dialog stays up until the list loads or showListError dismisses it.
        DialogUtil.showDialog(getContext(), loadingMessage);
        loadRechargeList();
    }

    /**
     * 初始化字符串
     */
    private void initStrings() {
        Context cxt = getContext();
        // MResource.getIdByName looks up each resource id from its name string at runtime.
        hotTitle = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_recharge_hot"));
        preferentialTitle = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_recharge_preferential"));
        limitTitle = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_recharge_limit"));
        listErrorMessage = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_get_recharge_list_failed"));
        rechargeErrorMessage = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_recharge_failed"));
        taskCoinMessage = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_please_get_coin_from_task"));
        loadingMessage = cxt.getString(MResource.getIdByName(cxt, "R.string.leto_loading"));
        handler = new Handler(Looper.getMainLooper());
    }

    public void setContainer(ILetoContainer container) {
        this.container = container;
    }

    /**
     * 设置数据
     */
    public void setModel(RechargeData model) {
        // The findViewById lookups below need the child views to exist already, so this runs after
        // the layout has been inflated into this frame.
        this.model = model;
        //初始化控件
        Context cxt = getContext();
        backButton = findViewById(MResource.getIdByName(cxt, "R.id.leto_back"));
        titleView = findViewById(MResource.getIdByName(cxt, "R.id.leto_title"));
        coinCountView = findViewById(MResource.getIdByName(cxt, "R.id.leto_gold_leaf_count"));
        recyclerView = findViewById(MResource.getIdByName(cxt, "R.id.leto_list"));
        //拦截所有的点击事件
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        //返回
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //金币，如果有充值行为，则回传新的金币数量
                if (coinOneRequested) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("coin_one", model.code);
                        model.callback.onResult(AbsModule.packageResultData(model.message, 0, null));
                    } catch (JSONException e) {
                    }
                } else {
                    model.callback.onResult(AbsModule.packageResultData(model.message, 2, null));
                }
                removeSelf();
            }
        });
        // Shows the incoming model.code until a successful list load replaces it with the balance
        // from LetoCGC.
        coinCountView.setText(String.valueOf(model.code));
        recyclerView.setLayoutManager(new LinearLayoutManager(cxt));
        // The adapter reads model.sections directly, so after a reload a notifyDataSetChanged is
        // enough to redraw it.
        RechargeAdapter adapter = new RechargeAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void removeSelf() {
        // The parent check turns a repeated removeSelf into a no-op once the view has been
        // detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void close() {
        // From ICE_CREAM_SANDWICH_MR1 onward, posts a GentleCloseEvent for the running game over
        // EventBus; below that level it finishes the host, which requires the context to be an
        // Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            GentleCloseEvent event = new GentleCloseEvent();
            event.setAppId(container.getRunningGameId());
            EventBus.getDefault().post(event);
        } else {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * 加载充值列表
     */
    private void loadRechargeList() {
        // One callback serves both list endpoints; onFailure calls super first and then offers a
        // retry.
        YikeHttpCallback callback = new YikeHttpCallback(getContext()) {

            @Override
            public void onDataSuccess(Object data) {
                handleRechargeList((PromotionBean) data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                showListError();
            }

            private void handleRechargeList(PromotionBean promotion) {
                if (promotion != null) {
                    // Refreshes the balance and replaces the sections list on every load, so a
                    // retry does not duplicate sections.
                    model.code = LetoCGC.getMyCoinOne();
                    model.sections = new ArrayList<>();
                    //热门充值
                    if (promotion.getHot() != null && !promotion.getHot().isEmpty()) {
                        RechargeSection section = new RechargeSection();
                        section.type = "hot";
                        section.title = hotTitle;
                        section.items = promotion.getHot();
                        model.sections.add(section);
                    }
                    //首冲
                    if (promotion.getPreferential() != null) {
                        // The single preferential offer is wrapped in a one-element list, so every
                        // section carries items in the same form.
                        RechargeSection section = new RechargeSection();
                        section.type = "preferential";
                        section.title = preferentialTitle;
                        section.items = new ArrayList<>();
                        section.items.add(promotion.getPreferential());
                        model.sections.add(section);
                    }
                    //限时充值
                    if (promotion.getLimits() != null && !promotion.getLimits().isEmpty()) {
                        RechargeSection section = new RechargeSection();
                        section.type = "limit";
                        section.title = limitTitle;
                        section.items = promotion.getLimits();
                        model.sections.add(section);
                    }
                    // runOnUi makes the view updates and the dialog dismissal happen on the UI
                    // thread, whichever thread delivers the callback.
                    runOnUi(new Runnable() {

                        @Override
                        public void run() {
                            coinCountView.setText(String.valueOf(model.code));
                            recyclerView.getAdapter().notifyDataSetChanged();
                            DialogUtil.dismissDialog();
                        }
                    });
                } else {
                    showListError();
                }
            }
        };
        // isYikeApp chooses the coin-priced list here, and onRecharge uses the same flag to choose
        // the matching payment path.
        if (LetoCGC.isYikeApp()) {
            YikeApiUtil.getRechargeListByCoin(getContext(), callback);
        } else {
            YikeApiUtil.getRechargeList(getContext(), callback);
        }
    }

    /**
     * 显示充值列表错误信息
     */
    private void showListError() {
        // The positive button reloads with a fresh loading dialog; any other button removes the
        // whole view.
        runOnUi(new Runnable() {

            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showRetry(getContext(), listErrorMessage, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DialogUtil.showDialog(getContext(), loadingMessage);
                            loadRechargeList();
                        } else {
                            removeSelf();
                        }
                    }
                });
            }
        });
    }

    /**
     * 提示信息
     */
    private void showMessage(String info) {
        // Shows an info message with no retry; the list stays open.
        runOnUi(new Runnable() {

            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showMessage(getContext(), info);
            }
        });
    }

    /**
     * 显示充值失败对话框
     */
    private void showRechargeError(RechargeItem item, String info) {
        // The positive button retries the same item through onRecharge; any other button only
        // closes the dialog and leaves the list.
        runOnUi(new Runnable() {

            @Override
            public void run() {
                DialogUtil.dismissDialog();
                GeneralDialogView.showRetry(getContext(), info, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            onRecharge(item);
                        }
                    }
                });
            }
        });
    }

    /**
     * Casts the context to Activity, so this view must be created with an Activity context.
     */
    private void runOnUi(Runnable runnable) {
        ((Activity) getContext()).runOnUiThread(runnable);
    }

    /**
     * Produces one row per section and ignores the view type argument.
     */
    private class RechargeAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((SectionHolder) viewHolder, i);
        }

        SectionHolder createHolder(ViewGroup viewGroup, int i) {
            SectionHolder holder = SectionHolder.create(getContext());
            // Every holder reports taps to this view.
            holder.setListener(RechargeView.this);
            return holder;
        }

        void bindHolder(SectionHolder holder, int i) {
            holder.bindSection(model.sections.get(i), i);
        }


        @Override
        public int getItemCount() {
            // Shows zero rows until the first successful load sets model.sections.
            return model.sections == null ? 0 : model.sections.size();
        }
    }

    @Override
    public void onRecharge(RechargeItem item) {
        if (LetoCGC.isYikeApp()) {
            //金币充值
            rechargeByCoin(item);
        } else {
            //Midas充值
            rechargeByMidas(item);
        }
    }

    /**
     * 使用Midas充值
     */
    private void rechargeByMidas(final RechargeItem item) {
        // The game container comes either from the context itself or from a provider context; if
        // neither applies, the exit dialog calls close.
        final Context cxt = getContext();
        ILetoGameContainer container = null;
        if (cxt instanceof ILetoGameContainer) {
            container = (ILetoGameContainer) cxt;
        } else if (cxt instanceof ILetoContainerProvider) {
            container = ((ILetoContainerProvider) cxt).getLetoContainer();
        }
        if (container == null) {
            GeneralDialogView.showExit(cxt, cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_unknown_error")), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    close();
                }
            });
            return;
        }
        try {
            JSONObject config = new JSONObject();
            config.put("mode", "");
            config.put("env", 0);
            config.put("currencyType", "CNY");
            config.put("platform", "android");
            config.put("offerId", container.getRunningGameId());
            config.put("zoneId", 1);
            // For example, a getAmount() of 600 becomes 6.0.
            config.put("buyQuantity", item.getAmount() / 100.0);//充值金额，单位：元
            config.put("origin", 2);
            config.put("type", item.getType());
            config.put("type_id", item.getTypeId());
            IApiManager mgr = container.getApiManager();
            // a container without this payment API leaves the recharge unpaid, and the game hears so
            if (mgr != null && !mgr.invoke("requestMidasPayment", config.toString(), new IApiCallback() {
                    @Override
                    public String getEvent() {
                        return null;
                    }

                    @Override
                    public String getCallbackId() {
                        return null;
                    }

                    @Override
                    public void onResult(String param) {
                        try {
                            JSONObject result = new JSONObject(param);
                            // A missing errCode defaults to 0 and counts as success; a nonzero
                            // code passes the raw payment result straight to the game.
                            int code = result.optInt("errCode", 0);
                            if (code != 0) {
                                model.callback.onResult(param);
                            } else {
                                //走到这一步，说明充值已经成功，直接查询订单就可以了
                                retryCount = 0;
                                DialogUtil.showDialog(cxt, cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_verifying_order")));
                                // With a limit of 3, a failing order gets one initial query plus
                                // three re-queries one second apart, four queries in all, before
                                // it is reported as failed.
                                queryOrder(result.optString("orderId"), 3);
                            }
                        } catch (JSONException e) {
                            // An unparseable payment result is reported to the game as code 1.
                            model.callback.onResult(AbsModule.packageResultData(1, null));
                        }
                    }
                })) {
                model.callback.onResult(AbsModule.packageResultData(1, null));
            }
        } catch (JSONException e) {
            // Reached only if building the config fails; the retry restarts the whole onRecharge
            // path for the same item.
            GeneralDialogView.showRetry(cxt, cxt.getString(MResource.getIdByName(cxt, "R.string.leto_cgc_start_payment_error")), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onRecharge(item);
                    }
                }
            });
        }
    }

    /**
     * 使用金币充值
     */
    private void rechargeByCoin(final RechargeItem item) {
        final Context cxt = getContext();
        // Dismissed by the success runnable, by showMessage or by showRechargeError, depending on
        // the outcome.
        DialogUtil.showDialog(cxt, loadingMessage);
        YikeApiUtil.rechargeByCoin(cxt, item.getType(), item.getTypeId(), new YikeHttpCallback(cxt) {

            @Override
            public void onDataSuccess(Object data) {
                handleRechargeResult((CoinBean) data);
            }

            void handleRechargeResult(CoinBean data) {
                if (data != null) {
                    try {
                        final JSONObject result = new JSONObject();
                        // The new balance from the server goes into both model.code and the
                        // coin_one result; the game receives code 0 with it, and then the view
                        // removes itself.
                        result.put("coin_one", data.getGameCoinOne());
                        model.code = data.getGameCoinOne();
                        runOnUi(new Runnable() {

                            @Override
                            public void run() {
                                DialogUtil.dismissDialog();
                                coinCountView.setText(String.valueOf(model.code));
                                model.callback.onResult(AbsModule.packageResultData(0, result));
                                removeSelf();
                            }
                        });
                    } catch (JSONException e) {
                        model.callback.onResult(AbsModule.packageResultData(1, null));
                    }
                } else {
                    // A null response is treated as a failure and shown with the generic recharge
                    // error and a retry.
                    showRechargeError(item, rechargeErrorMessage);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Server code "1004" gets an info prompt without retry; any other code shows the
                // server's message with a retry.
                if ("1004".equals(code)) {
                    //提示：请在任务界面获取金币
                    showMessage(taskCoinMessage);
                } else {
                    //抱歉，充值失败
                    showRechargeError(item, msg);
                }
            }
        });
    }

    /**
     * 查询订单结果
     */
    private void queryOrder(final String orderId, final int maxRetryCount) {
        // A failed request and a null result both go through retryQueryOrder and share the same
        // retryCount.
        MgcPayUtil.queryOrder(getContext(), false, orderId, new HttpCallbackDecode(getContext(), null) {

            @Override
            public void onDataSuccess(Object data) {
                handleOrderResult((QueryOrderResultBean) data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                //查询失败，则等待一秒，重新查询
                retryQueryOrder(orderId, maxRetryCount);
            }

            void handleOrderResult(QueryOrderResultBean result) {
                // A found order triggers a user-info refresh whose response is ignored here.
                if (result != null) {
                    //请求用户信息
                    ApiUtil.createOrGetUserInfo(RechargeView.this.getContext(), new HttpCallbackDecode(RechargeView.this.getContext(), null) {

                        @Override
                        public void onDataSuccess(Object data) {
                            handleUserInfo((UserInfoBean2) data);
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                        }

                        void handleUserInfo(UserInfoBean2 data) {
                            //返回的用户信息在此不做处理
                        }
                    });
                } else {
                    //重新查询
                    retryQueryOrder(orderId, maxRetryCount);
                }
            }
        });
    }

    /**
     * 重试查询订单
     */
    private void retryQueryOrder(final String orderId, final int maxRetryCount) {
        // retryCount is incremented before the delayed query is posted; once it reaches
        // maxRetryCount, the loading dialog is dismissed and the game is sent code 1.
        if (retryCount < maxRetryCount) {
            retryCount++;
            // Waits 1000 ms on the main-looper handler before querying the order again.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    queryOrder(orderId, maxRetryCount);
                }
            }, 1000);
        } else {
            //认为充值失败
            runOnUi(new Runnable() {

                @Override
                public void run() {
                    DialogUtil.dismissDialog();
                    model.callback.onResult(AbsModule.packageResultData(1, null));
                }
            });
        }
    }

}
