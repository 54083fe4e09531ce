/* Stand-in server, photography module (摄影管理): device requests with their device lines, the leaders' review
 * and supplementary opinion, deletion. */
package com.evvozo.stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShootModule {
    private static final int PAGE_SIZE = 10;
    private static final String ROW = "select id, checkStatus, cause, useTime, usePlace, otherRemark, applyTime, applyPersonId, applyPersonName,"
            + " provostPersonId, provostPersonName, provostSuggest, depHeadPersonId, depHeadPersonName, depHeadSuggest, delStatus from photo_applies";
    /** The leader roles (部门领导, 分管领导, 院领导) that review device requests. */
    private static final String LEADER = "select 1 from user_roles where userId = ? and roleId in ('9', '10', '11')";
    private final StubServer s;

    ShootModule(StubServer s) {
        this.s = s;
        s.runSql("shoot.sql");
        s.on("/mobile/addPhotographDeviceApply", this::save);
        s.on("/mobile/photographDeviceApplyData", r -> {
            String uid = r.get("uid");
            if ("2".equals(r.get("listType"))) {
                if (s.one(LEADER, uid) == null) return page(r, s.query(ROW + " where 1 = 0"));
                return page(r, s.query(ROW + " where delStatus = '0' and schoolId = (select schoolId from users where id = ?) order by seq desc", uid));
            }
            return page(r, s.query(ROW + " where delStatus = '0' and applyPersonId = ? order by seq desc", uid));
        });
        s.on("/mobile/show_detailPhotographDeviceApply", r -> {
            Map<String, Object> p = s.one(ROW + " where id = ?", r.get("photographDeviceApplyID"));
            return p == null ? "" : p;
        });
        s.on("/mobile/photographDeviceRequestData", r -> page(r, s.query("select id, deviceType, deviceNum from photo_devices where applyId = ? order by seq",
                r.get("derviceApplyId"))));
        s.on("/mobile/updatePhotographDeviceApply", r -> {
            int n;
            if ("1".equals(r.get("checkTypes"))) {
                n = s.update("update photo_applies set checkStatus = ?, provostSuggest = ?, provostPersonId = ?, provostPersonName = ?"
                        + " where id = ? and delStatus = '0'", r.get("checkStatus"), r.get("provostSuggest"), r.get("uid"), r.get("userName"), r.get("id"));
            } else {
                n = s.update("update photo_applies set depHeadSuggest = ?, depHeadPersonId = ?, depHeadPersonName = ? where id = ? and delStatus = '0'",
                        r.get("depHeadSuggest"), r.get("uid"), r.get("userName"), r.get("id"));
            }
            return n > 0 ? result(true, "提交成功") : result(false, "提交失败");
        });
        s.on("/mobile/deletePhotographDeviceApply", r -> {
            int n = 0;
            for (String id : r.get("ids", "").split(",")) {
                if (!id.isEmpty()) n += s.update("update photo_applies set delStatus = '1' where id = ? and delStatus = '0'", id);
            }
            return n > 0 ? result(true, "删除成功") : result(false, "删除失败");
        });
    }

    private Object save(StubServer.Req r) {
        String uid = r.get("uid");
        Map<String, Object> u = s.one("select userName, schoolId from users where id = ?", uid);
        if (u == null) return result(false, "申请失败，用户不存在");
        String id = r.get("id");
        if ("2".equals(r.get("editTypes")) && id != null) {
            if (s.update("update photo_applies set cause = ?, useTime = ?, usePlace = ?, otherRemark = ? where id = ? and applyPersonId = ? and delStatus = '0'",
                    r.get("cause"), r.get("useTime"), r.get("usePlace"), r.get("otherRemark"), id, uid) == 0) {
                return result(false, "修改失败，申请不存在");
            }
            s.update("delete from photo_devices where applyId = ?", id);
            devices(r, id);
            return result(true, "修改成功");
        }
        id = StubServer.newId();
        s.update("insert into photo_applies (id, applyPersonId, applyPersonName, schoolId, cause, useTime, usePlace, otherRemark, applyTime,"
                        + " checkStatus, delStatus) values (?, ?, ?, ?, ?, ?, ?, ?, ?, '待审核', '0')", id, uid,
                r.get("userName", (String) u.get("userName")), u.get("schoolId"), r.get("cause"), r.get("useTime"), r.get("usePlace"),
                r.get("otherRemark"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        devices(r, id);
        return result(true, "申请成功");
    }

    /** The device lines: types and counts in the same order, each list ending with a comma. */
    private void devices(StubServer.Req r, String applyId) {
        String[] types = r.get("dervice", "").split(",");
        String[] nums = r.get("derviceNum", "").split(",");
        for (int i = 0; i < types.length; i++) {
            if (types[i].isEmpty()) continue;
            s.update("insert into photo_devices (id, applyId, deviceType, deviceNum) values (?, ?, ?, ?)", StubServer.newId(), applyId,
                    types[i], i < nums.length ? nums[i] : "");
        }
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
        m.put("success", ok);
        m.put("msg", msg);
        return m;
    }
}
