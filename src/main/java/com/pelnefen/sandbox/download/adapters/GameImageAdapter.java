/*
 * Shows a row of game images in a RecyclerView, one ImageView per URL, each loaded through
 * GlideUtil with rounded corners when its position is bound.
 */
package com.pelnefen.sandbox.download.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.sandbox.download.R;
import com.galrenex.leto.game.base.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GameImageAdapter extends RecyclerView.Adapter<GameImageAdapter.ImageViewHolder> {

    private List<String> imageUrls = new ArrayList<String>();
    public GameImageAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =  LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.leto_game_detail_adapter_game_image, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null URL list is treated as empty.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int i) {
        // Loads with the image view's own context, so the adapter needs no stored context; 13 is
        // the corner value passed to GlideUtil.
        GlideUtil.loadRoundedCorner(imageViewHolder.imageView.getContext(), imageUrls.get(i), imageViewHolder.imageView,  13);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ImageViewHolder(View view) {
            super(view);
            // The inflated item layout must contain a view with id iv_game_img, or imageView stays
            // null.
            imageView = view.findViewById(R.id.iv_game_img);
        }
    }
}
