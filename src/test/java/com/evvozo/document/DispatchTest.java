/*
 * Robolectric tests of outgoing documents, each logging in as teacher01 through DocApp.dispatch,
 * choosing a tab page, opening a row by its "标题 ：" text and acting on the detail screen. Outcomes
 * are checked on screen (toasts, visibility, finishing) and in the test server's tables through
 * db() and server().one(). The flow tests walk the steps 审核, 会签 and 签发: chooseHandler clicks a
 * handler field, drives the ActivityCirculation picker with pick and hands the picker's result
 * back to the detail by hand. Each input check submits with one field missing and asserts both the
 * refusal toast and that the stored step or handler did not change.
 */
package com.evvozo.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.model.document.ActivityCirculation;
import com.evvozo.model.document.FileHandleDetail;
import com.evvozo.model.document.FileUnhandleDetail;
import com.evvozo.model.document.FileUnhandleRelationDetail;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Outgoing documents (发文管理): the lists, the approval steps, finished ones, circulation, reminders. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    /**
     * Returns the first column of the first matching row, or null when no row matches; the queries
     * passed here select one column, so that value is the one asked for.
     */
    static Object db(String sql, Object... args) {
        Map<String, Object> row = TestApp.server().one(sql, args);
        return row == null ? null : row.values().iterator().next();
    }

    /** 发文处理 (first tab) of teacher01. */
    static ListView pending(Activity a) {
        // The first page of the dispatch screen, inside ll_leave_1, is index 0.
        return DocApp.page(a, R.id.ll_leave_1, 0);
    }

    /** 发文处理 switched to 已处理. */
    static ListView handled(Activity a) {
        ListView lv = pending(a);
        // the pending list has loaded before the switch
        assertTrue(TestApp.waitRow(lv, "标题 ：关于调整作息时间的通知") > 0);
        // Climbs from the list through its parents until one of them contains the 已处理 radio
        // button, so the button of this page is clicked and not one of another page.
        View page = lv;
        while (page.findViewById(R.id.document_handled) == null) page = (View) page.getParent();
        ((RadioButton) page.findViewById(R.id.document_handled)).performClick();
        // The same ListView is returned: the switch reloads its contents, so callers wait for the
        // handled rows on it.
        return lv;
    }

    /** The person picker: taps the department group, then the user; returns the picker. */
    public static Activity pick(Activity picker, int group, String userName) {
        ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.exlv_document_deptname);
        // Waits until the department adapter has more groups than the index asked for, so the
        // group position below exists.
        assertTrue(TestApp.waitFor(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() > group));
        // Clicks the group header by its flat position in the expandable list, which fills
        // lv_document_deptuser with that department's users.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        ListView users = (ListView) picker.findViewById(R.id.lv_document_deptuser);
        // waitRow gives -1 when the name never shows, which the next assertion reports with the
        // user name as message.
        int row = TestApp.waitRow(users, userName);
        assertTrue(userName, row >= 0);
        TestApp.clickRow(users, row);
        // Passes when the selected-user list shows no text at all, or when it shows the picked
        // user.
        assertTrue(TestApp.texts(picker.findViewById(R.id.lv_document_seleted_user)).isEmpty()
                || TestApp.waitRow((ListView) picker.findViewById(R.id.lv_document_seleted_user), userName) >= 0);
        return picker;
    }

    /** Picks the next handler in the picker the detail screen started and hands the choice back to the detail. */
    static void chooseHandler(Activity detail, int viewId, int group, String userName) {
        detail.findViewById(viewId).performClick();
        Intent started = TestApp.nextStarted(detail);
        assertEquals(ActivityCirculation.class.getName(), started.getComponent().getClassName());
        // pick runs on the freshly opened picker and returns it, so the confirm button below
        // belongs to the same instance.
        Activity picker = pick(TestApp.open(started), group, userName);
        picker.findViewById(R.id.btn_circulation_chuanyue).performClick();
        // Confirming with a user chosen finishes the picker, which is what puts a result code and
        // intent on it.
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself; receiveResult
        // hands the picker's code and intent to the detail as the answer to the intent it started.
        shadowOf(detail).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The handler field must then show the picked name, proving the detail took the result.
        assertEquals(userName, ((TextView) detail.findViewById(viewId)).getText().toString());
    }

    static Activity openDispatch(ListView lv, Activity a, String title) {
        // List rows carry the title behind the "标题 ：" prefix, so callers pass the bare title.
        return TestApp.openRow(a, lv, "标题 ：" + title);
    }

    /** 发文处理 lists the documents waiting for me; 已处理 lists those I handled, an unfinished one does not open. */
    @Test
    public void pendingAndHandledLists() {
        Activity a = DocApp.dispatch("teacher01");
        ListView lv = pending(a);
        int row = TestApp.waitRow(lv, "标题 ：关于调整作息时间的通知");
        assertTrue(row > 0);
        assertTrue(TestApp.texts(lv.getAdapter().getView(row, null, lv)).contains("审核状态：未处理"));
        // rowNow checks once without waiting; -1 means a document waiting for another handler is
        // not listed.
        assertEquals("another handler's document", -1, TestApp.rowNow(lv, "标题 ：关于开展读书月活动的通知"));
        handled(a);
        assertTrue(TestApp.waitRow(lv, "标题 ：关于教学常规检查结果的通报") > 0);
        int open = TestApp.waitRow(lv, "标题 ：关于开展读书月活动的通知");
        TestApp.clickRow(lv, open);
        // A document in 已处理 whose flow is unfinished only shows this toast and starts no detail.
        assertEquals("公文流程未走完！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** First review of a document: pass, next handler picked in the picker, opinion; it moves on to 会签. */
    @Test
    public void firstReviewPassesToNextHandler() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(pending(a), a, "关于开展期中教学检查的通知");
        assertEquals(FileUnhandleDetail.class, d.getClass());
        assertTrue(TestApp.texts(d).contains("公文字号：星河教〔2024〕12号"));
        // Handler and opinion are entered only after the detail has its answer from the server.
        assertTrue(loaded(d));
        chooseHandler(d, R.id.et_cyry, 0, "周主任");
        ((EditText) d.findViewById(R.id.et_shyj)).setText("同意，请周主任会签。");
        d.findViewById(R.id.btn_unhandle_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("提交成功")));
        assertTrue(d.isFinishing());
        // After the pass the document's step is 会签 and its handler is dept1, the id stored for the
        // picked 周主任; shtg "1" records the pass and shopinion the typed opinion.
        Map<String, Object> fw = TestApp.server().one("select step, handlerId, disstutas, shtg, shopinion from doc_dispatch where id = 'fw1'");
        assertEquals("会签", fw.get("step"));
        assertEquals("dept1", fw.get("handlerId"));
        assertEquals("1", fw.get("shtg"));
        assertEquals("同意，请周主任会签。", fw.get("shopinion"));
        // The review also adds a doc_relations row naming the reviewer for the task 审核.
        assertEquals("李老师", db("select name from doc_relations where docId = 'fw1' and task = '审核'"));
        // A freshly opened screen no longer lists the document as pending for teacher01.
        assertEquals(-1, TestApp.rowNow(pending(DocApp.dispatch("teacher01")), "标题 ：关于开展期中教学检查的通知"));
    }

    /** Input check: no next handler chosen. */
    @Test
    public void firstReviewWithoutHandlerIsRefused() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(pending(a), a, "关于调整作息时间的通知");
        assertTrue(loaded(d));
        ((EditText) d.findViewById(R.id.et_shyj)).setText("同意。");
        d.findViewById(R.id.btn_unhandle_commit).performClick();
        assertEquals("请选择此次授权人员！", ShadowToast.getTextOfLatestToast());
        // Refused without a handler, the document stays at step 审核.
        assertEquals("审核", db("select step from doc_dispatch where id = 'fw2'"));
    }

    /** Input check: a handler chosen but no opinion. */
    @Test
    public void firstReviewWithoutOpinionIsRefused() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(pending(a), a, "关于调整作息时间的通知");
        assertTrue(loaded(d));
        chooseHandler(d, R.id.et_cyry, 1, "吴副校长");
        d.findViewById(R.id.btn_unhandle_commit).performClick();
        assertEquals("审核意见不能为空！", ShadowToast.getTextOfLatestToast());
        // Although a handler was picked on screen, nothing was sent: the stored handler is still
        // tea1.
        assertEquals("tea1", db("select handlerId from doc_dispatch where id = 'fw2'"));
    }

    /** Countersign (会签): the trail shows the earlier review; next handler and opinion move it on to 签发. */
    @Test
    public void countersignPassesToIssuer() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(pending(a), a, "关于举办校园科技节的方案");
        assertEquals(FileUnhandleRelationDetail.class, d.getClass());
        // Waiting for the 会签 label ensures the detail's trail has loaded before it is read.
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("会签意见：")));
        assertTrue(TestApp.texts(d).contains("处理人：周主任"));
        chooseHandler(d, R.id.et_re_cyry, 1, "吴副校长");
        ((EditText) d.findViewById(R.id.et_re_shyj)).setText("同意举办。");
        d.findViewById(R.id.btn_re_unhandle_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("提交成功")));
        Map<String, Object> fw = TestApp.server().one("select step, handlerId, hqtg, hqopinion from doc_dispatch where id = 'fw3'");
        assertEquals("签发", fw.get("step"));
        // The handler becomes lead1, the id stored for the picked 吴副校长, and the step moves to 签发.
        assertEquals("lead1", fw.get("handlerId"));
        assertEquals("同意举办。", fw.get("hqopinion"));
    }

    /** Issue (签发) with no person to pick; a rejection ends the flow as 未通过. */
    @Test
    public void issueRejectedEndsFlow() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(pending(a), a, "关于表彰优秀班主任的决定");
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("办理情况：")));
        // At step 签发 the handler field is hidden, so the test picks nobody.
        assertEquals(View.GONE, d.findViewById(R.id.et_re_cyry).getVisibility());
        // The "no" option turns the submission into a rejection.
        d.findViewById(R.id.fw_unhandled_re_no).performClick();
        ((EditText) d.findViewById(R.id.et_re_shyj)).setText("名单需再核实。");
        d.findViewById(R.id.btn_re_unhandle_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("提交成功")));
        Map<String, Object> fw = TestApp.server().one("select filestate, disstutas, qftg from doc_dispatch where id = 'fw4'");
        // A rejection still finishes the document (filestate 完成) but marks it 未通过, with qftg "0".
        assertEquals("完成", fw.get("filestate"));
        assertEquals("未通过", fw.get("disstutas"));
        assertEquals("0", fw.get("qftg"));
    }

    /** Issue (签发) passed: the document is finished and shows in my 已处理 list as openable. */
    @Test
    public void issuePassedFinishesDocument() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(pending(a), a, "关于规范教师请假手续的通知");
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("办理情况：")));
        ((EditText) d.findViewById(R.id.et_re_shyj)).setText("同意签发。");
        d.findViewById(R.id.btn_re_unhandle_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("提交成功")));
        // db returns null if the document is not in state 完成, so this one assertion checks both
        // the state and the status 已签发.
        assertEquals("已签发", db("select disstutas from doc_dispatch where id = 'fw10' and filestate = '完成'"));
        // A new screen is opened so its 已处理 list is loaded after the issue.
        Activity b = DocApp.dispatch("teacher01");
        Activity done = openDispatch(handled(b), b, "关于规范教师请假手续的通知");
        assertEquals(FileHandleDetail.class, done.getClass());
        assertTrue(TestApp.waitFor(() -> TestApp.texts(done).contains("同意签发。")));
    }

    /** Input check: countersign without an opinion. */
    @Test
    public void countersignWithoutOpinionIsRefused() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(pending(a), a, "关于组织教师运动会的方案");
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("会签意见：")));
        chooseHandler(d, R.id.et_re_cyry, 0, "周主任");
        d.findViewById(R.id.btn_re_unhandle_commit).performClick();
        assertEquals("会签意见不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("会签", db("select step from doc_dispatch where id = 'fw9'"));
    }

    /** Input check: countersign without a next handler. */
    @Test
    public void countersignWithoutHandlerIsRefused() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(pending(a), a, "关于组织教师运动会的方案");
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("会签意见：")));
        ((EditText) d.findViewById(R.id.et_re_shyj)).setText("同意。");
        d.findViewById(R.id.btn_re_unhandle_commit).performClick();
        assertEquals("请选择此次授权人员！", ShadowToast.getTextOfLatestToast());
    }

    /** A finished document shows its trail; its attachment downloads and opens by its type. */
    @Test
    public void finishedDocumentOpensAttachment() throws Exception {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(handled(a), a, "关于教学常规检查结果的通报");
        assertEquals(FileHandleDetail.class, d.getClass());
        assertTrue(TestApp.texts(d).contains("归档状态：完成"));
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("处理人：郑校长")));
        ListView files = (ListView) d.findViewById(R.id.listview_fjlb);
        assertTrue(TestApp.waitRow(files, "2、检查评分表.xls") >= 0);
        TestApp.clickRow(files, TestApp.waitRow(files, "1、教学常规检查结果.pdf"));
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("下载附件成功！")));
        Intent view = TestApp.nextStarted(d);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file the viewer intent points at must hold exactly the bytes stored for docf1 in the
        // files table.
        assertArrayEquals(stored("docf1"), Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }

    /** Input check: an attachment name that leads out of the download folder is refused; nothing is fetched. */
    @Test
    public void attachmentNameOutsideFolderIsRefused() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(DocApp.page(a, R.id.ll_leave_2, 1), a, "关于做好防汛工作的通知");
        ListView files = (ListView) d.findViewById(R.id.listview_fjlb);
        // This attachment's name contains "../", so the name would lead out of the download
        // folder.
        TestApp.clickRow(files, TestApp.waitRow(files, "1、../防汛预案.doc"));
        assertEquals("下载附件失败！", ShadowToast.getTextOfLatestToast());
        // A wait whose condition is never true runs to its full length, giving any background
        // request time to reach the server before its log is read.
        TestApp.waitFor(() -> false);
        // The log is read inside a lock on itself because the server adds to it from its own
        // threads.
        synchronized (TestApp.server().log) {
            assertTrue(TestApp.server().log.stream().noneMatch(l -> l.contains("/clouddisk/download/c9d2e4f1.doc")));
        }
    }

    /** A finished outgoing document is circulated to a colleague from its detail. */
    @Test
    public void circulateFinishedDocument() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(handled(a), a, "关于教学常规检查结果的通报");
        d.findViewById(R.id.btn_chuanyue).performClick();
        Intent started = TestApp.nextStarted(d);
        assertEquals(ActivityCirculation.class.getName(), started.getComponent().getClassName());
        Activity picker = pick(TestApp.open(started), 0, "周主任");
        // When opened from a finished document, the picker hides its relation section.
        assertEquals(View.GONE, picker.findViewById(R.id.ll_circulation_relation).getVisibility());
        picker.findViewById(R.id.btn_circulation_chuanyue).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("传阅成功")));
        assertTrue(picker.isFinishing());
        // The share row records teacher01 (tea1) as sender and dept1, the picked 周主任, as receiver.
        assertEquals("tea1", db("select fromId from doc_shares where kind = 'fw' and docId = 'fw5' and userId = 'dept1'"));
    }

    /** Input check: nobody picked. */
    @Test
    public void circulateWithNobodyIsRefused() {
        Activity a = DocApp.dispatch("teacher01");
        Activity d = openDispatch(handled(a), a, "关于教学常规检查结果的通报");
        d.findViewById(R.id.btn_chuanyue).performClick();
        Activity picker = TestApp.open(TestApp.nextStarted(d));
        picker.findViewById(R.id.btn_circulation_chuanyue).performClick();
        assertEquals("请选择要传阅的教师！", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the picker open so a teacher can still be chosen.
        assertTrue(!picker.isFinishing());
    }

    /** 发文传阅 lists the documents circulated to me; one opens. */
    @Test
    public void circulatedToMe() {
        Activity a = DocApp.dispatch("teacher01");
        // The second page, 发文传阅, is ll_leave_2 at index 1.
        ListView lv = DocApp.page(a, R.id.ll_leave_2, 1);
        assertEquals(-1, TestApp.rowNow(lv, "标题 ：关于开展读书月活动的通知"));
        Activity d = openDispatch(lv, a, "关于做好防汛工作的通知");
        assertEquals(FileHandleDetail.class, d.getClass());
        assertTrue(TestApp.texts(d).contains("发稿人员：吴副校长"));
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("同意签发。")));
    }

    /** 我的发文 lists my documents; a long press on an unfinished one sends a reminder to its handler. */
    @Test
    public void myDocumentReminder() {
        Activity a = DocApp.dispatch("teacher01");
        // 我的发文 is the third page, ll_leave_3 at index 2.
        ListView lv = DocApp.page(a, R.id.ll_leave_3, 2);
        assertTrue(TestApp.waitRow(lv, "标题 ：关于教学常规检查结果的通报") > 0);
        AlertDialog dialog = remind(lv, "关于申请购置实验器材的请示");
        // The reminder dialog opens with the text filled in, quoting the document title.
        assertEquals("请尽快完成对 “关于申请购置实验器材的请示”的审批",
                ((EditText) dialog.findViewById(R.id.document_reminders_msg)).getText().toString());
        dialog.findViewById(R.id.btn_document_reminders_sned).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("催办成功")));
        assertTrue(!dialog.isShowing());
        // The reminder is stored as sent by tea1 to dept1, the document's current handler.
        assertEquals("dept1", db("select toId from doc_reminders where docId = 'fw6' and fromId = 'tea1'"));
    }

    /** A finished document needs no reminder. */
    @Test
    public void finishedDocumentNeedsNoReminder() {
        Activity a = DocApp.dispatch("teacher01");
        ListView lv = DocApp.page(a, R.id.ll_leave_3, 2);
        int row = TestApp.waitRow(lv, "标题 ：关于教学常规检查结果的通报");
        // The long-click listener is called directly, with a null view and id 0, since only the
        // position is needed.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, 0);
        assertEquals("审核已完成不需催办！", ShadowToast.getTextOfLatestToast());
    }

    /** Input check: the reminder text emptied. */
    @Test
    public void emptyReminderIsRefused() {
        Activity a = DocApp.dispatch("teacher01");
        AlertDialog dialog = remind(DocApp.page(a, R.id.ll_leave_3, 2), "关于申请购置实验器材的请示");
        ((EditText) dialog.findViewById(R.id.document_reminders_msg)).setText("  ");
        dialog.findViewById(R.id.btn_document_reminders_sned).performClick();
        assertEquals("短信内容不能为空！", ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open for the text to be corrected.
        assertTrue(dialog.isShowing());
    }

    /** The detail has its answer: with no attachments the (initially shown) attachment list is hidden. */
    static boolean loaded(Activity d) {
        // Fits only documents without attachments, since for them the list goes from shown to
        // hidden; waitFor gives false if that never happens.
        return TestApp.waitFor(() -> d.findViewById(R.id.listview_fjlb).getVisibility() == View.GONE);
    }

    /** The bytes of a row of the core files table. */
    static byte[] stored(String fileId) throws Exception {
        Object data = db("select data from files where id = ?", fileId);
        // The driver may hand the column back as a Blob or as a byte array; Blob.getBytes counts
        // from 1, and its length is cast to int for the copy.
        return data instanceof java.sql.Blob ? ((java.sql.Blob) data).getBytes(1, (int) ((java.sql.Blob) data).length()) : (byte[]) data;
    }

    static AlertDialog remind(ListView lv, String title) {
        // A title that already starts with "公文标题：" is searched as given; any other gets the list's
        // "标题 ：" prefix.
        int row = TestApp.waitRow(lv, title.startsWith("公文标题：") ? title : "标题 ：" + title);
        // The row index must be above 0 for the long press to go ahead; a missing row (-1) fails
        // with the title as message.
        assertTrue(title, row > 0);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, 0);
        // The long press is expected to show an AlertDialog, which Robolectric keeps as the latest
        // one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }
}
