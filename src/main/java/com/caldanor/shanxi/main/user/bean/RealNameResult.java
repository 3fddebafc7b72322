package com.caldanor.shanxi.main.user.bean;

import java.io.Serializable;

/**
 * 实名认证结果的一项（AccountRealNameBean.result 的元素）
 */
public class RealNameResult implements Serializable {
}
