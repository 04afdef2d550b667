/*
 * Binds a ranking list to rows through the AutoRVAdapter base, showing each entry's name, data and
 * reward text. The rank decides the left column: ranks above 3 show the number as text, and the
 * top three show a medal image inside a frame. setData replaces the list that both the base and
 * the messages field read.
 */
package com.lanravan.minigame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.AutoRVAdapter;
import com.lanravan.minigame.base.ViewHolder;
import com.lanravan.minigame.bean.RankBean;

import java.util.List;

public class RankListAdapter extends AutoRVAdapter {

    List<RankBean> messages;
    private Context mcontext;

    public RankListAdapter(Context mcontext, List<RankBean> messages) {
        super(mcontext, messages);
        this.mcontext = mcontext;
        this.messages = messages;
    }

    /**
     * A null list clears the base list in place. Any other list replaces both references before
     * every row is redrawn.
     */
    public void setData(List<RankBean> list) {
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
        return R.layout.item_rank_view;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankBean bean = messages.get(position);
        FrameLayout frameLayout = holder.getFrameLayout(R.id.imgLauout);
        ImageView imageView = holder.getImageView(R.id.rankImg);
        TextView rankEdit = holder.getTextView(R.id.rankEdit);
        TextView name = holder.getTextView(R.id.nameEdit);
        TextView randdata = holder.getTextView(R.id.randdataEdit);
        TextView reward = holder.getTextView(R.id.rewardEdit);
        name.setText(bean.getName());
        randdata.setText(bean.getData());
        reward.setText(bean.getReward());
        // Example: rank 7 hides the frame and image and shows "7" in rankEdit, while rank 2 hides
        // the text and shows icon_rank2. Every branch sets all three visibilities because rows are
        // recycled.
        if (bean.getRank() > 3) {
            imageView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
            rankEdit.setVisibility(View.VISIBLE);
            rankEdit.setText(bean.getRank() + "");
        } else {
            rankEdit.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            // Only ranks 1, 2 and 3 set a background. A rank of 0 or below also reaches this
            // branch and keeps whatever background the recycled image had.
            if (bean.getRank() == 1) {
                imageView.setBackgroundResource(R.mipmap.icon_rank1);
            }
            if (bean.getRank() == 2) {
                imageView.setBackgroundResource(R.mipmap.icon_rank2);
            }
            if (bean.getRank() == 3) {
                imageView.setBackgroundResource(R.mipmap.icon_rank3);
            }
        }
    }


}
