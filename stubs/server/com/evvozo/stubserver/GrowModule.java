/*
 * Stand-in server, growth module (成长树): a student's timeline of released exam results and scored electives with
 * their details; a teacher's timeline of his electives and evaluation results with the score detail. It keeps no
 * tables of its own: it reads the exam module's sessions and results, the elective module's enrolments and the
 * assessment module's teacher evaluations.
 */
package com.evvozo.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GrowModule {
    private final StubServer s;

    /** Course name → key of entity.GrowExamInfo. */
    private static final String[][] COURSES = {{"语文", "chinese"}, {"数学", "math"}, {"英语", "english"}, {"物理", "physics"},
            {"化学", "chemistry"}, {"生物", "biology"}, {"政治", "political"}, {"历史", "history"}, {"地理", "geography"},
            {"信息技术", "xxjs"}, {"通用技术", "tyjs"}, {"音乐", "music"}, {"美术", "art"}, {"心理", "psychology"}, {"体育", "sport"}};

    /** Elective status text → the status code AdapterGrowToTeacher shows. */
    private static final String[][] STATUS = {{"结课", "-2"}, {"拟稿", "0"}, {"审核中", "1"}, {"审核同意", "2"}, {"审核不同意", "3"},
            {"开始报名", "4"}, {"结束报名", "5"}, {"开始上课", "6"}, {"取消上课", "7"}, {"开启评价", "8"}, {"结束评价", "9"}};

    GrowModule(StubServer s) {
        this.s = s;
        s.on("/mobile/androidStuGrow", r -> {
            String stu = student(r.get("id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : s.query("select e.id, e.name, e.endTime from exam_sessions e where e.releaseState = '是'"
                    + " and exists (select 1 from exam_registrations g join exam_results x on x.infoid = g.id where g.examId = e.id and g.userId = ?)",
                    stu)) {
                out.add(node("ex-" + e.get("id"), "考试:" + e.get("name"), "myexam", (String) e.get("id"), (String) e.get("endTime"), "exam_sessions"));
            }
            for (Map<String, Object> e : s.query("select e.id, e.name, e.startApplyDate from enrolments n join electives e on e.id = n.eleId"
                    + " where n.stuId = ? and (n.score <> '' or n.scoreText <> '')", stu)) {
                out.add(node("el-" + e.get("id"), "选修课:" + e.get("name"), "myele", (String) e.get("id"), (String) e.get("startApplyDate"), "electives"));
            }
            out.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("ftime")).reversed());
            return out.isEmpty() ? "" : out;
        });
        s.on("/grow/myexam", r -> {
            String stu = r.get("ids") != null ? r.get("ids") : r.sessionUserId;
            if (s.one("select id from exam_sessions where id = ? and releaseState = '是'", r.get("examid")) == null) return "0";
            List<Map<String, Object>> rows = s.query("select x.courseName as course, x.fraction from exam_results x"
                    + " join exam_registrations g on g.id = x.infoid where g.examId = ? and g.userId = ?", r.get("examid"), stu);
            if (rows.isEmpty()) return "0";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("examId", r.get("examid"));
            for (Map<String, Object> row : rows) {
                for (String[] c : COURSES) {
                    if (c[0].equals(row.get("course"))) m.put(c[1], row.get("fraction"));
                }
            }
            List<Object> out = new ArrayList<>();
            out.add(m);
            return out;
        });
        s.on("/grow/myele", r -> {
            String stu = r.get("ids") != null ? r.get("ids") : r.sessionUserId;
            Map<String, Object> e = s.one("select e.yearName, e.termType, e.testType, e.startApplyDate, u.userName, n.score, n.scoreText"
                    + " from enrolments n join electives e on e.id = n.eleId join users u on u.id = e.createUserId"
                    + " where n.eleId = ? and n.stuId = ?", r.get("eid"), stu);
            if (e == null) return "0";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("xuenian", e.get("yearName"));
            m.put("xueqi", "第二学期".equals(e.get("termType")) ? "2" : "1");
            String t = (String) e.get("testType");
            m.put("kaoshileixing", "笔试".equals(t) ? "0" : "操作".equals(t) ? "1" : "口试".equals(t) ? "2" : "考查".equals(t) ? "3" : "4");
            m.put("jiaoshi", e.get("userName"));
            m.put("chengji", !"".equals(e.get("score")) ? e.get("score") : e.get("scoreText"));
            m.put("xuanxiuleixing", "校本选修");
            m.put("time", e.get("startApplyDate"));
            List<Object> out = new ArrayList<>();
            out.add(m);
            return out;
        });
        s.on("/mobile/androidTeaGrow", r -> {
            String id = r.get("id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : s.query("select name, status, startApplyDate from electives where createUserId = ?", id)) {
                String code = "";
                for (String[] st : STATUS) {
                    if (st[0].equals(e.get("status"))) code = st[1];
                }
                out.add(teacherNode((String) e.get("startApplyDate"), (String) e.get("name"), code, ""));
            }
            for (Map<String, Object> p : s.query("select p.id, p.name, p.endDate from te_plans p where p.active = 0"
                    + " and exists (select 1 from te_evals e where e.planId = p.id and e.teacherId = ?)", id)) {
                out.add(teacherNode((String) p.get("endDate"), p.get("name") + "结果", "", "toScoreDetail('" + p.get("id") + "/" + id + "')"));
            }
            out.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("time")).reversed());
            return out.isEmpty() ? "" : out;
        });
        s.on("/appr/getUserscoreForMobile", r -> {
            String plan = r.get("pId"), teacher = r.get("userId");
            Map<String, Object> p = s.one("select * from te_plans where id = ?", plan);
            if (p == null) return "";
            Map<String, Object> course = s.one("select group_concat(distinct tt.courseName) as c from timetable tt join users u on u.stuClassId = tt.classId"
                    + " join te_evals e on e.stuId = u.id and e.planId = ? where tt.teacherId = ?", plan, teacher);
            Map<String, Object> year = new LinkedHashMap<>();
            year.put("_toString", p.get("yearName"));
            year.put("currentTerm", p.get("term"));
            Map<String, Object> pl = new LinkedHashMap<>();
            pl.put("courseName", course == null || course.get("c") == null ? "" : course.get("c"));
            pl.put("name", p.get("name"));
            pl.put("wlType", p.get("wlType"));
            pl.put("userSize", ((Number) s.one("select count(distinct stuId) as n from te_evals where planId = ? and teacherId = ?", plan, teacher)
                    .get("n")).intValue());
            pl.put("stuSchoolYear", year);
            List<Map<String, Object>> score = new ArrayList<>();
            for (Map<String, Object> q : s.query("select q.title, q.questionType,"
                    + " (select count(*) from te_answers a join te_evals e on e.id = a.evalId where a.qId = q.id and e.teacherId = ? and a.score = 'A') as aNum,"
                    + " (select count(*) from te_answers a join te_evals e on e.id = a.evalId where a.qId = q.id and e.teacherId = ? and a.score = 'B') as bNum,"
                    + " (select count(*) from te_answers a join te_evals e on e.id = a.evalId where a.qId = q.id and e.teacherId = ? and a.score = 'C') as cNum"
                    + " from te_questions q where q.planId = ? order by q.seq", teacher, teacher, teacher, plan)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("aNum", ((Number) q.get("aNum")).intValue());
                m.put("bNum", ((Number) q.get("bNum")).intValue());
                m.put("cNum", ((Number) q.get("cNum")).intValue());
                Map<String, Object> aq = new LinkedHashMap<>();
                aq.put("title", q.get("title"));
                aq.put("questionType", q.get("questionType"));
                m.put("apprQuestion", aq);
                score.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("plan", pl);
            out.put("score", score);
            return out;
        });
    }

    /** The student a growth request means: the user himself, or a parent's child. */
    private String student(String id) {
        Map<String, Object> c = s.one("select id from users where parentId = ?", id);
        return c == null ? id : (String) c.get("id");
    }

    private static Map<String, Object> node(String id, String title, String fn, String nodeid, String date, String table) {
        Map<String, Object> m = new LinkedHashMap<>();
        String[] d = date.split("-");
        m.put("id", id);
        m.put("year", d[0]);
        m.put("month", String.valueOf(Integer.parseInt(d[1])));
        m.put("day", String.valueOf(Integer.parseInt(d[2])));
        m.put("ftitle", title);
        m.put("funcions", fn);
        m.put("nodeid", nodeid);
        m.put("ftime", date);
        m.put("datatable", table);
        m.put("orderstr", date);
        m.put("colu", "4:成长记录,0");
        return m;
    }

    private static Map<String, Object> teacherNode(String date, String name, String status, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        String[] d = date.split("-");
        m.put("year", d[0]);
        m.put("month", String.valueOf(Integer.parseInt(d[1])));
        m.put("day", String.valueOf(Integer.parseInt(d[2])));
        m.put("infoname", name);
        m.put("status", status);
        m.put("time", date);
        m.put("url", url);
        return m;
    }
}
