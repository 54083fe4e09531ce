/*
 * Stand-in server, new-teacher module: the teacher's profile (read and save), the professional-title
 * dictionary and the department tree.
 */
package com.evvozo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class NewTeacherModule {
    private final StubServer s;

    /** Group headers of the dictionary hang under this id. */
    private static final String DICT_ROOT = "620B6305-D37E-4A02-830F-C102BD5CEEEA";

    NewTeacherModule(StubServer s) {
        this.s = s;
        s.runSql("newteacher.sql");
        s.on("/mobile/findTeacherInfo", r -> {
            JSONObject t = profile(r.any("teacherId", "userId"));
            return t == null ? "" : t;
        });
        s.on("/mobile/createTeacherInfoJson", this::save);
        s.on("/mobile/dictionaryCombo", r -> FrameModule.emptyIfNone(s.query("select id, name, parentId from teacher_dicts"
                + " where typeCode = ? and id <> ? order by seq", r.get("typeCode", ""), DICT_ROOT)));
        s.on("/base/retrieveOrganizationTree", r -> FrameModule.emptyIfNone(children("")));
    }

    /** The departments under a parent ("" = top level), each with its own children. */
    private List<Map<String, Object>> children(String parentId) {
        List<Map<String, Object>> rows = s.query("select id, organizationName, parentId from teacher_orgs where parentId = ? order by seq", parentId);
        for (Map<String, Object> row : rows) row.put("children", children((String) row.get("id")));
        return rows;
    }

    /** The teacher's record: the account's data with the saved profile over it. */
    private JSONObject profile(String id) {
        Map<String, Object> u = s.one("select id, userName, userSex, userCode, phone, email, photo, idcardNo, schoolId, stage from users"
                + " where id = ? and userType <> 'A'", id);
        if (u == null) return null;
        JSONObject t = new JSONObject(new LinkedHashMap<>());
        t.putAll(u);
        Map<String, Object> saved = s.one("select doc from teacher_infos where userId = ?", id);
        if (saved != null && saved.get("doc") != null) {
            JSONObject doc = JSON.parseObject((String) saved.get("doc"));
            doc.remove("id");
            doc.remove("schoolId");
            doc.remove("stage");
            t.putAll(doc);
        }
        // the form sends codes and shows labels
        if ("1".equals(t.get("userSex"))) t.put("userSex", "男");
        if ("2".equals(t.get("userSex"))) t.put("userSex", "女");
        if ("0".equals(t.get("maritalStatus"))) t.put("maritalStatus", "未婚");
        if ("1".equals(t.get("maritalStatus"))) t.put("maritalStatus", "已婚");
        return t;
    }

    private Object save(StubServer.Req r) {
        Map<String, Object> result = new LinkedHashMap<>();
        String text = r.get("json");
        JSONObject posted = text == null || text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        String id = posted.getString("id");
        if (id == null || id.isEmpty()) id = r.get("userId");
        if (id == null || s.one("select id from users where id = ? and userType <> 'A'", id) == null) {
            result.put("success", false);
            result.put("msg", "教师不存在");
            return result;
        }
        posted.remove("id");
        posted.remove("schoolId");
        posted.remove("stage");
        // the form sends the account's staff number, which is empty until the profile gave one
        if ("".equals(posted.getString("userCode"))) posted.remove("userCode");
        JSONObject doc = new JSONObject(new LinkedHashMap<>());
        Map<String, Object> old = s.one("select doc from teacher_infos where userId = ?", id);
        if (old != null && old.get("doc") != null) doc = JSON.parseObject((String) old.get("doc"));
        doc.putAll(posted);
        String work = day(r.get("workDate1"));
        if (work != null) doc.put("workDate", work);
        String teach = day(r.get("teachWorkDate1"));
        if (teach != null) doc.put("teachWorkDate", teach);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (old == null) {
            s.update("insert into teacher_infos values (?, ?, ?)", id, doc.toJSONString(), now);
        } else {
            s.update("update teacher_infos set doc = ?, updateTime = ? where userId = ?", doc.toJSONString(), now, id);
        }
        for (String col : new String[]{"userName", "userCode", "phone", "email", "idcardNo", "photo"}) {
            String v = posted.getString(col);
            if (v != null && !v.isEmpty()) s.update("update users set " + col + " = ? where id = ?", v, id);
        }
        result.put("success", true);
        result.put("msg", "保存成功");
        return result;
    }

    /** A date sent as Date.toString() ("Thu Sep 01 00:00:00 GMT+08:00 2005") as yyyy-MM-dd, or null. */
    private static String day(String v) {
        if (v == null || v.isEmpty() || "null".equals(v)) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(v));
        } catch (ParseException e) {
            return v.length() >= 10 && v.charAt(4) == '-' ? v.substring(0, 10) : null;
        }
    }
}
