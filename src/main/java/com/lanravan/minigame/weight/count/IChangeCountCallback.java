package com.lanravan.minigame.weight.count;

/**
 * 数量变化回调
 */
public interface IChangeCountCallback {
    void change(int count);
}
