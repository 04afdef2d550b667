/*
 * Binds one daily-task row of a list: `create` inflates the row layout and the constructor finds
 * its five text views by resource name through `MResource`. `onBind` fills the title, progress,
 * total and coin reward from a `GameTaskResultBean`, then styles the status button and picks its
 * click action from the task status. Clicks record a statistics event and then either call a
 * `TaskClickListener` chosen by the task's mold or open the coin dialog. The listener is read when
 * a click happens, so `setListener` may be called before or after binding.
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.bean.GameTaskResultBean;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;
import com.pelnefen.game.cgc.holder.CommonViewHolder;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

public class GameTaskHolder extends CommonViewHolder<GameTaskResultBean> {
    private static final String TAG = GameTaskHolder.class.getSimpleName();

    private TextView awardView;
    private TextView processView;
    private TextView totalProcessView;
    private TextView statusView;
    private TextView titleView;

    private String taskKey;
    Context context;
    private GameDailyTaskDialog.TaskClickListener listener;

    /**
     * `ctx` is kept in `context` because `onBind` and its click handlers need it for drawables,
     * statistics and the coin dialog long after construction.
     */
    public GameTaskHolder(Context ctx, View view) {
        super(view);
        context = ctx;
        titleView = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_title"));
        processView = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_process"));
        totalProcessView = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_total_proccess"));
        awardView = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_award"));
        statusView = view.findViewById(MResource.getIdByName(ctx, "R.id.leto_tv_task_complete_status"));
    }

    public static GameTaskHolder create(Context ctx){
        // With a null root and attachToRoot false, the inflated view is returned detached, and its
        // root layout attributes are not applied until a parent adds it.
        View v = LayoutInflater.from(ctx).inflate(MResource.getIdByName(ctx, "R.layout.leto_game_task_list_item_task_status"), null,false);
        return new GameTaskHolder(ctx, v);
    }

    public void setTaskKey(String key){
        taskKey = key;
    }

    @Override
    public void onBind(GameTaskResultBean result, int position){
        titleView.setText(result.getTask_name());
        // Progress is shown as two separate numbers; for example, done 2 of max 5 puts "2" here
        // and "5" in the total view.
        processView.setText(String.valueOf(result.getDone_times()));
        totalProcessView.setText(String.valueOf(result.getMax_times()));
        // A reward of 50 coins renders as "+50" followed by the currency word.
        awardView.setText("+"+String.valueOf(result.getCoins()) + "金币");
        int status = result.getStatus();
        // Status 0 gives an outlined button that starts the task, 1 gives a filled button that
        // claims coins, and 2 gives a grey button with no action. Any other value only clears the
        // listener, leaving the text, colour and background from an earlier bind.
        switch (status){
            case 0:
                statusView.setText("去完成");
                statusView.setTextColor(ColorUtil.parseColor("#FF3D9AF0"));
                statusView.setBackground(context.getResources().getDrawable(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_item_btn_bg_blue_stroke")));
                statusView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        LetoTrace.d(TAG,"cilck task id="+result.getTask_id());
                        GameStatisticManager.statisticBenefitLog(context, "", StatisticEvent.LETO_BENEFITS_TASK_CLICK.ordinal(), 0, 0, 0, 0, "task", result.getTask_id());
                        // The mold picks the callback: 2, 3 and 1 each call their own listener
                        // method. Any other mold, or a null listener, ends with only the log and
                        // statistics event.
                        if (result.getMold() == 2){
                            if (listener != null) {
                                listener.onMoldTwoTaskClick();
                            }
                        }else if (result.getMold() == 3) {
                            if (listener != null) {
                                listener.onMoldThreeTaskClick();
                            }
                        }
                        else if(result.getMold() == 1){
                            if (listener != null) {
                                listener.onMoldOneTaskClick();
                            }
                        }
                        return true;
                    }
                });
                break;

            case 1:
                statusView.setText("领取");
                statusView.setTextColor(ColorUtil.parseColor("#ffffff"));
                statusView.setBackground(context.getResources().getDrawable(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_item_btn_bg_blue")));
                statusView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        GameStatisticManager.statisticBenefitLog(context, "", StatisticEvent.LETO_BENEFITS_TASK_CLICK.ordinal(), 0, 0, 0, 0, "task", result.getTask_id());
                        // The dialog gets the base coins, the multiplier, the daily-task scene and
                        // the task id as its order id. `onExit` notifies the listener whatever the
                        // result or coin count, and its `result` parameter hides the outer bean.
                        MGCDialogUtil.showMGCCoinDialogWithOrderId(context, null, result.getCoins(), result.getCoins_multiple(), CoinDialogScene.DAILY_TASK, result.getTask_id(), new IMGCCoinDialogListener() {
                            @Override
                            public void onExit(boolean result, int coins) {
                                if (listener != null){
                                    listener.onCoinDialogExit();
                                }
                            }
                        });
                        return true;
                    }
                });
                break;

            case 2:
                statusView.setText("已领取");
                statusView.setTextColor(ColorUtil.parseColor("#999999"));
                statusView.setBackground(context.getResources().getDrawable(MResource.getIdByName(context, "R.drawable.leto_mgc_game_task_item_btn_bg_trans_gray")));
                // The listener is cleared so that a recycled holder showing a claimed task does
                // not keep the previous row's action.
                statusView.setOnClickListener(null);
                break;
            default:
                statusView.setOnClickListener(null);
                break;
        }
        // The row's adapter position is stored as the item view's tag.
        itemView.setTag(position);
    }

    public void setListener(GameDailyTaskDialog.TaskClickListener cliclListener) {
        this.listener = cliclListener;
    }
}
