/*
 * Holds one process-wide listener or callback per reward activity in static fields. Code that
 * opens a reward screen and code that later fires its result can meet here without passing
 * references to each other. Each setter replaces the current holder, and each getter returns it,
 * or null until a setter has run.
 */
package com.pelnefen.reward;

import com.pelnefen.reward.listener.ILetoAnswerCallBack;
import com.pelnefen.reward.listener.ILetoAnswerListener;
import com.pelnefen.reward.listener.ILetoIdiomCallBack;
import com.pelnefen.reward.listener.ILetoMagicStoreCallBack;
import com.pelnefen.reward.listener.ILetoOpenRedPacketCallBack;
import com.pelnefen.reward.listener.ILetoOpenRedPacketListener;
import com.pelnefen.reward.listener.ILetoScratchCardCallBack;
import com.pelnefen.reward.listener.ILetoTurntableCallBack;

public class LetoRewardEvents {
    /**
     * These statics are package-private, so other classes in this package can read or write them
     * directly, bypassing the accessors.
     */
    static ILetoAnswerListener _answerListener;
    static ILetoOpenRedPacketListener _openRedPacketListener;
    static ILetoAnswerCallBack _anserCallBack;
    static ILetoIdiomCallBack _idiomCallBack;
    static ILetoMagicStoreCallBack _magicStoreCallBack;
    static ILetoOpenRedPacketCallBack _openRedPacketCallBack;
    static ILetoScratchCardCallBack _scratchCardCallBack;
    static ILetoTurntableCallBack _turntableCallBack;

    /**
     * Only the last registered listener is kept. Passing null clears the slot, so callers must
     * check the getter's result for null.
     */
    public static void setAnswerListener(ILetoAnswerListener l) {
        _answerListener = l;
    }

    public static ILetoAnswerListener getAnswerListener() {
        return _answerListener;
    }

    public static void setOpenRedPacketListener(ILetoOpenRedPacketListener l) {
        _openRedPacketListener = l;
    }


    public static ILetoOpenRedPacketListener getOpenRedPacketListener() {
        return _openRedPacketListener;
    }

    public static ILetoAnswerCallBack getAnserCallBack() {
        return _anserCallBack;
    }

    public static void setAnserCallBack(ILetoAnswerCallBack _l) {
        _anserCallBack = _l;
    }

    public static ILetoIdiomCallBack getIdiomCallBack() {
        return _idiomCallBack;
    }

    public static void setIdiomCallBack(ILetoIdiomCallBack _l) {
        _idiomCallBack = _l;
    }

    public static ILetoMagicStoreCallBack getMagicStoreCallBack() {
        return _magicStoreCallBack;
    }

    public static void setMagicStoreCallBack(ILetoMagicStoreCallBack _l) {
        _magicStoreCallBack = _l;
    }

    public static ILetoOpenRedPacketCallBack getOpenRedPacketCallBack() {
        return _openRedPacketCallBack;
    }

    public static void setOpenRedPacketCallBack(ILetoOpenRedPacketCallBack _l) {
        _openRedPacketCallBack = _l;
    }

    public static ILetoScratchCardCallBack getScratchCardCallBack() {
        return _scratchCardCallBack;
    }

    public static void setScratchCardCallBack(ILetoScratchCardCallBack _l) {
        _scratchCardCallBack = _l;
    }

    public static ILetoTurntableCallBack getTurntableCallBack() {
        return _turntableCallBack;
    }

    /**
     * Static references outlive any screen, so a callback that holds an Activity stays reachable
     * until it is replaced or set to null.
     */
    public static void setTurntableCallBack(ILetoTurntableCallBack _l) {
        _turntableCallBack = _l;
    }
}
