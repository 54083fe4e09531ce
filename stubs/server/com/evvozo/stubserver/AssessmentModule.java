/*
 * Stand-in server, assessment module: the students' comprehensive assessment 学生评价 (head teacher, student and
 * parent write; student and teacher read) and the students' evaluation of their teachers 评教.
 */
package com.evvozo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AssessmentModule {
    private final StubServer s;

    AssessmentModule(StubServer s) {
        this.s = s;
        s.runSql("assessment.sql");
        s.on("/mobile/getTeaPlanList", r -> nonEmpty(s.query("select p.id, p.name from assess_plans p where p.active = 1 and p.forTeacher = 1"
                + " and exists (select 1 from classes c where c.headTeacherId = ?) order by p.seq", r.get("uid"))));
        s.on("/mobile/getStuApprPlanByperson", r -> nonEmpty(s.query("select p.id, p.name from assess_plans p join users u on u.schoolId = p.schoolId"
                + " where u.id = ? and p.active = 1 and p.forPerson = 1 order by p.seq", r.get("userId"))));
        s.on("/mobile/getStuApprPlanByFamily", r -> nonEmpty(s.query("select p.id, p.name from assess_plans p join users c on c.schoolId = p.schoolId"
                + " where c.parentId = ? and p.active = 1 and p.forFamily = 1 order by p.seq", r.sessionUserId)));
        s.on("/mobile/getStuApprRuleList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> rule : s.query("select ru.id, ru.type from assess_rules ru join users u on u.schoolId = ru.schoolId"
                    + " where u.id = ? order by ru.seq", r.get("uid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("rule", rule);
                out.add(m);
            }
            return out;
        });
        s.on("/mobile/getHeadTeacherClassList", r -> nonEmpty(s.query("select c.id, c.name, c.name as classname, h.stage, g.gradeName as gradeType"
                + " from classes c join users h on h.id = c.headTeacherId left join grades g on g.id = c.gradeId where c.headTeacherId = ? order by c.name", r.get("userId"))));
        s.on("/mobile/getStuListByYearClassId", r -> nonEmpty(s.query("select id, userName as username, userName from users where userType = 'A'"
                + " and stuClassId = ? and (? = '' or yearId = ?) order by userCode", r.get("classId"), r.get("yearId", ""), r.get("yearId", ""))));
        s.on("/mobile/saveBaseAssess", this::save);
        s.on("/mobile/getAssessByStuIdPId", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> rec : s.query("select a.*, p.yname, p.tname from assess_records a join assess_plans p on p.id = a.planId"
                    + " where a.stuId = ? order by p.seq", r.get("stuId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("PID", rec.get("planId"));
                m.put("YNAME", rec.get("yname"));
                m.put("TNAME", rec.get("tname"));
                m.put("DUTIES", text(rec.get("duties")));
                m.put("DISCIPLINARYRECORDS", text(rec.get("disciplinaryRecords")));
                m.put("BEHAVIORGRADE", text(rec.get("behaviorGrade")));
                m.put("BEHAVIORCOMMENT", text(rec.get("behaviorComment")));
                m.put("GROUPRCOMMENT", text(rec.get("groupComment")));
                m.put("PERSONALCOMMENT", text(rec.get("personalComment")));
                m.put("PARENTSOPINIONS", text(rec.get("parentsOpinions")));
                List<String> names = new ArrayList<>(), scores = new ArrayList<>();
                for (Map<String, Object> sc : scores((String) rec.get("id"))) {
                    names.add((String) sc.get("type"));
                    scores.add(sc.get("score") == null ? "" : (String) sc.get("score"));
                }
                m.put("RNAME", String.join(",", names));
                m.put("RSCORE", String.join(",", scores));
                out.add(m);
            }
            return out;
        });
        s.on("/mobile/getAssessListByStuId", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> rec : s.query("select a.planId, p.name from assess_records a join assess_plans p on p.id = a.planId"
                    + " where a.stuId = ? order by p.seq", r.get("userId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("planId", rec.get("planId"));
                Map<String, Object> plan = new LinkedHashMap<>();
                plan.put("name", rec.get("name"));
                m.put("stuAssessPlan", plan);
                out.add(m);
            }
            return out;
        });
        s.on("/mobile/getAssessDetailByPId", r -> {
            Map<String, Object> rec = s.one("select * from assess_records where planId = ? and stuId = ?", r.get("pId"), r.sessionUserId);
            Map<String, Object> m = new LinkedHashMap<>();
            String[][] keys = {{"PARENTSOPINIONS", "parentsOpinions"}, {"DISCIPLINARYRECORDS", "disciplinaryRecords"},
                    {"BEHAVIORCOMMENT", "behaviorComment"}, {"BEHAVIORGRADE", "behaviorGrade"}, {"PERSONALCOMMENT", "personalComment"},
                    {"DUTIES", "duties"}, {"GROUPRCOMMENT", "groupComment"}};
            for (String[] k : keys) {
                Object v = rec == null ? null : rec.get(k[1]);
                m.put(k[0], v == null || "".equals(v) ? null : v);
            }
            List<Object> out = new ArrayList<>();
            out.add(m);
            return JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
        });
        s.on("/mobile/getAssessOtherByStuIdPIdNew", r -> {
            Map<String, Object> rec = s.one("select id from assess_records where planId = ? and stuId = ?", r.get("planId"), r.get("stuId"));
            List<String> names = new ArrayList<>();
            Map<String, Object> values = new LinkedHashMap<>();
            if (rec != null) {
                for (Map<String, Object> sc : scores((String) rec.get("id"))) {
                    names.add((String) sc.get("type"));
                    values.put((String) sc.get("type"), sc.get("score"));
                }
            }
            List<Object> out = new ArrayList<>();
            out.add(names);
            List<Object> rows = new ArrayList<>();
            if (rec != null) rows.add(values);
            out.add(rows);
            return JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
        });

        // Students evaluate teachers (评教).
        s.on("/mobile/stuEvaluatePlan", r -> {
            Map<String, Object> p = s.one("select p.id, p.teaApprType from te_plans p join users u on u.gradeId = p.gradeId"
                    + " where u.id = ? and p.active = 1", r.get("stuId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", true);
            m.put("msg", p == null ? "暂无要进行的评价计划" : "");
            m.put("data", p);
            return JSON.toJSONString(m, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
        });
        s.on("/mobile/stuEvaluateTeachers", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : s.query("select distinct t.id, tt.courseName, t.userName, t.userSex, t.phone from users u"
                    + " join timetable tt on tt.classId = u.stuClassId join users t on t.id = tt.teacherId where u.id = ? order by t.id",
                    r.get("stuId"))) {
                Map<String, Object> teacher = new LinkedHashMap<>();
                teacher.put("id", t.get("id"));
                teacher.put("userName", t.get("userName"));
                teacher.put("userSex", t.get("userSex"));
                teacher.put("phone", t.get("phone"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.get("id"));
                m.put("courseName_", t.get("courseName"));
                m.put("username", t.get("userName"));
                m.put("teacher", teacher);
                out.add(m);
            }
            return out;
        });
        s.on("/mobile/stuEvaluateState", r -> {
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> e : s.query("select distinct teacherId from te_evals where planId = ? and stuId = ?", r.get("planId"), r.get("stuId"))) {
                ids.add((String) e.get("teacherId"));
            }
            return ids;
        });
        s.on("/mobile/stuEvaluateInfo", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : s.query("select id, title, questionType, apprElements from te_questions where planId = ? order by seq",
                    r.get("planId"))) {
                Map<String, Object> m = new LinkedHashMap<>(q);
                m.remove("id");
                m.put("question", q);
                out.add(m);
            }
            return out;
        });
        s.on("/mobile/stuEvaluateCommit", r -> {
            String plan = r.get("pId"), teacher = r.get("uId"), stu = r.get("createUserId");
            String[] q = r.get("qIds", "").split(","), a = r.get("qScores", "").split(",");
            if (plan == null || teacher == null || stu == null || q.length != a.length || q[0].isEmpty()) {
                return ElectiveModule.result(false, "评价数据不完整");
            }
            if (s.one("select id from te_evals where planId = ? and teacherId = ? and stuId = ?", plan, teacher, stu) != null) {
                return ElectiveModule.result(false, "您已评价过该老师！");
            }
            String id = StubServer.newId();
            Map<String, Object> u = s.one("select stuClassId from users where id = ?", stu);
            s.update("insert into te_evals values (?, ?, ?, ?, ?)", id, plan, teacher, stu,
                    r.get("classId") != null ? r.get("classId") : u == null ? null : u.get("stuClassId"));
            for (int i = 0; i < q.length; i++) s.update("insert into te_answers values (?, ?, ?)", id, q[i], a[i]);
            return ElectiveModule.result(true, "评价成功");
        });
    }

    private List<Map<String, Object>> scores(String recordId) {
        return s.query("select ru.type, sc.score from assess_scores sc join assess_rules ru on ru.id = sc.ruleId"
                + " where sc.recordId = ? order by ru.seq", recordId);
    }

    private static Object nonEmpty(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? "" : rows;
    }

    private static Object text(Object v) {
        return v == null ? "" : v;
    }

    /** savatype 1: head teacher's assessment with rule scores; 3: the student's own comment; 4: the parent's opinion. */
    private Object save(StubServer.Req r) {
        JSONObject j = JSON.parseObject(r.get("json"));
        String type = r.get("savatype", "");
        String plan = j.getString("planId"), stu = j.getString("stuId");
        Map<String, Object> res = new LinkedHashMap<>();
        if (plan == null || stu == null || s.one("select id from assess_plans where id = ? and active = 1", plan) == null) {
            res.put("success", false);
            res.put("msg", "评价计划不存在或已结束");
            return res;
        }
        Map<String, Object> rec = s.one("select id from assess_records where planId = ? and stuId = ?", plan, stu);
        String id = rec == null ? StubServer.newId() : (String) rec.get("id");
        if (rec == null) {
            Map<String, Object> u = s.one("select stuClassId from users where id = ?", stu);
            s.update("insert into assess_records (id, planId, stuId, classId) values (?, ?, ?, ?)", id, plan, stu,
                    j.getString("classId") != null ? j.getString("classId") : u == null ? null : u.get("stuClassId"));
        }
        switch (type) {
            case "1":
                s.update("update assess_records set teacherId = ?, duties = ?, disciplinaryRecords = ?, behaviorGrade = ?, behaviorComment = ?"
                        + " where id = ?", r.sessionUserId, j.getString("duties"), j.getString("disciplinaryRecords"),
                        j.getString("behaviorGrade"), j.getString("behaviorComment"), id);
                JSONArray rules = j.getJSONArray("ruleId"), scores = j.getJSONArray("score");
                for (int i = 0; rules != null && i < rules.size(); i++) {
                    String score = scores != null && i < scores.size() ? scores.getString(i) : null;
                    s.update("delete from assess_scores where recordId = ? and ruleId = ?", id, rules.getString(i));
                    s.update("insert into assess_scores values (?, ?, ?)", id, rules.getString(i), score);
                }
                res.put("msg", "2");
                break;
            case "3":
                s.update("update assess_records set personalComment = ? where id = ?", j.getString("personalComment"), id);
                res.put("msg", "4");
                break;
            case "4":
                s.update("update assess_records set parentsOpinions = ? where id = ?", j.getString("parentsOpinions"), id);
                res.put("msg", "5");
                break;
            default:
                res.put("success", false);
                res.put("msg", "未知的评价类型");
                return res;
        }
        res.put("success", true);
        return res;
    }
}
