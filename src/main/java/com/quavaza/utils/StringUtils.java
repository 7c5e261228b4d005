package com.quavaza.utils;

public class StringUtils {
    // Sent by HttpRequestUtils as the operating_key header and form field of every request.
    private static final String OPERATING_KEY = "radius_business_android";

    /**
     * The same digest as MD5Util.MD5Encode: 32 lower-case hex digits.
     */
    public static String getMD5(String str) {
        return MD5Util.MD5Encode(str);
    }

    /**
     * True for null, "" and the text "null" (what String.valueOf gives for a null object).
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static String getOperatingKey() {
        return OPERATING_KEY;
    }
}
