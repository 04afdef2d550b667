package com.lanravan.minigame.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.AutoRVAdapter;
import com.lanravan.minigame.base.ViewHolder;
import com.lanravan.minigame.bean.AdressBean;
import com.lanravan.minigame.ui.activity.AddAdressActivity;

import java.util.List;

/**
 * 收货地址列表：点一行回调选择，点“编辑”打开编辑页
 */
public class AdressListAdapter extends AutoRVAdapter {
    private static final String[] TAGS = {"家", "公司", "学校"};
    private AdapterView.OnItemClickListener onItemClickListener;

    public AdressListAdapter(Context context, List<AdressBean> list) {
        super(context, list);
    }

    public void setData(List<AdressBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_adress;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AdressBean bean = (AdressBean) list.get(position);
        holder.getTextView(R.id.nameEdit).setText(bean.getConsignee() + "  " + bean.getPhoneNumber());
        holder.getTextView(R.id.adressEdit).setText(bean.getCity() + " " + bean.getDetailedAddress());
        TextView tag = holder.getTextView(R.id.tagEdit);
        String text = bean.getType() >= 0 && bean.getType() < TAGS.length ? TAGS[bean.getType()] : "";
        if (bean.getStatus() == 1) {
            text = "默认 " + text;
        }
        tag.setText(text);
        tag.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        holder.getTextView(R.id.editBtn).setOnClickListener(v -> {
            Intent intent = new Intent(context, AddAdressActivity.class);
            intent.putExtra("editType", 1);
            intent.putExtra("id", bean.getId());
            context.startActivity(intent);
        });
        holder.getConvertView().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, v, position, bean.getId());
            }
        });
    }
}
