/*
 * Tests the notice feature across the student, engineer and admin homes. noticeList opens a
 * student's home, follows the notice tile into the student frame and waits for the list fragment
 * to fill. openNotice then taps a row, opens the detail screen and waits until its attachment list
 * loads or its block hides. The tests check titles, attachments, downloads, offline taps, an
 * unsafe file name, the tickers and a relogin reply. Network switches, server row edits and
 * handler swaps are undone in finally blocks, so they do not outlast a failing assertion.
 */
package com.evvozo.notice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.frame.MainFrameToAdmin;
import com.evvozo.model.frame.MainFrameToEng;
import com.evvozo.model.frame.MainFrameToStu;
import com.evvozo.model.login.MainActivityOfEng;
import com.evvozo.model.notice.NoticeDetail;
import com.evvozo.model.notice.NoticeList;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.stubserver.StubServer;
import com.evvozo.utils.common.fliptextview.FlipTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /** Student home › 应用中心 › 通知公告: the notice list of the student's school and class. */
    private static Activity noticeList(String account) {
        Activity home = TestApp.home(account);
        Intent frame = TestApp.tile(home, "通知公告");
        assertEquals(MainFrameToStu.class.getName(), frame.getComponent().getClassName());
        Activity a = TestApp.open(frame);
        // The list lives in a fragment that may not exist yet, so the wait checks the list, its
        // adapter and a positive count in that order, and each check keeps the next one from
        // meeting a null.
        assertTrue(TestApp.waitFor(() -> list(a) != null && list(a).getAdapter() != null && list(a).getAdapter().getCount() > 0));
        return a;
    }

    private static ListView list(Activity a) {
        // Steps.fragmentWith looks for the fragment holding the common list view. list returns
        // null until that fragment is found, which is why callers poll it.
        Fragment f = Steps.fragmentWith(a, R.id.common_listview);
        return f == null ? null : (ListView) f.getView().findViewById(R.id.common_listview);
    }

    /** Opens the notice with this title from the list, as a tap does. */
    private static Activity openNotice(Activity frame, String title) {
        TestApp.tapRow(list(frame), title);
        Intent i = TestApp.nextStarted(frame);
        assertEquals(NoticeDetail.class.getName(), i.getComponent().getClassName());
        Activity d = TestApp.open(i);
        ListView files = (ListView) d.findViewById(R.id.notice_file_listview);
        // The wait ends when the attachment list has rows or the attachment block is hidden, so it
        // serves notices with and without files. Its result is not asserted because either outcome
        // is valid.
        TestApp.waitFor(() -> files.getAdapter().getCount() > 0 || d.findViewById(R.id.ll_notice_file).getVisibility() == View.GONE);
        return d;
    }

    /** The list shows the notices visible to the student; a notice opens with its text and attachments. */
    @Test
    public void studentOpensNoticeWithAttachments() {
        Activity frame = noticeList("student01");
        ListView l = list(frame);
        assertTrue(TestApp.row(l, "期中考试安排") >= 0 && TestApp.row(l, "运动会通知") >= 0 && TestApp.row(l, "家长会通知") >= 0);
        Activity d = openNotice(frame, "期中考试安排");
        assertEquals("期中考试安排", ((android.widget.TextView) d.findViewById(R.id.noticedetailtitle)).getText().toString());
        assertEquals("教务处", ((android.widget.TextView) d.findViewById(R.id.noticedetailauth)).getText().toString());
        List<String> files = TestApp.texts(d.findViewById(R.id.notice_file_listview));
        // Attachment names are listed in order, each prefixed with its 1-based position, as in 1、
        // before the first name.
        assertEquals(List.of("1、期中考试安排.pdf", "2、考场座位表.doc"), files);
    }

    /** A notice without attachments hides the attachment block. */
    @Test
    public void noticeWithoutAttachmentsHidesTheBlock() {
        Activity d = openNotice(noticeList("student01"), "家长会通知");
        assertEquals(View.GONE, d.findViewById(R.id.ll_notice_file).getVisibility());
    }

    /** Offline the list comes from the copy saved on the last visit, and a tap says there is no network. */
    @Test
    public void offlineListComesFromCacheAndTapSaysNoNetwork() {
        Activity frame = noticeList("student01");
        Steps.network(false);
        try {
            // A fresh activity is opened from a copy of the frame's intent with the network off,
            // so its list can only come from what the first visit saved.
            Activity again = TestApp.open(new Intent(frame.getIntent()));
            assertTrue(TestApp.waitFor(() -> list(again) != null && list(again).getAdapter() != null));
            assertTrue(TestApp.row(list(again), "运动会通知") >= 0);
            TestApp.tapRow(list(again), "运动会通知");
            assertTrue(TestApp.toast("未连接网络"));
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            Steps.network(true);
        }
    }

    /** Tapping an attachment downloads the stored file into the app's files and opens it with a viewer. */
    @Test
    public void attachmentIsDownloadedAndOpened() throws Exception {
        Activity d = openNotice(noticeList("student01"), "期中考试安排");
        // The file is deleted first so the tap must download it again instead of opening a copy
        // left from an earlier run.
        File saved = new File(d.getExternalFilesDir(null), "期中考试安排.pdf");
        saved.delete();
        TestApp.tapRow((ListView) d.findViewById(R.id.notice_file_listview), "期中考试安排.pdf");
        Intent view = TestApp.nextStarted(d);
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Object data = TestApp.server().one("select data from files where id = 'ntf1'").get("data");
        // The data column may come back as a JDBC Blob or a byte array, so both forms are handled.
        // Blob positions start at 1, hence getBytes(1, length).
        byte[] stored = data instanceof java.sql.Blob ? ((java.sql.Blob) data).getBytes(1, (int) ((java.sql.Blob) data).length()) : (byte[]) data;
        // The viewer intent's data path points at the downloaded file, whose bytes must match the
        // stored ones exactly.
        assertArrayEquals(stored, Files.readAllBytes(new File(view.getData().getPath()).toPath()));

        // the second attachment downloads its own file
        new File(d.getExternalFilesDir(null), "考场座位表.doc").delete();
        TestApp.tapRow((ListView) d.findViewById(R.id.notice_file_listview), "考场座位表.doc");
        byte[] doc = (byte[]) TestApp.server().one("select data from files where id = 'ntf2'").get("data");
        assertArrayEquals(doc, Files.readAllBytes(new File(TestApp.nextStarted(d).getData().getPath()).toPath()));
    }

    /** Offline an attachment tap only says the network is unavailable. */
    @Test
    public void attachmentOfflineSaysNetworkUnavailable() {
        Activity d = openNotice(noticeList("student01"), "运动会通知");
        Steps.network(false);
        try {
            TestApp.tapRow((ListView) d.findViewById(R.id.notice_file_listview), "运动会项目表.xls");
            assertTrue(TestApp.toast("当前网络不可用！"));
            assertNull(shadowOf(d).getNextStartedActivity());
        } finally {
            Steps.network(true);
        }
    }

    /** An attachment name that leads out of the app's folder is refused. */
    @Test
    public void attachmentNameOutsideTheFolderIsRefused() {
        // The stored file name is changed to climb one folder up. The tap must then be refused
        // with a toast, start nothing and leave no file in the parent of the app's files folder.
        TestApp.server().update("update notice_files set fileName = '../考场座位表.doc' where id = 'nf2'");
        try {
            Activity d = openNotice(noticeList("student01"), "期中考试安排");
            TestApp.tapRow((ListView) d.findViewById(R.id.notice_file_listview), "考场座位表.doc");
            assertTrue(TestApp.toast("文件名无效！"));
            assertNull(shadowOf(d).getNextStartedActivity());
            assertFalse(new File(d.getExternalFilesDir(null).getParentFile(), "考场座位表.doc").exists());
        } finally {
            TestApp.server().update("update notice_files set fileName = '考场座位表.doc' where id = 'nf2'");
        }
    }

    /** The engineer's home rolls the notices in its ticker; a tap opens the notice list. */
    @Test
    public void engineerTickerShowsNoticesAndOpensList() {
        Activity home = TestApp.open(TestApp.started(TestApp.login("engineer01"), MainActivityOfEng.class));
        FlipTextView flip = (FlipTextView) home.findViewById(R.id.flip_txt);
        assertTrue(TestApp.waitFor(() -> TestApp.texts(flip).toString().contains("通知")));
        home.findViewById(R.id.ll_fliptext).performClick();
        Intent i = TestApp.nextStarted(home);
        assertEquals(MainFrameToEng.class.getName(), i.getComponent().getClassName());
        // The ticker's intent carries FragName 0 in its extras, and opening the frame must then
        // show NoticeList with the school's notices, as the wait below checks.
        assertEquals(0, i.getExtras().getInt("FragName"));
        Activity frame = TestApp.open(i);
        assertTrue(TestApp.waitFor(() -> Steps.fragmentWith(frame, R.id.common_listview) instanceof NoticeList
                && list(frame).getAdapter() != null && TestApp.row(list(frame), "运动会通知") >= 0));
    }

    /** The administrator's home rolls the notices too; a tap opens the notice list in the admin frame. */
    @Test
    public void adminTickerShowsNoticesAndOpensList() {
        Activity home = Steps.adminHome();
        FlipTextView flip = (FlipTextView) home.findViewById(R.id.flip_txt);
        assertTrue(TestApp.waitFor(() -> TestApp.texts(flip).toString().contains("通知")));
        home.findViewById(R.id.ll_fliptext).performClick();
        Intent i = TestApp.nextStarted(home);
        assertEquals(MainFrameToAdmin.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getExtras().getInt("FragName"));
    }

    /** When the attachment list answers that the session must log in again, the notice's screen closes. */
    @Test
    public void reloginMarkerClosesNotice() {
        StubServer s = TestApp.server();
        StubServer.Handler files = s.handler("/mobile/getFilesByNoticeId");
        // The attachment endpoint now answers with the relogin marker. The detail screen must
        // react by finishing, which the wait on isFinishing checks.
        s.on("/mobile/getFilesByNoticeId", r -> "SXSYZX_RELOGOIN");
        try {
            Activity frame = noticeList("student01");
            TestApp.tapRow(list(frame), "期中考试安排");
            Intent i = TestApp.nextStarted(frame);
            assertEquals(NoticeDetail.class.getName(), i.getComponent().getClassName());
            Activity d = TestApp.open(i);
            assertTrue(TestApp.waitFor(d::isFinishing));
        } finally {
            s.on("/mobile/getFilesByNoticeId", files);
        }
    }
}
