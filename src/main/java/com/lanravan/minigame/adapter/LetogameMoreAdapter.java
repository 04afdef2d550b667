/*
 * Binds a list of game entries to recycler view rows through the AutoRVAdapter base, which calls
 * onCreateViewLayoutID for the row layout and onBindViewHolder for each row. Each row shows a
 * rounded icon loaded by Glide, the name and publicity text, a play button that passes the row's
 * bean to the listener given to the constructor, and a nested horizontal list of the game's tags.
 * setData swaps the list that both the base and the messages field read.
 */
package com.lanravan.minigame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanravan.minigame.R;
import com.lanravan.minigame.base.AutoRVAdapter;
import com.lanravan.minigame.base.ViewHolder;
import com.lanravan.minigame.bean.LetoGameBean;
import com.lanravan.minigame.utils.GlideRoundTransform;

import java.util.List;

public class LetogameMoreAdapter extends AutoRVAdapter {

    private List<LetoGameBean> messages;
    private Context mcontext;

    public LetogameMoreAdapter(Context mcontext, List<LetoGameBean> messages, OnItemClickListener onItemClickListener) {
        super(mcontext, messages);
        this.mcontext = mcontext;
        this.messages = messages;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list clears the base list in place. Any other list replaces both references, so the
     * row count and onBindViewHolder read the same data, and notifyDataSetChanged then redraws
     * every row.
     */
    public void setData(List<LetoGameBean> list) {
        if (list == null) {
            this.list.clear();
            notifyDataSetChanged();
        } else {
            this.list = list;
            this.messages = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_leto_more_game;
    }


    public interface OnItemClickListener {
        void onItemClick(LetoGameBean bean);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LetoGameBean bean = messages.get(position);
        ImageView imageView = holder.getImageView(R.id.icon);
        TextView btn = holder.getTextView(R.id.playBtn);
        // Placeholder and error both fall back to the launcher icon, and 10 is passed to
        // GlideRoundTransform for the corner rounding.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .transform(new GlideRoundTransform(mcontext, 10));
        Glide.with(mcontext).load(bean.getIcon())
                .apply(options)
                .into(imageView);
        holder.getTextView(R.id.name).setText(bean.getGame_name());
        holder.getTextView(R.id.desEdit).setText(bean.getPublicity());
        // The listener is set again on every bind so that a recycled button reports the bean of
        // its current row, not the one it showed before.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
        RecyclerView recyclerView = holder.getRecyclerView(R.id.recyview);
        // Hiding the list for a game without tags keeps a recycled row from showing the previous
        // game's tags. Each bind with tags builds a new GameTagAdapter.
        if (bean.getTags().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
            adapter = new GameTagAdapter(mcontext, bean.getTags());
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Overwritten on every bind, so it refers only to the tag adapter of the last row bound with
     * tags.
     */
    private GameTagAdapter adapter;
}
