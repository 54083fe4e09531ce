/*
 * Robolectric tests that drive the incoming-document screens end to end against the test server.
 * Each test opens the 收文管理 screen for a seeded account and finds list rows by their displayed
 * text. It then opens a detail activity, fills opinion fields and clicks commit, and checks the
 * toast and the row the server stored. pending, handled and open share the way a page's list is
 * found and a row opened. row and distribution build intents by hand for detail screens that no
 * list starts. handled needs the pending page loaded first, because it reuses that page's list
 * view and flips a radio button on one of its ancestors.
 */
package com.evvozo.document;

import static com.evvozo.document.DispatchTest.db;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.TestApp;
import com.evvozo.entity.Gwgl_dis_incoming;
import com.evvozo.model.document.ActivityCirculation;
import com.evvozo.model.document.IncomingDistributionDetail;
import com.evvozo.model.document.IncomingHandleDetail;
import com.evvozo.model.document.IncomingPigionholeDetail;
import com.evvozo.model.document.IncomingUnhandleDetail;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Incoming documents (收文管理): lists, review and instruction, finished ones, circulation, reminders. */
@RunWith(RobolectricTestRunner.class)
public class IncomingTest {

    /**
     * Tab ll_leave_1 at page index 0 holds the 收文处理 list; the same ListView later also shows the
     * 已处理 rows.
     */
    static ListView pending(Activity a) {
        return DocApp.page(a, R.id.ll_leave_1, 0);
    }

    static ListView handled(Activity a) {
        // There is no separate handled page: this is the pending list view, refilled once the 已处理
        // radio button is clicked.
        ListView lv = pending(a);
        // the pending list has loaded before the switch (a switch while it loads cancels the next request)
        assertTrue(TestApp.waitRow(lv, "公文标题：市教育局关于教师资格定期注册的通知") > 0);
        // The radio button sits on an ancestor of the list, so the loop climbs parent views until
        // one contains document_handled.
        View page = lv;
        while (page.findViewById(R.id.document_handled) == null) page = (View) page.getParent();
        ((RadioButton) page.findViewById(R.id.document_handled)).performClick();
        // Returns the same list view, so callers wait on it for the reloaded handled rows.
        return lv;
    }

    /**
     * Rows are matched by their full displayed text, so the title gets the same 公文标题： prefix the
     * list rows show.
     */
    static Activity open(Activity a, ListView lv, String title) {
        return TestApp.openRow(a, lv, "公文标题：" + title);
    }

    /** The seeded row as the lists send it, for the screens nothing in the app starts. */
    static Gwgl_dis_incoming row(String id) {
        // Reads the seeded record from the server database as a column-to-value map.
        Map<String, Object> r = TestApp.server().one("select * from doc_incoming where id = ?", id);
        // Round-trips the map through JSON so fastjson fills the entity by field name, giving the
        // same type of object the list screens put into their intents.
        return JSON.parseObject(JSON.toJSONString(r), Gwgl_dis_incoming.class);
    }

    /** 收文处理 lists what waits for me; 已处理 lists what I handled, and an unfinished one does not open. */
    @Test
    public void pendingAndHandledLists() {
        Activity a = DocApp.incoming("teacher01");
        ListView lv = pending(a);
        // Position 0 of the pull-to-refresh list is its header, so a found data row has a position
        // above zero.
        assertTrue(TestApp.waitRow(lv, "公文标题：市教育局关于教师资格定期注册的通知") > 0);
        // rowNow checks once without waiting; the pending rows have already loaded, so -1 here
        // means a document routed to another handler is left out.
        assertEquals("another handler's document", -1, TestApp.rowNow(lv, "公文标题：区教委关于推荐优秀教学成果的通知"));
        handled(a);
        assertTrue(TestApp.waitRow(lv, "公文标题：省教育厅关于课程改革试点的通知") > 0);
        // This row is in the handled list but its flow is unfinished, so a click is refused with a
        // toast.
        TestApp.clickRow(lv, TestApp.waitRow(lv, "公文标题：市教育局关于开展教师基本功竞赛的通知"));
        assertEquals("公文流程未走完！", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the refusal happens before any detail screen opens.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** Review (未处理): the next person picked, opinion; the document goes on to that person for instruction. */
    @Test
    public void reviewPassesToPickedPerson() {
        Activity a = DocApp.incoming("teacher01");
        // A document still in state 未处理 opens the review screen, IncomingUnhandleDetail.
        Activity d = open(a, pending(a), "市教育局关于做好中考报名工作的通知");
        assertEquals(IncomingUnhandleDetail.class, d.getClass());
        assertTrue(TestApp.texts(d).contains("审核意见："));
        // The attachment list is a plain ListView without a header, so its first row is position 0
        // and the check is >= 0.
        assertTrue(TestApp.waitRow((ListView) d.findViewById(R.id.listview_fjlb), "1、中考报名说明.docx") >= 0);
        // Picks the next handler through the picker behind the et_cyry field, using the helper
        // shared with the outgoing-document tests.
        DispatchTest.chooseHandler(d, R.id.et_cyry, 0, "周主任");
        ((EditText) d.findViewById(R.id.et_shyj)).setText("请周主任批示。");
        d.findViewById(R.id.btn_unhandle_commit).performClick();
        // Submission is asynchronous, so the test polls for the toast before reading the server.
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("提交成功")));
        // A successful submit closes the detail screen.
        assertTrue(d.isFinishing());
        // After review the document moves to 审核中 and is assigned to the picked person, and the
        // reviewer is recorded in doc_relations under task 审核.
        Map<String, Object> sw = TestApp.server().one("select filestates, personid, personname, shyj from doc_incoming where id = 'sw1'");
        assertEquals("审核中", sw.get("filestates"));
        assertEquals("dept1", sw.get("personid"));
        assertEquals("周主任", sw.get("personname"));
        assertEquals("请周主任批示。", sw.get("shyj"));
        assertEquals("tea1", db("select userId from doc_relations where docId = 'sw1' and task = '审核'"));
    }

