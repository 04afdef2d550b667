package com.lanravan.minigame.event;

/*
积分商城
 */

public class IntegralEvent {
}
