/*
 * Stand-in for the portal's government-service endpoints (part of the stand-in server in Portal): departments,
 * items with their materials, favourites, consultations and the guest book, evaluations, file uploads and the
 * user's uploaded files, applications and the user's business list.
 */
package com.caldanor.shanxi.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.caldanor.shanxi.portal.Portal.FAIL;
import static com.caldanor.shanxi.portal.Portal.GSON;
import static com.caldanor.shanxi.portal.Portal.OK;
import static com.caldanor.shanxi.portal.Portal.fail;
import static com.caldanor.shanxi.portal.Portal.map;
import static com.caldanor.shanxi.portal.Portal.now;
import static com.caldanor.shanxi.portal.Portal.ok;
import static com.caldanor.shanxi.portal.Portal.page;

class GovRoutes {

    @SuppressWarnings("unchecked")
    static void register(final Portal p) {
        p.route("/c/api.inlcity/getDeptList", r -> {
            List<Map<String, Object>> organ = new ArrayList<>();
            for (Map<String, Object> dept : p.seedList("depts")) {
                if (r.get("region_code").isEmpty() || r.get("region_code").equals(dept.get("REGION_CODE"))) {
                    organ.add(dept);
                }
            }
            return map("code", OK, "state", 1, "message", "成功", "total", organ.size(), "organ", organ);
        });
        // An item's basic info and materials, by itemCode.
        p.route("/c/api.inlcity/getPermission", r -> {
            Map<String, Object> item = item(p, r.get("itemCode"));
            if (item == null) {
                return fail(FAIL, "事项不存在");
            }
            Map<String, Object> info = map("ITEM_ID", item.get("ID"), "ITEM_CODE", item.get("ITEM_CODE"),
                    "ITEM_NAME", item.get("NAME"));
            info.putAll(item);
            info.remove("materials");
            return ok(OK, map("itemBasicInfo", info, "materials", item.get("materials")));
        });

        // The pages shown in WebViews: an item, an application (receive number and password), a consultation.
        p.route("/mobile/item/detail", r -> {
            Map<String, Object> item = item(p, r.get("itemCode"));
            List<Object> lines = new ArrayList<>();
            lines.add("实施机构：" + (item == null ? "" : item.get("ORG_NAME")));
            for (Map<String, Object> material : item == null ? new ArrayList<Map<String, Object>>()
                    : (List<Map<String, Object>>) item.get("materials")) {
                lines.add("申请材料：" + material.get("NAME"));
            }
            return item == null ? null : Portal.html((String) item.get("NAME"), lines.toArray());
        });
        p.route("/mobile/eventSchedule/eventDetail", r -> {
            for (Map<String, Object> application : p.applications) {
                if (application.get("SBLSH").equals(r.get("receiveNum"))
                        && (r.get("pwd").isEmpty() || application.get("CXMM").equals(r.get("pwd")))) {
                    return Portal.html((String) application.get("SBXMMC"), "流水号：" + application.get("SBLSH"),
                            "办理部门：" + application.get("SJDW"), "申报时间：" + application.get("SBSJCHAR"),
                            "状态：" + application.get("STATE"));
                }
            }
            return null;
        });
        for (String kind : new String[]{"consultDetail", "complainDetail", "adviseDetail"}) {
            p.route("/mobile/complaint/" + kind, r -> {
                for (Map<String, Object> consult : p.consults) {
                    if (consult.get("DataID").equals(r.get("id"))) {
                        return Portal.html((String) consult.get("Title"), consult.get("Content"),
                                consult.get("Name") + " " + consult.get("AddTime"), consult.get("StateName"));
                    }
                }
                return null;
            });
        }
        p.route("/c/api.inlcity/addFavorite", r -> {
            if (r.get("ucid").isEmpty()) {
                return map("code", OK, "state", 0, "message", "未登录");
            }
            String ucid = p.ucidOf(r.get("ucid"));
            if (favourite(p, ucid, r.get("sxbm")) == null) {
                p.favourites.add(map("SXID", r.get("sxid"), "SXBM", r.get("sxbm"), "SXMC", r.get("sxmc"), "UCID", ucid,
                        "FTIME", map("time", String.valueOf(System.currentTimeMillis()))));
            }
            return map("code", OK, "state", 1, "message", "收藏成功");
        });
        p.route("/c/api.inlcity/delFavorite", r -> {
            Map<String, Object> favourite = favourite(p, p.ucidOf(r.get("ucid")), r.get("itemCode"));
            if (favourite == null) {
                return map("code", OK, "state", 0, "message", "该事项未收藏");
            }
            p.favourites.remove(favourite);
            return map("code", OK, "state", 1, "message", "取消收藏成功");
        });
        p.route("/c/api.inlcity/getFavoriteList", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> favourite : p.favourites) {
                if (favourite.get("UCID").equals(p.ucidOf(r.get("ucid")))) {
                    mine.add(0, favourite);
                }
            }
            return ok(OK, page(mine, r.getInt("page", 1), r.getInt("limit", 10)));
        });

        // Consultations (type 0), complaints (1) and reports (2); listed by phone and type, ten a page.
        p.route("/c/api.inlcity/kXTDataPut", r -> {
            if (r.get("title").isEmpty() || r.get("content").isEmpty() || r.get("phone").isEmpty()) {
                return fail(FAIL, "标题、内容和手机号不能为空");
            }
            p.consults.add(map("DataID", String.valueOf(p.ids.incrementAndGet()), "Title", r.get("title"),
                    "Content", r.get("content"), "Name", r.get("username"), "Telephone", r.get("phone"),
                    "AddTime", now(), "StateName", "待处理", "SourceInfo", "APP", "PoolID", "", "type", r.get("type"),
                    "user_id", r.get("user_id")));
            return map("code", OK, "state", 1, "message", "提交成功");
        });
        p.route("/c/api.inlcity/kXTDataGet", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> consult : p.consults) {
                if (consult.get("Telephone").equals(r.get("phone")) && consult.get("type").equals(r.get("type"))) {
                    mine.add(0, consult);
                }
            }
            return ok(OK, map("code", "1000", "message", page(mine, r.getInt("page", 1), 10)));
        });
        p.route("/c/api.inlcity/iCityAddGuestBook", r -> {
            if (r.get("title").isEmpty() || r.get("content").isEmpty()) {
                return fail(FAIL, "标题和内容不能为空");
            }
            Map<String, Object> entry = map("id", p.ids.incrementAndGet(), "time", now());
            entry.putAll(r.params);
            entry.remove("access_token");
            p.guestBook.add(entry);
            return map("code", OK, "state", 1, "message", "提交成功");
        });

        // Evaluations of an item by the user signed in on the device of the access token; listed by ucid.
        p.route("/c/api.inlcity/insertGuideEvaluation", r -> {
            Map<String, Object> user = p.user(r);
            if (user == null || r.get("evaluate_content").isEmpty()) {
                return fail(FAIL, user == null ? "未登录" : "评价内容不能为空");
            }
            Map<String, Object> item = null;
            for (Map<String, Object> candidate : p.seedList("items")) {
                item = candidate.get("ID").equals(r.get("item_id")) ? candidate : item;
            }
            p.evaluations.add(map("CREATOR_DATE", map("time", System.currentTimeMillis()),
                    "APPLY_NAME", r.get("item_name"),
                    "SERVICE_ORG_NAME", item == null ? r.get("dept_name") : item.get("ORG_NAME"),
                    "SERVICE_ORG_ID", item == null ? "" : item.get("ORG_CODE"), "STAR_LEVEL", r.get("star_level"),
                    "TIME_STAR_LEVEL", "", "MAJOR_STAR_LEVEL", "", "QUALITY_STAR_LEVEL", "",
                    "EVALUATE_CONTENT", r.get("evaluate_content"), "EVALUATE_TYPE", r.get("evaluate_type"),
                    "ITEM_ID", r.get("item_id"), "UCID", user.get("UCID")));
            return map("code", OK, "state", 1, "total", 1, "message", "评价成功");
        });
        p.route("/c/api.inlcity/getEvaluationList", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> evaluation : p.evaluations) {
                if (evaluation.get("UCID").equals(p.ucidOf(r.get("ucid")))) {
                    mine.add(0, evaluation);
                }
            }
            int limit = r.getInt("limit", 10);
            return ok(OK, page(mine, r.getInt("start", 0) / limit + 1, limit));
        });

        // Uploads: attachment is a JSON array of {fileName, fileType, fileContent (base64), fullName}.
        p.route("/c/api.inlcity/uploadify", r -> {
            JsonArray files;
            try {
                files = JsonParser.parseString(r.get("attachment")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail(FAIL, "上传失败");
            }
            List<Map<String, Object>> answer = new ArrayList<>();
            Map<String, Object> user = p.user(r);
            for (JsonElement element : files) {
                JsonObject file = element.getAsJsonObject();
                String type = file.has("fileType") ? file.get("fileType").getAsString() : "";
                String name = file.get("fileName").getAsString() + (type.startsWith(".") || type.isEmpty() ? type : "." + type);
                String content = file.has("fileContent") ? file.get("fileContent").getAsString() : "";
                byte[] bytes;
                try {
                    bytes = Base64.getDecoder().decode(content);
                } catch (IllegalArgumentException notBase64) {
                    bytes = content.getBytes(StandardCharsets.UTF_8);
                }
                String path = "upload/" + p.ids.incrementAndGet();
                String url = "/bsp/uploadify?action=downloadFileToServer&path=" + path + "&name=" + name + "&download=no";
                p.uploads.add(map("path", path, "name", name, "url", url, "bytes", bytes, "UCID", user == null ? "" : user.get("UCID")));
                answer.add(map("path", path, "url", url));
            }
            return answer.isEmpty() ? fail(FAIL, "上传失败") : ok(OK, answer);
        });
        // The user's uploaded files (the material library HistoryPopupWindow picks from), by ucid.
        p.route("/c/api.inlcity/getMyDataBase", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            Map<String, Object> user = p.user(r);
            for (Map<String, Object> upload : p.uploads) {
                if (user != null && user.get("UCID").equals(upload.get("UCID"))) {
                    mine.add(map("UCID", upload.get("UCID"), "NAME", upload.get("name"), "DOCID", upload.get("path")));
                }
            }
            return ok(OK, mine);
        });
        // An application: data is the JSON the upload screens build; it answers a receive number and a password.
        p.route("/c/api.inlcity/submitSP", r -> {
            Map<String, Object> data;
            try {
                data = GSON.fromJson(r.get("data"), Map.class);
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null || item(p, String.valueOf(data.get("itemCode"))) == null) {
                return fail(FAIL, "申报事项不存在");
            }
            Map<String, Object> user = p.user(r);
            String ucid = data.get("ucid") == null || data.get("ucid").toString().isEmpty()
                    ? (user == null ? "" : (String) user.get("UCID")) : p.ucidOf(data.get("ucid").toString());
            String receiveNum = new SimpleDateFormat("yyyyMMdd").format(new Date()) + p.ids.incrementAndGet();
            String password = Portal.digits(6);
            p.applications.add(map("SBLSH", receiveNum, "CXMM", password, "SBXMMC", data.get("itemName"),
                    "SJDW", data.get("orgName"), "STATE", "11", "SBSJCHAR", now(), "UCID", ucid, "DATA", data));
            return ok(OK, map("receiveNum", receiveNum, "password", password));
        });
        p.route("/c/api.inlcity/getBusinessIndexByUser", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> application : p.applications) {
                if (!r.get("uid").isEmpty() && application.get("UCID").equals(p.ucidOf(r.get("uid")))) {
                    mine.add(0, application);
                }
            }
            return ok(OK, page(mine, r.getInt("page", 1), r.getInt("limit", 10)));
        });
    }

    static Map<String, Object> item(Portal p, String code) {
        for (Map<String, Object> item : p.seedList("items")) {
            if (item.get("ITEM_CODE").equals(code)) {
                return item;
            }
        }
        return null;
    }

    static Map<String, Object> favourite(Portal p, String ucid, String itemCode) {
        for (Map<String, Object> favourite : p.favourites) {
            if (favourite.get("UCID").equals(ucid) && favourite.get("SXBM").equals(itemCode)) {
                return favourite;
            }
        }
        return null;
    }
}
