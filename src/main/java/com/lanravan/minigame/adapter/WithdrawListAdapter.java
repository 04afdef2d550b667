/*
 * Shows withdrawal amount tiles in a RecyclerView backed by AutoRVAdapter, each tile an
 * item_withdrawal text view holding the amount. A tile's background depends on two WithdrawBean
 * values: whether it is chosen, and whether getIsAudit is 0. Taps are forwarded to a single
 * registered OnItemListener. The adapter only reads the choose flag and never changes it, so a new
 * selection appears only after a refresh.
 */
package com.lanravan.minigame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.AutoRVAdapter;
import com.lanravan.minigame.base.ViewHolder;
import com.lanravan.minigame.bean.WithdrawBean;

import java.util.List;

public class WithdrawListAdapter extends AutoRVAdapter {

    List<WithdrawBean> messages;
    private Context mcontext;
    /**
     * Stays null until the OnItemListener(...) setter is called, and clicks are ignored until
     * then.
     */
    private OnItemListener onItemListener;
    public WithdrawListAdapter(Context mcontext, List<WithdrawBean> list) {

        super(mcontext, list);
        this.mcontext = mcontext;

        this.messages = list;
    }
    /**
     * Null clears the current list in place; otherwise both list fields are pointed at the new
     * data. Either way every tile is redrawn.
     */
    public void setData(List<WithdrawBean> data) {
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
        return R.layout.item_withdrawal;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int p) {
        final WithdrawBean bean = messages.get(p);

        TextView tv = holder.getTextView(R.id.text_view);
        tv.setText(bean.getMoney());
        // Four backgrounds come from chosen or not, crossed with getIsAudit equal to 0 or any
        // other value. For example, a chosen tile with isAudit 1 gets tixian_choose_icon.
        if (bean.getChoose()) {
            if (bean.getIsAudit()==0) {
                tv.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.tixian_choose_icon_jb));
            } else {
                tv.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.tixian_choose_icon));
            }
        } else {

            if (bean.getIsAudit()==0) {
                tv.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_default_withdraw));
            } else {
                tv.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_default_withdraw2));
            }
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null) {
                    // p is the position the tile had when it was bound, passed along with its
                    // bean.
                    onItemListener.onItemClick(bean, p);
                }
            }
        });

    }

    public interface OnItemListener {
        void onItemClick(WithdrawBean bean, int p);
    }

    /**
     * Registers the click callback despite its type-like name; a later call replaces the earlier
     * listener.
     */
    public void OnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

}
