/* Stand-in server, wage module (工资系统): a staff member's wage report of one month. */
package com.evvozo.stubserver;

import java.util.Map;

class WageModule {
    WageModule(StubServer s) {
        s.runSql("wage.sql");
        // usercode is the staff number; a user without one is known by the session.
        s.on("/mobile/teacherWage", r -> {
            String code = r.get("usercode", "");
            Map<String, Object> u = code.isEmpty() ? s.one("select id from users where id = ?", r.sessionUserId)
                    : s.one("select id from users where userCode = ?", code);
            if (u == null) return "";
            return s.query("select w.id, w.bmcode, w.bmname, u.userCode as usercode, u.userName as username, w.gwwage, w.xjwage,"
                    + " w.gwwage + w.xjwage as yfje, w.ykje, w.gwwage + w.xjwage - w.ykje - w.ynse as sfje, w.ynse, w.rq"
                    + " from wages w join users u on u.id = w.userId where w.userId = ? and w.rq = ?", u.get("id"), r.get("rq"));
        });
    }
}
