/* Stand-in server, exam module: exam sessions, registrations, times, rooms, score entry, score queries and the score charts. */
package com.evvozo.stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExamModule {
    private final StubServer s;

    ExamModule(StubServer s) {
        this.s = s;
        s.runSql("exam.sql");
        s.on("/mobile/examInfoListByUserId", this::myExams);
        s.on("/mobile/examInfoDetail", this::examInfoDetail);
        s.on("/mobile/examTime", r -> {
            String grade = blank(r.get("gradeId")) ? null : r.get("gradeId");
            return s.query("select course, time, stime, etime from exam_times where examId = ? and gradeId = coalesce(?, gradeId) order by stime",
                    r.get("examId"), grade);
        });
        s.on("/mobile/examResult", r -> {
            Map<String, Object> e = s.one("select releaseState from exam_sessions where id = ?", r.get("examId"));
            if (e == null || !"是".equals(e.get("releaseState"))) return new ArrayList<>();
            return s.query("select x.courseName as course, x.fraction as score from exam_results x join exam_registrations g on g.id = x.infoid"
                    + " left join exam_times t on t.examId = g.examId and t.course = x.courseName"
                    + " where g.examId = ? and g.userId = ? order by t.stime", r.get("examId"), r.get("userId"));
        });
        s.on("/mobile/userRole", r -> s.query("select ro.roleName as ROLENAME from user_roles ur join roles ro on ro.id = ur.roleId where ur.userId = ?",
                r.get("userId")));
        s.on("/mobile/teacherStage", r -> {
            Map<String, Object> u = s.one("select stage from users where id = ?", r.get("userId"));
            return u == null || blank((String) u.get("stage")) ? "0" : (String) u.get("stage");
        });
        s.on("/mobile/examNameList", r -> {
            String school = schoolOf(r.get("userId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("examNameList", s.query("select id, name, releaseState, gradeId from exam_sessions where schoolId = ? order by startTime desc", school));
            m.put("gardeList", s.query("select id, gradeName as name from grades where schoolId = ? order by id", school));
            return m;
        });
        s.on("/mobile/examAreaList", r -> {
            String grade = blank(r.get("gradeId")) ? null : r.get("gradeId");
            return s.query("select p.placeName as examPlaceName, p.gradeId, gr.gradeName, p.roomName, p.teacher1, p.teacher2,"
                    + " cast((select count(*) from exam_registrations g where g.placeId = p.id) as varchar) as totalNumber"
                    + " from exam_places p left join grades gr on gr.id = p.gradeId where p.examId = ? and p.gradeId = coalesce(?, p.gradeId) order by p.roomName",
                    r.get("examId"), grade);
        });
        s.on("/mobile/examInfoListBySiteId", r -> s.query("select g.id, g.zwh, g.zkzh, gr.gradeName as garde, u.userName as studentname"
                + " from exam_registrations g join users u on u.id = g.userId left join grades gr on gr.id = u.gradeId"
                + " where g.placeId = ? order by cast(g.zwh as int)", r.get("siteId")));
        s.on("/mobile/examResult1", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.get("infoIds", "").split(",")) {
                if (!id.trim().isEmpty()) ids.add(id.trim());
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : ids) {
                out.addAll(s.query("select id, infoid, courseName as course, fraction as score, fraction, fractionk, fractionz, type"
                        + " from exam_results where infoid = ? and courseName = ?", id, r.get("courseName")));
            }
            return out;
        });
        s.on("/mobile/addExamResult", this::addExamResult);
        s.on("/mobile/ExamResultTGetClass", r -> {
            List<Map<String, Object>> rows = classesOf(r.get("userId"));
            return rows.isEmpty() ? "" : rows;
        });
        s.on("/mobile/getSubjectByOther", r -> s.query("select e.id, e.name, e.releaseState, e.gradeId, e.schoolId, e.startTime as starttime,"
                + " e.endTime as endtime from exam_sessions e join classes c on c.gradeId = e.gradeId where c.id = ? order by e.startTime",
                r.get("classId")));
        s.on("/mobile/ExamResultTGetResult", this::classScores);
        s.on("/mexam/getexambytid", this::teacherCharts);
        s.on("/mexam/examresult", this::studentCharts);
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private String schoolOf(String userId) {
        Map<String, Object> u = s.one("select schoolId from users where id = ?", userId);
        return u == null ? null : (String) u.get("schoolId");
    }

    /** Classes a teacher teaches (timetable) or heads; an administrator sees every class of the school. */
    private List<Map<String, Object>> classesOf(String userId) {
        if (s.one("select 1 from user_roles where userId = ? and roleId = '5'", userId) != null) {
            return s.query("select c.id, c.name from classes c join grades g on g.id = c.gradeId where g.schoolId = ? order by c.name", schoolOf(userId));
        }
        return s.query("select c.id, c.name from classes c where c.headTeacherId = ? or c.id in (select classId from timetable where teacherId = ?)"
                + " order by c.name", userId, userId);
    }

    private Object myExams(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.query("select g.id, e.name as examname, e.id as examnameid, e.releaseState from exam_registrations g"
                + " join exam_sessions e on e.id = g.examId where g.userId = ? order by e.startTime desc", r.get("userId"))) {
            Map<String, Object> subject = new LinkedHashMap<>();
            subject.put("id", row.get("examnameid"));
            subject.put("name", row.get("examname"));
            subject.put("releaseState", row.remove("releaseState"));
            row.put("examSubject", subject);
            out.add(row);
        }
        return out;
    }

    private Object examInfoDetail(StubServer.Req r) {
        Map<String, Object> d = s.one("select g.id, g.examId as examnameid, e.name as examname, p.roomName as site, g.zkzh, g.zwh,"
                + " u.userName as studentname, gr.gradeName as garde, c.name as classname, p.address from exam_registrations g"
                + " join exam_sessions e on e.id = g.examId join users u on u.id = g.userId left join exam_places p on p.id = g.placeId"
                + " left join grades gr on gr.id = u.gradeId left join classes c on c.id = u.stuClassId where g.id = ?", r.get("id"));
        if (d == null) return "";
        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put("id", d.get("examnameid"));
        subject.put("name", d.get("examname"));
        d.put("examSubject", subject);
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("address", d.remove("address"));
        d.put("examArea", area);
        return d;
    }

    private Object addExamResult(StubServer.Req r) {
        Map<String, Object> row = null;
        if (!blank(r.get("resultId"))) row = s.one("select id from exam_results where id = ?", r.get("resultId"));
        if (row == null) row = s.one("select id from exam_results where infoid = ? and courseName = ?", r.get("infoId"), r.get("courseName"));
        if (row == null && (blank(r.get("infoId")) || blank(r.get("courseName")))) return "保存失败";
        if (row == null) {
            s.update("insert into exam_results (id, infoid, courseName, fraction, fractionz, fractionk, type) values (?, ?, ?, ?, ?, ?, ?)",
                    StubServer.newId(), r.get("infoId"), r.get("courseName"), r.get("fraction"), r.get("fractionz"), r.get("fractionk"),
                    r.get("type", "正常"));
        } else {
            s.update("update exam_results set fraction = ?, fractionz = ?, fractionk = ?, type = ? where id = ?",
                    r.get("fraction"), r.get("fractionz"), r.get("fractionk"), r.get("type", "正常"), row.get("id"));
        }
        return "保存成功";
    }

    /** A score as the app shows it: 95 rather than 95.0. */
    private static String num(double v) {
        return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }

    /** One row per student of the class with a score in the session: each course, the total and the rank. */
    private Object classScores(StubServer.Req r) {
        String examId = r.get("examId"), classId = r.get("classId");
        List<String> courses = new ArrayList<>();
        for (Map<String, Object> c : s.query("select t.course from exam_times t where t.examId = ? and exists (select 1 from exam_results x"
                + " join exam_registrations g on g.id = x.infoid join users u on u.id = g.userId where g.examId = t.examId"
                + " and x.courseName = t.course and u.stuClassId = ?) order by t.stime", examId, classId)) {
            courses.add((String) c.get("course"));
        }
        String asked = r.get("courseList", "").replaceAll("^\\[|\\]$", "").trim();
        if (!asked.isEmpty()) {
            List<String> only = new ArrayList<>(courses);
            only.retainAll(Arrays.asList(asked.split(",\\s*")));
            if (!only.isEmpty()) courses = only;
        }
        if (courses.isEmpty()) return "";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> st : s.query("select g.id, u.userName from exam_registrations g join users u on u.id = g.userId"
                + " where g.examId = ? and u.stuClassId = ? order by u.userCode", examId, classId)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("USERNAME", st.get("userName"));
            double sum = 0;
            boolean any = false;
            for (String c : courses) {
                Map<String, Object> x = s.one("select fraction from exam_results where infoid = ? and courseName = ?", st.get("id"), c);
                String f = x == null || x.get("fraction") == null ? "" : (String) x.get("fraction");
                row.put(c, f);
                if (!f.isEmpty()) {
                    sum += Double.parseDouble(f);
                    any = true;
                }
            }
            if (!any) continue;
            row.put("SUMSSCORE", num(sum));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("SUMSSCORE")), Double.parseDouble((String) a.get("SUMSSCORE"))));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("SUMROWNUM", String.valueOf(i + 1));
        if (rows.isEmpty()) return "";
        List<Object> out = new ArrayList<>();
        out.add(rows);
        out.add(courses);
        return out;
    }

    /** Each class of the teacher with its released sessions, oldest first, and every student's course scores. */
    private Object teacherCharts(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : classesOf(r.get("tid"))) {
            List<Map<String, Object>> exams = new ArrayList<>();
            for (Map<String, Object> e : s.query("select id, name, startTime from exam_sessions where releaseState = '是' and gradeId ="
                    + " (select gradeId from classes where id = ?) order by startTime", c.get("id"))) {
                List<Map<String, Object>> infos = new ArrayList<>();
                for (Map<String, Object> g : s.query("select g.id, u.userName from exam_registrations g join users u on u.id = g.userId"
                        + " where g.examId = ? and u.stuClassId = ? order by u.userCode", e.get("id"), c.get("id"))) {
                    List<Map<String, Object>> res = new ArrayList<>();
                    for (Map<String, Object> x : s.query("select x.courseName, x.fraction from exam_results x left join exam_times t on t.examId = ?"
                            + " and t.course = x.courseName where x.infoid = ? order by t.stime", e.get("id"), g.get("id"))) {
                        if (blank((String) x.get("fraction"))) continue;
                        Map<String, Object> ri = new LinkedHashMap<>();
                        ri.put("COURSE", x.get("courseName"));
                        ri.put("SCORE", Float.parseFloat((String) x.get("fraction")));
                        res.add(ri);
                    }
                    if (res.isEmpty()) continue;
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("EXAMNAME", e.get("name"));
                    info.put("CLASSNAME", c.get("name"));
                    info.put("STUDENTNAME", g.get("userName"));
                    info.put("resultInfo", res);
                    infos.add(info);
                }
                if (infos.isEmpty()) continue;
                Map<String, Object> ex = new LinkedHashMap<>();
                ex.put("NAME", e.get("name"));
                ex.put("STARTTIME", e.get("startTime"));
                ex.put("examInfo", infos);
                exams.add(ex);
            }
            if (exams.isEmpty()) continue;
            Map<String, Object> cls = new LinkedHashMap<>();
            cls.put("NAME", c.get("name"));
            cls.put("examList", exams);
            out.add(cls);
        }
        return out;
    }

    /** The student's released sessions with scores, oldest first, with the scores, room and the session's course times. */
    private Object studentCharts(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : s.query("select e.id, e.name, e.startTime, e.endTime, p.address, g.id as regId, g.zkzh, g.zwh, p.roomName"
                + " from exam_registrations g join exam_sessions e on e.id = g.examId left join exam_places p on p.id = g.placeId"
                + " where g.userId = ? and e.releaseState = '是' order by e.startTime", r.get("userId"))) {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> x : s.query("select x.courseName, x.fraction from exam_results x left join exam_times t on t.examId = ?"
                    + " and t.course = x.courseName where x.infoid = ? order by t.stime", e.get("id"), e.get("regId"))) {
                if (blank((String) x.get("fraction"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("course", x.get("courseName"));
                m.put("score", x.get("fraction"));
                m.put("zkzh", e.get("zkzh"));
                m.put("site", e.get("roomName"));
                m.put("zwh", e.get("zwh"));
                result.add(m);
            }
            if (result.isEmpty()) continue;
            List<Map<String, Object>> courseInfo = new ArrayList<>();
            for (Map<String, Object> t : s.query("select course, courseCode, stime, etime from exam_times where examId = ? order by stime", e.get("id"))) {
                Map<String, Object> ci = new LinkedHashMap<>();
                String stime = (String) t.get("stime");
                ci.put("COURSE", t.get("course"));
                ci.put("STIME", stime);
                ci.put("SXW", Integer.parseInt(stime.substring(stime.indexOf(' ') + 1, stime.indexOf(':'))) < 12 ? "上午" : "下午");
                ci.put("COURSECODE", t.get("courseCode"));
                ci.put("TIMEVLAUE", ((String) t.get("etime")).substring(((String) t.get("etime")).indexOf(' ') + 1));
                courseInfo.add(ci);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("examId", e.get("id"));
            m.put("examName", e.get("name"));
            m.put("startTiem", e.get("startTime"));
            m.put("endTiem", e.get("endTime"));
            m.put("examArea", e.get("address"));
            m.put("result", result);
            m.put("courseInfo", courseInfo);
            out.add(m);
        }
        return out;
    }
}
