/*
 * Holds the shared evaluation title text as a compile-time constant.
 */
package com.caldanor.shanxi.base.constant;

/**
 * 常量文字
 */
public class StringConstants {

    public static final String EVALUATE_TITLE = "评价";
}
