/* Stand-in server, leave module (请假): apply or save a draft with attachments, my leaves, start, recall and delete,
 * and the approval by department head (bm), charge leader (fg) and school leader (y). */
package com.evvozo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LeaveModule {
    static final String DRAFT = "未提交请假";
    static final String PASSED = "通过审核";
    static final String REJECTED = "审核未通过";
    private static final String COLUMNS = "id, userId, userName, schoolId, organizationId, leaveType, leaveDayNumber, reason,"
            + " startTime, endTime, startAMPM, endAMPM, applyTime, applyStatus, processInstanceId, bmSuggestion, fgSuggestion,"
            + " ySuggestion, realityStartTime, realityEndTime, reportBackDate, attachment, attUniqueFileName, fileName";

    private final StubServer s;

    LeaveModule(StubServer s) {
        this.s = s;
        s.runSql("leave.sql");
        s.on("/mobileLeave/mGetMyOrgList", r -> FrameModule.emptyIfNone(s.query("select o.id, o.organizationName from lv_orgs o"
                + " join lv_org_members m on m.orgId = o.id where m.userId = ? order by o.seq", user(r))));
        s.on("/mobileLeave/mAddLeaveFile", r -> add(r, true));
        s.on("/mobileLeave/mAddNoExecutionLeave", r -> add(r, false));
        s.on("/mobileLeave/mGetHistoryLeaveList", r -> s.query("select " + COLUMNS + " from lv_leaves where userId = ? order by seq desc", user(r)));
        s.on("/mobileLeave/mDeleteLeave", this::delete);
        s.on("/mobileLeave/mUseExecution", this::useExecution);
        s.on("/mobileLeave/mWithdrawLeave", this::withdraw);
        s.on("/mobileLeave/mGetLeaveTaskList", r -> tasks(user(r)));
        s.on("/mobileLeave/mgetAuditRoot", this::auditRoot);
        s.on("/mobileLeave/mUpdateLeaveSuggestion", this::audit);
        // attachments (also served by ApplyResModule over the same files table)
        if (s.handler("/clouddisk/download/*") == null) {
            s.on("/clouddisk/download/*", r -> {
                Map<String, Object> f = s.one("select data from files where id = ?", r.get("id"));
                return f == null || f.get("data") == null ? "" : new StubServer.Raw((byte[]) f.get("data"), "application/octet-stream");
            });
        }
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v);
    }

    private static String user(StubServer.Req r) {
        return blank(r.get("userId")) ? r.sessionUserId : r.get("userId");
    }

    private static Map<String, Object> result(boolean ok, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", ok);
        out.put("msg", msg);
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A date of leave1: epoch milliseconds (fastjson's form of a Date) or a "yyyy-MM-dd HH:mm[:ss]" text. */
    private static String time(Object v) throws Exception {
        if (v == null || blank(v.toString())) return null;
        Date d;
        if (v instanceof Number || v.toString().matches("\\d+")) {
            d = new Date(Long.parseLong(v.toString()));
        } else {
            String t = v.toString().trim();
            d = new SimpleDateFormat(t.split(":").length > 2 ? "yyyy-M-d H:m:s" : "yyyy-M-d H:m").parse(t);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
    }

    /** mAddLeaveFile (submit: the approval starts) and mAddNoExecutionLeave (a draft), with the attached photos. */
    private Object add(StubServer.Req r, boolean submit) throws Exception {
        String userId = user(r);
        Map<String, Object> u = blank(userId) ? null : s.one("select userName, schoolId from users where id = ?", userId);
        if (u == null || blank(r.get("leave1"))) return result(false, "请假信息不完整");
        JSONObject l = JSON.parseObject(r.get("leave1"));
        String org = l.getString("organizationId");
        if (blank(org) || s.one("select id from lv_orgs where id = ?", org) == null) return result(false, "所在部门不存在");
        String start = time(l.get("startTime"));
        String end = time(l.get("endTime"));
        if (start == null || end == null || blank(l.getString("leaveType"))) return result(false, "请假信息不完整");
        List<String> ids = new ArrayList<>();
        List<String> stored = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = r.fileNames.get(f.getKey());
            if (blank(name) || f.getValue().length == 0) continue;
            String id = StubServer.newId();
            String newName = id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            s.update("insert into files (id, newname, oldname, data) values (?, ?, ?, ?)", id, newName, name, f.getValue());
            ids.add(id);
            stored.add(newName);
            names.add(name);
        }
        String id = StubServer.newId();
        String school = blank(r.get("schoolId")) ? (String) u.get("schoolId") : r.get("schoolId");
        s.update("insert into lv_leaves (id, userId, userName, schoolId, organizationId, leaveType, leaveDayNumber, reason, startTime,"
                + " endTime, applyTime, applyStatus, attachment, attUniqueFileName, fileName) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, userId, u.get("userName"), school, org, l.getString("leaveType"), l.getString("leaveDayNumber"),
                l.getString("reason") == null ? "" : l.getString("reason"), start, end, now(), DRAFT,
                String.join(",", ids), String.join(",", stored), String.join(",", names));
        if (submit) start(id);
        Map<String, Object> out = result(true, submit ? "提交成功，等待审批" : "保存成功");
        out.put("id", id);
        return out;
    }

    /** Starts the approval of a leave: its first step is the first leader above the applicant. */
    private void start(String id) {
        Map<String, Object> l = s.one("select l.userId, o.headId, o.leaderId from lv_leaves l join lv_orgs o on o.id = l.organizationId"
                + " where l.id = ?", id);
        String step = l.get("userId").equals(l.get("leaderId")) ? "y" : l.get("userId").equals(l.get("headId")) ? "fg" : "bm";
        s.update("update lv_leaves set step = ?, applyStatus = ?, processInstanceId = ?, bmSuggestion = null, fgSuggestion = null,"
                + " ySuggestion = null where id = ?", step, pending(step), StubServer.newId(), id);
    }

    private static String pending(String step) {
        return "bm".equals(step) ? "待部门领导审核" : "fg".equals(step) ? "待分管领导审核" : "待院领导审核";
    }

    /** Only a draft or a rejected leave can be deleted. */
    private Object delete(StubServer.Req r) {
        int n = s.update("delete from lv_leaves where id = ? and applyStatus in (?, ?)", r.get("id"), DRAFT, REJECTED);
        return n == 1 ? result(true, "删除成功") : result(false, "删除失败，审核中或审核通过的假条不能删除");
    }

    /** A draft starts its approval. */
    private Object useExecution(StubServer.Req r) {
        if (s.one("select id from lv_leaves where id = ? and applyStatus = ?", r.get("id"), DRAFT) == null) {
            return result(false, "只有未提交的假条才能启用");
        }
        start(r.get("id"));
        return result(true, "流程启动成功。");
    }

    /** A leave under approval goes back to a draft; the opinions given so far are dropped. */
    private Object withdraw(StubServer.Req r) {
        int n = s.update("update lv_leaves set applyStatus = ?, step = null, processInstanceId = null, bmSuggestion = null,"
                + " fgSuggestion = null, ySuggestion = null where id = ? and step is not null", DRAFT, r.get("id"));
        return n == 1 ? result(true, "撤回成功") : result(false, "撤回失败，该假条不在审核中");
    }

    /** The leaves waiting at a step the user approves, oldest application first. */
    private List<Map<String, Object>> tasks(String userId) {
        return s.query("select " + COLUMNS.replaceAll("(\\w+)", "l.$1") + " from lv_leaves l join lv_orgs o on o.id = l.organizationId"
                + " where (l.step = 'bm' and o.headId = ?) or (l.step = 'fg' and o.leaderId = ?)"
                + " or (l.step = 'y' and exists (select 1 from user_roles ur where ur.userId = ? and ur.roleId = '11'))"
                + " order by l.applyTime, l.seq", userId, userId, userId);
    }

    /** The step of the leave that this user approves now, or null. */
    private String stepOf(String leaveId, String userId) {
        Map<String, Object> l = s.one("select l.step, o.headId, o.leaderId from lv_leaves l join lv_orgs o on o.id = l.organizationId"
                + " where l.id = ?", leaveId);
        if (l == null || l.get("step") == null || userId == null) return null;
        String step = (String) l.get("step");
        if ("bm".equals(step) && userId.equals(l.get("headId"))) return step;
        if ("fg".equals(step) && userId.equals(l.get("leaderId"))) return step;
        if ("y".equals(step) && s.one("select 1 from user_roles where userId = ? and roleId = '11'", userId) != null) return step;
        return null;
    }

    /** leadership: 0 department head, 1 charge leader, 2 school leader (the step this user approves, else by role). */
    private Object auditRoot(StubServer.Req r) {
        String userId = user(r);
        String step = stepOf(r.get("leaveId"), userId);
        String level;
        if (step != null) {
            level = "bm".equals(step) ? "0" : "fg".equals(step) ? "1" : "2";
        } else {
            Map<String, Object> role = s.one("select min(case roleId when '9' then '0' when '10' then '1' when '11' then '2' end) as lv"
                    + " from user_roles where userId = ?", userId);
            level = role == null || role.get("lv") == null ? "-1" : (String) role.get("lv");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("leadership", level);
        out.put("auditRoot", "0");
        return out;
    }

    /**
     * leaveId (comma-separated), userId, leaveState (URL-encoded once more by the app), suggestion: each leave at a
     * step of this user takes the opinion; 不同意 rejects it, 同意 sends it on (over 1 day to the charge leader,
     * over 3 days to a school leader) or approves it.
     */
    private Object audit(StubServer.Req r) throws Exception {
        String userId = user(r);
        String state = r.get("leaveState", "");
        if (state.contains("%")) state = URLDecoder.decode(state, "UTF-8");
        boolean reject = state.contains("不");
        String suggestion = r.get("suggestion", "");
        Map<String, Object> last = null;
        for (String id : r.get("leaveId", "").split(",")) {
            id = id.trim();
            String step = id.isEmpty() ? null : stepOf(id, userId);
            if (step == null) continue;
            String column = "bm".equals(step) ? "bmSuggestion" : "fg".equals(step) ? "fgSuggestion" : "ySuggestion";
            double days;
            try {
                days = Double.parseDouble((String) s.one("select leaveDayNumber from lv_leaves where id = ?", id).get("leaveDayNumber"));
            } catch (RuntimeException e) {
                days = 0;
            }
            String next = reject ? null : "bm".equals(step) && days > 1 ? "fg" : !"y".equals(step) && days > 3 ? "y" : null;
            String status = reject ? REJECTED : next == null ? PASSED : pending(next);
            s.update("update lv_leaves set " + column + " = ?, step = ?, applyStatus = ? where id = ?", suggestion, next, status, id);
            last = s.one("select " + COLUMNS + " from lv_leaves where id = ?", id);
        }
        Map<String, Object> out = last == null ? result(false, "审核失败，假条不在您的审核环节") : result(true, "审核成功。");
        out.put("data", last == null ? new LinkedHashMap<>() : last);
        return out;
    }
}
