/* Stand-in server, notice module: the notice list with the platform's exam information, notice attachments and their download. */
package com.evvozo.stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NoticeModule {
    private final StubServer s;

    NoticeModule(StubServer s) {
        this.s = s;
        s.runSql("notice.sql");
        s.on("/mobile/getEandO", this::noticesAndExams);
        s.on("/mobile/getFilesByNoticeId", r -> s.query("select nf.fileId as id, nf.fileName from notice_files nf where nf.noticeId = ? order by nf.seq", r.get("id")));
        s.on("/mobile/downloadNoticeFile", this::download);
        s.on("/mobile/downloadNoticeFile/", this::download);
    }

    /** Notices visible to the user (school-wide or aimed at the user's or child's class), newest first, and the school's exams. */
    private Object noticesAndExams(StubServer.Req r) {
        String uid = r.any("userId", "id");
        List<Map<String, Object>> notices = s.query("select n.id, n.title, n.neiRong, n.addDate, n.addUserName, n.classId as classid,"
                + " (select nf.fileId from notice_files nf where nf.noticeId = n.id order by nf.seq limit 1) as cloudFileInfoId"
                + " from notices n where n.classId is null or n.classId in (select u.stuClassId from users u where u.id = ? or u.parentId = ?)"
                + " order by n.addDate desc", uid, uid);
        Map<String, Object> school = s.one("select schoolId from users where id = ?", uid);
        String exam = "select e.id, e.name, e.starttime, e.endtime, e.gradeId, e.addPercent, e.type, e.timePhoto from platform_exams e";
        List<Map<String, Object>> exams = school == null ? s.query(exam + " order by e.starttime desc")
                : s.query(exam + " where e.schoolId = ? order by e.starttime desc", school.get("schoolId"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("notices", notices);
        out.put("exams", exams);
        return out;
    }

    /** The bytes of a BLOB column value. */
    static byte[] bytes(Object v) throws java.sql.SQLException {
        if (v instanceof java.sql.Blob) {
            java.sql.Blob b = (java.sql.Blob) v;
            return b.getBytes(1, (int) b.length());
        }
        return (byte[]) v;
    }

    /** /mobile/downloadNoticeFile/?id=: the bytes of the files row id (always whole, with 200). */
    private Object download(StubServer.Req r) throws java.sql.SQLException {
        Map<String, Object> f = s.one("select data from files where id = ?", r.get("id"));
        if (f == null || f.get("data") == null) return "";
        return new StubServer.Raw(bytes(f.get("data")), "application/octet-stream");
    }
}
