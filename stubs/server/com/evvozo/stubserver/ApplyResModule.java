/* Stand-in server, office supplies module (办公用品): purchase requests (申购) and dispense plans (申领), their
 * lists, details and reviews, and the attachment downloads of the core files table. */
package com.evvozo.stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ApplyResModule {
    private static final int PAGE_SIZE = 10;
    static final String PENDING = "待审核";
    private final StubServer s;

    ApplyResModule(StubServer s) {
        this.s = s;
        s.runSql("applyres.sql");
        String purchaseRow = "select id, name, code, type, status, orgName, creatorName, proposerName from bgyp_purchase";
        String planRow = "select id, name, code, type, status, orgName, creatorName, creatorName as proposerName from bgyp_dispense_plan";
        s.on("/mobile/bgypPurchaseInfoData", r -> page(r, s.query(purchaseRow
                + " where schoolId = ? and (creatorId = ? or proposerId = ?) order by seq desc", r.get("schoolId"), r.get("userId"), r.get("userId"))));
        s.on("/mobile/bgypPurchaseInfoDataAudit", r -> page(r, s.query(purchaseRow + " where schoolId = ? and status = ? order by seq desc",
                r.get("schoolId"), PENDING)));
        s.on("/mobile/bgypPurchaseInfoInfo", this::purchase);
        s.on("/mobile/submitAuditAgree", r -> review(r, "bgyp_purchase", r.get("bgypPurchaseInfoID"), "审核通过"));
        s.on("/mobile/submitAuditNoAgree", r -> review(r, "bgyp_purchase", r.get("bgypPurchaseInfoID"), "审核未通过"));
        s.on("/mobile/bgypDispensePlanData", r -> page(r, s.query(planRow + " where schoolId = ? and creatorId = ? order by seq desc",
                r.get("schoolId"), r.get("userId"))));
        s.on("/mobile/bgypDispensePlanDataAudit", r -> page(r, s.query(planRow + " where schoolId = ? and status = ? order by seq desc",
                r.get("schoolId"), PENDING)));
        s.on("/mobile/bgypDispensePlanInfo", this::plan);
        s.on("/mobile/submitAuditAgreePlan", r -> review(r, "bgyp_dispense_plan", r.get("bgypDispensePlanID"), "审核通过"));
        s.on("/mobile/submitAuditNoAgreePlan", r -> review(r, "bgyp_dispense_plan", r.get("bgypDispensePlanID"), "审核未通过"));
        // The file store's downloads: another module may serve them already.
        if (s.handler("/clouddisk/download/*") == null) s.on("/clouddisk/download/*", this::download);
    }

    /** Header totals, warehouse, attachments and goods lines of one purchase. */
    private Object purchase(StubServer.Req r) {
        Map<String, Object> p = s.one("select id, houseName from bgyp_purchase where id = ? and schoolId = ?",
                r.get("bgypPurchaseInfoID"), r.get("schoolId"));
        if (p == null) return "";
        List<Map<String, Object>> goods = s.query("select id, goodName, categoryName, unit, price, number from bgyp_purchase_goods"
                + " where purchaseId = ? order by seq", p.get("id"));
        int number = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> g : goods) {
            BigDecimal price = (BigDecimal) g.get("price");
            int n = ((Number) g.get("number")).intValue();
            BigDecimal line = price.multiply(BigDecimal.valueOf(n));
            number += n;
            total = total.add(line);
            g.put("price", price.toPlainString());
            g.put("number", String.valueOf(n));
            g.put("totalPrice", line.setScale(2).toPlainString());
        }
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("number", String.valueOf(number));
        head.put("totalPrice", total.setScale(2).toPlainString());
        Map<String, Object> house = new LinkedHashMap<>();
        house.put("name", p.get("houseName"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("bgypPurchaseInfo", head);
        out.put("houseList", p.get("houseName") == null ? new ArrayList<>() : Arrays.asList(house));
        out.put("ftpList", s.query("select f.id, f.oldname, f.newname from bgyp_purchase_files pf join files f on f.id = pf.fileId"
                + " where pf.purchaseId = ? order by pf.seq", p.get("id")));
        out.put("goodinfosList", goods);
        return out;
    }

    /** Header, goods lines and recipients of one dispense plan. */
    private Object plan(StubServer.Req r) {
        Map<String, Object> p = s.one("select id, orgName, creatorName as planmakeUsername, planmakeTime from bgyp_dispense_plan where id = ?",
                r.get("bgypDispensePlanID"));
        if (p == null) return "";
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("bgypDispensePlan", p);
        List<Map<String, Object>> goods = s.query("select id, houseName, goodName, categoryName, number, unit from bgyp_dispense_goods"
                + " where planId = ? order by seq", p.get("id"));
        for (Map<String, Object> g : goods) g.put("number", String.valueOf(g.get("number")));
        out.put("goodinfoslist", goods);
        out.put("userinfolist", s.query("select orgUserName from bgyp_dispense_users where planId = ? order by seq", p.get("id")));
        return out;
    }

    /** Approves or rejects a pending row, recording the session's user as its reviewer. */
    private Object review(StubServer.Req r, String table, String id, String status) {
        int n = s.update("update " + table + " set status = ?, reviewerId = ? where id = ? and status = ?", status, r.sessionUserId, id, PENDING);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", n == 1);
        out.put("msg", n == 1 ? "审核成功" : "该申请已审核或不存在");
        return out;
    }

    /** /clouddisk/download/{newname}?id=: the bytes of the files row id (always whole, with 200). */
    private Object download(StubServer.Req r) throws java.sql.SQLException {
        Map<String, Object> f = s.one("select data from files where id = ?", r.get("id"));
        if (f == null || f.get("data") == null) return "";
        return new StubServer.Raw(RepairModule.bytes(f.get("data")), "application/octet-stream");
    }

    private static Object page(StubServer.Req r, List<Map<String, Object>> all) {
        if (all.isEmpty()) return "";
        int page;
        try {
            page = Math.max(Integer.parseInt(r.get("page", "1")), 1);
        } catch (NumberFormatException e) {
            page = 1;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("pageNumber", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        out.put("rows", all.subList(Math.min((page - 1) * PAGE_SIZE, all.size()), Math.min(page * PAGE_SIZE, all.size())));
        return out;
    }
}