    /** Instruction (审核中): only the opinion; the document is finished. */
    @Test
    public void instructionFinishesDocument() {
        Activity a = DocApp.incoming("teacher01");
        // A document already in 审核中 opens the detail screen in instruction mode.
        Activity d = open(a, pending(a), "区教委关于开展安全大检查的通知");
        assertTrue(TestApp.texts(d).contains("批示意见："));
        // In instruction mode the person-picker block is hidden, so only the opinion is sent.
        assertEquals(View.GONE, d.findViewById(R.id.document_detail_ll).getVisibility());
        // Waits for the handler name loaded from the server, which shows that the earlier review
        // step is displayed.
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("处理人：周主任")));
        ((EditText) d.findViewById(R.id.et_shyj)).setText("请总务处落实检查。");
        d.findViewById(R.id.btn_unhandle_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("提交成功")));
        // The instruction opinion is stored in psyj rather than shyj, and the state becomes 完成.
        Map<String, Object> sw = TestApp.server().one("select filestates, psyj from doc_incoming where id = 'sw2'");
        assertEquals("完成", sw.get("filestates"));
        assertEquals("请总务处落实检查。", sw.get("psyj"));
    }

    /** Input check: review without a person. */
    @Test
    public void reviewWithoutPersonIsRefused() {
        Activity a = DocApp.incoming("teacher01");
        Activity d = open(a, pending(a), "市教育局关于教师资格定期注册的通知");
        ((EditText) d.findViewById(R.id.et_shyj)).setText("同意。");
        d.findViewById(R.id.btn_unhandle_commit).performClick();
        assertEquals("请选择授权人员！", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the server row in 未处理.
        assertEquals("未处理", db("select filestates from doc_incoming where id = 'sw3'"));
    }

    /** A finished document shows its trail and archive data; its attachment downloads and opens. */
    @Test
    public void finishedDocumentOpensAttachment() throws Exception {
        Activity a = DocApp.incoming("teacher01");
        // Finished documents are opened from the handled list and use IncomingHandleDetail.
        Activity d = open(a, handled(a), "省教育厅关于课程改革试点的通知");
        assertEquals(IncomingHandleDetail.class, d.getClass());
        // The archive date comes from the row itself and shows at once; the trail opinion loads
        // later and needs waitFor.
        assertTrue(TestApp.texts(d).contains("归档日期：2024-04-05 17:00:00"));
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("请教务处牵头落实。")));
        ListView files = (ListView) d.findViewById(R.id.listview_fjlb);
        TestApp.clickRow(files, TestApp.waitRow(files, "1、课程改革试点方案.pdf"));
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("下载附件成功！")));
        // After the download the screen starts a view intent for the local file, with its MIME
        // type set.
        Intent view = TestApp.nextStarted(d);
        assertEquals("application/pdf", view.getType());
        // The downloaded file must match, byte for byte, the attachment content the server stores
        // under that id.
        assertArrayEquals(DispatchTest.stored("docf4"), Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }

    /** Incoming: circulate a finished incoming document with a comment; the colleague then sees it in 收文传阅. */
    @Test
    public void circulateWithComment() {
        Activity a = DocApp.incoming("teacher01");
        Activity d = open(a, handled(a), "省教育厅关于课程改革试点的通知");
        // Circulation starts ActivityCirculation through an intent, so the test captures that
        // intent and opens the activity itself.
        d.findViewById(R.id.btn_chuanyue).performClick();
        Intent started = TestApp.nextStarted(d);
        assertEquals(ActivityCirculation.class.getName(), started.getComponent().getClassName());
        Activity picker = DispatchTest.pick(TestApp.open(started), 1, "管理员");
        // Picking a recipient reveals the comment box.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_circulation_relation).getVisibility());
        ((EditText) picker.findViewById(R.id.et_circulation_relation)).setText("请办公室存档。");
        picker.findViewById(R.id.btn_circulation_chuanyue).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("传阅成功")));
        // The share is stored with kind sw, which keeps incoming circulation apart from outgoing
        // circulation in the same table.
        assertEquals("请办公室存档。", db("select comment from doc_shares where kind = 'sw' and docId = 'sw4' and userId = 'adm1'"));
        // A second screen, opened for the colleague's account, checks the receiving side;
        // ll_leave_2 at page index 1 is 收文传阅.
        Activity b = DocApp.incoming("admin01");
        assertTrue(TestApp.waitRow(DocApp.page(b, R.id.ll_leave_2, 1), "公文标题：省教育厅关于课程改革试点的通知") > 0);
    }

    /** Input check: offline, circulation is refused. */
    @Test
    public void circulateOfflineIsRefused() {
        Activity a = DocApp.incoming("teacher01");
        Activity d = open(a, handled(a), "省教育厅关于课程改革试点的通知");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network in the shadow ConnectivityManager makes the app's
        // connectivity check fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        d.findViewById(R.id.btn_chuanyue).performClick();
        // The network check runs before any navigation, so no activity is started.
        assertEquals("当前网络不可用！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(d).getNextStartedActivity());
    }

    /** 收文传阅 lists what was circulated to me; one opens. */
    @Test
    public void circulatedToMe() {
        Activity a = DocApp.incoming("teacher01");
        ListView lv = DocApp.page(a, R.id.ll_leave_2, 1);
        assertEquals(-1, TestApp.rowNow(lv, "公文标题：市教育局关于教师资格定期注册的通知"));
        Activity d = open(a, lv, "市教育局关于暑期师资培训的通知");
        // Circulated documents open in the same finished-document screen, showing their trail
        // opinion once it loads.
        assertEquals(IncomingHandleDetail.class, d.getClass());
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("请各教研室推荐人选。")));
    }

    /** 我的收文 lists what I submitted; a long press on an unfinished one reminds its handler. */
    @Test
    public void myDocumentReminder() {
        Activity a = DocApp.incoming("teacher01");
        // Tab ll_leave_3 at page index 2 is 我的收文.
        ListView lv = DocApp.page(a, R.id.ll_leave_3, 2);
        assertTrue(TestApp.waitRow(lv, "公文标题：关于征订新学期教材的报告") > 0);
        // remind long-presses the row and returns the dialog it raises.
        AlertDialog dialog = DispatchTest.remind(lv, "公文标题：关于申请体育馆维修经费的报告");
        // The message is prefilled with the document title inside quotation marks.
        assertEquals("请尽快完成对 “关于申请体育馆维修经费的报告”的审批",
                ((EditText) dialog.findViewById(R.id.document_reminders_msg)).getText().toString());
        dialog.findViewById(R.id.btn_document_reminders_sned).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("催办成功")));
        // The reminder goes to the document's current handler, not to its submitter.
        assertEquals("dept1", db("select toId from doc_reminders where docId = 'sw6' and fromId = 'tea1'"));
    }

    /** Input check: the reminder text emptied. */
    @Test
    public void emptyReminderIsRefused() {
        Activity a = DocApp.incoming("teacher01");
        AlertDialog dialog = DispatchTest.remind(DocApp.page(a, R.id.ll_leave_3, 2), "公文标题：关于申请体育馆维修经费的报告");
        ((EditText) dialog.findViewById(R.id.document_reminders_msg)).setText("");
        dialog.findViewById(R.id.btn_document_reminders_sned).performClick();
        assertEquals("短信内容不能为空！", ShadowToast.getTextOfLatestToast());
    }

    /** IncomingDistributionDetail has no entry in the app: opened directly with the document as its "incoming" extra. */
    static Activity distribution(String account, String id) {
        // Logs in first so the account is set before the activity reads it on creation.
        TestApp.login(account);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IncomingDistributionDetail.class);
        // The screen reads the document from the extra keyed "incoming".
        i.putExtra("incoming", row(id));
        return TestApp.open(i);
    }

    /** A leader reviews a new document, picks the instructing leader in the popup (department, then person). */
    @Test
    public void distributeToLeader() {
        Activity d = distribution("leader01", "sw8");
        assertTrue(TestApp.texts(d).contains("公文标题：区教委关于推荐优秀教学成果的通知"));
        TextView who = (TextView) d.findViewById(R.id.inc_spinner);
        // The person field opens a PopupWindow rather than a dialog, so the popup is taken from
        // the application shadow.
        who.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ListView depts = (ListView) content.findViewById(R.id.inc_pop_list1);
        // The people list fills only after a department is clicked, so the department click must
        // come first.
        int dept = TestApp.waitRow(depts, "总务处");
        assertTrue(dept >= 0);
        TestApp.clickRow(depts, dept);
        ListView people = (ListView) content.findViewById(R.id.inc_pop_list2);
        TestApp.clickRow(people, TestApp.waitRow(people, "郑校长"));
        // Choosing a person writes that name back into the field.
        assertEquals("郑校长", who.getText().toString());
        ((EditText) d.findViewById(R.id.inc_et2)).setText("同意，请郑校长批示。");
        d.findViewById(R.id.inc_btnqueren).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("审核意见提交成功")));
        // The chosen leader's id is stored as personid, and the state moves to 审核中.
        Map<String, Object> sw = TestApp.server().one("select filestates, personid, shyj from doc_incoming where id = 'sw8'");
        assertEquals("审核中", sw.get("filestates"));
        assertEquals("dean1", sw.get("personid"));
        assertEquals("同意，请郑校长批示。", sw.get("shyj"));
    }

    /** The instruction step shows the review and finishes the document. */
    @Test
    public void instructAfterReview() {
        Activity d = distribution("leader01", "sw9");
        // This row has already been reviewed; once the reviewer name has loaded, the review
        // opinion shows and the person block stays hidden.
        assertTrue(TestApp.waitFor(() -> "周主任".equals(((TextView) d.findViewById(R.id.inc_tv9)).getText().toString())));
        assertEquals("同意，请吴副校长批示。", ((TextView) d.findViewById(R.id.inc_et1)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.pishirenyuan).getVisibility());
        ((EditText) d.findViewById(R.id.inc_et2)).setText("请教务处组织落实。");
        d.findViewById(R.id.inc_btnqueren).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("批示意见提交成功")));
        Map<String, Object> sw = TestApp.server().one("select filestates, psyj from doc_incoming where id = 'sw9'");
        assertEquals("完成", sw.get("filestates"));
        assertEquals("请教务处组织落实。", sw.get("psyj"));
    }

    /** Input check: no opinion. */
    @Test
    public void distributeWithoutOpinionIsRefused() {
        Activity d = distribution("leader01", "sw8");
        // The opinion check runs before the person check, so an empty form gets the opinion
        // message.
        d.findViewById(R.id.inc_btnqueren).performClick();
        assertEquals("您没有填写意见", ShadowToast.getTextOfLatestToast());
    }

    /** Input check: an opinion but no instructing person. */
    @Test
    public void distributeWithoutPersonIsRefused() {
        Activity d = distribution("leader01", "sw8");
        ((EditText) d.findViewById(R.id.inc_et2)).setText("同意。");
        d.findViewById(R.id.inc_btnqueren).performClick();
        // With the opinion filled, the missing person is the failure reported.
        assertEquals("请指定批示人员", ShadowToast.getTextOfLatestToast());
    }

    /** IncomingPigionholeDetail has no entry: opened directly with the document as "gwg"; review and instruction show. */
    @Test
    public void archiveDetail() {
        TestApp.login("teacher01");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IncomingPigionholeDetail.class);
        // This screen reads the document from the extra keyed "gwg", not "incoming".
        i.putExtra("gwg", row("sw4"));
        Activity d = TestApp.open(i);
        // Header fields come from the extra and show at once; handler names load asynchronously,
        // hence the wait on the next line.
        assertTrue(TestApp.texts(d).contains("来文字号  : 省教〔2024〕3号"));
        assertTrue(TestApp.waitFor(() -> "李老师".equals(((TextView) d.findViewById(R.id.tv_pishi_chuliren)).getText().toString())));
        // Read after the wait because the same response fills it.
        assertEquals("周主任", ((TextView) d.findViewById(R.id.tv_shenghe_chuliren)).getText().toString());
        assertEquals("请教务处牵头落实。", ((TextView) d.findViewById(R.id.tv_pishi_shengheyijian)).getText().toString());
    }
}
