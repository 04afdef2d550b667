package com.pelnefen.reward.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金币与人民币的换算。
 */
public class MoneyUtil {

    /** coins 枚金币按 rate（多少金币合 1 元）折成元，保留 scale 位小数（舍去），如 coinToMoney(12345, 10000, 3) = "1.234"。 */
    public static String coinToMoney(int coins, int rate, int scale) {
        return new BigDecimal(coins).divide(new BigDecimal(rate), scale, RoundingMode.DOWN).toPlainString();
    }
}
