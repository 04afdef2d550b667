/*
 * Shows and edits the signed-in player's profile. Name and head image come from preferences, while
 * sex and birth date come from the GameMode bean. Tapping the sex or birth row opens a chooser
 * that writes the new value into its TextView at once and then posts it to the user-info endpoint.
 * The success callback copies the TextView values back into the bean, and onFail redraws the
 * fields from the bean. Name edits happen in ChangeNameActivity and appear here because onResume
 * reloads every field.
 */
package com.lanravan.minigame.ui.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements NetWorkListener {
    private ImageView leftBtn;
    private TextView titleEdit, sexEdit, nameEdit, birthdayEdit;
    private LinearLayout headLayout, nameLayout, sexLayout, birthLayout;

    private ImageView headImg;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        // Registers under a fixed key so ActivityTaskManager can reach this screen; onDestroy
        // removes the same key, so the two strings must stay equal.
        ActivityTaskManager.getInstance().putActivity("UserInfoActivity", this);
    }

    @Override
    protected void initView() {
        leftBtn = getView(R.id.leftBtn);
        titleEdit = getView(R.id.titleEdit);
        nameEdit = getView(R.id.nameEdit);
        sexEdit = getView(R.id.sexEdit);
        birthdayEdit = getView(R.id.birthdayEdit);
        headLayout = getView(R.id.headLayout);
        nameLayout = getView(R.id.nameLayout);
        sexLayout = getView(R.id.sexLayout);
        birthLayout = getView(R.id.birthLayout);
        headImg = getView(R.id.headImg);

        leftBtn.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("个人信息");
        // An empty or unloadable URL falls back to the default drawable through error(), and
        // circleCropTransform crops the picture to a circle.
        Glide.with(this)
                .load(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, ""))
                .apply(RequestOptions.circleCropTransform())
                .error(R.mipmap.hedadef)
                .into(headImg);
        nameEdit.setText(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.USER_NAME, ""));

        // Each of the codes 0, 1 and 2 picks one label; any other value leaves whatever text the
        // view already had.
        if (GameMode.getInstance().getBean().getSex()==0)
            sexEdit.setText("保密");
        if (GameMode.getInstance().getBean().getSex()==1)
            sexEdit.setText("男");
        if (GameMode.getInstance().getBean().getSex()==2)
            sexEdit.setText("女");
        birthdayEdit.setText(GameMode.getInstance().getBean().getDateOfBirth());

    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("UserInfoActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                close();
                break;
            case R.id.nameLayout:
                startActivity(new Intent(this, ChangeNameActivity.class));
                break;
            case R.id.sexLayout:
                showSexChooseDialog();
                break;
            case R.id.birthLayout:
                showDateChooseDialog();
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }

    @Override
    public void onResume() {
        // Reloading here lets a name saved in ChangeNameActivity show when the user comes back,
        // and resets every field from the stored values each time the screen resumes.
        initData();
        super.onResume();
    }

    /**
     * The dialog lists labels in the order code 0, code 2, code 1, which is not the server's code
     * order, so choices travel as label text and changeSex and onSucceed map that text back to
     * codes.
     */
    private String[] sexArry = new String[]{"保密","女","男"};
    private void showSexChooseDialog() {
        // The preselected row is found by matching the current label against sexArry; for example,
        // the label for server code 1 sits at dialog index 2.
        int index = 0;
        if (sexEdit.getText().toString().equals("保密")) index = 0;
        if (sexEdit.getText().toString().equals("女")) index = 1;
        if (sexEdit.getText().toString().equals("男")) index = 2;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(sexArry, index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The label is written before the request so that changeSex can read the new
                // choice from the TextView.
                sexEdit.setText(sexArry[which]);
                dialog.dismiss();
                changeSex();
            }
        });
        builder.show();
    }

    private void showDateChooseDialog(){
        Calendar calendar =null;
        int year = -1,monthOfYear = -1,dayofMonth = -1;
        String str = birthdayEdit.getText().toString();
        // Expects yyyy-MM-dd text: more than five characters and exactly three dash-separated
        // parts take the parse branch, otherwise today's date is used; Integer.valueOf throws
        // NumberFormatException if a part is not a number.
        if (str.length() > 5 && str.split("-").length == 3) {
            year = Integer.valueOf(str.split("-")[0]);
            // DatePickerDialog months are zero-based, so "1995-03-07" opens at year 1995, month 2,
            // day 7.
            monthOfYear = Integer.valueOf(str.split("-")[1]) - 1;
            dayofMonth = Integer.valueOf(str.split("-")[2]);
        }else {
            calendar=Calendar.getInstance();//取得当前时间的年月日
            year=calendar.get(Calendar.YEAR);//取得年份
            monthOfYear=calendar.get(Calendar.MONTH);//取得月份
            dayofMonth=calendar.get(Calendar.DATE);//取得天
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Converts back to a one-based month and pads to two digits: month 2 and day 7
                // become "1995-03-07", the same format the parse above expects.
                month = month + 1;
                String monthStr =  month +"";
                String dayStr = dayOfMonth+"";
                if (month < 10) monthStr = "0"+month;
                if (dayOfMonth < 10) dayStr = "0"+dayOfMonth;
                String date = year + "-" +monthStr + "-" + dayStr;
                birthdayEdit.setText(date);
                changeBirth();
            }
        }, year, monthOfYear, dayofMonth);
        datePickerDialog.show();
    }

    private void changeSex() {
        showProgressDialog(UserInfoActivity.this, true);
        // playerId falls back to 0 when no id is stored; each label maps to its server code, and
        // if the text matches none of them no sex key is sent.
        Map param = new HashMap();
        param.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        if(sexEdit.getText().toString().equals("保密")) param.put("sex", 0);
        if(sexEdit.getText().toString().equals("男")) param.put("sex", 1);
        if(sexEdit.getText().toString().equals("女")) param.put("sex", 2);
        RxVolleyCache.jsonPost(HttpApi.POST_CHANGE_USERINFO, HttpApi.POST_CHANGE_USERINFO_ID, new HttpParam(param).getHttpParams(), this, this);
    }

    private void changeBirth() {
        showProgressDialog(UserInfoActivity.this, true);
        Map param = new HashMap();
        param.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        // Sends the date text exactly as it is shown in the view.
        param.put("dateOfBirth", birthdayEdit.getText().toString());
        RxVolleyCache.jsonPost(HttpApi.POST_CHANGE_USERINFO, HttpApi.POST_CHANGE_USERINFO_ID, new HttpParam(param).getHttpParams(), this, this);
    }

    private void updateHeadImage(File localFile) {

    }

    @Override
    public void onSucceed(String json, int id) {
        // Both change requests share POST_CHANGE_USERINFO_ID, so this one branch stores both
        // fields from the views whichever request was sent.
        if (json != null && !Utility.isEmpty(json)) {
            if (id == HttpApi.POST_CHANGE_USERINFO_ID) {
                // indexOf on a list in server code order turns the label back into its code, for
                // example the label for code 2 is at index 2; text that matches none gives -1.
                GameMode.getInstance().getBean().setSex(Arrays.asList("保密", "男", "女").indexOf(sexEdit.getText().toString()));
                GameMode.getInstance().getBean().setDateOfBirth(birthdayEdit.getText().toString());
                ToastUtil.showToast("修改成功");
            }
        }
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String message) {
        stopProgressDialog();
        // Restores sex and birth date from the bean, undoing the values the dialogs wrote into the
        // views before the request.
        initData();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + message);
    }

    @Override
    public void onError(int id, int errorNo, String strMsg, String rawData) {
        // Unlike onFail, the views keep the newly chosen values here.
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + id + ", errorNo =" + errorNo);
    }

}
