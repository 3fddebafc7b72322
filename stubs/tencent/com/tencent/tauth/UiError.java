/* Stand-in for the Tencent QQ SDK's error of a share call. */
package com.tencent.tauth;

public class UiError {

    /**
     * This stub keeps only errorCode, while the QQ SDK's UiError also carries errorMessage and
     * errorDetail.
     */
    public int errorCode;
}
