package com.game.sdk.util;

import java.util.regex.Pattern;

/** Checks of what the user types on the login and real-name pages. */
public class InputValidator {
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9]{6,16}");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** 6 to 16 letters or digits. */
    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(String password) {
        return password != null && ACCOUNT.matcher(password).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    /** An 18-character resident id whose last character is the check digit of the first 17. */
    public static boolean isValidIdCard(String id) {
        if (id == null || !ID_CARD.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }
}
