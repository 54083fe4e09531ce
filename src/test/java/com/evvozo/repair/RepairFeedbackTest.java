/*
 * Robolectric tests of an order's feedback thread against the stub server. A teacher reaches the
 * thread through the order's detail screen; an engineer reaches it through a row button of the
 * new-task list. Messages are typed into input_sms and sent with send_sms, then checked in the
 * server's repair_feedback table and, for the teacher, again in a reopened thread. Each posted
 * text carries a nanoTime suffix, so queries by text match only this run's message.
 */
package com.evvozo.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.repair.activity.ActivityShowFeedBack;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The feedback messages of an order, read by its logNo and written by its logId. */
@RunWith(RobolectricTestRunner.class)
public class RepairFeedbackTest {

    /**
     * The teacher's path to order BX20240507001: repair screen, 报修记录 tab, the row, detail, then
     * the show-feedback button. It is called twice in one test, and each call opens new
     * activities.
     */
    private static Activity feedbackOfRl2() {
        Activity repair = RepairApp.repairScreen("teacher01");
        // The shared list helper unwraps the pull-to-refresh view to its inner ListView.
        ListView lv = RepairOrdersTest.list(RepairApp.tab(repair, "报修记录"), R.id.lv_taskInfo2);
        TestApp.clickRow(lv, TestApp.waitRow(lv, "派单号：BX20240507001"));
        Activity detail = TestApp.open(TestApp.nextStarted(repair));
        detail.findViewById(R.id.btn_show_feedback).performClick();
        Intent open = TestApp.nextStarted(detail);
        assertEquals(ActivityShowFeedBack.class.getName(), open.getComponent().getClassName());
        return TestApp.open(open);
    }

    /** The thread shows the engineer's and the teacher's messages; a new message is stored under the teacher. */
    @Test
    public void teacherReadsAndPostsFeedback() {
        Activity fb = feedbackOfRl2();
        ListView chat = (ListView) fb.findViewById(R.id.message_chat_listview);
        assertTrue(TestApp.waitRow(chat, "已到现场，正在排查交换机") >= 0);
        assertTrue(TestApp.waitRow(chat, "好的，谢谢") >= 0);
        String text = "请今天下班前处理好 " + System.nanoTime();
        ((EditText) fb.findViewById(R.id.input_sms)).setText(text);
        fb.findViewById(R.id.send_sms).performClick();
        // Sending runs asynchronously, so the test waits until the server holds a row with this
        // exact text.
        assertTrue(TestApp.waitFor(() -> !TestApp.server().query("select id from repair_feedback where text = ?", text).isEmpty()));
        Map<String, Object> row = TestApp.server().one("select logId, userId, username, phone from repair_feedback where text = ?", text);
        // The message is stored under rl2, the logId of BX20240507001, and under the teacher's id
        // tea1 and name, not the engineer's.
        assertEquals("rl2", row.get("logId"));
        assertEquals("tea1", row.get("userId"));
        assertEquals("李老师", row.get("username"));
        // A successful send clears the input field.
        assertEquals("", ((EditText) fb.findViewById(R.id.input_sms)).getText().toString());
        // opened again, the thread carries the new message
        Activity again = feedbackOfRl2();
        assertTrue(TestApp.waitRow((ListView) again.findViewById(R.id.message_chat_listview), text) >= 0);
    }

    /** From a row: the 反馈 button of an engineer's new task opens that order's thread. */
    @Test
    public void engineerOpensFeedbackFromRow() {
        Activity repair = RepairApp.engineerRepairScreen("engineer01");
        ListView lv = RepairOrdersTest.list(RepairApp.tab(repair, "我的新任务"), R.id.lv_taskInfo1);
        int row = TestApp.waitRow(lv, "派单号：BX20240506001");
        // rowView builds a fresh row from the adapter, so its 反馈 button can be clicked without the
        // list being laid out.
        RepairApp.rowView(lv, row).findViewById(R.id.add_feedback_).performClick();
        Intent open = TestApp.nextStarted(repair);
        assertEquals(ActivityShowFeedBack.class.getName(), open.getComponent().getClassName());
        // Both keys travel in the intent: logNo to read the thread and logId to write to it.
        assertEquals("BX20240506001", open.getStringExtra("logNo"));
        assertEquals("rl1", open.getStringExtra("logId"));
        Activity fb = TestApp.open(open);
        String text = "已联系厂家上门 " + System.nanoTime();
        ((EditText) fb.findViewById(R.id.input_sms)).setText(text);
        fb.findViewById(R.id.send_sms).performClick();
        // The filter on logId rl1 and the engineer's name ties the stored message to this order
        // and this sender.
        assertTrue(TestApp.waitFor(() -> !TestApp.server().query("select id from repair_feedback where text = ? and logId = 'rl1'"
                + " and username = '钱工程师'", text).isEmpty()));
    }

    /** Input check: an empty message is refused and nothing is stored. */
    @Test
    public void emptyFeedbackIsRefused() {
        Activity fb = feedbackOfRl2();
        // Rows of rl2 are counted before the attempt, so earlier tests' messages do not affect the
        // comparison.
        int before = TestApp.server().query("select id from repair_feedback where logId = 'rl2'").size();
        ((EditText) fb.findViewById(R.id.input_sms)).setText("   ");
        fb.findViewById(R.id.send_sms).performClick();
        // The toast is read right after the click, so the refusal happens before any request is
        // sent.
        assertEquals("请输入反馈信息！", ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to reach the server before rl2's rows are counted again.
        TestApp.settle(1000);
        List<Map<String, Object>> after = TestApp.server().query("select id from repair_feedback where logId = 'rl2'");
        assertEquals(before, after.size());
    }
}
