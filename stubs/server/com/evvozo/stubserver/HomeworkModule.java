/* Stand-in server, homework module: publishing homework (/homework/addhw) with its photos (/homework/upimg).
 * The lists (/homework/stuwork, stuworkcom, getthw, getwclist) are FrameModule's, over the same tables. */
package com.evvozo.stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeworkModule {
    private final StubServer s;

    HomeworkModule(StubServer s) {
        this.s = s;
        s.runSql("homework.sql");
        // the classes a teacher teaches or heads (ExamModule serves the same path when it is there)
        if (s.handler("/mobile/ExamResultTGetClass") == null) {
            s.on("/mobile/ExamResultTGetClass", r -> FrameModule.emptyIfNone(s.query("select c.id, c.name from classes c"
                    + " where c.headTeacherId = ? or c.id in (select classId from timetable where teacherId = ?) order by c.name",
                    r.get("userId"), r.get("userId"))));
        }
        s.on("/homework/addhw", this::publish);
        s.on("/homework/upimg", this::photos);
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v);
    }

    private static Map<String, Object> result(boolean ok, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", ok);
        out.put("msg", msg);
        return out;
    }

    /** tid, createuserName, classid, className, workMain, qxDate: one homework and a status row per student of the class. */
    private Object publish(StubServer.Req r) {
        String tid = blank(r.get("tid")) ? r.sessionUserId : r.get("tid");
        String classId = r.get("classid");
        if (blank(tid) || s.one("select id from users where id = ?", tid) == null) return result(false, "教师不存在");
        if (blank(classId) || s.one("select id from classes where id = ?", classId) == null) return result(false, "班级不存在");
        if (blank(r.get("workMain"))) return result(false, "作业内容不能为空");
        String id = StubServer.newId();
        s.update("insert into homework (id, workMain, classId, createDate, qxDate, status, createuserid) values (?, ?, ?, ?, ?, '0', ?)",
                id, r.get("workMain").trim(), classId, new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                r.get("qxDate", "").trim(), tid);
        List<Map<String, Object>> students = s.query("select id from users where stuClassId = ? and userType = 'A' order by id", classId);
        for (Map<String, Object> st : students) {
            s.update("insert into homework_status values (?, ?, ?, '0')", StubServer.newId(), id, st.get("id"));
        }
        Map<String, Object> out = result(true, "发布成功");
        out.put("id", id);
        return out;
    }

    /** wid, tid and the photo parts: each stored as a file of the homework. */
    private Object photos(StubServer.Req r) {
        String wid = r.get("wid");
        String tid = blank(r.get("tid")) ? r.sessionUserId : r.get("tid");
        if (blank(wid) || s.one("select id from homework where id = ? and createuserid = ?", wid, tid) == null) {
            return result(false, "作业不存在");
        }
        int n = 0;
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            if (f.getValue().length == 0) continue;
            String old = r.fileNames.get(f.getKey());
            String ext = old != null && old.contains(".") ? old.substring(old.lastIndexOf('.')) : ".jpg";
            String fileId = StubServer.newId();
            s.update("insert into files (id, newname, oldname, data) values (?, ?, ?, ?)", fileId, fileId + ext,
                    blank(old) ? fileId + ext : old, f.getValue());
            s.update("insert into homework_img (id, workId, fileId, tid) values (?, ?, ?, ?)", StubServer.newId(), wid, fileId, tid);
            n++;
        }
        if (n == 0) return result(false, "没有收到图片");
        Map<String, Object> out = result(true, "上传成功");
        out.put("count", n);
        return out;
    }
}
