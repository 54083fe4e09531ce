/*
 * Drives the new-student registration wizard end to end under Robolectric. Each test logs an
 * account in through TestApp, opens the archive activity that login started, and fills or reads
 * pager pages with the Registration helpers. It then checks the next started screen, the latest
 * toast and the rows the server returned by TestApp.server() holds. The helpers openArchive,
 * fillPage1 and fillGuardians each work on the wizard the previous one left, so they are called in
 * that order. Tests that change server rows or handlers put them back in a finally block, so the
 * change is undone even when an assertion fails.
 */
package com.evvozo.newstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvozo.DeviceMedia;
import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.model.newstudent.ActivityGetStuPayInfo;
import com.evvozo.model.newstudent.ActivityStuInfo1;
import com.evvozo.model.newstudent.ActivityStuInfo6;
import com.evvozo.model.newstudent.ActivityStuInfo7;
import com.evvozo.model.newstudent.ActivityStuInfo8;
import com.evvozo.model.newstudent.ActivityStuInfo;
import com.evvozo.model.newstudent.ActivityStuInfoAdmissionTicket;
import com.evvozo.stubserver.StubServer;
import com.evvozo.model.newstudent.ActivityStuRegVoucher;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.SPUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** Logs the new student in; Login sends him (no class) to the archive, which loads his record. */
    static Activity openArchive() {
        // The intents started by the login must include one for ActivityStuInfo; the assertion on
        // the next line fails if they do not.
        Intent archive = TestApp.started(TestApp.login("newstu01"), ActivityStuInfo.class);
        assertNotNull("Login opens the registration archive", archive);
        DeviceMedia.install();
        Activity wizard = TestApp.open(archive);
        View p1 = Registration.page(wizard, ActivityStuInfo1.class).getView();
        // The name field on page 1 is filled from the loaded record after the wizard opens, so
        // waitFor polls until it shows the expected name. Its result is asserted, so a load that
        // never arrives fails here and not in a later step that would act on an empty form.
        assertTrue(TestApp.waitFor(() -> "王小新".equals(((EditText) p1.findViewById(R.id.stuinfo1_2)).getText().toString())));
        return wizard;
    }

    /** Page 1 as the new student fills it: a gallery photo, birth date and phone. */
    static void fillPage1(Activity wizard) throws java.io.IOException {
        View p1 = Registration.page(wizard, ActivityStuInfo1.class).getView();
        // Clicking the photo opens the source popup and its Photo button asks for a gallery pick.
        // DeviceMedia then answers that pick on the wizard with a 295 by 410 JPEG.
        Registration.choosePhotoSource(p1, R.id.stuinfo1_1, R.id.item_popupwindows_Photo);
        DeviceMedia.answerGalleryPick(wizard, DeviceMedia.jpeg(295, 410));
        // Registration.pickDate subtracts one from the month for GregorianCalendar, so 2008, 9, 9
        // selects 9 September 2008.
        Registration.pickDate(p1, R.id.stuinfo1_4, 2008, 9, 9);
        Registration.type(p1, R.id.stuinfo1_5, "13800000099");
        // Save is clicked only after the photo, date and phone are set;
        // archivePageWithoutPhotoIsRefused shows that a save without a photo is answered with a
        // toast instead.
        p1.findViewById(R.id.save).performClick();
    }

    /** Pages 6 and 7: both guardians. */
    static void fillGuardians(Activity wizard) {
        // Pager indices start at 0, so index 5 is page 6 and index 6 is page 7. swipeTo drags one
        // page at a time, so every page in between is passed through as a user would.
        Registration.swipeTo(wizard, 5);
        View p6 = Registration.page(wizard, ActivityStuInfo6.class).getView();
        Registration.type(p6, R.id.stuinfo6_2, "王大新");
        Registration.type(p6, R.id.stuinfo6_8, "13900000099");
        // Page 6 is submitted here, while page 7's submit is left to each caller, which either
        // stops on page 7 or goes on to page 8.
        p6.findViewById(R.id.stuinfo6_submit).performClick();
        Registration.swipeTo(wizard, 6);
        View p7 = Registration.page(wizard, ActivityStuInfo7.class).getView();
        Registration.type(p7, R.id.stuinfo7_2, "李小芳");
        Registration.type(p7, R.id.stuinfo7_8, "13900000098");
    }

    /** The new student fills in the seven pages and submits; the fees screen follows. */
    @Test
    public void newStudentFillsArchiveAndSubmits() throws java.io.IOException {
        Activity wizard = openArchive();
        // the record's school values land in the preferences other screens send
        assertEquals("3", SPUserInfo.getInstance(wizard).getStage());
        assertEquals("20240199", SPUserInfo.getInstance(wizard).getCwbs());
        assertEquals("sch1", SPUserInfo.getInstance(wizard).getSchoolId());
        fillPage1(wizard);
        fillGuardians(wizard);
        // Page 7's own submit sends the archive from there, without swiping on to page 8.
        Registration.page(wizard, ActivityStuInfo7.class).getView().findViewById(R.id.stuinfo7_submit).performClick();

        Intent next = TestApp.nextStarted(wizard);
        assertEquals(ActivityGetStuPayInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The archive is stored as JSON text in the doc column. Its parents array holds the page-6
        // guardian at index 0 and the page-7 guardian at index 1, as the asserts below check.
        Map<String, Object> row = TestApp.server().one("select doc, updateTime from stu_archives where userId = 'new1'");
        JSONObject doc = JSON.parseObject((String) row.get("doc"));
        assertEquals("王小新", doc.getString("userName"));
        // The ID number is never typed in this test, so the value checked here comes from the
        // loaded record and must survive the submit unchanged.
        assertEquals("110101200809091239", doc.getString("idcardNo"));
        // The stored birthday is parsed as a date and formatted back, so the 2008, 9, 9 pick on
        // page 1 must come back as 2008-09-09.
        assertEquals("2008-09-09", new java.text.SimpleDateFormat("yyyy-MM-dd").format(doc.getDate("birthday")));
        assertEquals("王大新", doc.getJSONArray("parents").getJSONObject(0).getJSONObject("parent").getString("userName"));
        assertEquals("13900000098", doc.getJSONArray("parents").getJSONObject(1).getJSONObject("parent").getString("phone"));
        // The photo picked from the gallery ends up on the users row, not in the archive document;
        // only a non-empty value is required.
        assertTrue(!((String) TestApp.server().one("select photo from users where id = 'new1'").get("photo")).isEmpty());
        assertNotNull(row.get("updateTime"));
    }

    /** Input check: page 1 is not saved without a photo (this student has never given one). */
    @Test
    public void archivePageWithoutPhotoIsRefused() throws java.io.IOException {
        Intent archive = TestApp.started(TestApp.login("regstu01"), ActivityStuInfo.class);
        Activity wizard = TestApp.open(archive);
        View p1 = Registration.page(wizard, ActivityStuInfo1.class).getView();
        assertTrue(TestApp.waitFor(() -> "孙注册".equals(((EditText) p1.findViewById(R.id.stuinfo1_2)).getText().toString())));
        // Save is clicked as soon as the record has loaded and nothing has been chosen, so the
        // toast must be the photo check's message.
        p1.findViewById(R.id.save).performClick();
        assertEquals("请选择头像！", ShadowToast.getTextOfLatestToast());
    }

    /** A senior new student without a class corrects his entrance scores on page 8 and submits. */
    @Test
    public void seniorNewStudentSubmitsEntranceScores() throws java.io.IOException {
        Activity wizard = openArchive();
        fillPage1(wizard);
        fillGuardians(wizard);
        Registration.swipeTo(wizard, 7);
        View p8 = Registration.page(wizard, ActivityStuInfo8.class).getView();
        // the school's record of his scores is shown
        String total = (String) TestApp.server().one("select total from stu_entry_results where studentId = 'new1'").get("total");
        assertTrue(TestApp.waitFor(() -> total.equals(((EditText) p8.findViewById(R.id.stuinfo8_15)).getText().toString())));
        // Only the Chinese score and the total are changed. The math result is left as loaded, and
        // the stored row must still hold 110 for it after the save.
        Registration.type(p8, R.id.stuinfo8_8, "108");
        Registration.type(p8, R.id.stuinfo8_15, "551");
        p8.findViewById(R.id.save).performClick();

        // Saving page 8 leads to the fees screen, just as submitting page 7 does in the first
        // test.
        Intent next = TestApp.nextStarted(wizard);
        assertEquals(ActivityGetStuPayInfo.class.getName(), next.getComponent().getClassName());
        Map<String, Object> scores = TestApp.server().one("select chineseResult, total, mathResult from stu_entry_results where studentId = 'new1'");
        assertEquals("108", scores.get("chineseResult"));
        assertEquals("551", scores.get("total"));
        assertEquals("110", scores.get("mathResult"));
        JSONObject doc = JSON.parseObject((String) TestApp.server().one("select doc from stu_archives where userId = 'new1'").get("doc"));
        // Saving from page 8 also keeps the guardians typed earlier, so the second parent's name
        // from page 7 is checked in the stored archive.
        assertEquals("李小芳", doc.getJSONArray("parents").getJSONObject(1).getJSONObject("parent").getString("userName"));
    }

    /** A new student whose record names a single guardian opens registration; the record's entrance scores and checks are still kept for page 8. */
    @Test
    public void singleGuardianRecordKeepsPage8Values() {
        // The current archive row is kept first so the finally block can put it back. If there was
        // no row, old is null and nothing is reinserted.
        Map<String, Object> old = TestApp.server().one("select doc, updateTime from stu_archives where userId = 'new1'");
        TestApp.server().update("delete from stu_archives where userId = 'new1'");
        // The replacement document has a single entry in parents and a null updateTime, so only
        // one guardian comes with the record.
        TestApp.server().update("insert into stu_archives values ('new1', ?, null)",
                "{\"parents\":[{\"appellation\":\"0\",\"gUARDIAN\":\"1\",\"parent\":{\"userName\":\"王大新\",\"phone\":\"13900000099\"}}]}");
        try {
            // The wizard's preferences, read through SharePreferenceUtil.getSP, hold page 8's
            // values under keys named after the field ids, such as stuinfo8_15 for the total. The
            // empty default makes a missing key fail against the server's value.
            SharedPreferences kept = new SharePreferenceUtil(openArchive()).getSP();
            Map<String, Object> scores = TestApp.server().one("select chineseResult, total from stu_entry_results where studentId = 'new1'");
            assertEquals(scores.get("total"), kept.getString("stuinfo8_15", ""));
            assertEquals(scores.get("chineseResult"), kept.getString("stuinfo8_8", ""));
            assertEquals(TestApp.server().one("select visualLeft from stu_examine_info where studentId = 'new1'").get("visualLeft"),
                    kept.getString("stuinfo8_1", ""));
        } finally {
            // The test's row is deleted before the old one is inserted, so there is never more
            // than one row for new1.
            TestApp.server().update("delete from stu_archives where userId = 'new1'");
            if (old != null) TestApp.server().update("insert into stu_archives values ('new1', ?, ?)", old.get("doc"), old.get("updateTime"));
        }
    }

    /** Input check: an empty Chinese score is refused. */
    @Test
    public void entranceScoresWithoutChineseAreRefused() throws java.io.IOException {
        Activity wizard = openArchive();
        fillPage1(wizard);
        fillGuardians(wizard);
        Registration.swipeTo(wizard, 7);
        View p8 = Registration.page(wizard, ActivityStuInfo8.class).getView();
        // Waiting for a non-empty Chinese score makes sure the loaded value is in place, so
        // clearing it really tests the empty case instead of racing the load.
        assertTrue(TestApp.waitFor(() -> ((EditText) p8.findViewById(R.id.stuinfo8_8)).length() > 0));
        Registration.type(p8, R.id.stuinfo8_8, "");
        p8.findViewById(R.id.save).performClick();
        assertEquals("请输入语文成绩！", ShadowToast.getTextOfLatestToast());
        // A null next started activity shows that the refusal kept the wizard open and started no
        // fees screen.
        assertEquals(null, shadowOf(wizard).getNextStartedActivity());
    }

    /** A student in arrears is sent to registration at login; after submitting, the fees show both debts. */
    @Test
    public void studentInArrearsSeesFeesAndNoTicket() throws java.io.IOException {
        Intent archive = TestApp.started(TestApp.login("arrears01"), ActivityStuInfo.class);
        assertNotNull(archive);
        Activity wizard = TestApp.open(archive);
        // This account submits from page 7 with the loaded record only. swipeTo to index 6 still
        // passes through each earlier page on the way.
        Registration.swipeTo(wizard, 6);
        View p7 = Registration.page(wizard, ActivityStuInfo7.class).getView();
        assertTrue(TestApp.waitFor(() -> "孙大路".equals(((EditText) p7.findViewById(R.id.stuinfo7_2)).getText().toString())));
        p7.findViewById(R.id.stuinfo7_submit).performClick();
        Intent fees = TestApp.nextStarted(wizard);
        assertEquals(ActivityGetStuPayInfo.class.getName(), fees.getComponent().getClassName());

        Activity pay = TestApp.open(fees);
        // The fees screen fills its list after it opens, so waitFor polls until both debt amounts
        // appear among the screen's texts.
        assertTrue(TestApp.waitFor(() -> TestApp.texts(pay).contains("500") && TestApp.texts(pay).contains("200")));
        assertTrue(TestApp.texts(pay).contains("学费") && TestApp.texts(pay).contains("住宿费"));
        assertTrue(TestApp.texts(pay).contains("赵欠费"));
        assertEquals("您有欠费情况，不能查看准考证", ShadowToast.getTextOfLatestToast());
        // For a student in arrears the link view R.id.tv is GONE, together with the toast checked
        // above. For students without debts the same view is visible and clickable in the later
        // tests.
        assertEquals(View.GONE, pay.findViewById(R.id.tv).getVisibility());
        // Each fee's standard column shows the fee standard, beside the amount charged.
        AdapterView<?> list = (AdapterView<?>) pay.findViewById(R.id.lv_stuPayInfo);
        // TestApp.row gives the adapter position of the named fee. Building that row through the
        // adapter with a null convertView lets the test read its standard and charged columns
        // directly.
        View row = list.getAdapter().getView(TestApp.row(list, "学费"), null, list);
        assertEquals("3000", ((TextView) row.findViewById(R.id.tv_charges_standard)).getText().toString());
        assertEquals("2500", ((TextView) row.findViewById(R.id.tv_charges_number)).getText().toString());
    }

    /** After registering, the new student (no class, no arrears) opens his admission ticket. */
    @Test
    public void newStudentOpensAdmissionTicket() throws java.io.IOException {
        Activity wizard = openArchive();
        fillPage1(wizard);
        fillGuardians(wizard);
        Registration.page(wizard, ActivityStuInfo7.class).getView().findViewById(R.id.stuinfo7_submit).performClick();
        Activity pay = TestApp.open(TestApp.nextStarted(wizard));
        // The wait also requires that the fees screen started nothing by itself before the link is
        // tapped, besides showing the student's name.
        assertTrue(TestApp.waitFor(() -> shadowOf(pay).getNextStartedActivity() == null && TestApp.texts(pay).contains("王小新")));
        // Without arrears R.id.tv is visible. For this student without a class it leads to the
        // admission ticket, while registeredStudentOpensVoucherAndContinues shows it leading to
        // the voucher for a student with a class.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv).getVisibility());
        pay.findViewById(R.id.tv).performClick();
        Intent ticketIntent = TestApp.nextStarted(pay);
        assertEquals(ActivityStuInfoAdmissionTicket.class.getName(), ticketIntent.getComponent().getClassName());

        Activity ticket = TestApp.open(ticketIntent);
        assertTrue(TestApp.waitFor(() -> TestApp.texts(ticket).contains("第一考场")));
        assertTrue(TestApp.texts(ticket).contains("2024099"));
        assertTrue(TestApp.texts(ticket).contains("12"));
        assertTrue(TestApp.texts(ticket).contains("王小新"));
        // The expected school heading is built with the current year from Calendar, so this check
        // follows the device clock and not a fixed year.
        assertTrue(TestApp.texts(ticket).contains("青松学校" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
    }

    /** A student with a class who must re-register submits, sees no arrears and opens the voucher, then the app. */
    @Test
    public void registeredStudentOpensVoucherAndContinues() throws java.io.IOException {
        Intent archive = TestApp.started(TestApp.login("regstu01"), ActivityStuInfo.class);
        assertNotNull("isactivate 1 sends him to registration", archive);
        Activity wizard = TestApp.open(archive);
        Registration.swipeTo(wizard, 6);
        View p7 = Registration.page(wizard, ActivityStuInfo7.class).getView();
        assertTrue(TestApp.waitFor(() -> "钱小丽".equals(((EditText) p7.findViewById(R.id.stuinfo7_2)).getText().toString())));
        p7.findViewById(R.id.stuinfo7_submit).performClick();
        Activity pay = TestApp.open(TestApp.nextStarted(wizard));
        // This wait's result is not asserted; it only gives the fees list time to fill before the
        // link is clicked.
        TestApp.waitFor(() -> false == TestApp.texts(pay).isEmpty());
        pay.findViewById(R.id.tv).performClick();
        Intent voucherIntent = TestApp.nextStarted(pay);
        assertEquals(ActivityStuRegVoucher.class.getName(), voucherIntent.getComponent().getClassName());

        Activity voucher = TestApp.open(voucherIntent);
        assertTrue(TestApp.waitFor(() -> TestApp.texts(voucher).contains("2024级新生1班")
                && TestApp.texts(voucher).contains("2024-2025学年学籍注册凭证")));
        assertTrue(TestApp.texts(voucher).contains("孙注册"));
        assertTrue(TestApp.texts(voucher).contains("2024040"));
        // The voucher's next-step button leads on into the app's main activity.
        voucher.findViewById(R.id.tv_xiayibu).performClick();
        assertEquals(MainActivity.class.getName(), TestApp.nextStarted(voucher).getComponent().getClassName());
    }

    /** A student with a class edits his information from 个人中心 › 编辑: the archive's pager opens at page 1. */
    @Test
    public void studentEditsInformationFromPersonalCentre() throws java.io.IOException {
        java.util.List<Intent> started = TestApp.login("student01");
        // The last intent the login started is opened as this student's home screen.
        Activity main = TestApp.open(started.get(started.size() - 1));
        main.findViewById(R.id.gerenzhongxin).performClick();
        TestApp.waitFor(() -> main.findViewById(R.id.re_personcenter_edit) != null);
        main.findViewById(R.id.re_personcenter_edit).performClick();
        Intent edit = TestApp.nextStarted(main);
        assertEquals(ActivityStuInfo.class.getName(), edit.getComponent().getClassName());

        Activity wizard = TestApp.open(edit);
        // Opened from the personal centre, the pager is at index 0 right after opening.
        assertEquals(0, Registration.pager(wizard).getCurrentItem());
        View p1 = Registration.page(wizard, ActivityStuInfo1.class).getView();
        assertTrue(TestApp.waitFor(() -> "张三".equals(((EditText) p1.findViewById(R.id.stuinfo1_2)).getText().toString())));
        Registration.type(p1, R.id.stuinfo1_9, "北京市东城区和平里8号");
        // swiping on saves the page
        Registration.swipeTo(wizard, 6);
        View p7 = Registration.page(wizard, ActivityStuInfo7.class).getView();
        assertEquals("刘小梅", ((EditText) p7.findViewById(R.id.stuinfo7_2)).getText().toString());
        p7.findViewById(R.id.stuinfo7_submit).performClick();

        assertEquals(ActivityGetStuPayInfo.class.getName(), TestApp.nextStarted(wizard).getComponent().getClassName());
        JSONObject doc = JSON.parseObject((String) TestApp.server().one("select doc from stu_archives where userId = 'stu1'").get("doc"));
        assertEquals("北京市东城区和平里8号", doc.getString("cURRENTADDRESS"));
        assertEquals("张三", doc.getString("userName"));
    }

    /** The new student types a guardian's name on page 6, leaves the app and comes back: the typed name is still there. */
    @Test
    public void typedGuardianSurvivesLeavingAndReturning() {
        Intent archive = TestApp.started(TestApp.login("newstu01"), ActivityStuInfo.class);
        // The activity is built through an ActivityController instead of TestApp.open, so the test
        // can drive pause, stop, restart, start and resume itself.
        ActivityController<ActivityStuInfo> c = Robolectric.buildActivity(ActivityStuInfo.class, archive).setup();
        Activity wizard = c.get();
        View p1 = Registration.page(wizard, ActivityStuInfo1.class).getView();
        assertTrue(TestApp.waitFor(() -> "王小新".equals(((EditText) p1.findViewById(R.id.stuinfo1_2)).getText().toString())));
        Registration.swipeTo(wizard, 5);
        View p6 = Registration.page(wizard, ActivityStuInfo6.class).getView();
        Registration.type(p6, R.id.stuinfo6_2, "王二新");
        // p6 is the view captured before leaving, and the assert below reads that same view after
        // resuming.
        c.pause().stop();
        TestApp.waitFor(() -> true);
        c.restart().start().resume();
        TestApp.waitFor(() -> true);
        assertEquals("王二新", ((EditText) p6.findViewById(R.id.stuinfo6_2)).getText().toString());
        TestApp.settle(1000);
    }

    /** A save reply that is not the server's message (a plain error text) leaves page 8 open and the registration unmarked. */
    @Test
    public void entranceScoresNotMarkedSavedOnPlainTextReply() throws java.io.IOException {
        StubServer server = TestApp.server();
        // The current handler for the save path is kept so the finally block can restore it; the
        // old updateTime is kept the same way before it is cleared.
        StubServer.Handler save = server.handler("/mobile/newStuPerfectJson");
        Map<String, Object> old = server.one("select updateTime from stu_archives where userId = 'new1'");
        server.update("update stu_archives set updateTime = null where userId = 'new1'");
        // From now on the save path answers with a plain text instead of the server's usual reply.
        server.on("/mobile/newStuPerfectJson", r -> "服务器繁忙，请稍后再试");
        try {
            Activity wizard = openArchive();
            fillPage1(wizard);
            fillGuardians(wizard);
            Registration.swipeTo(wizard, 7);
            View p8 = Registration.page(wizard, ActivityStuInfo8.class).getView();
            assertTrue(TestApp.waitFor(() -> ((EditText) p8.findViewById(R.id.stuinfo8_15)).length() > 0));
            Registration.type(p8, R.id.stuinfo8_8, "108");
            // The log size before the click marks where this save's requests begin, so only
            // requests made after the click are searched.
            int sent = server.log.size();
            p8.findViewById(R.id.save).performClick();
            assertTrue(TestApp.waitFor(() -> {
                // The scan holds the log's monitor while it takes a sublist and streams it, so the
                // entries are read under the same lock as other synchronized access to the log.
                synchronized (server.log) {
                    return server.log.subList(sent, server.log.size()).stream().anyMatch(l -> l.contains("/mobile/newStuPerfectJson"));
                }
            }));
            TestApp.settle(1000);
            assertNull(shadowOf(wizard).getNextStartedActivity());
            // With no saved flag the default false is returned, so the assert also passes when the
            // key was never written.
            assertFalse(new SharePreferenceUtil(wizard).getSP().getBoolean("isSave", false));
        } finally {
            server.on("/mobile/newStuPerfectJson", save);
            if (old != null) server.update("update stu_archives set updateTime = ? where userId = 'new1'", old.get("updateTime"));
        }
    }
}
