/*
 * Stand-in server, new-student module: the registration archive (read and save), admission flag, entrance
 * scores, medical checks, the admission ticket and the school years of the registration voucher.
 */
package com.evvozo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewStudentModule {
    private final StubServer s;

    /** Keys the school's own records decide; a posted archive does not change them. */
    private static final String[] FIXED = {"id", "userAccount", "cwbs", "stage", "schoolId", "userType"};

    NewStudentModule(StubServer s) {
        this.s = s;
        s.runSql("newstudent.sql");
        s.on("/mobile/getStuInfo", r -> {
            JSONObject stu = archive(r.get("userId"));
            return stu == null ? "" : stu;
        });
        // the student's own rows, or for a parent the child's; the parent home reads the section as lORS
        s.on("/mobile/getStuIsLq", r -> {
            Map<String, Object> a = s.one("select a.islq, a.lors, ar.updateTime from users u left join stu_admissions a on a.userId = u.id"
                    + " left join stu_archives ar on ar.userId = u.id where (u.id = ? or u.parentId = ?) and u.userType = 'A'",
                    r.get("userId"), r.get("userId"));
            if (a == null) return "";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("islq", a.get("islq") == null ? "否" : a.get("islq"));
            m.put("updateTime", a.get("updateTime") == null ? "" : a.get("updateTime"));
            m.put("lors", a.get("lors") == null ? "" : a.get("lors"));
            m.put("lORS", m.get("lors"));
            return m;
        });
        s.on("/mobile/getStuEntryResult", r -> FrameModule.emptyIfNone(s.query("select id, studentId, chineseResult, mathResult,"
                + " englisthResult, wenZong, liZong, sportResult, addResult, addExplain, total, lhsyResult, xxjsResult"
                + " from stu_entry_results where studentId = ? order by seq", r.get("userId"))));
        s.on("/mobile/getExamineInfo", r -> FrameModule.emptyIfNone(examine(r.get("userId"))));
        s.on("/mobile/newStuPerfectJson", this::save);
        s.on("/mobile/queryAdmissionCard", r -> {
            Map<String, Object> a = s.one("select u.userName, u.zkzh, a.lors, a.site, a.zwh, a.timePhoto from users u"
                    + " join stu_admissions a on a.userId = u.id where u.id = ?", r.get("userId"));
            if (a == null) return "";
            Map<String, Object> subject = new LinkedHashMap<>();
            subject.put("timePhoto", a.get("timePhoto"));
            Map<String, Object> exam = new LinkedHashMap<>();
            exam.put("zkzh", a.get("zkzh"));
            exam.put("site", a.get("site"));
            exam.put("zwh", a.get("zwh"));
            exam.put("examSubject", subject);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lors", a.get("lors"));
            m.put("userName", a.get("userName"));
            m.put("examInfo", exam);
            return m;
        });
        s.on("/mobile/GetYearList", r -> s.query("select id, name, currentState from school_years order by seq"));
    }

    private List<Map<String, Object>> examine(String userId) {
        return s.query("select visualLeft, visualRight, height, weight, illness, examineTime, examineType from stu_examine_info"
                + " where studentId = ? order by seq", userId);
    }

    /** The student's record: the school's data, the saved archive over it, class, scores and checks. */
    private JSONObject archive(String userId) {
        Map<String, Object> u = s.one("select u.id, u.userAccount, u.userName, u.userType, u.userSex, u.userCode, u.phone, u.email,"
                + " u.photo, u.idcardNo, u.zkzh, u.cwbs, u.stage, u.schoolId, u.ADMISSIONCODE, u.stuClassId, c.name as className"
                + " from users u left join classes c on c.id = u.stuClassId where u.id = ? and u.userType = 'A'", userId);
        if (u == null) return null;
        JSONObject stu = new JSONObject(new LinkedHashMap<>());
        for (Map.Entry<String, Object> e : u.entrySet()) {
            if (!"stuClassId".equals(e.getKey())) stu.put(e.getKey(), e.getValue());
        }
        Map<String, Object> saved = s.one("select doc from stu_archives where userId = ?", userId);
        if (saved != null && saved.get("doc") != null) {
            JSONObject doc = JSON.parseObject((String) saved.get("doc"));
            for (String k : FIXED) doc.remove(k);
            merge(stu, doc);
        }
        // the archive stores the codes the form sends; the form shows sex as a label
        if ("1".equals(stu.get("userSex"))) stu.put("userSex", "男");
        if ("2".equals(stu.get("userSex"))) stu.put("userSex", "女");
        Map<String, Object> cls = new LinkedHashMap<>();
        cls.put("id", u.get("stuClassId"));
        stu.put("stuClass", cls);
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", s.one("select userId from stu_admissions where userId = ?", userId) == null ? null : "exam-" + userId);
        stu.put("examInfo", exam);
        stu.put("stuEntryResult", s.query("select id, studentId, chineseResult, mathResult, englisthResult, wenZong, liZong,"
                + " sportResult, addResult, addExplain, total, lhsyResult, xxjsResult from stu_entry_results where studentId = ? order by seq", userId));
        stu.put("examineInfo", examine(userId));
        return stu;
    }

    /** Puts every key of src into dst, replacing a key spelt in another case. */
    private static void merge(JSONObject dst, JSONObject src) {
        for (Map.Entry<String, Object> e : src.entrySet()) {
            for (String k : new ArrayList<>(dst.keySet())) {
                if (k.equalsIgnoreCase(e.getKey())) dst.remove(k);
            }
            dst.put(e.getKey(), e.getValue());
        }
    }

    private static Object key(JSONObject o, String name) {
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    private Object save(StubServer.Req r) {
        String text = r.get("json");
        Map<String, Object> result = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            result.put("success", false);
            result.put("msg", "没有提交任何信息");
            return result;
        }
        JSONObject posted = JSON.parseObject(text);
        String id = posted.getString("id");
        if (id == null || id.isEmpty()) id = r.get("userId");
        if (s.one("select id from users where id = ? and userType = 'A'", id) == null) {
            result.put("success", false);
            result.put("msg", "学生不存在");
            return result;
        }
        JSONArray scores = (JSONArray) key(posted, "stuEntryResult");
        JSONArray checks = (JSONArray) key(posted, "examineInfo");
        JSONObject doc = new JSONObject(new LinkedHashMap<>());
        Map<String, Object> old = s.one("select doc from stu_archives where userId = ?", id);
        if (old != null && old.get("doc") != null) doc = JSON.parseObject((String) old.get("doc"));
        for (String k : new String[]{"stuEntryResult", "examineInfo", "stuClass", "examInfo"}) {
            for (String pk : new ArrayList<>(posted.keySet())) {
                if (pk.equalsIgnoreCase(k)) posted.remove(pk);
            }
        }
        // null values are not sent; empty ones clear a field
        merge(doc, posted);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (old == null) {
            s.update("insert into stu_archives values (?, ?, ?)", id, doc.toJSONString(), now);
        } else {
            s.update("update stu_archives set doc = ?, updateTime = ? where userId = ?", doc.toJSONString(), now, id);
        }
        // the account's own fields follow the archive
        Object photo = key(posted, "photo");
        if (photo != null && !photo.toString().isEmpty()) s.update("update users set photo = ? where id = ?", photo.toString(), id);
        for (String col : new String[]{"userName", "phone", "idcardNo", "email"}) {
            Object v = key(posted, col);
            if (v != null && !v.toString().isEmpty()) s.update("update users set " + col + " = ? where id = ?", v.toString(), id);
        }
        if (scores != null && !scores.isEmpty()) {
            s.update("delete from stu_entry_results where studentId = ?", id);
            for (int i = 0; i < scores.size(); i++) {
                JSONObject e = scores.getJSONObject(i);
                s.update("insert into stu_entry_results (id, studentId, chineseResult, mathResult, englisthResult, wenZong, liZong,"
                                + " sportResult, addResult, addExplain, total, lhsyResult, xxjsResult) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        e.getString("id") == null ? StubServer.newId() : e.getString("id"), id, e.getString("chineseResult"),
                        e.getString("mathResult"), e.getString("englisthResult"), e.getString("wenZong"), e.getString("liZong"),
                        e.getString("sportResult"), e.getString("addResult"), e.getString("addExplain"), e.getString("total"),
                        e.getString("lhsyResult"), e.getString("xxjsResult"));
            }
        }
        if (checks != null && !checks.isEmpty()) {
            s.update("delete from stu_examine_info where studentId = ?", id);
            for (int i = 0; i < checks.size(); i++) {
                JSONObject e = checks.getJSONObject(i);
                Date t = e.getDate("examineTime");
                s.update("insert into stu_examine_info (id, studentId, visualLeft, visualRight, height, weight, illness, examineTime,"
                                + " examineType) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", StubServer.newId(), id, e.getString("visualLeft"),
                        e.getString("visualRight"), e.getString("height"), e.getString("weight"), e.getString("illness"),
                        t == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(t), e.getString("examineType"));
            }
        }
        result.put("success", true);
        result.put("msg", "保存成功");
        return result;
    }
}
