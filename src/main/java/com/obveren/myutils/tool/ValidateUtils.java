/*
 * Checks an 11-digit mobile number against one precompiled pattern.
 */
package com.obveren.myutils.tool;

import java.util.regex.Pattern;

public class ValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号码 (1 开头, 第二位 3-9, 共 11 位)
     */
    public static boolean isMobileNO(String mobiles) {
        // Whole-string match, so a second digit of 2 or a 12th digit fails; a null argument
        // throws.
        return MOBILE.matcher(mobiles).matches();
    }
}
