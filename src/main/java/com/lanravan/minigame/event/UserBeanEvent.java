package com.lanravan.minigame.event;

/*
围绕用户
 */

public class UserBeanEvent {
}
