/*
 * Loads a player's seven-day sign-in progress from the server and shows it as seven reward slots,
 * of which only the earliest unclaimed one can be claimed. Constructing the dialog sends the
 * request at once. The dialog appears only later, from dialogShow, and only after onSucceed parses
 * the response. onSucceed fills today, activityTime and each bean's claimed status. dialogShow
 * then styles the slots through setStyle, which also picks nowTask, and labels each slot relative
 * to nowTask. The caller's userSignInListener brackets the request with showProgress and
 * closeProdress and receives a claim through doSingIn.
 */
package com.lanravan.minigame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.SingInBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenDaySingInDialog extends Dialog implements NetWorkListener {



    private TextView timeEdit;
    private userSignInListener listener;
    private Context context;

    /**
     * These are four parallel lists of seven slot views. Index k in each list holds the views
     * whose ids end in k+1, so a single index addresses one whole slot.
     */
    private List<LinearLayout> frameArr = new ArrayList<>();
    private List<TextView> dayArr = new ArrayList<>();
    private List<TextView> inteArr = new ArrayList<>();
    private List<TextView> editArr = new ArrayList<>();

    private String activityTime;
    /**
     * nowTask is the first bean in list order whose status is not 1, picked during setStyle. It
     * stays null when every bean is claimed, and then the day labels are left as they are.
     */
    private SingInBean nowTask;
    /**
     * Set from the response's today field. A value of 0 lets the current slot be claimed. Any
     * other value makes that slot show an already-claimed toast and shifts the day labels back by
     * one.
     */
    private int today;

    /**
     * Host callbacks: showProgress runs before the request, closeProdress runs after success,
     * failure or error, and doSingIn receives the current slot's id and integral when that slot is
     * claimed.
     */
    public interface userSignInListener{
        void showProgress();
        void closeProdress();
        void doSingIn(int singId,String inte);
    }


    public SevenDaySingInDialog(Context c, userSignInListener listener) {
        super(c, R.style.dialogStyle);

        context = c;
        View v = LayoutInflater.from(c).inflate(R.layout.dialog_seven_singin,null);
        setContentView(v);
        this.listener = listener;

        timeEdit = v.findViewById(R.id.timeEdit);


        frameArr.add((LinearLayout) v.findViewById(R.id.frame1));
        frameArr.add((LinearLayout) v.findViewById(R.id.frame2));
        frameArr.add((LinearLayout) v.findViewById(R.id.frame3));
        frameArr.add((LinearLayout) v.findViewById(R.id.frame4));
        frameArr.add((LinearLayout) v.findViewById(R.id.frame5));
        frameArr.add((LinearLayout) v.findViewById(R.id.frame6));
        frameArr.add((LinearLayout) v.findViewById(R.id.frame7));


        dayArr.add((TextView) v.findViewById(R.id.dayEdit1));
        dayArr.add((TextView) v.findViewById(R.id.dayEdit2));
        dayArr.add((TextView) v.findViewById(R.id.dayEdit3));
        dayArr.add((TextView) v.findViewById(R.id.dayEdit4));
        dayArr.add((TextView) v.findViewById(R.id.dayEdit5));
        dayArr.add((TextView) v.findViewById(R.id.dayEdit6));
        dayArr.add((TextView) v.findViewById(R.id.dayEdit7));


        inteArr.add((TextView) v.findViewById(R.id.inteEdit1));
        inteArr.add((TextView) v.findViewById(R.id.inteEdit2));
        inteArr.add((TextView) v.findViewById(R.id.inteEdit3));
        inteArr.add((TextView) v.findViewById(R.id.inteEdit4));
        inteArr.add((TextView) v.findViewById(R.id.inteEdit5));
        inteArr.add((TextView) v.findViewById(R.id.inteEdit6));
        inteArr.add((TextView) v.findViewById(R.id.inteEdit7));


        editArr.add((TextView) v.findViewById(R.id.edit1));
        editArr.add((TextView) v.findViewById(R.id.edit2));
        editArr.add((TextView) v.findViewById(R.id.edit3));
        editArr.add((TextView) v.findViewById(R.id.edit4));
        editArr.add((TextView) v.findViewById(R.id.edit5));
        editArr.add((TextView) v.findViewById(R.id.edit6));
        editArr.add((TextView) v.findViewById(R.id.edit7));


        ((ImageView) v.findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        // The width is the device width minus a 10-dip margin on each side.
        getWindow().getAttributes().width = BaseAppUtil.getDeviceWidth(c)- DensityUtil.dip2px(c,10)*2;

        // Nothing is shown here; show() is called from dialogShow once a successful response has
        // been parsed.
        querySingIn();

    }


    private void querySingIn(){

        if (listener != null){
            listener.showProgress();
        }

        Map<String, Object> params = new HashMap<>();
        // playerId is read from preferences and defaults to 0 when none is stored. The reply
        // arrives through this class's NetWorkListener methods, tagged with POST_SINGING_IN_ID.
        params.put("playerId",PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));
        RxVolleyCache.jsonPost(HttpApi.POST_SINGING_IN, HttpApi.POST_SINGING_IN_ID, new HttpParam(params).getHttpParams(), context, this);

    }


    /**
     * 展示对话框
     */
    private void dialogShow(List<SingInBean> l){

        // nowTask must be cleared before styling because setStyle only assigns it while it is
        // null. A leftover value would leave no slot claimable.
        nowTask = null;
        timeEdit.setText("活动时间："+activityTime);

        // Each bean goes to a slot by its rankNum, 0 to 6, and a bean with any other rankNum is
        // not styled.
        for(int i = 0;i<l.size();i++){
            SingInBean bean =  l.get(i);

            if (bean.getRankNum() == 0){
                setStyle(bean,frameArr.get(0),dayArr.get(0),inteArr.get(0),editArr.get(0));
            }

            if (bean.getRankNum() == 1){
                setStyle(bean,frameArr.get(1),dayArr.get(1),inteArr.get(1),editArr.get(1));
            }

            if (bean.getRankNum() == 2){
                setStyle(bean,frameArr.get(2),dayArr.get(2),inteArr.get(2),editArr.get(2));
            }

            if (bean.getRankNum() == 3){
                setStyle(bean,frameArr.get(3),dayArr.get(3),inteArr.get(3),editArr.get(3));
            }

            if (bean.getRankNum() == 4){
                setStyle(bean,frameArr.get(4),dayArr.get(4),inteArr.get(4),editArr.get(4));
            }

            if (bean.getRankNum() == 5){
                setStyle(bean,frameArr.get(5),dayArr.get(5),inteArr.get(5),editArr.get(5));
            }

            if (bean.getRankNum() == 6){
                setStyle(bean,frameArr.get(6),dayArr.get(6),inteArr.get(6),editArr.get(6));
            }

        }


        // Labels are written by list position i rather than by rankNum. This relies on the list
        // holding at most seven beans in rank order.
        for (int i=0;i<l.size();i++){
            // Nothing has been claimed today. Slots ranked below nowTask are marked claimed, its
            // own slot is today, the next is tomorrow and later ones are pending. For example,
            // with nowTask at rank 2, slots 0-1 are claimed, 2 is today, 3 is tomorrow and 4-6 are
            // pending.
            if (today == 0){

                if (nowTask != null){
                    if (nowTask.getRankNum() > l.get(i).getRankNum()){

                        dayArr.get(i).setText("已领取");

                    }else if(nowTask.getRankNum() == l.get(i).getRankNum()){
                        dayArr.get(i).setText("今日");

                    }else if(nowTask.getRankNum() + 1 == l.get(i).getRankNum()){
                        dayArr.get(i).setText("明日");

                    }else{
                        dayArr.get(i).setText("待领取");

                    }
                }

            }else{
                // Something was already claimed today, so the slot just below nowTask is today's
                // and nowTask's own slot is tomorrow. For example, with nowTask at rank 3, slots
                // 0-1 are claimed, 2 is today, 3 is tomorrow and 4-6 are pending.
                if (nowTask != null){
                    if (nowTask.getRankNum() > l.get(i).getRankNum()){

                        if (nowTask.getRankNum() - 1 == l.get(i).getRankNum()){
                            dayArr.get(i).setText("今日");
                        }else{
                            dayArr.get(i).setText("已领取");
                        }


                    }else if(nowTask.getRankNum() == l.get(i).getRankNum()){
                        dayArr.get(i).setText("明日");

                    }else{
                        dayArr.get(i).setText("待领取");

                    }
                }


            }

        }




        show();


    }

    /**
     * Claimed beans (status 1) are greyed out and get no click handler. The first unclaimed bean
     * reached becomes nowTask, and its slot can claim. Each later unclaimed slot only shows a
     * toast asking for claims in order.
     */
    private void setStyle(SingInBean dayBean, LinearLayout frame, TextView dayEdit, TextView inteEdit, TextView edit){
        inteEdit.setText(dayBean.getIntegral());
        if (dayBean.getStatus() == 1){
            frame.setBackgroundResource(R.mipmap.singin_open);
            edit.setTextColor(Color.parseColor("#999999"));
            dayEdit.setTextColor(Color.parseColor("#999999"));
            inteEdit.setTextColor(Color.parseColor("#999999"));
        }else{
            if (nowTask == null){
                nowTask = dayBean;
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A claim goes to the host through doSingIn and closes this dialog. When
                        // today is nonzero, the tap shows a toast instead.
                        if (today == 0){
                            listener.doSingIn(nowTask.getId(),nowTask.getIntegral());
                            dismiss();

                        }else{
                            ToastUtil.showToast("今日已领取过红包，请明日再来！");
                        }




                    }
                });
            }else{
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ToastUtil.showToast("请按顺序领取红包");


                    }
                });

            }


            edit.setTextColor(Color.parseColor("#FFF1EC"));
            inteEdit.setTextColor(Color.parseColor("#FFF1EC"));
            frame.setBackgroundResource(R.mipmap.singin_close);
            dayEdit.setTextColor(Color.parseColor("#209B1A"));
        }

    }


    @Override
    public void onSucceed(String result, int codeId) {

        // An empty result or another request id skips parsing, but closeProdress below still runs
        // either way.
        if (result!= null&&!Utility.isEmpty(result)){
            if (codeId == HttpApi.POST_SINGING_IN_ID){
                try {

                    JSONObject json = new JSONObject(result);
                    // The keys listtou, list, today, activitys and activityTime are all required.
                    // A missing one throws JSONException, which is only printed, so the dialog is
                    // never shown.
                    JSONArray existArr = json.getJSONArray("listtou");
                    JSONArray listArr = json.getJSONArray("list");
                    today = json.getInt("today");


                    JSONObject activitys = json.getJSONObject("activitys");

                    int len = listArr.length();

                    activityTime = activitys.getString("activityTime");


                    List<SingInBean> temp = new ArrayList<>();



                    for (int i = 0;i < listArr.length();i++){
                        SingInBean bean = JsonUtilComm.jsonToBean(listArr.optString(i),SingInBean.class);

                        // A bean's status comes from its position, not from the bean itself: the
                        // first listtou.length entries of list count as claimed. For example, with
                        // three entries in listtou, beans 0-2 get status 1 and the rest get 0.
                        if (i+1 <=  existArr.length()){
                            bean.setStatus(1);
                        }else{
                            bean.setStatus(0);
                        }

                        temp.add(bean);
                    }


                    dialogShow(temp);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        if (listener != null){
            listener.closeProdress();
        }

    }

    /**
     * On failure or error the progress is closed and a toast shows the codes. The dialog itself
     * never appears.
     */
    @Override
    public void onFail(int codeId, String msg) {
        if (listener != null){
            listener.closeProdress();
        }
        ToastUtil.showToast("codeId:"+codeId+", message:"+msg);
    }

    @Override
    public void onError(int codeId, int errorNo, String strMsg, String strRsn) {

        if (listener != null){
            listener.closeProdress();
        }

        ToastUtil.showToast("codeId = "+codeId+", errorNo ="+errorNo);

    }
}
