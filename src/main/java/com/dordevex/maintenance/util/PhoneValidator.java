/*
 * Checks phone strings against one precompiled pattern; null gives false.
 */
package com.dordevex.maintenance.util;

import java.util.regex.Pattern;

/**
 * 手机号校验：11 位，1 开头，第二位 3-9
 */
public class PhoneValidator {

    /**
     * For example, 13812345678 matches, while 12812345678 fails on its second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
