/* Stand-in server, elective module (校本课程): teachers' electives, students' sign-up, drop, evaluation and scores. */
package com.evvozo.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ElectiveModule {
    private final StubServer s;

    ElectiveModule(StubServer s) {
        this.s = s;
        s.runSql("elective.sql");
        s.on("/mobile/schoolCourseTeach", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : s.query(SELECT + " where e.createUserId = ? order by e.seq", r.get("userId"))) {
                out.add(teachCourse(e));
            }
            return out;
        });
        s.on("/mobile/course2StuInfo", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : s.query("select n.score, n.scoreText, u.id, u.userName, u.userSex, u.stage, c.name as className"
                    + " from enrolments n join users u on u.id = n.stuId left join classes c on c.id = u.stuClassId where n.eleId = ?"
                    + " order by u.userCode", r.get("eleId"))) {
                Map<String, Object> cls = new LinkedHashMap<>();
                cls.put("name", row.get("className"));
                cls.put("stage", row.get("stage"));
                Map<String, Object> stu = new LinkedHashMap<>();
                stu.put("id", row.get("id"));
                stu.put("userName", row.get("userName"));
                stu.put("userSex", row.get("userSex"));
                stu.put("stage", row.get("stage"));
                stu.put("stuClass", cls);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("score", row.get("score"));
                m.put("scoreText", row.get("scoreText"));
                m.put("stuStudentsInfo", stu);
                out.add(m);
            }
            return out;
        });
        s.on("/mobile/saveStuCourseScore", r -> {
            List<String> scores = r.all("score"), stages = r.all("stage"), eles = r.all("eleId"), stus = r.all("stuId");
            int stored = 0;
            for (int i = 0; i < stus.size() && i < scores.size(); i++) {
                String col = "3".equals(stages.get(i)) ? "scoreText" : "score";
                stored += s.update("update enrolments set " + col + " = ? where eleId = ? and stuId = ?", scores.get(i), eles.get(i), stus.get(i));
            }
            return String.valueOf(stored > 0 && stored == stus.size());
        });
        s.on("/mobile/schoolCourse", r -> {
            String stu = r.get("stuId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : s.query(SELECT + " where e.status = '开始报名' and e.gradeId = (select gradeId from users where id = ?)"
                    + " and not exists (select 1 from enrolments n where n.eleId = e.id and n.stuId = ?) order by e.seq", stu, stu)) {
                Map<String, Object> m = elective(e);
                m.put("gradeName", e.get("gradeName"));
                m.put("yearName", e.get("yearName"));
                m.put("registNum", String.valueOf(e.get("stuSize")));
                out.add(m);
            }
            return out;
        });
        s.on("/mobile/createElective2students", r -> {
            String ele = r.get("eleId"), stu = r.get("stuId");
            Map<String, Object> e = s.one(SELECT + " where e.id = ?", ele);
            if (e == null || !"开始报名".equals(e.get("status"))) return result(false, "该选修课不在报名阶段");
            if (s.one("select id from enrolments where eleId = ? and stuId = ?", ele, stu) != null) return result(false, "您已报名该选修课");
            if (((Number) e.get("stuSize")).intValue() >= ((Number) e.get("maxNum")).intValue()) return result(false, "报名人数已满");
            s.update("insert into enrolments (id, eleId, stuId) values (?, ?, ?)", StubServer.newId(), ele, stu);
            return result(true, "报名成功");
        });
        s.on("/mobile/myCourseForStudent", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : s.query("select n.id as enId, n.status as enStatus, n.isAppr, n.score as enScore, n.scoreText,"
                    + " c.name as className, e.*, g.gradeName, (select count(*) from enrolments x where x.eleId = e.id) as stuSize, u.userName as createUserName"
                    + " from enrolments n join electives e on e.id = n.eleId join users u on u.id = e.createUserId"
                    + " left join grades g on g.id = e.gradeId left join users st on st.id = n.stuId left join classes c on c.id = st.stuClassId"
                    + " where n.stuId = ? order by e.seq", r.get("userId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", row.get("enId"));
                m.put("schoolClass", row.get("className"));
                m.put("status", row.get("enStatus"));
                m.put("isAppr", row.get("isAppr"));
                m.put("score", row.get("enScore"));
                m.put("scoreText", row.get("scoreText"));
                m.put("round", row.get("round"));
                m.put("maxNum", row.get("maxNum"));
                m.put("termType", row.get("termType"));
                m.put("electiveCourse", elective(row));
                out.add(m);
            }
            return out;
        });
        s.on("/mobile/cancelCourse", r -> {
            String stu = r.get("userId"), ele = r.get("courseId");
            Map<String, Object> e = s.one("select canelApply from electives where id = ?", ele);
            if (e == null || s.one("select id from enrolments where eleId = ? and stuId = ?", ele, stu) == null) {
                return result(false, "您没有报名该选修课");
            }
            String until = (String) e.get("canelApply");
            if (until != null && !until.isEmpty() && LocalDate.now().toString().compareTo(until) > 0) {
                return result(false, "已过退选截止日期（" + until + "），不能退选");
            }
            s.update("delete from enrolments where eleId = ? and stuId = ?", ele, stu);
            return result(true, "退选成功");
        });
        s.on("/mobile/apprId", r -> {
            Map<String, Object> e = s.one("select apprId from electives where id = ? and status = '开启评价'", r.get("eleId"));
            return e == null || e.get("apprId") == null ? "" : (String) e.get("apprId");
        });
        s.on("/mobile/evaluateInfo", r -> s.query("select id, name, optionA, optionB, optionC, optionD from appr_questions"
                + " where aId = ? order by seq", r.get("aId")));
        s.on("/mobile/evaluateCourseCommit", r -> {
            String stu = r.get("stuId");
            if (r.get("eId") != null || !r.all("qId").isEmpty()) {
                List<String> q = r.all("qId"), a = r.all("question");
                String ele = r.get("eId");
                if (q.isEmpty() || q.size() != a.size()
                        || s.one("select id from enrolments where eleId = ? and stuId = ?", ele, stu) == null) return "false";
                s.update("delete from appr_answers where stuId = ? and eleId = ?", stu, ele);
                for (int i = 0; i < q.size(); i++) {
                    s.update("insert into appr_answers values (?, ?, ?, ?, ?)", StubServer.newId(), stu, ele, q.get(i), a.get(i));
                }
                return "true";
            }
            return String.valueOf(s.update("update enrolments set isAppr = '0' where eleId = ? and stuId = ?", r.get("eleId"), stu) == 1);
        });
        s.on("/mobile/appraisenNeedCountNum", r -> String.valueOf(s.one("select count(*) as n from enrolments n join electives e on e.id = n.eleId"
                + " where n.stuId = ? and e.status = '开启评价' and n.isAppr <> '0'", r.get("studentId")).get("n")));
    }

    /** The evaluation score of an elective: the mean of its students' answers, A 100, B 80, C 60, D 40. */
    static final String SCORE = "coalesce(cast((select cast(avg(case a.answer when 'A' then 100 when 'B' then 80 when 'C' then 60 else 40 end)"
            + " as int) from appr_answers a where a.eleId = e.id) as varchar), '')";

    private static final String SELECT = "select e.*, g.gradeName, u.userName as createUserName,"
            + " (select count(*) from enrolments n where n.eleId = e.id) as stuSize, " + SCORE + " as score from electives e"
            + " left join grades g on g.id = e.gradeId left join users u on u.id = e.createUserId";

    private static Map<String, Object> named(Object name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        return m;
    }

    /** An elective as entity.ElectiveCourse reads it. */
    private static Map<String, Object> elective(Map<String, Object> e) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "status", "createUserName", "testType", "place", "classHours", "canelApply",
                "classIntroduction", "termType", "round", "startApplyDate", "endApplyDate", "score"}) {
            m.put(k, e.get(k));
        }
        m.put("maxNum", String.valueOf(e.get("maxNum")));
        m.put("stuSize", String.valueOf(e.get("stuSize")));
        m.put("stuGrade", named(e.get("gradeName")));
        m.put("stuSchoolYear", named(e.get("yearName")));
        m.put("name1", e.get("gradeName"));
        m.put("name2", e.get("yearName"));
        return m;
    }

    private static Map<String, Object> teachCourse(Map<String, Object> e) {
        Map<String, Object> m = elective(e);
        m.remove("testType");
        return m;
    }

    static Map<String, Object> result(boolean ok, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", ok);
        m.put("msg", msg);
        return m;
    }
}
