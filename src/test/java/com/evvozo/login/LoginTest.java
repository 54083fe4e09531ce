package com.evvozo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.evvozo.TestApp;
import com.evvozo.model.login.ActivityFindPassword;
import com.evvozo.model.login.FirstActivity;
import com.evvozo.model.login.Login;
import com.evvozo.model.login.MainActivity;
import com.evvozo.model.login.MainActivityOfEng;
import com.evvozo.model.newstudent.ActivityStuInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.SPUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static SharedPreferences prefs() {
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication()).getSP();
    }

    private static List<String> names(List<Intent> intents) {
        List<String> out = new ArrayList<>();
        for (Intent i : intents) out.add(i.getComponent().getClassName());
        return out;
    }

    /** Logs in on the Login screen with the remember box ticked or not; the screens it started. */
    private static List<Intent> loginRemembering(String account, boolean remember) {
        TestApp.server();
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_input)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_input)).setText("123456");
        android.widget.CheckBox box = login.findViewById(R.id.remumber_pwd);
        if (box.isChecked() != remember) box.performClick();
        login.findViewById(R.id.login_button).performClick();
        return TestApp.allStarted(login, 1500);
    }

    /** The splash opens Login when no user id is stored, and the home when one is. */
    @Test
    public void splashRoutesByStoredUser() {
        TestApp.server();
        Activity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(Login.class.getName(), TestApp.nextStarted(splash).getComponent().getClassName());
        prefs().edit().putString("id", "stu1").commit();
        splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), TestApp.nextStarted(splash).getComponent().getClassName());
    }

    /** A student logs in; the profile lands in the preferences and the home shows lessons and homework. */
    @Test
    public void studentLogsInAndHomeShowsLessonsAndHomework() {
        List<Intent> started = TestApp.login("student01");
        SPUserInfo sp = SPUserInfo.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("stu1", sp.getUserId());
        assertEquals("cls1", sp.getClassId());
        assertEquals("A", sp.getUserType());
        assertEquals(MainActivity.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
        Activity home = TestApp.open(started.get(started.size() - 1));
        assertTrue(TestApp.waitFor(() -> TestApp.texts(home).contains("背诵《岳阳楼记》")));
        assertTrue(TestApp.texts(home).contains("今日课程："));
    }

    /** A teacher logs in; the home shows the teacher's latest homework. */
    @Test
    public void teacherLogsInAndHomeShowsLatestHomework() {
        List<Intent> started = TestApp.login("teacher01");
        assertEquals("T", SPUserInfo.getInstance(RuntimeEnvironment.getApplication()).getUserType());
        assertEquals(names(started).toString(), MainActivity.class.getName(), names(started).get(names(started).size() - 1));
        Activity home = TestApp.open(started.get(started.size() - 1));
        assertTrue(TestApp.waitFor(() -> String.join("|", TestApp.texts(home)).contains("预习第四章")));
    }

    /** Role routing: a parent keeps the child's profile and opens the home. */
    @Test
    public void parentLoginStoresTheChild() {
        List<Intent> started = TestApp.login("parent01");
        SharedPreferences p = prefs();
        assertEquals("C", p.getString("userType", ""));
        assertEquals("stu1", p.getString("childId", ""));
        assertEquals("20240101", p.getString("cwbs", ""));
        assertEquals(MainActivity.class.getName(), names(started).get(names(started).size() - 1));
    }

    /** Role routing: the admin flag is set and the admin reaches the main screen. */
    @Test
    public void adminLoginSetsTheAdminFlag() {
        List<Intent> started = TestApp.login("admin01");
        assertTrue(prefs().getBoolean("isAdmin", false));
        assertTrue(names(started).contains(MainActivity.class.getName()));
    }

    /** Role routing: repair engineers and the repair admin open the engineer home with their flags. */
    @Test
    public void repairRolesOpenTheEngineerHome() {
        List<Intent> started = TestApp.login("engineer01");
        assertEquals(MainActivityOfEng.class.getName(), names(started).get(0));
        assertTrue(prefs().getBoolean("weixiu", false));
        assertEquals("3", prefs().getString("stage", ""));
        started = TestApp.login("repadmin01");
        assertEquals(MainActivityOfEng.class.getName(), names(started).get(0));
        assertTrue(prefs().getBoolean("weixiuAdmin", false));
        assertEquals("4", prefs().getString("stage", ""));
    }

    /** Role routing: the three leave leaders get their audit flags. */
    @Test
    public void leaderRolesSetTheirAuditFlags() {
        TestApp.login("depthead01");
        assertTrue(prefs().getBoolean("isDeptHeads", false));
        TestApp.login("leader01");
        assertTrue(prefs().getBoolean("isLeadership", false));
        TestApp.login("dean01");
        assertTrue(prefs().getBoolean("isSchoolDean", false));
    }

    /** A student without a class is sent to registration. */
    @Test
    public void studentWithoutClassIsSentToRegistration() {
        List<Intent> started = TestApp.login("newstu01");
        assertEquals(ActivityStuInfo.class.getName(), names(started).get(0));
        assertEquals(1, prefs().getInt("number", 0));
    }

    /** A student with arrears is sent to registration after the fee check. */
    @Test
    public void studentWithArrearsIsSentToRegistration() {
        List<Intent> started = TestApp.login("arrears01");
        assertTrue(names(started).toString(), names(started).contains(ActivityStuInfo.class.getName()));
        assertTrue(TestApp.server().log.stream().anyMatch(l -> l.contains("/stupay/stuPayList") && l.contains("20240103")));
    }

    /** A user logs in; the account and password go to the server in a POST body, never in a request's address. */
    @Test
    public void loginPostsTheAccountAndPassword() {
        int before = TestApp.server().log.size();
        assertFalse(TestApp.login("student01").isEmpty());
        List<String> sent;
        synchronized (TestApp.server().log) {
            sent = new ArrayList<>(TestApp.server().log.subList(before, TestApp.server().log.size()));
        }
        assertTrue(sent.toString(), sent.stream().anyMatch(l -> l.startsWith("POST /mobile/login ")));
        assertTrue(sent.toString(), sent.stream().noneMatch(l -> l.startsWith("GET ") && l.contains("123456")));
    }

    /** A wrong password shows the failure and opens nothing. */
    @Test
    public void wrongPasswordOpensNothing() {
        List<Intent> started = TestApp.login("student01", "wrong");
        assertTrue(started.isEmpty());
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
    }

    /** The harmless mistake: an empty user name shows a hint and sends nothing. */
    @Test
    public void emptyUserNameSendsNothing() {
        TestApp.server();
        int before = TestApp.server().log.size();
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        TestApp.waitFor(() -> true);
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestApp.server().log.size());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** "忘记密码" opens the reset screen; the reset password then logs in. */
    @Test
    public void forgottenPasswordIsReset() {
        TestApp.server();
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forget_pwd).performClick();
        Intent i = TestApp.nextStarted(login);
        assertEquals(ActivityFindPassword.class.getName(), i.getComponent().getClassName());
        Activity find = TestApp.open(i);
        ((EditText) find.findViewById(R.id.et_userName)).setText("李四");
        ((EditText) find.findViewById(R.id.et_idcardno)).setText("110101200802021238");
        ((EditText) find.findViewById(R.id.et_parent_username)).setText("李大海");
        find.findViewById(R.id.reset_login_pwd).performClick();
        assertTrue(TestApp.waitFor(() -> String.join("|", TestApp.texts(find)).contains("密码：")));
        String pwd = (String) TestApp.server().one("select passwd from users where id = 'stu2'").get("passwd");
        assertTrue(TestApp.texts(find).contains("密码：" + pwd));
        try {
            assertFalse(TestApp.login("student02", pwd).isEmpty());
        } finally {
            TestApp.server().update("update users set passwd = '123456' where id = 'stu2'");
        }
    }

    /** The reset screen's input check. */
    @Test
    public void resetNeedsAName() {
        TestApp.server();
        Activity find = Robolectric.buildActivity(ActivityFindPassword.class).setup().get();
        find.findViewById(R.id.reset_login_pwd).performClick();
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
    }

    /** An engineer logs in; only the engineer home opens, no second home behind it. */
    @Test
    public void engineerLoginOpensOnlyTheEngineerHome() {
        List<Intent> started = TestApp.login("engineer01");
        assertEquals(List.of(MainActivityOfEng.class.getName()), names(started));
    }

    /** An engineer who is also a teacher logs in; the engineer home opens first and once. */
    @Test
    public void engineerWithASecondRoleOpensTheEngineerHomeOnce() {
        TestApp.server().update("insert into user_roles values ('eng1', '2')");
        try {
            List<String> started = names(TestApp.login("engineer01"));
            assertEquals(started.toString(), MainActivityOfEng.class.getName(), started.get(0));
            assertEquals(started.toString(), 1, Collections.frequency(started, MainActivityOfEng.class.getName()));
        } finally {
            TestApp.server().update("delete from user_roles where userId = 'eng1' and roleId = '2'");
        }
    }

    /** A student owing on two fees logs in; registration opens once. */
    @Test
    public void twoFeesInArrearsOpenRegistrationOnce() {
        List<String> started = names(TestApp.login("arrears01"));
        assertEquals(started.toString(), 1, Collections.frequency(started, ActivityStuInfo.class.getName()));
    }

    /** A login with 记住密码 unticked after a remembered one drops the stored password and the remember flag. */
    @Test
    public void untickedRememberDropsTheStoredPassword() {
        assertFalse(loginRemembering("student01", true).isEmpty());
        assertEquals("123456", prefs().getString("passwd", null));
        assertTrue(prefs().getBoolean("rememberPwd", false));
        assertFalse(loginRemembering("student01", false).isEmpty());
        assertFalse("the password is still stored", prefs().contains("passwd"));
        assertFalse("the remember flag is still set", prefs().getBoolean("rememberPwd", true));
    }

    /** A student with a class and nothing owed logs in; the home opens and the profile's stage (3) is stored. */
    @Test
    public void studentLoginStoresTheStage() {
        List<String> started = names(TestApp.login("student01"));
        assertEquals(started.toString(), MainActivity.class.getName(), started.get(started.size() - 1));
        assertEquals("3", SPUserInfo.getInstance(RuntimeEnvironment.getApplication()).getStage());
    }

    /** A student whose last role is 班委 logs in; the class-committee flag is stored. */
    @Test
    public void classCommitteeAsLastRoleIsStored() {
        TestApp.server().update("insert into roles values ('12', '班委')");
        TestApp.server().update("insert into user_roles values ('stu2', '12')");
        try {
            assertFalse(TestApp.login("student02").isEmpty());
            assertTrue("the 班委 flag is not stored", SPUserInfo.getInstance(RuntimeEnvironment.getApplication()).isClassCommittee());
        } finally {
            TestApp.server().update("delete from user_roles where userId = 'stu2' and roleId = '12'");
            TestApp.server().update("delete from roles where id = '12'");
        }
    }
}
