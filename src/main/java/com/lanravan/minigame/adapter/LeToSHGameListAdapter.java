/*
 * Binds Leto game entries into item_letogame rows through AutoRVAdapter. Each row shows a rounded
 * icon, the game name and the play count with the 万人在玩 suffix. Its play button passes the row's
 * game to the listener given at construction. Rows are read from the messages field, which setData
 * updates together with the base adapter's list.
 */
package com.lanravan.minigame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanravan.minigame.R;
import com.lanravan.minigame.base.AutoRVAdapter;
import com.lanravan.minigame.base.ViewHolder;
import com.lanravan.minigame.bean.LetoGameBean;
import com.lanravan.minigame.utils.GlideRoundTransform;

import java.util.List;

public class LeToSHGameListAdapter extends AutoRVAdapter {
    private Context mcontext;
    /**
     * Source that onBindViewHolder indexes by position; setData replaces it together with the base
     * list so positions match.
     */
    private List<LetoGameBean> messages;
    private OnItemClickListener onItemClickListener;


    public LeToSHGameListAdapter(Context context, List<LetoGameBean> messages, OnItemClickListener onItemClickListener) {
        super(context, messages);
        this.mcontext = context;
        this.messages = messages;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null clears the base list in place and returns early without reassigning messages. A
     * non-null list is stored by reference, so later outside changes to it show on the next
     * rebind.
     */
    public void setData(List<LetoGameBean> data) {
        if (data == null) {
            list.clear();
            notifyDataSetChanged();
            return;
        }
        list = data;
        this.messages = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads from messages rather than the base list, so it relies on setData keeping the two
        // in step.
        LetoGameBean msg = this.messages.get(position);
        
        ImageView accountImage = holder.getImageView(R.id.icon);
        TextView playBtn = holder.getTextView(R.id.playBtn);

        // The launcher icon serves as both placeholder and error image, and the icon is rounded
        // with radius 10.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher).transform(new GlideRoundTransform(mcontext, 10));
        Glide.with(mcontext)
                .load(msg.getIcon())
                .apply(options)
                .into(accountImage);
        holder.getTextView(R.id.name).setText(msg.getGame_name());
        // The play count is printed as is with the suffix, so a count of 12 shows as 12万人在玩.
        holder.getTextView(R.id.numEdit).setText(msg.getPlay_num() + "万人在玩");
        // Only the play button is wired here. A null listener from the constructor turns taps into
        // no-ops.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(msg);
                }
            }
        });
    }

    /**
     * Every row uses the same layout regardless of viewType.
     */
    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_letogame;
    }

    public interface OnItemClickListener {
        void onItemClick(LetoGameBean item);
    }
}
