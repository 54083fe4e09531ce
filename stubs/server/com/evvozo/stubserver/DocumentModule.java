/*
 * Stand-in server, document module (公文): outgoing dispatches (发文, fw) and incoming documents (收文, sw) with
 * their lists, details, approval steps, circulation and reminders; the department tree and user lists of the
 * shared person picker; the attachment download of the core files table.
 */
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

class DocumentModule {
    static final int PAGE_SIZE = 10;
    private static final String FW_COLUMNS = "d.id, d.distitle, d.disfronts, d.distype, d.typecode, d.levelcode, d.densecode,"
            + " d.disnumber, d.disexplain, d.personid, d.personname, d.processid, d.disstutas, d.filestate, d.submittime, d.filetime,"
            + " d.filedid, d.templateid, d.shtg, d.shopinion, d.fhtg, d.fhopinion, d.hqtg, d.hqopinion, d.qftg, d.qfopinion,"
            + " d.register, d.disredfile, d.disseal, d.prop1, d.prop2, d.prop3, d.prop4, d.schoolId";
    private static final String SW_COLUMNS = "d.id, d.title, d.disfront, d.distype, d.level, d.levelcode, d.dense, d.dispersonid,"
            + " d.dispersonname, d.disabstract, d.processid, d.filestates, d.submittime, d.filetime, d.personid, d.personname,"
            + " d.shyj, d.shtg, d.psyj, d.pstg, d.cbwc, d.cbyj, d.typecode, d.fileid, d.distemplateid, d.schoolId";

    private final StubServer s;

