/* Stand-in server, vehicle module (车辆管理): drivers, cars, car requests with their submit, audit, return, recall and
 * delete. Recall and swipe-delete come through the leave paths, which this module wraps for vehicle request ids. */
package com.evvozo.stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class VehicleModule {
    private static final String ROW = "select id, personId, personName, carId, carnum, trvaler, usetime, returntime, cause, applytime,"
            + " status, verifyId, verifyName, verifyMemo, verifyTime from clgl_sends";
    /** The leader roles (部门领导, 分管领导, 院领导) that audit car requests. */
    private static final String LEADER = "select 1 from user_roles where userId = ? and roleId in ('9', '10', '11')";
    private final StubServer s;

    VehicleModule(StubServer s) {
        this.s = s;
        s.runSql("vehicle.sql");
        s.on("/mobile/clglDriverData", r -> rows(s.query("select id, name, phone from clgl_drivers where schoolId = ? order by seq",
                school(r.sessionUserId))));
        s.on("/mobile/clglCarsinfoData", r -> rows(s.query("select id, carnum, carrack, motornum, color, trvalnum, loginnum, hasmiles,"
                + " cargettaxnum, fuel, gettime, checknumber, checktime, insure, insuretime from clgl_cars where schoolId = ? order by seq",
                school(r.sessionUserId))));
        s.on("/mobile/addClglSend", this::add);
        s.on("/mobile/clglSendData", r -> {
            if (r.get("personId") != null) {
                return rows(s.query(ROW + " where personId = ? order by seq desc", r.get("personId")));
            }
            String user = r.get("userId1");
            if (s.one(LEADER, user) == null) return rows(s.query(ROW + " where 1 = 0"));
            return rows(s.query(ROW + " where schoolId = ? and status <> '待上报' order by seq desc", r.any("schoolID1", "schoolId")));
        });
        s.on("/mobile/updateClglSendState", r -> {
            int n = 0;
            for (String id : ids(r)) n += s.update("update clgl_sends set status = '待审核' where id = ? and status = '待上报'", id);
            return n > 0 ? result(true, "上报成功，共上报" + n + "条申请") : result(false, "上报失败，请选择待上报的申请");
        });
        s.on("/mobile/deleteClglSend", r -> {
            int n = 0;
            for (String id : ids(r)) n += s.update("delete from clgl_sends where id = ? and status = '待上报'", id);
            return n > 0 ? result(true, "删除成功") : result(false, "删除失败，只能删除待上报的申请");
        });
        s.on("/mobile/auditClglSend", this::audit);
        s.on("/mobile/clglSendReturnData", r -> rows(s.query(ROW + " where personId = ? and status in ('已审核', '已归还') order by seq desc",
                r.get("userId1"))));
        s.on("/mobile/updateClglSendReturnState", r -> {
            int n = 0;
            for (String id : ids(r)) {
                n += s.update("update clgl_sends set status = '已归还', returnedTime = ? where id = ? and status = '已审核'", now(), id);
            }
            return n > 0 ? result(true, "归还成功") : result(false, "归还失败，该车辆不在使用中");
        });
        // the vehicle screens recall and delete through the leave paths, with a vehicle request's id
        StubServer.Handler withdraw = s.handler("/mobileLeave/mWithdrawLeave");
        s.on("/mobileLeave/mWithdrawLeave", r -> isVehicle(r.get("id"))
                ? (s.update("update clgl_sends set status = '待上报' where id = ? and status = '待审核'", r.get("id")) > 0
                        ? result(true, "撤回成功") : result(false, "撤回失败，只能撤回待审核的申请"))
                : (withdraw == null ? "" : withdraw.handle(r)));
        StubServer.Handler delete = s.handler("/mobileLeave/mDeleteLeave");
        s.on("/mobileLeave/mDeleteLeave", r -> isVehicle(r.get("id"))
                ? (s.update("delete from clgl_sends where id = ? and status = '待上报'", r.get("id")) > 0
                        ? result(true, "删除成功") : result(false, "删除失败，审核中或审核通过不能删除"))
                : (delete == null ? "" : delete.handle(r)));
    }

    private Object add(StubServer.Req r) {
        String person = r.get("personId");
        Map<String, Object> u = s.one("select userName, schoolId from users where id = ?", person);
        if (u == null) return result(false, "申请失败，用户不存在");
        String carId = blank(r.get("carId"));
        String carnum = blank(r.get("carnum"));
        if (carId != null && carnum == null) {
            Map<String, Object> c = s.one("select carnum from clgl_cars where id = ?", carId);
            if (c != null) carnum = (String) c.get("carnum");
        }
        String school = blank(r.get("schoolId"));
        s.update("insert into clgl_sends (id, personId, personName, schoolId, carId, carnum, trvaler, usetime, returntime, cause, applytime, status)"
                        + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '待上报')", StubServer.newId(), person,
                r.get("personName", (String) u.get("userName")), school == null ? u.get("schoolId") : school, carId, carnum,
                blank(r.get("trvaler")), r.get("usetime"), r.get("returntime"), r.get("cause"), now());
        return result(true, "申请成功");
    }

    private Object audit(StubServer.Req r) {
        String id = r.get("clglSendId");
        String verifier = r.get("verifyId");
        if (s.one(LEADER, verifier) == null) return result(false, "您没有审核权限");
        String label = r.get("auditStatusName", "");
        String status = label.contains("不") || label.contains("未") || label.contains("驳") ? "未通过" : "已审核";
        Map<String, Object> v = s.one("select userName from users where id = ?", verifier);
        int n = s.update("update clgl_sends set status = ?, verifyId = ?, verifyName = ?, verifyMemo = ?, verifyTime = ? where id = ? and status = '待审核'",
                status, verifier, r.get("verifyName", v == null ? "" : (String) v.get("userName")), r.get("verifyMemo", "通过"), now(), id);
        return n > 0 ? result(true, "审核成功") : result(false, "审核失败，该申请不在待审核状态");
    }

    private boolean isVehicle(String id) {
        return id != null && s.one("select id from clgl_sends where id = ?", id) != null;
    }

    private Object school(String userId) {
        Map<String, Object> u = s.one("select schoolId from users where id = ?", userId);
        return u == null ? "sch1" : u.get("schoolId");
    }

    private static String[] ids(StubServer.Req r) {
        String v = r.get("ids", "");
        return v.isEmpty() ? new String[0] : v.split(",");
    }

    private static String blank(String v) {
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    private static Map<String, Object> rows(List<Map<String, Object>> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", 1);
        m.put("pageNumber", 1);
        m.put("rows", rows);
        return m;
    }

    private static Map<String, Object> result(boolean ok, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", ok);
        m.put("msg", msg);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
