/*
 * Creates, edits or deletes one delivery address and keeps the shared address list in GameMode in
 * step with the server. The caller picks the mode with the "editType" extra, where 0 adds and any
 * other value edits, and passes the address "id" and an optional "taskCode". In edit mode,
 * initData fills the form from the list entry whose id matches. Saving validates the form and
 * posts it to the add or update endpoint, and each request's task id lets onSucceed tell the
 * replies apart. Each successful reply updates the shared list, may announce a finished task over
 * EventBus, and closes the screen.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.AdressBean;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.config.EventMessage;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.lanravan.minigame.weight.addresspicker.AddressPickerSimpleActivity;
import com.lanravan.minigame.weight.addresspicker.model.AddressListBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddAdressActivity extends BaseActivity implements NetWorkListener {
    private TextView titleEdit;
    private ImageView leftBtn;
    private TextView saveBtn;
    private TextView deleteBtn;
    private EditText nameText, phoneText, adressText;
    private TextView cityText;
    private TextView hom_tag_btn, comp_tag_btn, school_tag_btn;
    private CheckBox checkBox;
    private int editType ;//0新增 1 编辑
    private int adressId ;
    private int type = 0; // 0家庭 1公司 2学校
    /**
     * Set while initData scans the shared list in edit mode; addAdress reads its id for the update
     * request, so edit mode depends on initData having filled it.
     */
    private AdressBean bean;
    /**
     * getStringExtra gives null when the extra is absent, so this field may be null rather than
     * empty.
     */
    private String taskCode = "";
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_adress);
        ActivityTaskManager.getInstance().putActivity("AddAdressActivity",this);
    }

    @Override
    protected void initView() {
        // A missing "editType" or "id" extra falls back to 0, so a plain launch opens an empty add
        // form.
        editType = getIntent().getIntExtra("editType",0);
        adressId = getIntent().getIntExtra("id",0);
        taskCode = getIntent().getStringExtra("taskCode");
        leftBtn = getView(R.id.leftBtn);
        titleEdit = getView(R.id.titleEdit);
        saveBtn = getView(R.id.saveBtn);
        deleteBtn = getView(R.id.deleteBtn);
        nameText = getView(R.id.nameText);
        phoneText = getView(R.id.phoneText);
        cityText = getView(R.id.cityText);
        adressText = getView(R.id.adressText);
        hom_tag_btn = getView(R.id.hom_tag_btn);
        comp_tag_btn = getView(R.id.comp_tag_btn);
        school_tag_btn = getView(R.id.school_tag_btn);
        checkBox = getView(R.id.checkBox);

        leftBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        hom_tag_btn.setOnClickListener(this);
        comp_tag_btn.setOnClickListener(this);
        school_tag_btn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cityText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("新建收货人");
        // Add mode hides delete. Edit mode finds the entry by id in GameMode's list, copies its
        // fields into the form, ticks the checkbox when status is 1 and shows delete. If no id
        // matches, the form stays empty and the delete button keeps its layout visibility.
        if(editType == 0) {
            deleteBtn.setVisibility(View.GONE);
        }else{
            for (int i = 0; i < GameMode.getInstance().getAdressBeans().size(); i++) {
                AdressBean bean = this.bean = GameMode.getInstance().getAdressBeans().get(i);
                if (adressId == bean.getId()) {
                    nameText.setText(bean.getConsignee());
                    phoneText.setText(bean.getPhoneNumber());
                    cityText.setText(bean.getCity());
                    adressText.setText(bean.getDetailedAddress());
                    type = bean.getType();
                    if(bean.getStatus() == 1){
                        checkBox.setChecked(true);
                    }else{
                        checkBox.setChecked(false);
                    }
                    deleteBtn.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Runs in both modes so the tag buttons reflect type, which is 0 for a new address or the
        // stored type when editing.
        setTag();
    }

    /**
     * Resets all three tag buttons to the unselected background and colour, then highlights only
     * the one matching type. A type outside 0 to 2 leaves none highlighted.
     */
    private void setTag() {
        hom_tag_btn.setBackgroundResource(R.drawable.btn_task2_shape);
        comp_tag_btn.setBackgroundResource(R.drawable.btn_task2_shape);
        school_tag_btn.setBackgroundResource(R.drawable.btn_task2_shape);
        hom_tag_btn.setTextColor(getResources().getColor(R.color.colortask2));
        comp_tag_btn.setTextColor(getResources().getColor(R.color.colortask2));
        school_tag_btn.setTextColor(getResources().getColor(R.color.colortask2));

        if (type == 0) {
            hom_tag_btn.setBackgroundResource(R.drawable.invite_friend_more);
            hom_tag_btn.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if (type == 1) {
            comp_tag_btn.setBackgroundResource(R.drawable.invite_friend_more);
            comp_tag_btn.setTextColor(getResources().getColor(R.color.colorWhite));
        } else if (type == 2) {
            school_tag_btn.setBackgroundResource(R.drawable.invite_friend_more);
            school_tag_btn.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the reply from AddressPickerSimpleActivity. The four picked levels, under the
        // keys province, city, country and street, are joined with dashes, so picks A, B, C and D
        // show as A-B-C-D, and the text switches to the normal text colour.
        if (requestCode == AddressPickerSimpleActivity.REQUEST_CODE && data != null) {
            AddressListBean provinceItem = (AddressListBean) data.getSerializableExtra("province");
            AddressListBean cityItem = (AddressListBean) data.getSerializableExtra("city");
            AddressListBean areaItem = (AddressListBean) data.getSerializableExtra("country");
            AddressListBean jiedaoItem = (AddressListBean) data.getSerializableExtra("street");
            cityText.setText(provinceItem.getName() + "-" + cityItem.getName() + "-" + areaItem.getName() + "-" + jiedaoItem.getName());//显示选择结果
            cityText.setTextColor(getResources().getColor(R.color.text_color_333));
        }
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("AddAdressActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                close();
                break;
            case R.id.saveBtn:
                addAdress();
                break;
            case R.id.hom_tag_btn:
                type = 0;
                setTag();
                break;
            case R.id.comp_tag_btn:
                type = 1;
                setTag();
                break;
            case R.id.school_tag_btn:
                type = 2;
                setTag();
                break;
            case R.id.deleteBtn:
                deleteAdress();
                break;
            case R.id.cityText:
                // Opens the region picker; its result arrives in onActivityResult.
                AddressPickerSimpleActivity.launch(this);
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }
    /**
     * Checks name, phone, city and detail in that order and stops at the first empty one with a
     * toast, sending nothing.
     */
    private void addAdress(){
        if (Utility.isEmpty(nameText.getText().toString())) {
            ToastUtil.showToast("请填写收件人");
            return;
        }
        if (Utility.isEmpty(phoneText.getText().toString())) {
            ToastUtil.showToast("请填写联系电话");
            return;
        }
        if (Utility.isEmpty(cityText.getText().toString())) {
            ToastUtil.showToast("请填写城市");
            return;
        }
        if (Utility.isEmpty(adressText.getText().toString())) {
            ToastUtil.showToast("请填写地址");
            return;
        }
        // The dialog is closed by whichever of onSucceed, onFail or onError answers the request.
        showProgressDialog(this, true);
        Map<String, Object> maps = new HashMap<>();
        // The player id comes from preferences and defaults to 0 when none is stored.
        maps.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        maps.put("consignee",nameText.getText().toString());
        maps.put("phoneNumber",phoneText.getText().toString());
        maps.put("city",cityText.getText().toString());
        maps.put("detailedAddress",adressText.getText().toString());
        // A ticked checkbox sends status 1, the same value initData reads to tick it.
        maps.put("status",checkBox.isChecked()?1:0);
        maps.put("type",type);
        // Add mode posts without an id. Edit mode adds the id of bean and uses the update
        // endpoint; each request has its own task id so onSucceed can branch.
        if(editType == 0){
            RxVolleyCache.jsonPost(HttpApi.POST_ADD_ADDRESS, HttpApi.POST_ADD_ADDRESS_ID, new HttpParam(maps).getHttpParams(), this, this);
        }else{
            maps.put("id",bean.getId());
            RxVolleyCache.jsonPost(HttpApi.POST_UPDATE_ADDRESS, HttpApi.POST_UPDATE_ADDRESS_ID, new HttpParam(maps).getHttpParams(), this, this);
        }
    }
    /**
     * Removes the entry with adressId from the shared list at once, before the server answers,
     * then asks the server to delete the same id.
     */
    private void deleteAdress(){
        for (int i = 0; i < GameMode.getInstance().getAdressBeans().size(); i++) {
            AdressBean bean = GameMode.getInstance().getAdressBeans().get(i);
            if (adressId == bean.getId()) {
               GameMode.getInstance().getAdressBeans().remove(i);
                break;
            }
        }
        showProgressDialog(this, true);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id",adressId);
        RxVolleyCache.jsonPost(HttpApi.POST_DELETE_ADDRESS, HttpApi.POST_DELETE_ADDRESS_ID, new HttpParam(maps).getHttpParams(), this, this);
    }
    @Override
    public void onSucceed(String t, int taskId) {
        // A reply with a null or empty body is ignored, but the progress dialog is still stopped
        // below.
        if(t != null && !Utility.isEmpty(t)){
            switch (taskId){
                case HttpApi.POST_ADD_ADDRESS_ID:
                    // The new address parsed from the reply is appended to the shared list, so
                    // other screens reading GameMode see it.
                    AdressBean beans = JsonUtilComm.jsonToBean(t, AdressBean.class);
                    GameMode.getInstance().getAdressBeans().add(beans);
                    ToastUtil.showToast("添加成功");
                    // When the screen was opened for a task, a "task_finish_click" message named
                    // after taskCode goes out on EventBus. Clearing taskCode afterwards keeps a
                    // later reply from posting it again.
                    if(!Utility.isEmpty(taskCode)) {
                        EventMessage emessage = new EventMessage();
                        emessage.setMessage("task_finish_click");
                        emessage.setName(taskCode);
                        EventBus.getDefault().post(emessage);
                        taskCode = "";
                    }
                    close();
                    break;
                case HttpApi.POST_UPDATE_ADDRESS_ID:
                    AdressBean beans2 = JsonUtilComm.jsonToBean(t, AdressBean.class);
                    // The updated entry replaces the one with the same id by removal and append,
                    // so it moves to the end of the list. For example, editing the first of three
                    // entries leaves it third.
                    for (int i = 0; i < GameMode.getInstance().getAdressBeans().size(); i++) {
                        AdressBean bean = GameMode.getInstance().getAdressBeans().get(i);
                        if(beans2.getId()==bean.getId()){
                            GameMode.getInstance().getAdressBeans().remove(i);
                            GameMode.getInstance().getAdressBeans().add(beans2);
                            break;
                        }
                    }
                    ToastUtil.showToast("修改成功");
                    close();
                    break;
                case HttpApi.POST_DELETE_ADDRESS_ID:
                    ToastUtil.showToast("删除成功");
                    close();
                    break;
                default:
                    break;
            }
        }
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String strMsg) {
        // Both failure callbacks only stop the progress dialog and show the codes in a toast; the
        // screen stays open.
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + strMsg);
    }

    @Override
    public void onError(int codeId, int errorNo, String t, String strMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
