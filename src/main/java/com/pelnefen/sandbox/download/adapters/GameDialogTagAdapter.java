/*
 * Lists game tags in a dialog, each row holding the tag's name and a vertical stack of bullet
 * lines built from its descriptions. Description TextViews are pooled per holder: binding first
 * moves the holder's current lines into its pool via recycleDescViews, then takes one view per
 * description from obtainDescView, which reuses pooled views before inflating new ones.
 */
package com.pelnefen.sandbox.download.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.sandbox.download.R;
import com.pelnefen.sandbox.download.beans.GameDetail;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GameDialogTagAdapter extends RecyclerView.Adapter<GameDialogTagAdapter.TagViewHolder> {

    private List<GameDetail.GameTagsBean> tags = new ArrayList<GameDetail.GameTagsBean>();
    private Context context;
    public GameDialogTagAdapter(Context context, List<GameDetail.GameTagsBean> tags) {
        this.tags = tags;
        this.context = context;
    }
    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =  LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.leto_game_tag_dialog_list_item_tag, viewGroup, false);
        return new TagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder tagViewHolder, int i) {
        GameDetail.GameTagsBean tag = tags.get(i);
        tagViewHolder.tagNameView.setText(tag.getTagText());
        // A tag with null or empty descriptions returns here, after only its name has been set.
        if (tag.getTagDesc() == null || tag.getTagDesc().size() <= 0) {
            return;
        }
        // Clears the container before adding lines so a reused holder does not stack new lines on
        // top of those from its previous tag.
        tagViewHolder.recycleDescViews();
        for(int j = 0; j < tag.getTagDesc().size(); j++) {
            String desc = tag.getTagDesc().get(j);
            TextView tagDescView = tagViewHolder.obtainDescView(context);
            // The first description's own text is never shown: index 0 always gets the fixed
            // platform sentence and later entries get a bullet prefix, so ["a","b"] shows the
            // fixed line and then "• b".
            if (j == 0) {
                tagDescView.setText("• 即点即玩是示例平台提供的游戏服务，无需下载安装即可游玩");
            } else {
                tagDescView.setText("• " + desc);
            }
            // These params replace the ones obtainDescView set, so every line spans the full width
            // with an 8dp gap below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtil.dip2px(context, 8);
            tagDescView.setLayoutParams(params);
            tagViewHolder.tagDescContainer.addView(tagDescView);
        }
    }

    static class TagViewHolder extends RecyclerView.ViewHolder{
        TextView tagNameView;
        LinearLayout tagDescContainer;
        /**
         * Pool of description views taken out of tagDescContainer; recycleDescViews adds to it and
         * obtainDescView removes from the front.
         */
        private List<TextView> recycledTagViews= new ArrayList<TextView>();

        TagViewHolder(View view) {
            super(view);
            tagNameView = view.findViewById(R.id.leto_tag_name);
            tagDescContainer = view.findViewById(R.id.leto_tag_desc);
        }

        private TextView obtainDescView(Context context) {
            if (recycledTagViews.isEmpty()) {
                TextView tagDescView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.leto_game_detail_tag_dialog_game_tag, tagDescContainer, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtil.dip2px(context, 8);
                tagDescView.setLayoutParams(params);
                return tagDescView;
            } else {
                // Example: a holder that showed 3 lines and is rebound to a tag with 2 reuses two
                // pooled views and keeps the third for later.
                return recycledTagViews.remove(0);
            }
        }

        private void recycleDescViews() {
            int size = tagDescContainer.getChildCount();
            for(int i = 0; i < size; i++) {
                // The cast assumes the container holds only TextViews, which is the case while
                // onBindViewHolder is the only code adding to it.
                recycledTagViews.add((TextView) tagDescContainer.getChildAt(i));
            }
            tagDescContainer.removeAllViews();
        }
    }
}
