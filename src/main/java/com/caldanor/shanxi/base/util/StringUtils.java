/*
 * Validation helpers for strings. They check for emptiness, an 11-digit number that starts with 1
 * followed by 3 to 9, and the presence of a CJK ideograph. They also check an 18-character ID,
 * which returns an error message string, or an empty string when valid, instead of a boolean.
 */
package com.caldanor.shanxi.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {

    /**
     * Weights for the 17 body digits, matched by index. ID_CHECK_CODES maps the weighted sum
     * modulo 11 to the expected last character, with lowercase x at remainder 2.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10x98765432";

    /**
     * @return 为 null 或空串时返回 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMobile(String str) {
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    public static boolean isContainChinese(String str) {
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }

    /**
     * 18 位身份证号校验（出生日期与校验位）
     *
     * @return 有效时返回 ""，否则返回错误提示
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String body = idCard.substring(0, 17);
        if (!Pattern.matches("\\d{17}", body)) {
            return "身份证号码除最后一位外都应为数字";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 20230230 instead of rolling them into
        // March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(body.substring(6, 14));
            // Birth dates after the current moment are rejected; any earlier date passes.
            if (birthday.after(new Date())) {
                return "身份证出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Worked example: body 11010519491231002 gives a weighted sum of 167, and 167 % 11 = 2, so
        // the last character must be x. Lowercasing the input also lets an uppercase X match.
        char check = ID_CHECK_CODES.charAt(sum % 11);
        if (Character.toLowerCase(idCard.charAt(17)) != check) {
            return "身份证号码校验位不正确";
        }
        return "";
    }
}
