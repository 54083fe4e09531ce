/* Stand-in server, repair module (报修平台): fault types, areas, engineers, fault reports with photos,
 * the order lists of reporters, engineers and the repair admin, state changes, feedback and statistics. */
package com.evvozo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RepairModule {
    private static final int PAGE_SIZE = 10;
    private static final String LOG_COLUMNS = "l.logId, l.logNo, l.createUrgent, l.createState, l.logServerName,"
            + " l.logCreateServerTime, l.logServerEndTime, l.logCreateLogTime, l.logCreateType, l.logCreateDesc, l.logCreatePhone";
    private final StubServer s;

    RepairModule(StubServer s) {
        this.s = s;
        s.runSql("repair.sql");
        s.on("/repairs/findEngJSON", r -> {
            List<String> names = new ArrayList<>();
            for (Map<String, Object> t : s.query("select name from repair_types order by seq")) names.add((String) t.get("name"));
            return names;
        });
        s.on("/repairs/findTaskArea", this::areas);
        s.on("/repairs/engineerDataAuto", this::engineers);
        s.on("/repairs/jsonEngineer", r -> {
            Map<String, Object> u = s.one("select unitName from repair_units where userId = ?", r.get("userId"));
            return u == null ? "" : (String) u.get("unitName");
        });
        s.on("/repairs/uploadAndroid", this::upload);
        s.on("/repairs/createJSON", this::create);
        s.on("/repairs/MyTaskData", r -> scoped(r, " join repair_log_engineers e on e.logId = l.logId where e.engId = ? and l.createState <> '已处理'",
                r.sessionUserId));
        s.on("/repairs/dataSource", r -> scoped(r, " where (l.logCreateUid = ? or exists (select 1 from repair_log_engineers e"
                + " where e.logId = l.logId and e.engId = ?))", r.get("uid"), r.get("uid")));
        s.on("/repairs/manSource", r -> scoped(r, " where 1 = 1"));
        s.on("/repairs/infoSource", r -> page(r, " join repair_log_engineers e on e.logId = l.logId where e.engId = ?" + period(r),
                withPeriod(r, r.get("userId"))));
        s.on("/repairs/updateRep", this::updateState);
        s.on("/repairs/queryLog", r -> {
            Map<String, Object> log = s.one("select logAnnexId from repair_logs where logId = ?", r.get("logId"));
            List<String> list = new ArrayList<>();
            if (log != null && log.get("logAnnexId") != null) {
                for (Map<String, Object> img : s.query("select id from repair_images where annexId = ? order by seq", log.get("logAnnexId"))) {
                    list.add("/repairs/showImage?id=" + img.get("id"));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            return out;
        });
        s.on("/repairs/showImage", r -> {
            Map<String, Object> img = s.one("select fileName, data from repair_images where id = ?", r.get("id"));
            if (img == null) return "";
            String name = ((String) img.get("fileName")).toLowerCase();
            return new StubServer.Raw(bytes(img.get("data")), name.endsWith(".png") ? "image/png" : "image/jpeg");
        });
        s.on("/repairs/queryFeedBack", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("rows", s.query("select f.username, f.phone, f.text, f.date from repair_feedback f join repair_logs l on l.logId = f.logId"
                    + " where l.logNo = ? order by f.seq", r.get("logNo")));
            return out;
        });
        s.on("/repairs/addFeedbackForMobile", this::addFeedback);
        s.on("/repairs/manStatisics", this::statistics);
    }

    /** The school's repair areas, those of the asked stage first. */
    private Object areas(StubServer.Req r) {
        List<Map<String, Object>> rows = s.query("select a.areaId, a.areaName, a.areaUser, a.isLeaf, a.schoolId, a.stage, a.userPhone"
                + " from repair_areas a join users u on u.schoolId = a.schoolId where u.id = ?"
                + " order by case when a.stage = ? then 0 else 1 end, a.seq", r.get("uid"), r.get("stage", ""));
        return rows.isEmpty() ? "" : rows;
    }

    /** Engineers handling the type (and area), least loaded first, at most `number` of them. */
    private Object engineers(StubServer.Req r) {
        int number = parse(r.get("number"), 1);
        String area = r.get("areaType");
        List<Map<String, Object>> rows = s.query("select e.userId, e.engName, e.engPhone, cast((select count(*) from repair_log_engineers le"
                + " join repair_logs l on l.logId = le.logId where le.engId = e.userId and l.createState <> '已处理') as varchar) as serverCount"
                + " from repair_engineers e where exists (select 1 from repair_skills k where k.userId = e.userId and k.typeName = ?"
                + " and (k.areaId is null or k.areaId = ? or cast(? as varchar) is null))"
                + " order by (select count(*) from repair_log_engineers le join repair_logs l on l.logId = le.logId"
                + " where le.engId = e.userId and l.createState <> '已处理'), e.userId limit ?", r.get("typeName"), area, area, number);
        return rows;
    }

    /** Stores each photo of jsonList ([{binary: base64, path: name}]) under one new annex id. */
    private Object upload(StubServer.Req r) {
        String annexId = "annex" + StubServer.newId().substring(0, 8);
        for (Object o : JSON.parseArray(r.get("jsonList", "[]"))) {
            JSONObject f = (JSONObject) o;
            byte[] data = Base64.getMimeDecoder().decode(f.getString("binary"));
            s.update("insert into repair_images (id, annexId, fileName, data) values (?, ?, ?, ?)",
                    StubServer.newId(), annexId, f.getString("path"), data);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", annexId);
        return out;
    }

    /** A new order: 已派单, to the engineers of strString ("userId/name/phone" each). */
    private Object create(StubServer.Req r) {
        List<String> engineers = r.all("strString");
        if (engineers.isEmpty() || r.get("logCreateDesc", "").isEmpty()) return "-1";
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Map<String, Object> n = s.one("select count(*) as c from repair_logs where logNo like ?", "BX" + day + "%");
        String logNo = String.format("BX%s%03d", day, ((Number) n.get("c")).intValue() + 1);
        String logId = StubServer.newId();
        List<String> names = new ArrayList<>();
        for (String e : engineers) {
            String[] p = e.split("/", -1);
            names.add(p.length > 1 ? p[1] : p[0]);
            s.update("insert into repair_log_engineers values (?, ?)", logId, p[0]);
        }
        Map<String, Object> u = s.one("select schoolId from users where id = ?", r.get("logCreateUid"));
        s.update("insert into repair_logs (logId, logNo, logCreateType, logCreateUnit, logCreateName, logCreatePhone, logCreateUid,"
                        + " logCreateDesc, logAnnexId, stage, createUrgent, createState, logCreateLogTime, logCreateServerTime, logServerName,"
                        + " schoolId) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '已派单', ?, ?, ?, ?)",
                logId, logNo, r.get("logCreateType"), r.get("logCreateUnit"), r.get("logCreateName"), r.get("logCreatePhone"),
                r.get("logCreateUid"), r.get("logCreateDesc"), r.get("logAnnexId"), r.get("stage"),
                "1".equals(r.get("logCreateUrgent")) ? "紧急" : "一般", now, r.get("time"), String.join(",", names),
                u == null ? null : u.get("schoolId"));
        return "1";
    }

    /** state 3 = 处理中, 4 = 已处理 (with the finish time). */
    private Object updateState(StubServer.Req r) {
        String state = "3".equals(r.get("state")) ? "处理中" : "4".equals(r.get("state")) ? "已处理" : null;
        if (state == null) return "-1";
        String end = "已处理".equals(state) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : null;
        int n = s.update("update repair_logs set createState = ?, logServerEndTime = ? where logId = ?", state, end, r.get("logId"));
        return n == 1 ? "1" : "-1";
    }

    /** A message of the session's user on the order logId; the app URL-encodes the text once more. */
    private Object addFeedback(StubServer.Req r) throws Exception {
        String text = URLDecoder.decode(r.get("feedbackText", ""), "UTF-8");
        Map<String, Object> u = s.one("select id, userName, phone from users where id = ?", r.sessionUserId);
        if (u == null || text.isEmpty() || s.one("select logId from repair_logs where logId = ?", r.get("logId")) == null) return "-1";
        s.update("insert into repair_feedback (id, logId, userId, username, phone, text, date) values (?, ?, ?, ?, ?, ?, ?)",
                StubServer.newId(), r.get("logId"), u.get("id"), u.get("userName"), u.get("phone"), text,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return "1";
    }

    /** Per engineer (userId "0" = all): orders assigned, finished, finished alone, finished with others. */
    private Object statistics(StubServer.Req r) {
        String user = r.get("userId", "0");
        String cond = "le.engId = e.userId" + period(r);
        List<Object> args = new ArrayList<>();
        String sql = "select e.userId as engId, e.engName,"
                + " cast((select count(*) from repair_log_engineers le join repair_logs l on l.logId = le.logId where " + cond + ") as varchar) as repairSum,"
                + " cast((select count(*) from repair_log_engineers le join repair_logs l on l.logId = le.logId where " + cond
                + " and l.createState = '已处理') as varchar) as numSum,"
                + " cast((select count(*) from repair_log_engineers le join repair_logs l on l.logId = le.logId where " + cond
                + " and l.createState = '已处理' and (select count(*) from repair_log_engineers o where o.logId = l.logId) = 1) as varchar) as oneSum,"
                + " cast((select count(*) from repair_log_engineers le join repair_logs l on l.logId = le.logId where " + cond
                + " and l.createState = '已处理' and (select count(*) from repair_log_engineers o where o.logId = l.logId) > 1) as varchar) as copSum"
                + " from repair_engineers e where (? = '0' or e.userId = ?) order by e.userId";
        for (int i = 0; i < 4; i++) args.addAll(periodArgs(r));
        args.add(user);
        args.add(user);
        return envelope(r, s.query(sql, args.toArray()));
    }

    /** One page of orders (newest first) matching the where clause, as the app's Repair envelope. */
    private Object page(StubServer.Req r, String where, Object... args) {
        return envelope(r, s.query("select " + LOG_COLUMNS + " from repair_logs l" + where + " order by l.logCreateLogTime desc, l.seq desc", args));
    }

    /**
     * page() within the logged-in user's school and the stage the app sends: 3 or 2 as Login sets it for the engineers
     * (初中, 小学); 4 (set for the repair admin), an empty stage (teachers) or none (the older list) mean every stage.
     */
    private Object scoped(StubServer.Req r, String where, Object... args) {
        List<Object> a = new ArrayList<>(java.util.Arrays.asList(args));
        String stage = r.get("stage", "");
        if (!stage.isEmpty() && !"4".equals(stage)) {
            where += " and l.stage = ?";
            a.add(stage);
        }
        a.add(r.sessionUserId);
        return page(r, where + " and l.schoolId = (select schoolId from users where id = ?)", a.toArray());
    }

    private static Object envelope(StubServer.Req r, List<Map<String, Object>> all) {
        int page = Math.max(parse(r.get("page"), 1), 1);
        int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", String.valueOf(all.size()));
        out.put("pageSize", String.valueOf(PAGE_SIZE));
        out.put("pageNumber", String.valueOf(pages));
        out.put("page", page);
        out.put("rows", all.subList(Math.min((page - 1) * PAGE_SIZE, all.size()), Math.min(page * PAGE_SIZE, all.size())));
        return out;
    }

    /** The begin..end filter on the order date, when the app sends one. */
    private static String period(StubServer.Req r) {
        return " and (? = '' or l.logCreateLogTime >= ?) and (? = '' or l.logCreateLogTime <= concat(?, ' 23:59:59'))";
    }

    private static List<Object> periodArgs(StubServer.Req r) {
        String b = r.get("begin", "");
        String e = r.get("end", "");
        List<Object> a = new ArrayList<>();
        a.add(b);
        a.add(b);
        a.add(e);
        a.add(e);
        return a;
    }

    private static Object[] withPeriod(StubServer.Req r, Object first) {
        List<Object> a = new ArrayList<>();
        a.add(first);
        a.addAll(periodArgs(r));
        return a.toArray();
    }

    /** A blob column's bytes. */
    static byte[] bytes(Object v) throws java.sql.SQLException {
        if (v instanceof java.sql.Blob) {
            java.sql.Blob b = (java.sql.Blob) v;
            return b.getBytes(1, (int) b.length());
        }
        return (byte[]) v;
    }

    private static int parse(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
