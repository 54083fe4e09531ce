/*
 * These tests drive 个人中心: centre() opens the home screen for an account, taps the personal centre
 * tab and waits until the user name is filled in. changePassword and changeEmail open their
 * dialogs, fill in the fields, tap 确定 and return the dialog, so a test can read its message line
 * or check whether it is still showing. The results are compared against the server's rows through
 * TestApp.server(), against SharePreferenceUtil and SPUserInfo, and against the intents started
 * from the page. Tests that change the server restore the seeded value in finally, because other
 * tests rely on the old password 123456 and an empty e-mail.
 */
package com.evvozo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.entity.Notice;
import com.evvozo.model.login.ActTwoDimension;
import com.evvozo.model.login.Login;
import com.evvozo.model.login.TechnicalActivity;
import com.evvozo.model.newsteacher.ActivityTeaInfo;
import com.evvozo.model.newstudent.ActivityStuInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.SPUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Every test is independent: each one calls centre() itself and so logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /** Home › 个人中心. */
    static Activity centre(String account) {
        // TestApp.home does the login for the given account.
        Activity home = TestApp.home(account);
        home.findViewById(R.id.gerenzhongxin).performClick();
        // The view must exist before it is cast and its length read, which is why the null check
        // comes first. The waitFor result is not asserted, so a timeout shows up in the caller's
        // later assertions.
        TestApp.waitFor(() -> home.findViewById(R.id.personcenter_username) != null
                && ((TextView) home.findViewById(R.id.personcenter_username)).length() > 0);
        // The home activity is returned because it hosts the centre's views.
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 修改密码: types the three fields of the dialog and taps 确定; returns the dialog. */
    private static AlertDialog changePassword(Activity home, String old, String pwd, String again) {
        home.findViewById(R.id.re_personcenter_userpwd).performClick();
        // getLatestAlertDialog returns the most recently shown dialog, so it must be read right
        // after the click that opens this one.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.etOldLoginPWD)).setText(old);
        ((EditText) d.findViewById(R.id.etSettingLoginPWD)).setText(pwd);
        ((EditText) d.findViewById(R.id.etSettingLoginPWDAgain)).setText(again);
        // Tapping 确定 runs the dialog's input checks; only input that passes them reaches the
        // server.
        d.findViewById(R.id.btnToSettingPWD).performClick();
        // The condition is already true, so this call is kept only for whatever waitFor does
        // around checking it, and nothing is asserted.
        TestApp.waitFor(() -> true);
        return d;
    }

    /**
     * tv_msg is the password dialog's message line; the e-mail dialog uses tv_msg_email instead.
     */
    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
    }

    /** 修改邮箱: types the address and taps 确定; returns the dialog. */
    private static AlertDialog changeEmail(Activity home, String email) {
        home.findViewById(R.id.re_personcenter_useremail).performClick();
        // As with the password, the dialog is taken from the latest one shown right after the
        // click.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.etOldEmail)).setText(email);
        d.findViewById(R.id.btnToSettingEmail).performClick();
        // This is the same wait with an always-true condition as in changePassword.
        TestApp.waitFor(() -> true);
        return d;
    }

    /** The centre shows the name, account, phone and ID card of the login; no e-mail yet reads 未完善. */
    @Test
    public void profileSummaryShowsTheLogin() {
        Activity c = centre("student01");
        assertEquals("张三", text(c, R.id.personcenter_username));
        assertEquals("student01", text(c, R.id.personcenter_useraccount));
        assertEquals("13800000001", text(c, R.id.personcenter_userphone));
        // The ID card is compared with the server's row rather than with a literal.
        assertEquals(TestApp.server().one("select idcardNo from users where id = 'stu1'").get("idcardNo"), text(c, R.id.personcenter_usercard));
        // The seeded e-mail is empty, and emailIsChanged resets it to empty afterwards, so this
        // row reads 未完善.
        assertEquals("未完善", text(c, R.id.personcenter_useremail));
        assertEquals(View.VISIBLE, c.findViewById(R.id.personcenter_userinfo).getVisibility());
    }

    /** The old password is checked by the server, then the new one is stored. */
    @Test
    public void passwordIsChanged() {
        try {
            Activity c = centre("student02");
            AlertDialog d = changePassword(c, "123456", "654321", "654321");
            assertTrue(TestApp.toast("修改成功！"));
            // On success the dialog closes, while a refused change leaves it open (see
            // wrongOldPasswordIsRefused).
            assertTrue(!d.isShowing());
            assertEquals("654321", TestApp.server().one("select passwd from users where id = 'stu2'").get("passwd"));
            // The new password is also written to the preference key userPwd.
            assertEquals("654321", new SharePreferenceUtil(c).getSP().getString("userPwd", ""));
        } finally {
            // The password is reset to 123456, the value every other test types as the old
            // password.
            TestApp.server().update("update users set passwd = '123456' where id = 'stu2'");
        }
    }

    /** A student changes the password; both passwords go in POST bodies, never in an address, and the new one logs in. */
    @Test
    public void passwordChangeIsPostedAndTheNewOneLogsIn() {
        try {
            Activity c = centre("student02");
            // The log length is noted first, so only the requests this change sends are inspected.
            int before = TestApp.server().log.size();
            changePassword(c, "123456", "654321", "654321");
            assertTrue(TestApp.toast("修改成功！"));
            List<String> sent;
            // The slice is copied while holding the log's own monitor, in case the server appends
            // to it from another thread while it is read.
            synchronized (TestApp.server().log) {
                sent = new ArrayList<>(TestApp.server().log.subList(before, TestApp.server().log.size()));
            }
            assertTrue(sent.toString(), sent.stream().anyMatch(l -> l.startsWith("POST /mobile/isOldPwd ")));
            assertTrue(sent.toString(), sent.stream().anyMatch(l -> l.startsWith("POST /mobile/personalSetting ")));
            // Any GET line that contains either password fails the test, whichever one it carries.
            assertTrue(sent.toString(), sent.stream().noneMatch(l -> l.startsWith("GET ") && (l.contains("123456") || l.contains("654321"))));
            // A non-empty login result with the new password shows that the server stored it.
            assertFalse(TestApp.login("student02", "654321").isEmpty());
        } finally {
            TestApp.server().update("update users set passwd = '123456' where id = 'stu2'");
        }
    }

    /** A wrong old password is refused by the server and nothing changes. */
    @Test
    public void wrongOldPasswordIsRefused() {
        Activity c = centre("student02");
        AlertDialog d = changePassword(c, "111111", "654321", "654321");
        assertTrue(TestApp.toast("旧密码有误！"));
        // The dialog stays open after the server refuses the old password.
        assertTrue(d.isShowing());
        assertEquals("123456", TestApp.server().one("select passwd from users where id = 'stu2'").get("passwd"));
    }

    /** Input check: the old password is missing. */
    @Test
    public void emptyOldPassword() {
        assertEquals("旧密码不能为空!", message(changePassword(centre("student02"), "", "654321", "654321")));
    }

    /** Input check: the new password equals the old one. */
    @Test
    public void newPasswordSameAsOld() {
        // All three fields are filled and match, so the only failed rule is that the new password
        // equals the old one.
        assertEquals("新密码不能与旧密码一致！", message(changePassword(centre("student02"), "123456", "123456", "123456")));
    }

    /** Input check: the new password is missing. */
    @Test
    public void emptyNewPassword() {
        // Only the new password is empty, and the confirmation is filled, so this message is the
        // one expected.
        assertEquals("新密码不能为空!", message(changePassword(centre("student02"), "123456", "", "654321")));
    }

    /** Input check: the confirmation is missing. */
    @Test
    public void emptyConfirmation() {
        assertEquals("确认新密码不能为空!", message(changePassword(centre("student02"), "123456", "654321", "")));
    }

    /** Input check: the two new passwords differ. */
    @Test
    public void confirmationDiffers() {
        // The two new passwords differ only in their last digit.
        assertEquals("两次密码不一致!", message(changePassword(centre("student02"), "123456", "654321", "654322")));
        // The server still holds the old password, so no request changed it.
        assertEquals("123456", TestApp.server().one("select passwd from users where id = 'stu2'").get("passwd"));
    }

    /** A new e-mail address is stored by the server and shown. */
    @Test
    public void emailIsChanged() {
        try {
            Activity c = centre("teacher01");
            // A teacher account is used here, and its e-mail is reset in finally.
            changeEmail(c, "li.laoshi@xinghe.edu");
            assertTrue(TestApp.toast("修改成功！"));
            assertEquals("li.laoshi@xinghe.edu", text(c, R.id.personcenter_useremail));
            assertEquals("li.laoshi@xinghe.edu", TestApp.server().one("select email from users where id = 'tea1'").get("email"));
            assertEquals("li.laoshi@xinghe.edu", SPUserInfo.getInstance(c).getUserEmail());
        } finally {
            // The e-mail is emptied again so that other tests see 未完善 or an empty value.
            TestApp.server().update("update users set email = '' where id = 'tea1'");
        }
    }

    /** Input check: an address without a domain is refused before anything is sent. */
    @Test
    public void badEmailFormat() {
        Activity c = centre("teacher01");
        // The address has an @ but no dot after it, which the format check refuses.
        AlertDialog d = changeEmail(c, "li.laoshi@school");
        assertEquals("邮箱格式有误！", ((TextView) d.findViewById(R.id.tv_msg_email)).getText().toString());
        // The server's e-mail is still empty, so nothing was sent.
        assertEquals("", TestApp.server().one("select email from users where id = 'tea1'").get("email"));
    }

    /** Input check: an empty address. */
    @Test
    public void emptyEmail() {
        AlertDialog d = changeEmail(centre("teacher01"), "");
        assertEquals("邮箱不能为空！", ((TextView) d.findViewById(R.id.tv_msg_email)).getText().toString());
    }

    /** 个人信息 opens the student's information form for a student and the teacher's for a teacher. */
    @Test
    public void personalInfoOpensByRole() {
        Activity s = centre("student01");
        s.findViewById(R.id.re_personcenter_userinfo).performClick();
        Intent i = TestApp.nextStarted(s);
        assertEquals(ActivityStuInfo.class.getName(), i.getComponent().getClassName());
        assertNotNull(TestApp.open(i));
        // The second centre() logs in as the teacher, in place of the student, within the same
        // test.
        Activity t = centre("teacher01");
        t.findViewById(R.id.re_personcenter_userinfo).performClick();
        Intent j = TestApp.nextStarted(t);
        assertEquals(ActivityTeaInfo.class.getName(), j.getComponent().getClassName());
        assertNotNull(TestApp.open(j));
    }

    /** 二维码 shows the Android download code; 换一张 keeps showing it. */
    @Test
    public void qrCodeShown() {
        Activity c = centre("student01");
        c.findViewById(R.id.re_personcenter_erweima).performClick();
        Intent i = TestApp.nextStarted(c);
        assertEquals(ActTwoDimension.class.getName(), i.getComponent().getClassName());
        Activity q = TestApp.open(i);
        View code = q.findViewById(R.id.two_dimension);
        // The shadow's resource id tells which drawable the background was created from.
        assertEquals(R.drawable.twodimensoin1, shadowOf(code.getBackground()).getCreatedFromResId());
        q.findViewById(R.id.btn).performClick();
        // After 换一张 (btn) the background still comes from the same drawable.
        assertEquals(R.drawable.twodimensoin1, shadowOf(code.getBackground()).getCreatedFromResId());
    }

    /** 技术支持 opens the support screen. */
    @Test
    public void technicalSupportShown() {
        Activity c = centre("student01");
        c.findViewById(R.id.re_personcenter_jishuzhichi).performClick();
        Intent i = TestApp.nextStarted(c);
        assertEquals(TechnicalActivity.class.getName(), i.getComponent().getClassName());
        // Opening the intent is the whole check: the support screen only has to start.
        TestApp.open(i);
    }

    /** 退出登录 forgets the login and the cached data and returns to Login. */
    @Test
    public void logOutClearsEverything() throws Exception {
        Activity c = centre("student01");
        // A notice is saved to the local database first, so the log-out has cached data to clear.
        Notice n = new Notice();
        n.setId("n1");
        n.setTitle("期中考试安排");
        n.setNeiRong("<p>x</p>");
        new DbUtil().saveOrUpdate(n);
        c.findViewById(R.id.personcenter_exit).performClick();
        Intent i = TestApp.nextStarted(c);
        assertEquals(Login.class.getName(), i.getComponent().getClassName());
        // The stored user id reads back as an empty string once the login is forgotten.
        assertEquals("", SPUserInfo.getInstance(c).getUserId());
        List<?> left = new DbUtil().findAll(Notice.class);
        // Either a null result or an empty list counts as cleared.
        assertTrue(left == null || left.isEmpty());
        // Login must be the only activity the log-out starts.
        assertNull(shadowOf(c).getNextStartedActivity());
    }
}
