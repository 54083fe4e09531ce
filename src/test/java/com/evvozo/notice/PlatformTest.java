/*
 * These tests cover the public service platform page, which the test hosts inside the student
 * frame activity because nothing in the app opens it. platform() logs in and then calls hosted().
 * hosted() starts MainFrameToStu, swaps a PublicServicePlatform into it and waits until both the
 * notice list and the exam list have rows. Most tests then tap a tile or a row, read the next
 * started intent, open it and check its views. The offline test loads the page once online, turns
 * the network off with Steps.network, hosts the page again and turns the network back on in
 * finally.
 */
package com.evvozo.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.model.frame.MainFrameToStu;
import com.evvozo.model.frame.PublicServicePlatform;
import com.evvozo.model.login.ActTwoDimension;
import com.evvozo.model.notice.ExamListPlatform;
import com.evvozo.model.notice.NoticeExamInformation;
import com.evvozo.model.notice.NoticeListPlatform;
import com.evvozo.model.notice.NoticePlatformDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The public platform (公服平台) page: nothing in the app opens it, so it is hosted in the student's frame
 * activity the way the frames host their pages, after a real login.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * The login has to come before hosted(), which only builds the frame and waits for data.
     */
    private static Activity platform() {
        TestApp.login("student01");
        return hosted();
    }

    /**
     * This is also called on its own, without a new login, to host the page again under the
     * session that already exists.
     */
    private static Activity hosted() {
        Bundle b = new Bundle();
        b.putInt("FragName", 3);
        // setup() takes the activity through create, start and resume, so switchContent works on a
        // live fragment manager.
        ActivityFrame a = Robolectric.buildActivity(MainFrameToStu.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFrameToStu.class).putExtras(b)).setup().get();
        PublicServicePlatform page = new PublicServicePlatform();
        // The page is put in after setup, so whatever fragment the FragName extra chose is
        // replaced by the one under test.
        a.switchContent(page);
        // The order of the && checks matters: getView() must be non-null before notices(a) and
        // exams(a) are looked up, or their adapters would be read from views that do not exist
        // yet.
        assertTrue(TestApp.waitFor(() -> page.getView() != null && notices(a).getAdapter().getCount() > 0 && exams(a).getAdapter().getCount() > 0));
        return a;
    }

    /**
     * This looks the list up on the activity, so it finds the list inside the hosted page's view.
     */
    private static ListView notices(Activity a) {
        return (ListView) a.findViewById(R.id.lv_school_notice);
    }

    private static ListView exams(Activity a) {
        return (ListView) a.findViewById(R.id.lv_exam_information);
    }

    /** The page shows three notices and three exams of the school; a notice opens its detail. */
    @Test
    public void platformShowsThreeNoticesAndExams() {
        Activity a = platform();
        // Three is what the page shows from the seeded school data, not the number of rows the
        // server holds.
        assertEquals(3, notices(a).getAdapter().getCount());
        assertEquals(3, exams(a).getAdapter().getCount());
        assertTrue(TestApp.row(notices(a), "家长会通知") >= 0);
        assertTrue(TestApp.row(exams(a), "2024年春季期中考试") >= 0);
        TestApp.tapRow(notices(a), "运动会通知");
        // nextStarted gives the intent the tap produced, and open launches it as its own activity
        // so its views can be read.
        Activity d = TestApp.open(TestApp.nextStarted(a));
        assertTrue(d instanceof NoticePlatformDetail);
        assertEquals("运动会通知", ((TextView) d.findViewById(R.id.noticedetailtitle)).getText().toString());
        assertTrue(TestApp.texts(d.findViewById(R.id.topbar)).contains("小学部校园公告详情"));
    }

    /** The Android download tile shows the app's QR code. */
    @Test
    public void androidTileShowsQrCode() {
        Activity a = platform();
        a.findViewById(R.id.rl_android).performClick();
        Intent i = TestApp.nextStarted(a);
        assertEquals(ActTwoDimension.class.getName(), i.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the value 0 that the tile sets.
        assertEquals(0, i.getIntExtra("flag", -1));
        // Only the background's presence is checked, not which picture it is.
        assertNotNull(TestApp.open(i).findViewById(R.id.two_dimension).getBackground());
    }

    /** With 初中 chosen nothing is cached for that stage, so 更多 only says so. */
    @Test
    public void moreWithNothingCachedSaysSo() {
        Activity a = platform();
        // The stage is switched before 更多 is tapped, so 更多 looks in the cache of a stage the page
        // never loaded.
        a.findViewById(R.id.tv_new_operation_guide).performClick();
        a.findViewById(R.id.tv_gengduo_school_notice).performClick();
        assertTrue(TestApp.toast("暂时没有更多的校园公告信息！"));
        // The toast must be the only effect, so no list activity may have been started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Offline: the page shows what it saved as 小学 data, so 更多 opens the saved notices. */
    @Test
    public void offlinePageShowsTheSavedNoticesAsPrimary() {
        // The first, online hosting is what saves the data that the offline page reads back.
        platform();
        // This gives pending work time to finish before the network goes away.
        TestApp.settle(300);
        Steps.network(false);
        try {
            // Only hosted() is called here, so no second login is attempted while offline.
            Activity a = hosted();
            assertTrue(TestApp.row(notices(a), "家长会通知") >= 0);
            a.findViewById(R.id.tv_gengduo_school_notice).performClick();
            assertEquals(NoticeListPlatform.class.getName(), TestApp.nextStarted(a).getComponent().getClassName());
        } finally {
            // The network is turned back on in finally whether or not the assertions pass.
            Steps.network(true);
        }
    }

    /** 更多 lists every notice the page saved, and a row opens its detail. */
    @Test
    public void moreNoticesListsTheSavedNotices() {
        Activity a = platform();
        a.findViewById(R.id.tv_gengduo_school_notice).performClick();
        Intent i = TestApp.nextStarted(a);
        assertEquals(NoticeListPlatform.class.getName(), i.getComponent().getClassName());
        Activity list = TestApp.open(i);
        ListView l = (ListView) list.findViewById(R.id.common_listview_notice);
        // The expected count comes from the server's rows: school-wide notices (null classId) plus
        // those for class cls1. The check therefore follows the seed data instead of a fixed
        // number.
        assertEquals(TestApp.server().query("select id from notices where classId is null or classId = 'cls1'").size(), l.getAdapter().getCount());
        assertTrue(TestApp.texts(list.findViewById(R.id.topbar)).contains("小学部校园公告"));
        TestApp.tapRow(l, "期中考试安排");
        Activity d = TestApp.open(TestApp.nextStarted(list));
        assertEquals("期中考试安排", ((TextView) d.findViewById(R.id.noticedetailtitle)).getText().toString());
        assertEquals("教务处", ((TextView) d.findViewById(R.id.noticedetailauth)).getText().toString());
    }

    /** 更多 lists every saved exam, and a row shows its name, start and timetable picture. */
    @Test
    public void moreExamsShowTheTimetablePicture() {
        Activity a = platform();
        a.findViewById(R.id.tv_gengduo_exam_information).performClick();
        Intent i = TestApp.nextStarted(a);
        assertEquals(ExamListPlatform.class.getName(), i.getComponent().getClassName());
        Activity list = TestApp.open(i);
        ListView l = (ListView) list.findViewById(R.id.common_listview_notice);
        // All exams of school sch1 are expected, counted from the server's table.
        assertEquals(TestApp.server().query("select id from platform_exams where schoolId = 'sch1'").size(), l.getAdapter().getCount());
        TestApp.tapRow(l, "2023年秋季期中考试");
        Intent di = TestApp.nextStarted(list);
        assertEquals(NoticeExamInformation.class.getName(), di.getComponent().getClassName());
        Activity d = TestApp.open(di);
        assertEquals("2023年秋季期中考试", ((TextView) d.findViewById(R.id.noticedetailtitleexam)).getText().toString());
        // The start is shown as date and time, to the minute.
        assertEquals("2023-11-06 08:00", ((TextView) d.findViewById(R.id.noticedetaildateexam)).getText().toString());
        ImageView iv = (ImageView) d.findViewById(R.id.iv_platform_exam_timephoto);
        assertTrue(iv.getDrawable() instanceof BitmapDrawable);
        // The width of the decoded bitmap is checked, not only that it is a bitmap.
        assertEquals(4, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
    }
}
