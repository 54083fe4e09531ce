/*
 * Formats a byte count as a short string with a B, K, M, G or T suffix and at most one decimal
 * place; null in gives null out.
 */
package com.evvozo.utils.base;

public class CastSizeUtil {
    public static String castSize(Long value) {
        String returnValue = null;
        if (value != null) {
            if (value.longValue() < 1024) {
                returnValue = String.valueOf(value) + "B";
            } else if (value.longValue() < 1048576) {
                // The value is scaled by ten and integer-divided before Math.round, so the tenth
                // is truncated, not rounded. For 1536, 15360/1024 = 15, giving 1.5K. For 1100,
                // 11000/1024 = 10, giving 1.0K.
                returnValue = String.valueOf(((double) Math.round((10 * value.longValue()) / 1024)) / 10.0d) + "K";
            } else if (value.longValue() < 1073741824) {
                returnValue = String.valueOf(((double) Math.round(((10 * value.longValue()) / 1024) / 1024)) / 10.0d) + "M";
            } else if (value.longValue() < 1099511627776L) {
                returnValue = String.valueOf(((double) Math.round((((10 * value.longValue()) / 1024) / 1024) / 1024)) / 10.0d) + "G";
            } else {
                returnValue = String.valueOf(((double) Math.round(((((10 * value.longValue()) / 1024) / 1024) / 1024) / 1024)) / 10.0d) + "T";
            }
        }
        return returnValue;
    }
}
