/*
 * Binds a list of TaskBean rows into a RecyclerView through AutoRVAdapter, one item_task_view row
 * per task. Each row shows the task's icon, name, reward and description. Its button is either an
 * active call to action or a disabled finished state, depending on getIsAccomplish. Tapping an
 * active button runs taskLogic. For most task codes, taskLogic opens a matching activity with the
 * code passed as the taskCode extra and logs a MobclickAgent event. For T0009 it posts an
 * EventMessage on the default EventBus instead.
 */
package com.lanravan.minigame.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanravan.minigame.R;
import com.lanravan.minigame.base.AutoRVAdapter;
import com.lanravan.minigame.base.ViewHolder;
import com.lanravan.minigame.bean.TaskBean;
import com.lanravan.minigame.config.EventMessage;
import com.lanravan.minigame.ui.activity.AddAdressActivity;
import com.lanravan.minigame.ui.activity.AuthenActivity;
import com.lanravan.minigame.ui.activity.BindMobileActivity;
import com.lanravan.minigame.ui.activity.InviteActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskListAdapter extends AutoRVAdapter  {

    /**
     * Typed copy of the rows that onBindViewHolder reads from; setData points both this and the
     * base list field at the same new object.
     */
    List<TaskBean> messages;
    private Context mcontext;

    public TaskListAdapter(Context mcontext, List<TaskBean> list) {
        super(mcontext, list);
        this.mcontext = mcontext;

        this.messages = list;
    }

    /**
     * A null argument empties the current base list in place rather than storing null. Any other
     * argument replaces both list fields with the new object. Either way the whole list is
     * redrawn.
     */
    public void setData(List<TaskBean> data) {
        if (data == null) {
            list.clear();
            notifyDataSetChanged();
        } else {
            this.list = data;
            this.messages = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_task_view;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int p) {

        final TaskBean bean = messages.get(p);

        ImageView iconImg = holder.getImageView(R.id.iconImg);
        TextView task_btn = holder.getTextView(R.id.task_btn);

        String icon = bean.getTaskIcon();
        // Glide loads the icon URL into the recycled ImageView and shows the hedadef mipmap if
        // loading fails.
        Glide.with(mcontext).load(icon).error(R.mipmap.hedadef).into(iconImg);

        holder.getTextView(R.id.task_name).setText(bean.getTaskName());
        // The reward gets a leading plus and two trailing spaces, so a reward of 50 displays as
        // "+50  ".
        holder.getTextView(R.id.task_reward).setText("+"+bean.getTaskReward()+"  ");
        holder.getTextView(R.id.task_desc).setText(bean.getTaskDesc());
        // Only 0 counts as not done; any other value, such as 1, takes the disabled branch. Both
        // branches set the text, enabled state, colour and background, so a recycled row keeps no
        // styling from the task it showed before.
        if (bean.getIsAccomplish() == 0){
             setBtnText(task_btn,bean);
            task_btn.setEnabled(true);
            task_btn.setTextColor(mcontext.getResources().getColor(R.color.colortask));
            task_btn.setBackgroundResource(R.drawable.btn_task_shpae);

            // The listener captures this row's bean, so a tap acts on the task bound at that
            // moment. The finished branch sets no listener, but disabling the button stops it from
            // delivering clicks.
            task_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    taskLogic(bean);

                }
            });
        }else{
             // Finished tasks get one fixed label whatever their task code.
             task_btn.setText("已完成");
            task_btn.setEnabled(false);
            task_btn.setTextColor(mcontext.getResources().getColor(R.color.colortask2));
            task_btn.setBackgroundResource(R.drawable.btn_task2_shape);
        }



    }

    /**
     * Picks the call-to-action label from the task code. Codes outside these six leave the text
     * the recycled view already showed.
     */
    private void setBtnText(TextView task_btn,TaskBean bean){
        switch (bean.getTaskCode()){

            case "T0002":

                task_btn.setText("去邀请");

                break;
            case "T0004":

                task_btn.setText("去绑定");

                break;
            case "T0005":

                task_btn.setText("去认证");

                break;
            case "T0006":

                task_btn.setText("去添加");

                break;
            case "T0009":

                task_btn.setText("去签到");

                break;
            case "T0007":

                task_btn.setText("去填写");

                break;
        }

    }
    /**
     * Each listed code launches its own screen with the code attached as taskCode, then logs a
     * named analytics event. T0002 and T0007 both open InviteActivity but log different events.
     * Codes not listed do nothing.
     */
    private void taskLogic(TaskBean bean){
        switch (bean.getTaskCode()){

            case "T0002":

                Intent T0002 = new Intent(mcontext,InviteActivity.class);
                T0002.putExtra("taskCode",bean.getTaskCode());
                mcontext.startActivity(T0002);
                MobclickAgent.onEvent(mcontext,"Task_invite");
                break;
            case "T0004":

                Intent T0004 = new Intent(mcontext,BindMobileActivity.class);
                T0004.putExtra("taskCode",bean.getTaskCode());
                mcontext.startActivity(T0004);
                MobclickAgent.onEvent(mcontext,"Task_bind_mobile");
                break;
            case "T0005":

                Intent T0005 = new Intent(mcontext,AuthenActivity.class);
                T0005.putExtra("taskCode",bean.getTaskCode());
                mcontext.startActivity(T0005);
                MobclickAgent.onEvent(mcontext,"Task_authentication");
                break;

            case "T0009":

                // This branch opens no screen and logs no event. It posts a task_finish_click
                // message named with the task code, and handling is left to whichever EventBus
                // subscriber receives it.
                EventMessage msg = new EventMessage();
                msg.setMessage("task_finish_click");
                msg.setName(bean.getTaskCode());
                EventBus.getDefault().post(msg);


                break;
            case "T0006":

                Intent T0006 = new Intent(mcontext,AddAdressActivity.class);
                T0006.putExtra("taskCode",bean.getTaskCode());
                mcontext.startActivity(T0006);
                MobclickAgent.onEvent(mcontext,"Task_delivery_address");

                break;
            case "T0007":

                Intent T0007 = new Intent(mcontext,InviteActivity.class);
                T0007.putExtra("taskCode",bean.getTaskCode());
                mcontext.startActivity(T0007);
                MobclickAgent.onEvent(mcontext,"Task_lnvitation_code");
                break;
        }

    }
}
