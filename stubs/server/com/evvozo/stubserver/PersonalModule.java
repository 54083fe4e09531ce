/* Stand-in server, personal-centre module: password check, password and e-mail change, head photo. */
package com.evvozo.stubserver;

class PersonalModule {
    PersonalModule(StubServer s) {
        s.on("/mobile/isOldPwd", r -> s.one("select id from users where id = ? and passwd = ?", r.get("userId"), r.get("oldPwd")) == null ? "0" : "1");
        s.on("/mobile/personalSetting", r -> {
            if (r.get("userPwd") != null) {
                return String.valueOf(s.update("update users set passwd = ? where id = ?", r.get("userPwd"), r.get("userId")));
            }
            if (r.get("userEmail") != null) {
                return String.valueOf(s.update("update users set email = ? where id = ?", r.get("userEmail"), r.get("userId")));
            }
            return "0";
        });
        s.on("/mobile/updateUserPhoto", r -> {
            String photo = r.get("photo");
            if (photo == null || photo.isEmpty()) return "false";
            return s.update("update users set photo = ? where id = ? and userType = ?", photo, r.get("id"), r.get("userType")) == 1 ? "true" : "false";
        });
    }
}
