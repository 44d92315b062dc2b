package com.prilano.utils;

public class Utils {

    // Stand-in for sign-in, which is not part of this code: the member id that every request sends.
    private static String uid = "1";

    /**
     * The tests expect uid=1 in every request URL, so changing this value breaks their expected
     * URLs.
     */
    public static String getUid() {
        return uid;
    }
}
