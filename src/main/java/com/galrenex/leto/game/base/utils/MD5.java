package com.galrenex.leto.game.base.utils;

import com.pelnefen.sandbox.cpl.util.Md5Utils;

/**
 * MD5 of a string as lower-case hex: the same as {@link Md5Utils#md5(String)}.
 */
public class MD5 extends Md5Utils {
}
