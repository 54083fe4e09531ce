/*
 * Robolectric tests for meeting-room booking, reached from the 会议管理 tile: applying, editing,
 * auditing and reading meeting notices. list() maps a tab index to its tab button and list id, and
 * opens the page through TestApp.page. booking() writes a pending booking straight into the
 * server's meetings table, with a unique id and explanation, so each test works on its own row.
 * The tests rely on these statu values: "2" means awaiting audit, "0" means approved and "1" means
 * refused. After each test, settle() gives work still running from that test time to finish before
 * the next one starts.
 */
package com.evvozo.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvozo.TestApp;
import com.evvozo.model.meeting.MeetingApplyActivity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.vehiclemanagement.StaffApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The meeting hall (多功能厅) from the staff grid's 会议管理 tile. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    @After
    public void settle() {
        TestApp.settle(1000);
    }

    private static Activity meetings(String account) {
        return TestApp.openTile(account, "会议管理");
    }

    /** The list of a tab (0 我的申请, 1 会议审核, 2 会议通知). */
    private static ListView list(Activity meetings, int tab) {
        // The two arrays run in parallel by index; for example, tab 2 uses button ll_meeting_3 and
        // list photographyadd.
        int[] tabs = {R.id.ll_meeting_1, R.id.ll_meeting_2, R.id.ll_meeting_3};
        int[] lists = {R.id.meetingapply, R.id.meetingAudit, R.id.photographyadd};
        Fragment page = TestApp.page(meetings, meetings.findViewById(tabs[tab]), tab);
        return ((PullToRefreshListView) page.getView().findViewById(lists[tab])).getRefreshableView();
    }

    /** A booking of teacher01 in the room, written straight into the server's data. */
    private static String booking(String explain, String statu) {
        // System.nanoTime() makes each inserted id distinct, so bookings from earlier tests or
        // earlier calls never collide.
        String id = "t-" + System.nanoTime();
        // Every booking belongs to tea1 in room2 at sch1, with a fixed time slot; only the
        // explanation and statu vary.
        TestApp.server().update("insert into meetings (id, explain, applicant, applicantId, appDate, statu, usetime, endtime, schoolId, roomId)"
                + " values (?, ?, '李老师', 'tea1', '2024-06-01 08:00:00', ?, '2024-6-10 9:0:00', '2024-6-10 10:0:00', 'sch1', 'room2')",
                id, explain, statu);
        return id;
    }

    private static Map<String, Object> row(String id) {
        // Returns the whole row as a map, or null when the id is absent.
        return TestApp.server().one("select * from meetings where id = ?", id);
    }

    /** 申请 loads the rooms; room, start, end and explanation are stored as a booking awaiting audit. */
    @Test
    public void teacherBooksHall() {
        Activity meetings = meetings("teacher01");
        Activity form = StaffApp.click(meetings, R.id.meeting_add);
        assertEquals(MeetingApplyActivity.class, form.getClass());
        // waitSpinner waits until the room spinner holds three rooms loaded from the server.
        Spinner rooms = StaffApp.waitSpinner(form, R.id.meeting_list, 3);
        assertEquals(3, rooms.getAdapter().getCount());
        // Position 2 shows that room's address at once and is later stored as roomId room3.
        StaffApp.select(rooms, 2);
        assertEquals("会议地址:     艺术楼二楼", TestApp.text(form, R.id.meeting_address));
        // Start and end are both picked 5 days ahead, matching StaffApp.date(5) in the check of
        // usetime.
        StaffApp.pickDate(form, R.id.meeting_statetime, 5);
        StaffApp.pickDate(form, R.id.meeting_endtime, 5);
        // unique() makes the explanation distinct, so the query below matches only this run's
        // booking.
        String explain = StaffApp.unique("高一数学备课组会");
        ((EditText) form.findViewById(R.id.meeting_content)).setText(explain);
        form.findViewById(R.id.meeting_save).performClick();

        assertTrue(TestApp.toast("申请成功"));
        assertTrue(form.isFinishing());
        Map<String, Object> b = TestApp.server().one("select * from meetings where explain = ?", explain);
        // A new booking is stored as "2", awaiting audit.
        assertEquals("2", b.get("statu"));
        assertEquals("room3", b.get("roomId"));
        assertEquals("tea1", b.get("applicantId"));
        assertEquals("李老师", b.get("applicant"));
        // usetime starts with the chosen date, followed by a space and the time.
        assertTrue(((String) b.get("usetime")).startsWith(StaffApp.date(5) + " "));
        // 我的申请 shows it (the list reloads on resume)
        assertTrue(TestApp.waitRow(list(meetings("teacher01"), 0), explain) > 0);
    }

    /** 我的申请 lists the bookings with their state; a booking awaiting audit opens editable and is resubmitted. */
    @Test
    public void teacherEditsPendingBooking() {
        String explain = StaffApp.unique("待修改的会议");
        String id = booking(explain, "2");
        Activity meetings = meetings("teacher01");
        ListView lv = list(meetings, 0);
        // A seeded booking that is already approved must show 已同意 in the row view built by the
        // adapter.
        int approved = TestApp.waitRow(lv, "高一语文教研会");
        assertTrue(TestApp.texts(lv.getAdapter().getView(approved, null, lv)).contains("已同意"));
        Activity edit = TestApp.openRow(meetings, lv, explain);
        // meeting_ll3, which holds the submit button, is visible only for a booking that can still
        // be edited.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.meeting_ll3).getVisibility());
        // The start time is shown exactly as stored, without zero padding.
        assertEquals("2024-6-10 9:0:00", TestApp.text(edit, R.id.meeting_statetime));
        assertEquals(explain, TestApp.text(edit, R.id.meeting_content));
        StaffApp.waitSpinner(edit, R.id.meeting_list, 3);
        String changed = explain + " 改到下午";
        ((EditText) edit.findViewById(R.id.meeting_content)).setText(changed);
        edit.findViewById(R.id.meeting_save).performClick();
        assertTrue(TestApp.toast("修改成功"));
        assertTrue(edit.isFinishing());
        assertEquals(changed, row(id).get("explain"));
        // Resubmitting keeps the booking awaiting audit.
        assertEquals("2", row(id).get("statu"));
    }

    /** An audited booking opens read-only (编辑申请 without 提交). */
    @Test
    public void auditedBookingOpensReadOnly() {
        Activity meetings = meetings("teacher01");
        Activity detail = TestApp.openRow(meetings, list(meetings, 0), "期中考试质量分析会");
        // An audited booking hides the submit area, and the content field can't take focus.
        assertEquals(View.GONE, detail.findViewById(R.id.meeting_ll3).getVisibility());
        assertEquals("申  请  人 :     李老师", TestApp.text(detail, R.id.meeting_name));
        assertTrue(!detail.findViewById(R.id.meeting_content).isFocusable());
    }

    /** The dean approves a pending booking: it moves to 已通过 and becomes a meeting notice for the applicant. */
    @Test
    public void deanApprovesBooking() {
        String explain = StaffApp.unique("待审批的会议");
        String id = booking(explain, "2");
        Activity meetings = meetings("dean01");
        Activity audit = TestApp.openRow(meetings, list(meetings, 1), explain);
        // meeting_ll4 holds the approve and refuse buttons and is shown to the auditor.
        assertEquals(View.VISIBLE, audit.findViewById(R.id.meeting_ll4).getVisibility());
        assertEquals("申  请  人:       李老师", TestApp.text(audit, R.id.meeting_name));
        audit.findViewById(R.id.meeting_agrees).performClick();
        assertTrue(TestApp.toast("审核成功"));
        assertTrue(audit.isFinishing());
        assertEquals("0", row(id).get("statu"));
        // Approval stores the auditor's id next to statu "0".
        assertEquals("dean1", row(id).get("auditorId"));
        // Approval also creates a notice named after the booked room, with the booking's
        // explanation as its theme, plus an attendee row for the applicant.
        Map<String, Object> notice = TestApp.server().one("select * from meeting_notices where applyId = ?", id);
        assertEquals("二号多功能厅", notice.get("meetingName"));
        assertEquals(explain, notice.get("mrrtingTheme"));
        assertNotNull(TestApp.server().one("select id from meeting_persons where meetingId = ? and userId = 'tea1'", notice.get("id")));

        // the 已通过 tab lists it (once the page's own first answer is in, so that it can't overwrite the filter's)
        int before = TestApp.server().log.size();
        Activity again = meetings("dean01");
        Fragment page = TestApp.page(again, again.findViewById(R.id.ll_meeting_2), 1);
        // Waits until the page's first load, the pending filter statu=[2], has been answered; the
        // 已通过 filter is clicked only then, so that the earlier answer can't replace its result.
        StaffApp.answered(before, "/mobile/toApplyForReview", "statu=[2]");
        page.getView().findViewById(R.id.meeting_agree).performClick();
        ListView lv = ((PullToRefreshListView) page.getView().findViewById(R.id.meetingAudit)).getRefreshableView();
        assertTrue(TestApp.waitRow(lv, explain) > 0);
    }

    /** 不同意 refuses the booking; it shows 未同意 to the applicant and makes no notice. */
    @Test
    public void headTeacherRejectsBooking() {
        String explain = StaffApp.unique("被驳回的会议");
        String id = booking(explain, "2");
        Activity meetings = meetings("head01");
        Activity audit = TestApp.openRow(meetings, list(meetings, 1), explain);
        audit.findViewById(R.id.meeting_disagrees).performClick();
        assertTrue(TestApp.toast("审核成功"));
        // Refusal stores statu "1", and no notice is created for the booking.
        assertEquals("1", row(id).get("statu"));
        assertEquals(null, TestApp.server().one("select id from meeting_notices where applyId = ?", id));
        ListView mine = list(meetings("teacher01"), 0);
        int pos = TestApp.waitRow(mine, explain);
        // In the applicant's 我的申请 list, the refused booking's row shows 未同意.
        assertTrue(TestApp.texts(mine.getAdapter().getView(pos, null, mine)).contains("未同意"));
    }

    /** 会议通知 lists the meetings the teacher attends; a notice shows its details and attendees. */
    @Test
    public void teacherViewsNoticeAndAttendees() {
        Activity meetings = meetings("teacher01");
        ListView lv = list(meetings, 2);
        // Notice rows are matched by their meeting time text.
        Activity notice = TestApp.openRow(meetings, lv, "2024-5-20 15:0:00");
        assertEquals("会议名称:    报告厅", TestApp.text(notice, R.id.meeting_name));
        assertEquals("会议地址:     艺术楼二楼", TestApp.text(notice, R.id.meeting_address1));
        assertEquals("全体教职工大会", TestApp.text(notice, R.id.meeting_content));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.meeting_ll5).getVisibility());
        // The attendee names arrive in a later answer and are shown joined with ", ", so the test
        // waits for the full text.
        assertTrue(TestApp.waitFor(() -> "李老师, 赵老师, 郑校长".equals(TestApp.text(notice, R.id.textview_person))));
    }
}
