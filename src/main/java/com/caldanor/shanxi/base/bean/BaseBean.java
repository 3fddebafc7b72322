/*
 * Empty serializable base class for response beans, with a fixed serial version.
 */
package com.caldanor.shanxi.base.bean;

import java.io.Serializable;

/**
 * 接口返回数据的基类
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
