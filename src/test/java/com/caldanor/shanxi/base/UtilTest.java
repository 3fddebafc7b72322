/*
 * Pins StringUtils.IDCardValidate, JsonUtil.getObject, Md5Utils and TokenUtil.encrypt with fixed
 * inputs. IDCardValidate returns an empty string for a valid number and a non-empty message
 * otherwise. getObject returns null instead of throwing on bad or null input.
 */
package com.caldanor.shanxi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.caldanor.shanxi.base.bean.AccessTokenBean;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.Md5Utils;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.TokenUtil;

import org.junit.Test;

/** The rules of the base utilities that the forms, the parsing and the passwords rest on. */
public class UtilTest {

    @Test
    public void idCardValidateAcceptsOnlyAValidEighteenDigitNumber() {
        // OnLineCheckActivity lower-cases the number before checking it
        assertEquals("", StringUtils.IDCardValidate("11010519491231002x"));
        assertEquals("", StringUtils.IDCardValidate("440524188001010014"));
        // Each of these is rejected: a wrong check digit, seventeen digits, letters inside the
        // body, and an impossible day.
        assertFalse(StringUtils.IDCardValidate("110105194912310021").isEmpty());
        assertFalse(StringUtils.IDCardValidate("11010519491231002").isEmpty());
        assertFalse(StringUtils.IDCardValidate("1101051949123100ab").isEmpty());
        assertFalse(StringUtils.IDCardValidate("110105194902300028").isEmpty());
    }

    @Test
    public void jsonUtilAnswersNullOnBadInput() {
        assertNull(JsonUtil.getObject("<html>502 Bad Gateway</html>", AccessTokenBean.class));
        // A truncated object is rejected in the same way as text that is not JSON.
        assertNull(JsonUtil.getObject("{\"state\":", AccessTokenBean.class));
        assertNull(JsonUtil.getObject(null, AccessTokenBean.class));
        AccessTokenBean bean = JsonUtil.getObject("{\"state\":1,\"data\":{\"access_token\":\"t\"}}", AccessTokenBean.class);
        assertEquals("t", bean.getData().getAccess_token());
    }

    @Test
    public void passwordDigestIsTheSameThroughBothNames() throws Exception {
        // The digest comes out as 32 lowercase hex characters. The next line requires
        // TokenUtil.encrypt to give the same digest as Md5Utils even for non-ASCII input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.GetMD5Code("abc"));
        assertEquals(Md5Utils.GetMD5Code("密码abc"), TokenUtil.encrypt("密码abc"));
    }
}
