/*
 * Stand-in for the portal's common endpoints (part of the stand-in server in Portal): the city tree, the content
 * lists (notices, picture news, news), the image download path, the item search, the messages and the comments.
 */
package com.caldanor.shanxi.portal;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.caldanor.shanxi.portal.Portal.ADDED;
import static com.caldanor.shanxi.portal.Portal.FAIL;
import static com.caldanor.shanxi.portal.Portal.OK;
import static com.caldanor.shanxi.portal.Portal.fail;
import static com.caldanor.shanxi.portal.Portal.map;
import static com.caldanor.shanxi.portal.Portal.ok;
import static com.caldanor.shanxi.portal.Portal.page;

class CommonRoutes {

    @SuppressWarnings("unchecked")
    static void register(final Portal p) {
        p.route("/c/api.inlcity/getWebSite", r -> ok(OK, p.seed.get("cities")));
        // Notices, picture news (the banners) and news, by channel name.
        p.route("/c/api.inlcity/getContentListByPage", r -> {
            List<Map<String, Object>> all = (List<Map<String, Object>>) ((Map<String, Object>) p.seed.get("contents"))
                    .get(r.params.containsKey("cname") ? r.get("cname") : r.get("channelname"));
            return ok(OK, page(all == null ? new ArrayList<>() : all, r.getInt("page", 1), r.getInt("limit", 10)));
        });
        // The banner images (seed images by DOCID) and the uploaded files (by path).
        p.route("/bsp/uploadify", r -> {
            String path = r.get("path");
            String image = (String) ((Map<String, Object>) p.seed.get("images")).get(path);
            if (image != null) {
                return new Portal.Raw("image/png", Base64.getDecoder().decode(image));
            }
            for (Map<String, Object> upload : p.uploads) {
                if (path.equals(upload.get("path"))) {
                    return new Portal.Raw("application/octet-stream", (byte[]) upload.get("bytes"));
                }
            }
            return null;
        });
        // The news detail page (NewsDetailActivity, message links).
        p.route("/mobile/infoNews/infoDetail", r -> {
            Map<String, Object> content = content(p, r.get("itemCode"));
            return content == null ? null : Portal.html((String) content.get("NAME"), content.get("CTIME"), content.get("CONTENT"));
        });
        // The item search (NewSearchActivity): items whose name holds SearchName, as SearchBean rows.
        p.route("/c/api.inlcity/getItemList", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> item : p.seedList("items")) {
                if (((String) item.get("NAME")).contains(r.get("SearchName"))) {
                    found.add(map("ID", item.get("ID"), "NAME", item.get("NAME"), "INNER_CODE", item.get("ITEM_CODE"),
                            "ORG_CODE", item.get("ORG_CODE"), "ORG_NAME", item.get("ORG_NAME"),
                            "REGION_CODE", item.get("REGION_CODE"), "REGION_NAME", item.get("REGION_NAME"),
                            "TYPE", item.get("TYPE"), "IS_ONLINE", item.get("IS_ONLINE"),
                            "IS_ONLINE_YICHUANG", item.get("IS_ONLINE_YICHUANG")));
                }
            }
            return ok(OK, page(found, r.getInt("page", 1), r.getInt("limit", 20)));
        });
        // The home search (SearchHomeActivity): the contents whose name holds keyword, one group per channel.
        p.route("/news/search", r -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<String, Object> channel : ((Map<String, Object>) p.seed.get("contents")).entrySet()) {
                List<Map<String, Object>> value = new ArrayList<>();
                for (Map<String, Object> content : (List<Map<String, Object>>) channel.getValue()) {
                    if (((String) content.get("NAME")).contains(r.get("keyword"))) {
                        value.add(map("id", Integer.parseInt((String) content.get("ID")), "title", content.get("NAME"),
                                "content", content.get("CONTENT"), "type", "news",
                                "gotoUrl", "http://www.sxzwfw.gov.cn/mobile/infoNews/infoDetail?itemCode=" + content.get("ID")));
                    }
                }
                if (!value.isEmpty()) {
                    groups.add(map("name", channel.getKey(), "value", value));
                }
            }
            return ok(OK, groups);
        });

        // Messages: the types that hold messages, with their latest message and unread count, one type's messages, mark read.
        p.route("/msg/getMsgType", r -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> type : p.seedList("msgTypes")) {
                Map<String, Object> latest = null;
                int unread = 0;
                for (Map<String, Object> message : p.seedList("messages")) {
                    if (message.get("type").equals(type.get("type"))) {
                        if (latest == null || ((Number) message.get("pushTime")).longValue() > ((Number) latest.get("pushTime")).longValue()) {
                            latest = message;
                        }
                        unread += p.readMessages.contains(((Number) message.get("msgId")).intValue()) ? 0 : 1;
                    }
                }
                if (latest != null) {
                    types.add(map("type", type.get("type"), "typeName", type.get("typeName"),
                            "msgName", latest.get("msgName"), "pushtime", latest.get("pushTime"), "counts", unread));
                }
            }
            return map("code", OK, "result", types);
        });
        p.route("/msg/getMsgList", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> message : p.seedList("messages")) {
                if (message.get("type").equals(r.get("type"))) {
                    Map<String, Object> item = map("isRead", p.readMessages.contains(((Number) message.get("msgId")).intValue()) ? 1 : 0);
                    item.putAll(message);
                    items.add(item);
                }
            }
            return map("code", OK, "result", map("items", items));
        });
        p.route("/msg/setMsgSign", r -> {
            for (Map<String, Object> message : p.seedList("messages")) {
                if (message.get("msgId").toString().equals(r.get("msgId"))) {
                    p.readMessages.add(r.getInt("msgId", 0));
                    return map("code", OK, "state", 1, "message", "成功");
                }
            }
            return fail(FAIL, "消息不存在");
        });

        // Comments: add (a reply when commentId names the comment replied to), list, praise, delete.
        for (String pattern : new String[]{"/news/addComment/news/*", "/gov/addComment/gov/*",
                "/consult/addComment/consults/*", "/consult/addComment/complain/*"}) {
            p.route(pattern, r -> {
                Map<String, Object> user = p.user(r);
                if (user == null) {
                    return fail(FAIL, "未登录");
                }
                if (r.get("comment").isEmpty()) {
                    return fail(FAIL, "评论内容不能为空");
                }
                Map<String, Object> comment = map("id", p.ids.incrementAndGet(), "nickName", user.get("LOGIN_NAME"), "imgUrl", "",
                        "comment", r.get("comment"), "createTime", System.currentTimeMillis(), "isDeleted", 0,
                        "objectType", r.seg[2], "objectId", Integer.parseInt(r.seg[3]), "UCID", user.get("UCID"));
                if (!r.get("commentId").isEmpty()) {
                    // A reply to a reply joins the thread of the comment that holds it.
                    Map<String, Object> parent = null;
                    for (Map<String, Object> top : p.comments) {
                        parent = find(Collections.singletonList(top), r.get("commentId")) != null ? top : parent;
                    }
                    if (parent == null) {
                        return fail(FAIL, "评论不存在");
                    }
                    ((List<Map<String, Object>>) parent.get("replayComments")).add(comment);
                } else {
                    Map<String, Object> content = content(p, r.seg[3]);
                    comment.put("title", content == null ? "" : content.get("NAME"));
                    comment.put("gotoUrl", content == null ? "" : content.get("URL"));
                    comment.put("commentImgUrl", "");
                    comment.put("replayComments", new ArrayList<Map<String, Object>>());
                    p.comments.add(comment);
                }
                return map("code", ADDED, "state", 1, "message", "评论成功", "id", comment.get("id"));
            });
        }
        // The comment list of NewsActivity: one object's comments, newest first, with the caller's praise marks.
        p.route("/news/getComments", r -> {
            Map<String, Object> user = p.user(r);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> comment : p.comments) {
                if (comment.get("objectType").equals(r.get("objectType")) && comment.get("objectId").toString().equals(r.get("objectId"))) {
                    Map<String, Object> item = praised(p, comment, user);
                    List<Map<String, Object>> replies = new ArrayList<>();
                    for (Map<String, Object> reply : (List<Map<String, Object>>) comment.get("replayComments")) {
                        replies.add(praised(p, reply, user));
                    }
                    item.put("replayComments", replies);
                    item.put("replayCommentsCount", replies.size());
                    items.add(0, item);
                }
            }
            return map("code", OK, "state", 1, "total", items.size(), "items", items);
        });
        p.route("/cust/comments/*/praise", r -> {
            Map<String, Object> user = p.user(r);
            if (user == null) {
                return fail(FAIL, "未登录");
            }
            if (find(p.comments, r.seg[2]) == null) {
                return fail(FAIL, "评论不存在");
            }
            Set<String> by = p.praises.computeIfAbsent(Integer.parseInt(r.seg[2]), k -> Collections.synchronizedSet(new HashSet<>()));
            if (!by.add((String) user.get("UCID"))) {
                return fail(FAIL, "已点赞");
            }
            return map("code", ADDED, "state", 1, "message", "点赞成功", "praiseCount", by.size());
        });
        p.route("/news/deleteComments", r -> {
            Map<String, Object> user = p.user(r);
            Map<String, Object> comment = find(p.comments, r.get("commentId"));
            if (comment == null || user == null || !user.get("UCID").equals(comment.get("UCID"))) {
                return fail(FAIL, user == null ? "未登录" : "不能删除此评论");
            }
            comment.put("isDeleted", 1);
            return map("code", OK, "state", 1, "message", "删除成功");
        });
    }

    /** The comment or reply with this id. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> find(List<Map<String, Object>> comments, String id) {
        for (int i = 0; comments != null && i < comments.size(); i++) {
            Map<String, Object> comment = comments.get(i);
            if (comment.get("id").toString().equals(id)) {
                return comment;
            }
            Map<String, Object> reply = find((List<Map<String, Object>>) comment.get("replayComments"), id);
            if (reply != null) {
                return reply;
            }
        }
        return null;
    }

    /** A copy of a comment or reply with its praise count and whether this user praised it. */
    static Map<String, Object> praised(Portal p, Map<String, Object> comment, Map<String, Object> user) {
        Map<String, Object> copy = map();
        copy.putAll(comment);
        Set<String> by = p.praises.get((Integer) comment.get("id"));
        int mine = by != null && user != null && by.contains(user.get("UCID")) ? 1 : 0;
        copy.put("praiseCount", by == null ? 0 : by.size());
        copy.put("praisedStatus", mine);
        copy.put("custompraisedStatus", mine);
        return copy;
    }

    /** The seed content (notice or news) with this ID. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> content(Portal p, String id) {
        for (Object channel : ((Map<String, Object>) p.seed.get("contents")).values()) {
            for (Map<String, Object> content : (List<Map<String, Object>>) channel) {
                if (content.get("ID").equals(id)) {
                    return content;
                }
            }
        }
        return null;
    }
}