    DocumentModule(StubServer s) {
        this.s = s;
        s.runSql("document.sql");
        // outgoing documents
        s.on("/mobile/list_fw_process", r -> paged(r, "select " + FW_COLUMNS + " from doc_dispatch d"
                + " where d.handlerId = ? and d.filestate <> '完成' order by d.seq desc", r.get("tid")));
        s.on("/mobile/list_fw_processed", r -> paged(r, "select " + FW_COLUMNS + " from doc_dispatch d where exists (select 1"
                + " from doc_relations x where x.docId = d.id and x.userId = ? and x.time <> '') order by d.seq desc", r.get("tid")));
        s.on("/mobile/list_fw_share", r -> paged(r, "select " + FW_COLUMNS + " from doc_dispatch d where exists (select 1"
                + " from doc_shares x where x.kind = 'fw' and x.docId = d.id and x.userId = ?) order by d.seq desc", r.get("tid")));
        s.on("/mobile/list_fw_mine", r -> paged(r, "select " + FW_COLUMNS + " from doc_dispatch d where d.personid = ?"
                + " order by d.seq desc", r.get("tid")));
        s.on("/mobile/fw_detail", this::fwDetail);
        s.on("/mobile/fw_update", this::fwUpdate);
        // incoming documents
        s.on("/mobile/list_sw_process", r -> paged(r, "select " + SW_COLUMNS + " from doc_incoming d where d.personid = ?"
                + " and d.filestates in ('未处理', '审核中') order by d.seq desc", r.get("tid")));
        s.on("/mobile/list_sw_processed", r -> paged(r, "select " + SW_COLUMNS + " from doc_incoming d where exists (select 1"
                + " from doc_relations x where x.docId = d.id and x.userId = ? and x.time <> '') order by d.seq desc", r.get("tid")));
        s.on("/mobile/list_sw_share", r -> paged(r, "select " + SW_COLUMNS + " from doc_incoming d where exists (select 1"
                + " from doc_shares x where x.kind = 'sw' and x.docId = d.id and x.userId = ?) order by d.seq desc", r.get("tid")));
        s.on("/mobile/list_sw_mine", r -> paged(r, "select " + SW_COLUMNS + " from doc_incoming d where d.dispersonid = ?"
                + " order by d.seq desc", r.get("tid")));
        s.on("/mobile/sw_detail", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", relations(r.get("swid")));
            out.put("ftpList", attachments(r.get("swid")));
            return out;
        });
        s.on("/mobile/sw_update", r -> {
            Map<String, Object> d = s.one("select id, filestates, personid from doc_incoming where id = ?", r.get("id"));
            String actor = actor(r, d == null ? null : (String) d.get("personid"));
            String err = incomingStep(d, actor, r.get("filestates"), r.get("personid"), r.get("personname"), r.get("shyj"), r.get("psyj"));
            return result(err == null, err == null ? "提交成功" : err);
        });
        // the incoming-document screens that read the older paths (distribution and archive detail)
        s.on("/mobile/orgdata", r -> {
            Map<String, Object> u = s.one("select schoolId from users where id = ?", r.get("Tid"));
            return s.query("select id, organizationName as name from doc_orgs where schoolId = ? order by seq",
                    u == null ? null : u.get("schoolId"));
        });
        s.on("/mobile/retrieveUserList", r -> {
            List<Map<String, Object>> rows = s.query("select u.id, u.userName from doc_org_members m join users u on u.id = m.userId"
                    + " where m.orgId = ? and u.schoolId = ? order by u.id", r.get("organizationId"), r.get("schoolID"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("total", rows.size());
            out.put("rows", rows);
            return out;
        });
        s.on("/mobile/getSWData", r -> listOnly(r.get("gwgl_dis_incomingID")));
        s.on("/mobile/getSWDetail", r -> listOnly(r.get("gwgl_dis_incomingID")));
        s.on("/mobile/updateGwgl_dis_incoming", this::updateIncomingJson);
        // person picker, circulation and reminders (documents and request reports)
        s.on("/mobile/OrgTree", r -> {
            List<Map<String, Object>> top = s.query("select id, organizationName, parentId from doc_orgs where schoolId = ?"
                    + " and parentId = '' order by seq", r.get("schoolid"));
            for (Map<String, Object> o : top) {
                List<Map<String, Object>> kids = s.query("select id, organizationName, parentId from doc_orgs where parentId = ?"
                        + " order by seq", o.get("id"));
                for (Map<String, Object> k : kids) node(k, new ArrayList<>());
                node(o, kids);
            }
            return top;
        });
        s.on("/mobile/OrgUserList", r -> s.query("select u.id, u.userName from doc_org_members m join users u on u.id = m.userId"
                + " where m.orgId = ? order by u.id", r.get("orgid")));
        s.on("/mobile/share", this::share);
        s.on("/mobile/cuiban", this::remind);
        if (s.handler("/clouddisk/download/*") == null) {
            s.on("/clouddisk/download/*", r -> {
                Map<String, Object> f = s.one("select data from files where id = ?", r.get("id"));
                return f == null || f.get("data") == null ? "" : new StubServer.Raw((byte[]) f.get("data"), "application/octet-stream");
            });
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v);
    }

    static Map<String, Object> result(boolean ok, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", ok);
        out.put("msg", msg);
        return out;
    }

    /** One page (10 rows, 1-based "page") of the query: {"page","pageNumber","rows"}. */
    static Object paged(StubServer s, StubServer.Req r, String sql, Object... args) {
        List<Map<String, Object>> all = s.query(sql, args);
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.get("page", "1").trim()));
        } catch (NumberFormatException e) {
            // the first page
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("pageNumber", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        out.put("rows", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        return out;
    }

    private Object paged(StubServer.Req r, String sql, Object... args) {
        return paged(s, r, sql, args);
    }

    /** The acting user: the session's, else the given current handler. */
    static String actor(StubServer.Req r, String handler) {
        return blank(r.sessionUserId) ? handler : r.sessionUserId;
    }

    private String userName(String id) {
        Map<String, Object> u = s.one("select userName from users where id = ?", id);
        return u == null ? "" : (String) u.get("userName");
    }

    private List<Map<String, Object>> relations(String docId) {
        return s.query("select task, name, content, time from doc_relations where docId = ? order by seq", docId);
    }

    private List<Map<String, Object>> attachments(String docId) {
        return s.query("select f.id, f.oldname, f.newname from doc_files x join files f on f.id = x.fileId where x.docId = ?"
                + " order by x.seq", docId);
    }

    private Object listOnly(String docId) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", relations(docId));
        return out;
    }

    private void addRelation(String docId, String userId, String task, String content) {
        s.update("insert into doc_relations (docId, userId, task, name, content, time) values (?, ?, ?, ?, ?, ?)",
                docId, userId, task, userName(userId), content, now());
    }

    private static void node(Map<String, Object> o, List<Map<String, Object>> children) {
        o.put("name", o.get("organizationName"));
        o.put("children", children);
    }

    private Object fwDetail(StubServer.Req r) {
        Map<String, Object> d = s.one("select step from doc_dispatch where id = ?", r.get("fwid"));
        if (d == null) return "";
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("flag", d.get("step"));
        out.put("list", relations(r.get("fwid")));
        out.put("ftpList", attachments(r.get("fwid")));
        return out;
    }

    /** One step of a dispatch: 审核 (shtg, pid), 会签 (hqtg, pid) or 签发 (qftg); "1" passes, "0" ends it as 未通过. */
    private Object fwUpdate(StubServer.Req r) {
        String id = r.get("id");
        Map<String, Object> d = s.one("select step, handlerId from doc_dispatch where id = ?", id);
        if (d == null) return result(false, "公文不存在");
        String step = (String) d.get("step");
        String actor = actor(r, (String) d.get("handlerId"));
        if (!actor.equals(d.get("handlerId"))) return result(false, "您不是当前处理人");
        String tg;
        String opinion;
        String column;
        String next = null;
        String nextStatus = null;
        if ("审核".equals(step)) {
            tg = r.get("shtg");
            opinion = r.get("shopinion");
            column = "sh";
            next = "会签";
            nextStatus = "会签中";
        } else if ("会签".equals(step)) {
            tg = r.get("hqtg");
            opinion = r.get("hqopinion");
            column = "hq";
            next = "签发";
            nextStatus = "签发中";
        } else if ("签发".equals(step)) {
            tg = r.get("qftg");
            opinion = r.get("qfopinion");
            column = "qf";
        } else {
            return result(false, "公文流程已结束");
        }
        if (tg == null || blank(opinion)) return result(false, "缺少" + step + "意见");
        boolean pass = !"0".equals(tg);
        String pid = r.get("pid");
        if (pass && next != null && (blank(pid) || s.one("select id from users where id = ?", pid) == null)) {
            return result(false, "请选择下一处理人");
        }
        addRelation(id, actor, step, opinion);
        s.update("update doc_dispatch set " + column + "tg = ?, " + column + "opinion = ? where id = ?", pass ? "1" : "0", opinion, id);
        if (!pass) {
            s.update("update doc_dispatch set step = '完成', handlerId = '', disstutas = '未通过', filestate = '完成', filetime = ?"
                    + " where id = ?", now(), id);
        } else if (next != null) {
            s.update("update doc_dispatch set step = ?, handlerId = ?, disstutas = ? where id = ?", next, pid, nextStatus, id);
        } else {
            s.update("update doc_dispatch set step = '完成', handlerId = '', disstutas = '已签发', filestate = '完成', filetime = ?"
                    + " where id = ?", now(), id);
        }
        return result(true, "提交成功");
    }

    /**
     * The step of an incoming document in state 未处理 (review: opinion shyj, the next person picked) or 审核中
     * (instruction psyj, then 完成). Returns null when done, else why not.
     */
    private String incomingStep(Map<String, Object> d, String actor, String state, String pid, String pname, String shyj, String psyj) {
        if (d == null) return "公文不存在";
        String cur = (String) d.get("filestates");
        String id = (String) d.get("id");
        if (state != null && !state.equals(cur)) return "公文状态已变化";
        if (actor == null || !actor.equals(d.get("personid"))) return "您不是当前处理人";
        if ("未处理".equals(cur)) {
            if (blank(pid) || s.one("select id from users where id = ?", pid) == null) return "请选择授权人员";
            String opinion = shyj == null ? "" : shyj;
            addRelation(id, actor, "审核", opinion);
            s.update("update doc_incoming set shyj = ?, shtg = '1', personid = ?, personname = ?, filestates = '审核中' where id = ?",
                    opinion, pid, blank(pname) ? userName(pid) : pname, id);
            return null;
        }
        if ("审核中".equals(cur)) {
            String opinion = psyj == null ? "" : psyj;
            addRelation(id, actor, "批示", opinion);
            s.update("update doc_incoming set psyj = ?, pstg = '1', filestates = '完成', filetime = ? where id = ?", opinion, now(), id);
            return null;
        }
        return "公文流程已结束";
    }

    /** The distribution screen's write: a fastjson Gwgl_dis_incoming whose shyj, psyj and filestates are URL-encoded once more. */
    private Object updateIncomingJson(StubServer.Req r) throws Exception {
        String json = r.get("json");
        if (blank(json)) return result(false, "缺少参数");
        JSONObject o = JSON.parseObject(json);
        String id = o.getString("id");
        Map<String, Object> d = s.one("select id, filestates, personid from doc_incoming where id = ?", id);
        String err = incomingStep(d, actor(r, d == null ? null : (String) d.get("personid")), decode(o.getString("filestates")),
                o.getString("personid"), null, decode(o.getString("shyj")), decode(o.getString("psyj")));
        return result(err == null, err == null ? "提交成功" : err);
    }

    private static String decode(String v) throws Exception {
        return v == null ? null : URLDecoder.decode(v, "UTF-8");
    }

    /** Circulates a dispatch, an incoming document or a request report to the users of userIds ("u1,u2,"). */
    private Object share(StubServer.Req r) {
        String id = r.get("id");
        String kind = s.one("select id from doc_dispatch where id = ?", id) != null ? "fw"
                : s.one("select id from doc_incoming where id = ?", id) != null ? "sw"
                : s.one("select id from qsbg where id = ?", id) != null ? "qsbg" : null;
        if (kind == null) return result(false, "传阅的文件不存在");
        int n = 0;
        for (String u : r.get("userIds", "").split(",")) {
            u = u.trim();
            if (u.isEmpty() || s.one("select id from users where id = ?", u) == null) continue;
            if (s.one("select id from doc_shares where kind = ? and docId = ? and userId = ?", kind, id, u) == null) {
                s.update("insert into doc_shares (id, kind, docId, userId, fromId, comment, time) values (?, ?, ?, ?, ?, ?, ?)",
                        StubServer.newId(), kind, id, u, r.get("tid"), r.get("comment", ""), now());
            }
            n++;
        }
        return n == 0 ? result(false, "请选择要传阅的教师") : result(true, "传阅成功");
    }

    /** 催办: a reminder to the current handler of an unfinished dispatch or incoming document. */
    private Object remind(StubServer.Req r) {
        String id = r.get("id");
        Map<String, Object> d = s.one("select handlerId as h, filestate as st from doc_dispatch where id = ?", id);
        if (d == null) d = s.one("select personid as h, filestates as st from doc_incoming where id = ?", id);
        if (d == null) return result(false, "公文不存在");
        if ("完成".equals(d.get("st")) || blank((String) d.get("h"))) return result(false, "审核已完成不需催办");
        if (blank(r.get("content"))) return result(false, "短信内容不能为空");
        s.update("insert into doc_reminders (id, docId, fromId, toId, content, time) values (?, ?, ?, ?, ?, ?)",
                StubServer.newId(), id, r.get("tid"), d.get("h"), r.get("content"), now());
        return result(true, "催办成功");
    }
}
