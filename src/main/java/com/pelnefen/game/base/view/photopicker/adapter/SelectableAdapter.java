/*
 * Base RecyclerView adapter that holds photo folders and a selection of photos recorded by their
 * path strings. currentIndex chooses which folder getCurrentItems and getCurrentPaths read from.
 * Subclasses supply the view binding.
 */
package com.pelnefen.game.base.view.photopicker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.game.base.view.photopicker.entity.PhotoFolder;
import com.pelnefen.game.base.view.photopicker.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = SelectableAdapter.class.getSimpleName();
    /**
     * Used as an index into folders; getCurrentItems throws if folders is empty or the index is
     * out of range.
     */
    public int currentIndex = 0;
    protected List<PhotoFolder> folders = new ArrayList<>();
    /**
     * Selection is keyed by path, so two PhotoItem objects with the same path count as one
     * selection; toggleSelection adds a path only when it is absent, which prevents duplicates.
     */
    protected List<String> selectedPaths = new ArrayList<>();

    public boolean isSelected(PhotoItem item) {
        return getSelectedPaths().contains(item.getPath());
    }

    public void toggleSelection(PhotoItem item) {
        if (selectedPaths.contains(item.getPath())) {
            selectedPaths.remove(item.getPath());
        } else
            selectedPaths.add(item.getPath());
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public List<String> getSelectedPaths() {
        // Returns the live list, so changes made through it alter the adapter's selection.
        return selectedPaths;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<String> getCurrentPaths() {
        // Builds a list of paths in the same order as the items in the current folder.
        List<String> currentPaths = new ArrayList<>(getCurrentItems().size());
        for (PhotoItem item : getCurrentItems()) {
            currentPaths.add(item.getPath());
        }
        return currentPaths;
    }

    public List<PhotoItem> getCurrentItems() {
        return folders.get(currentIndex).getPhotos();
    }
}
