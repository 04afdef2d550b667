package com.pelnefen.game.cgc.holder;

/**
 * 列表项长按监听器
 */
public interface ItemLongClickListener {

    /**
     * 发生长按
     *
     * @param position 索引
     */
    void onItemLongClick(int position);

}
