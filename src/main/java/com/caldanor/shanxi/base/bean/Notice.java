/*
 * Carries no fields; it is Serializable with a fixed serial version so it survives a Bundle round
 * trip.
 */
package com.caldanor.shanxi.base.bean;

import java.io.Serializable;

/**
 * 功能描述：推送通知，随通知点击的 Intent 传入启动页（extra "Notice"）
 */
public class Notice implements Serializable {

    private static final long serialVersionUID = 1L;
}
