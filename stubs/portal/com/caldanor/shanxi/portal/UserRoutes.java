/*
 * Stand-in for the portal's user endpoints (part of the stand-in server in Portal): registration, login, the SMS
 * verify code (kept in Portal.verifyCodes instead of being sent), the password by verify code and the password
 * change. Passwords are stored as the app sends them (their MD5).
 */
package com.caldanor.shanxi.portal;

import java.util.Map;

import static com.caldanor.shanxi.portal.Portal.FAIL;
import static com.caldanor.shanxi.portal.Portal.OK;
import static com.caldanor.shanxi.portal.Portal.fail;
import static com.caldanor.shanxi.portal.Portal.map;
import static com.caldanor.shanxi.portal.Portal.ok;

class UserRoutes {

    static void register(final Portal p) {
        p.route("/cust/passWordRegister", r -> {
            String mobile = r.get("mobile");
            if (mobile.length() != 11 || r.get("passWord").isEmpty()) {
                return fail(FAIL, "手机号或密码不正确");
            }
            if (p.findUser(mobile) != null) {
                return fail(FAIL, "该手机号已注册");
            }
            int id = p.ids.incrementAndGet();
            Map<String, Object> user = map("USER_ID", String.valueOf(id), "UCID", "UC" + id, "MOBILE", mobile,
                    "LOGIN_NAME", mobile, "LOGIN_PWD", r.get("passWord"), "USER_NAME", "", "CARD_NO", "",
                    "USER_TYPE", "1", "REAL_AUTH", "0", "STATUS", "1", "REGISTER_TYPE", "1", "SEX", "",
                    "CREATE_TIME", System.currentTimeMillis());
            p.users.add(user);
            signIn(p, r, user);
            return ok(OK, user);
        });
        // The login of LoginPwdActivity: mobile and passWord (its MD5), answered as a LoginBean.
        p.route("/cust/passWordLogin", r -> {
            Map<String, Object> user = p.findUser(r.get("mobile"));
            if (user == null || !r.get("passWord").equals(user.get("LOGIN_PWD"))) {
                return fail(FAIL, "用户名或密码错误");
            }
            signIn(p, r, user);
            return ok(OK, user);
        });
        p.route("/c/api.inlcity/generateVerifyCode", r -> {
            if (r.get("mobilePhone").length() != 11) {
                return fail(FAIL, "手机号不正确");
            }
            p.verifyCodes.put(r.get("mobilePhone"), Portal.digits(4));
            return map("code", OK, "state", 1, "message", "验证码已发送");
        });
        // A new password for a mobile and the verify code sent to it, "sent" by SMS; the code is used up.
        p.route("/cust/getUserPassword", r -> {
            Map<String, Object> user = p.findUser(r.get("mobile"));
            if (user == null) {
                return fail(FAIL, "该手机号未注册");
            }
            if (!r.get("verifyCode").equals(p.verifyCodes.get(r.get("mobile")))) {
                return fail(FAIL, "验证码错误");
            }
            p.verifyCodes.remove(r.get("mobile"));
            String password = Portal.digits(6);
            user.put("LOGIN_PWD", Portal.md5(password));
            p.passwordSms.put(r.get("mobile"), password);
            return ok(OK, user);
        });
        p.route("/c/api.uiauth/excuteAuth", r -> {
            Map<String, Object> user = p.user(r);
            if (!"updateUserPass".equals(r.get("action")) || user == null || r.get("pass").isEmpty()) {
                return fail(FAIL, "修改密码失败");
            }
            user.put("LOGIN_PWD", r.get("pass"));
            return map("code", OK, "state", 1, "message", "成功", "data", map("state", "200", "user_id", user.get("USER_ID")));
        });
    }

    /** Opens a session (cookie) for the user and binds the user to the device of deviceToken or the access token. */
    static void signIn(Portal p, Portal.Req r, Map<String, Object> user) {
        r.newSession = Portal.md5(user.get("UCID") + "" + Portal.RANDOM.nextLong());
        p.sessions.put(r.newSession, (String) user.get("UCID"));
        String device = r.get("deviceToken").isEmpty() ? r.device : r.get("deviceToken");
        if (device != null) {
            p.devices.put(device, (String) user.get("UCID"));
        }
    }
}
