package com.selnevex.boceeducation.utils;

/**
 * A mobile number: eleven digits, starting with 1 and then 3 to 9.
 */
public class PhoneValidator {
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
