/* Stand-in server, frame module: the home dashboards' timetables and homework lists. */
package com.evvozo.stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FrameModule {
    private final StubServer s;

    FrameModule(StubServer s) {
        this.s = s;
        s.on("/mobile/getCourseTableByClaId", r -> {
            String cla = r.get("claId");
            if (cla == null || cla.isEmpty()) {
                Map<String, Object> u = s.one("select coalesce(nullif(u.stuClassId, ''), c.stuClassId) as cls from users u"
                        + " left join users c on c.parentId = u.id where u.id = ?", r.get("userId"));
                cla = u == null ? null : (String) u.get("cls");
            }
            return table(s.query("select t.id, t.dayNo, t.period, t.courseName, u.userName as teaName, c.name as claName from timetable t"
                    + " join users u on u.id = t.teacherId join classes c on c.id = t.classId where t.classId = ?", cla));
        });
        s.on("/mobile/getCourseTableByTeaId", r -> table(s.query("select t.id, t.dayNo, t.period, t.courseName, u.userName as teaName,"
                + " c.name as claName from timetable t join users u on u.id = t.teacherId join classes c on c.id = t.classId where t.teacherId = ?",
                r.get("teaId"))));
        s.on("/homework/stuwork", r -> emptyIfNone(s.query("select h.id, h.workMain, c.name as className, h.createDate, h.qxDate, h.status,"
                + " u.userName as createuserName, h.createuserid, h.classId as classid from homework h join classes c on c.id = h.classId"
                + " join users u on u.id = h.createuserid where h.classId = ? order by h.seq", r.get("classId"))));
        s.on("/homework/stuworkcom", r -> emptyIfNone(s.query("select hs.id, hs.workId, hs.stuId, hs.stutus, h.workMain, u.userName as crateUserName,"
                + " h.createDate, h.qxDate, c.name as className from homework_status hs join homework h on h.id = hs.workId"
                + " join users u on u.id = h.createuserid join classes c on c.id = h.classId where hs.stuId = ? order by h.seq", r.get("stuId"))));
        s.on("/homework/getthw", r -> emptyIfNone(s.query("select h.id, h.workMain, c.name as className, h.classId as classid, h.qxDate,"
                + " h.createDate from homework h join classes c on c.id = h.classId where h.createuserid = ? order by h.seq", r.get("tid"))));
        s.on("/homework/getwclist", r -> emptyIfNone(s.query("select hs.id, hs.stuId, u.userName, hs.stutus, c.name as className from homework_status hs"
                + " join users u on u.id = hs.stuId join classes c on c.id = ? where hs.workId = ?", r.get("classId"), r.get("wid"))));
    }

    static Object emptyIfNone(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? "" : rows;
    }

    /** Timetable rows as the app reads them: [{"courseMap":{"day/period":{id,courseName,teaName,claName}}}]. */
    private static Object table(List<Map<String, Object>> rows) {
        if (rows.isEmpty()) return "";
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> cell = new LinkedHashMap<>();
            cell.put("id", row.get("id"));
            cell.put("courseName", row.get("courseName"));
            cell.put("teaName", row.get("teaName"));
            cell.put("claName", row.get("claName"));
            map.put(row.get("dayNo") + "/" + row.get("period"), cell);
        }
        Map<String, Object> first = new LinkedHashMap<>();
        first.put("courseMap", map);
        return java.util.Collections.singletonList(first);
    }
}
