/*
 * Shows one titled recharge section whose items sit in a nested RecyclerView. bindSection stores
 * the section, sets the title and reconfigures the inner list for the section type. A
 * "preferential" section gets a vertical linear list of PreferentialItemHolder rows, and any other
 * type, null included, gets a three-column grid of RechargeViewHolder cells with 10 dp spacing.
 * The inner SectionAdapter is created on the first bind and reused afterwards. Because it is an
 * inner class, it reads the holder's current section and listener fields, so notifying it is
 * enough to show a newly bound section.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.game.cgc.bean.RechargeItem;
import com.pelnefen.game.cgc.model.RechargeSection;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.GridSpacingItemDecoration;

public class SectionHolder extends CommonViewHolder {

    private RechargeClickListener listener;
    private TextView title;
    private RecyclerView list;
    private RechargeSection section;

    @Override
    public void onBind(Object item, int position) {
        bindSection((RechargeSection) item, position);
    }

    public static SectionHolder create(Context context) {
        View itemView = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_cgc_recharge_section"), null);
        return new SectionHolder(itemView);
    }

    public SectionHolder(@NonNull View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        title = itemView.findViewById(MResource.getIdByName(context, ("R.id.leto_title")));
        list = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_list"));
    }

    public void bindSection(RechargeSection section, int position){

        this.section = section;

        Context context = itemView.getContext();
        title.setText(section.title);

        // All decorations are removed first so repeated binds do not stack grid spacing, and a
        // preferential section bound after a grid one loses the spacing.
        while (list.getItemDecorationCount() > 0) {
            list.removeItemDecorationAt(0);
        }

        if ("preferential".equals(section.type)) {
            list.setLayoutManager(new LinearLayoutManager(context));
        }
        else {
            list.setLayoutManager(new GridLayoutManager(context, 3));
            list.addItemDecoration(new GridSpacingItemDecoration(3,
                    DensityUtil.dip2px(context,10), false));
        }

        // The adapter is reused across binds; its view type follows section.type, so a change of
        // type makes RecyclerView create holders of the other kind.
        if (list.getAdapter() == null){
            list.setAdapter(new SectionAdapter());
        } else {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    public void setListener(RechargeClickListener listener) {
        this.listener = listener;
    }

    private class SectionAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((CommonViewHolder<RechargeItem>) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CommonViewHolder<RechargeItem> createHolder(ViewGroup parent, int viewType) {
            // The listener is copied into each holder when the holder is created, so setListener
            // must run before the inner list creates its rows; holders made earlier keep the old
            // value.
            if (viewType == 1) {
                PreferentialItemHolder preferentialItemHolder = PreferentialItemHolder.create(itemView.getContext());
                preferentialItemHolder.setListener(listener);
                return preferentialItemHolder;
            } else {
                RechargeViewHolder rechargeViewHolder = RechargeViewHolder.create(itemView.getContext());
                rechargeViewHolder.setListener(listener);
                return rechargeViewHolder;
            }
        }

        public void bindHolder(CommonViewHolder<RechargeItem> holder, int position) {
            holder.onBind(section.items.get(position), position);
        }

        @Override
        public int getItemViewType(int position) {
            if ("preferential".equals(section.type)) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            // A null item list counts as empty.
            return section.items == null ? 0 : section.items.size();
        }
    }
}
