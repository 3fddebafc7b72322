/*
 * Adds a list of RealNameResult entries to the fields inherited from BaseBean; serializing it
 * succeeds only if those entries are serializable too.
 */
package com.caldanor.shanxi.main.user.bean;

import com.caldanor.shanxi.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class AccountRealNameBean extends BaseBean implements Serializable {

    private List<RealNameResult> result;

    public List<RealNameResult> getResult() {
        return result;
    }

    public void setResult(List<RealNameResult> result) {
        this.result = result;
    }
}
