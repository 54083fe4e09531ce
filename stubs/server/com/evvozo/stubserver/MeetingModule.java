/* Stand-in server, meeting module (多功能厅管理): rooms, bookings with their audit, meeting notices and attendees. */
package com.evvozo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MeetingModule {
    private static final int PAGE_SIZE = 10;
    private static final String ROW = "select id, explain, applicant, appDate, statu, usetime, endtime from meetings";
    private static final String NOTICE = "select n.id, n.startTime, n.endTime, n.meetiingStatu, n.meetingName, n.address, n.mrrtingTheme,"
            + " n.personnelName from meeting_notices n";
    private final StubServer s;

    MeetingModule(StubServer s) {
        this.s = s;
        s.runSql("meeting.sql");
        s.on("/mobile/mettingRoomList", r -> page(r, s.query("select id, name, address from meeting_rooms where schoolId = ? and statu = ? order by seq",
                r.get("schoolId"), r.get("statu", "0"))));
        s.on("/mobile/myApplyList", r -> {
            String statu = r.get("statu", "");
            return page(r, statu.isEmpty()
                    ? s.query(ROW + " where applicantId = ? and schoolId = ? order by seq desc", r.get("uid"), r.get("schoolId"))
                    : s.query(ROW + " where applicantId = ? and schoolId = ? and statu = ? order by seq desc", r.get("uid"), r.get("schoolId"), statu));
        });
        s.on("/mobile/toApplyForReview", r -> page(r, s.query(ROW + " where schoolId = ? and statu = ? order by seq desc",
                r.get("schoolId"), r.get("statu", "2"))));
        s.on("/mobile/audit", this::audit);
        s.on("/mobile/addApply", this::add);
        s.on("/mobile/myMeetingNoticeList", r -> page(r, s.query(NOTICE + " where n.schoolId = ? and exists (select 1 from meeting_persons p"
                + " where p.meetingId = n.id and p.userId = ?) order by n.seq desc", r.get("schoolId"), r.get("uid"))));
        s.on("/mobile/getMeetingPersonList", r -> s.query("select id, meetingId, userId as iDmeetingUserId, sFallow, userName as meetingUserName"
                + " from meeting_persons where meetingId = ? order by id", r.get("MeetingId")));
    }

    private Object add(StubServer.Req r) {
        JSONObject app = JSON.parseObject(r.get("meetapp", "{}"));
        JSONObject room = app.getJSONObject("meetingRoom");
        String roomId = room == null ? null : room.getString("id");
        String id = app.getString("id");
        if (id != null && s.one("select id from meetings where id = ?", id) != null) {
            if (s.update("update meetings set explain = ?, usetime = ?, endtime = ?, roomId = coalesce(?, roomId), appDate = ?, statu = '2'"
                    + " where id = ? and applicantId = ? and statu = '2'", app.getString("explain"), app.getString("usetime"),
                    app.getString("endtime"), roomId, app.getString("appDate"), id, app.getString("applicantId")) == 0) {
                return result(false, "修改失败，只能修改未审核的申请");
            }
            return result(true, "修改成功");
        }
        s.update("insert into meetings (id, explain, applicant, applicantId, appDate, statu, usetime, endtime, schoolId, roomId)"
                        + " values (?, ?, ?, ?, ?, '2', ?, ?, ?, ?)", StubServer.newId(), app.getString("explain"), app.getString("applicant"),
                app.getString("applicantId"), app.getString("appDate") == null ? now() : app.getString("appDate"), app.getString("usetime"),
                app.getString("endtime"), app.getString("schoolId"), roomId);
        return result(true, "申请成功");
    }

    private Object audit(StubServer.Req r) {
        String id = r.get("id");
        String statu = "0".equals(r.get("statu")) ? "0" : "1";
        if (s.update("update meetings set statu = ?, auditorId = ? where id = ? and statu = '2'", statu, r.sessionUserId, id) == 0) {
            return result(false, "审核失败，该申请已处理");
        }
        if ("0".equals(statu)) {
            // an approved booking becomes a meeting notice with the applicant as its attendee
            Map<String, Object> m = s.one("select m.explain, m.usetime, m.endtime, m.applicantId, m.applicant, m.schoolId, r.name, r.address"
                    + " from meetings m left join meeting_rooms r on r.id = m.roomId where m.id = ?", id);
            String notice = StubServer.newId();
            s.update("insert into meeting_notices (id, applyId, startTime, endTime, meetiingStatu, meetingName, address, mrrtingTheme,"
                            + " personnelName, schoolId) values (?, ?, ?, ?, '未开始', ?, ?, ?, ?, ?)", notice, id, m.get("usetime"),
                    m.get("endtime"), m.get("name"), m.get("address"), m.get("explain"), m.get("applicant"), m.get("schoolId"));
            s.update("insert into meeting_persons values (?, ?, ?, ?, '0')", StubServer.newId(), notice, m.get("applicantId"), m.get("applicant"));
        }
        return result(true, "审核成功");
    }

    private static Map<String, Object> page(StubServer.Req r, List<Map<String, Object>> all) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.get("page", "1")));
        } catch (NumberFormatException e) {
            // page 1
        }
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", page);
        m.put("pageNumber", pages);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        m.put("rows", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        return m;
    }

    private static Map<String, Object> result(boolean ok, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", String.valueOf(ok));
        m.put("msg", msg);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
