/* Stand-in server, login module: login and sessions, fees, notices ticker, version, class, contacts, grades, password resets. */
package com.evvozo.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LoginModule {
    private final StubServer s;

    LoginModule(StubServer s) {
        this.s = s;
        s.on("/mobile/login", this::login);
        // xh is the student's cwbs, stuxh his admission number (zkzh)
        s.on("/stupay/stuPayList", r -> s.query("select ysje, sjje, sfxmmc, qfje, jmje from fees where (xh = ? or xh in (select cwbs from users"
                + " where zkzh = ?)) and cast(qfje as decimal) > 0", r.get("xh"), r.get("stuxh")));
        s.on("/mobile/notice", this::notices);
        s.on("/mobile/getMobileVersion", r -> {
            Map<String, Object> v = s.one("select versionCode, modifyContent, downloadUrl from versions where id = ?", r.get("id", "1"));
            if (v != null) v.put("PRE_HOST", s.baseUrl);
            return v == null ? "" : v;
        });
        s.on("/app/*", r -> {
            Map<String, Object> f = s.one("select data from files where newname = ?", r.path.substring(r.path.lastIndexOf('/') + 1));
            return f == null ? "" : new StubServer.Raw((byte[]) f.get("data"), "application/vnd.android.package-archive");
        });
        s.on("/mobile/getStuClass", r -> {
            Map<String, Object> c = s.one("select c.id, c.name from users u join classes c on c.id = u.stuClassId where u.id = ?", r.get("id"));
            return c == null ? "" : c;
        });
        s.on("/onLineTest/myTeacher", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : s.query("select distinct t.id, t.userName, tt.courseName as courseId, t.schoolId, t.stage from users u"
                    + " join timetable tt on tt.classId = u.stuClassId join users t on t.id = tt.teacherId where u.id = ?", r.get("studentId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("teacher", t);
                out.add(m);
            }
            return out;
        });
        s.on("/mexam/getstutxl", r -> {
            String id = r.any("stuid", "tid");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stuList", s.query("select o.userName from users u join users o on o.stuClassId = u.stuClassId and o.id <> u.id where u.id = ? and u.stuClassId <> ''", id));
            m.put("tchList", s.query("select distinct t.userName as USERNAME from users u join timetable tt on tt.classId = u.stuClassId join users t on t.id = tt.teacherId where u.id = ?", id));
            return m;
        });
        s.on("/mobile/resetLoginPwd", r -> {
            Map<String, Object> u = s.one("select u.id, u.userAccount from users u where u.idcardNo = ? and u.userName = ? and u.guardianName = ?",
                    r.get("idcardno"), r.get("userName"), r.get("parentName"));
            if (u == null) return "false";
            String pwd = newPassword();
            s.update("update users set passwd = ? where id = ?", pwd, u.get("id"));
            return u.get("userAccount") + "," + pwd;
        });
        s.on("/mobile/resetPwdByUserId", r -> {
            Map<String, Object> u = r.get("userId") != null ? s.one("select id from users where id = ?", r.get("userId"))
                    : s.one("select id from users where userAccount = ?", r.get("userAccount"));
            if (u == null) return "false";
            String pwd = newPassword();
            s.update("update users set passwd = ? where id = ?", pwd, u.get("id"));
            return pwd;
        });
        s.on("/mobile/getGraedInfo", r -> s.query("select g.id, g.gradeName as name from grades g join users u on u.schoolId = g.schoolId"
                + " where u.id = ? order by g.id", r.sessionUserId));
        s.on("/mobile/getStuInfoByCondition", r -> s.query("select id, userAccount, userName from users where userType = 'A' and userName like ?",
                "%" + r.get("userName", "") + "%"));
    }

    private static String newPassword() {
        return String.valueOf(100000 + new java.util.Random().nextInt(900000));
    }

    private Object login(StubServer.Req r) {
        Map<String, Object> u = s.one("select id from users where userAccount = ? and passwd = ?", r.get("loginName"), r.get("passwd"));
        if (u == null) return "";
        String sid = StubServer.newId().replace("-", "");
        s.update("insert into sessions values (?, ?)", sid, u.get("id"));
        Map<String, Object> body = profile((String) u.get("id"));
        body.put("sessionId", sid);
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> c : s.query("select id from users where parentId = ?", u.get("id"))) {
            children.add(profile((String) c.get("id")));
        }
        body.put("children", children);
        body.put("roleList", s.query("select r.id, r.roleName from user_roles ur join roles r on r.id = ur.roleId where ur.userId = ?", u.get("id")));
        return new StubServer.Session(sid, body);
    }

    /** A user's profile as the app's UserInfoEntity reads it. */
    Map<String, Object> profile(String id) {
        Map<String, Object> p = s.one("select u.id, u.userAccount, u.userName, u.userType, u.email, u.phone, u.photo, u.userSex, u.userCode,"
                + " u.yearId, u.zkzh, u.idcardNo, u.ADMISSIONCODE, u.cwbs, u.politicalId, u.administrativeId, u.isactivate, u.stuClassId,"
                + " u.stage, u.schoolId, sc.schoolName, u.gradeId, g.gradeName from users u left join schools sc on sc.id = u.schoolId"
                + " left join grades g on g.id = u.gradeId where u.id = ?", id);
        return p;
    }

    private Object notices(StubServer.Req r) {
        String uid = r.any("userId", "uid");
        List<Map<String, Object>> rows = s.query("select n.id, n.title, n.neiRong, n.addDate, n.addUserName from notices n where n.classId is null"
                + " or n.classId = (select stuClassId from users where id = ?) order by n.addDate desc", uid);
        return rows.isEmpty() ? "" : rows;
    }
}
