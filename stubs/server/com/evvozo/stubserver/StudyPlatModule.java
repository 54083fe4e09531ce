/* Stand-in server, study platform module (代课教师): the teachers of a student's class and the head teacher. */
package com.evvozo.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StudyPlatModule {
    private final StubServer s;

    StudyPlatModule(StubServer s) {
        this.s = s;
        s.runSql("studyplat.sql");
        s.on("/mobile/myTeacher", r -> {
            // A parent asks with his own id: his child's class is meant.
            Map<String, Object> stu = s.one("select u.stuClassId from users u where u.id = ? and u.stuClassId <> ''"
                    + " union all select c.stuClassId from users c where c.parentId = ?", r.get("userId"), r.get("userId"));
            if (stu == null) return "";
            String cls = (String) stu.get("stuClassId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : s.query("select distinct tt.teacherId, tt.courseName from timetable tt where tt.classId = ?"
                    + " order by tt.courseName", cls)) {
                Map<String, Object> m = new LinkedHashMap<>();
                Map<String, Object> p = s.one("select creatorName from teacher_profiles where userId = ?", t.get("teacherId"));
                m.put("creatorName", p == null ? "教务处" : p.get("creatorName"));
                m.put("courseName_", t.get("courseName"));
                m.put("teacher", teacher((String) t.get("teacherId")));
                out.add(m);
            }
            Map<String, Object> head = s.one("select headTeacherId, name from classes where id = ?", cls);
            if (head != null && head.get("headTeacherId") != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("creatorName", head.get("name"));
                m.put("courseName_", "班主任");
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("id", null);
                m.put("teacher", none);
                Map<String, Object> stuClass = new LinkedHashMap<>();
                stuClass.put("teacherInfo", teacher((String) head.get("headTeacherId")));
                m.put("stuClass", stuClass);
                out.add(m);
            }
            return out.isEmpty() ? "" : com.alibaba.fastjson.JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
        });
    }

    private Map<String, Object> teacher(String id) {
        Map<String, Object> t = s.one("select u.id, u.userName, u.photo, u.userSex, u.phone, coalesce(nullif(u.email, ''), p.email) as email,"
                + " u.userCode, p.politicalName as politicalId, p.previousEducation, p.teachWorkDate from users u"
                + " left join teacher_profiles p on p.userId = u.id where u.id = ?", id);
        return t == null ? new LinkedHashMap<>() : t;
    }
}
