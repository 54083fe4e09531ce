/*
 * Stand-in server, management module (请示报告): reports waiting for my decision, decided by me, completed in the
 * school and circulated to me; a report's detail, its decision, my departments and a new report. Circulation
 * (/mobile/share) and the person picker are served by DocumentModule.
 */
package com.evvozo.stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ManagementModule {
    private static final String COLUMNS = "q.id, q.templateid, q.distype, q.disstutas, q.filetime, q.prop4, q.processid, q.personid,"
            + " q.personname, q.disexplain, q.shopinion, q.shtg, q.submittime";

    private final StubServer s;

    ManagementModule(StubServer s) {
        this.s = s;
        s.runSql("management.sql");
        s.on("/mobile/list_qsbg_process", r -> DocumentModule.paged(s, r, "select " + COLUMNS + " from qsbg q"
                + " where q.approverId = ? and q.decided = 0 order by q.seq desc", r.get("tid")));
        s.on("/mobile/list_qsbg_processed", r -> DocumentModule.paged(s, r, "select " + COLUMNS + " from qsbg q"
                + " where q.approverId = ? and q.decided = 1 order by q.filetime desc", r.get("tid")));
        s.on("/mobile/list_qsbg_complete", r -> DocumentModule.paged(s, r, "select " + COLUMNS + " from qsbg q"
                + " where q.schoolId = ? and q.decided = 1 order by q.filetime desc", r.get("schoolid")));
        s.on("/mobile/list_qsbg_share", r -> DocumentModule.paged(s, r, "select " + COLUMNS + " from qsbg q join doc_shares x"
                + " on x.kind = 'qsbg' and x.docId = q.id where x.userId = ? order by x.seq desc", r.get("tid")));
        s.on("/mobile/qsbg_detail", r -> {
            Map<String, Object> q = s.one("select " + COLUMNS + " from qsbg q where q.id = ?", r.get("qsbgid"));
            if (q == null) return "";
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("qsbg", q);
            return out;
        });
        s.on("/mobile/qsbg_update", this::decide);
        s.on("/mobile/myorg", r -> s.query("select o.id, o.organizationName from doc_org_members m join doc_orgs o on o.id = m.orgId"
                + " where m.userId = ? order by o.seq", r.get("tid")));
        s.on("/mobile/qsbg_add", this::add);
    }

    /** The approver decides: shtg "1" 已通过, "0" 未通过; the report leaves the pending list. */
    private Object decide(StubServer.Req r) {
        Map<String, Object> q = s.one("select approverId, decided from qsbg where id = ?", r.get("id"));
        if (q == null) return DocumentModule.result(false, "报告不存在");
        if (((Number) q.get("decided")).intValue() == 1) return DocumentModule.result(false, "该报告已审核");
        String actor = DocumentModule.actor(r, (String) q.get("approverId"));
        if (!actor.equals(q.get("approverId"))) return DocumentModule.result(false, "您不是该报告的审核人");
        if (DocumentModule.blank(r.get("shopinion"))) return DocumentModule.result(false, "请输入审核意见");
        boolean pass = !"0".equals(r.get("shtg"));
        s.update("update qsbg set shtg = ?, shopinion = ?, filetime = ?, disstutas = ?, decided = 1 where id = ?", pass ? "1" : "0",
                r.get("shopinion"), DocumentModule.now(), pass ? "已通过" : "未通过", r.get("id"));
        return DocumentModule.result(true, "审核完成");
    }

    /** A new report to the chosen department, decided by its leader (else another member, not the writer). */
    private Object add(StubServer.Req r) {
        String person = r.get("personid");
        Map<String, Object> u = s.one("select userName, schoolId from users where id = ?", person);
        Map<String, Object> org = s.one("select id, organizationName, leaderId from doc_orgs where id = ?", r.get("orgid"));
        if (u == null || org == null) return DocumentModule.result(false, "提交失败");
        if (DocumentModule.blank(r.get("disexplain"))) return DocumentModule.result(false, "请输入报告内容");
        String approver = (String) org.get("leaderId");
        if (approver == null || approver.equals(person)) {
            List<Map<String, Object>> others = s.query("select userId from doc_org_members where orgId = ? and userId <> ? order by userId",
                    org.get("id"), person);
            approver = others.isEmpty() ? approver : (String) others.get(0).get("userId");
        }
        s.update("insert into qsbg (id, templateid, disstutas, processid, personid, personname, disexplain, submittime, orgid,"
                + " approverId, schoolId) values (?, ?, '待审核', ?, ?, ?, ?, ?, ?, ?, ?)", StubServer.newId(), org.get("organizationName"),
                StubServer.newId(), person, u.get("userName"), r.get("disexplain"), DocumentModule.now(), org.get("id"), approver,
                u.get("schoolId"));
        return DocumentModule.result(true, "提交成功");
    }
}
