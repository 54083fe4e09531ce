/*
 * Exercises office-supply requisitions: a teacher's own plans with their detail, and a reviewer's
 * approval and rejection of pending plans. Each test reaches ActivityApplyGet through the home
 * grid by way of supplies, takes a tab's list and opens a row. Outcomes are read both from the
 * screens and from bgyp_dispense_plan in the server's database. That database is kept in one
 * static server, so a decision made in one test is still there in the next.
 */
package com.evvozo.applyres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evvozo.TestApp;
import com.evvozo.document.DocApp;
import com.evvozo.model.applyres.ActivityApplyGet;
import com.evvozo.model.applyres.MyApplyGetDetail;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Supply requisitions (申领): mine with their detail, and the review of pending ones. */
@RunWith(RobolectricTestRunner.class)
public class ApplyGetTest {

    /** Home › 应用中心 › 查看更多 › 办公用品. */
    static Activity supplies(String account) {
        Intent open = TestApp.tile(TestApp.home(account), "办公用品");
        // The intent is checked before it is opened, so a tile that leads elsewhere fails here and
        // not later.
        assertEquals(ActivityApplyGet.class.getName(), open.getComponent().getClassName());
        return TestApp.open(open);
    }

    /** 我的申领 lists the teacher's plans; one opens with its department, maker, time, goods and recipients. */
    @Test
    public void teacherSeesOwnRequisitionWithDetail() {
        Activity a = supplies("teacher01");
        ListView lv = DocApp.page(a, R.id.ll_apply_get_1, 0);
        assertTrue(TestApp.waitRow(lv, "编号：FF2024050003") > 0);
        // rowNow waits for the answers in flight, so the -1 proves the other teacher's plan is
        // left out.
        assertEquals("another teacher's plan", -1, TestApp.rowNow(lv, "编号：FF2024050004"));
        Activity d = TestApp.openRow(a, lv, "编号：FF2024050001");
        assertEquals(MyApplyGetDetail.class, d.getClass());
        // The department line arrives with the detail's answer; waiting for it means the remaining
        // texts are loaded when read.
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("申领部门：语文教研组")));
        List<String> texts = TestApp.texts(d);
        assertTrue(texts.toString(), texts.contains("分发流水号：FF2024050001") && texts.contains("预案名称：五月语文组办公用品领用")
                && texts.contains("申领人：李老师") && texts.contains("申领时间：2024-05-06 09:00") && texts.contains("部门人员：王老师、李老师"));
        ListView goods = (ListView) d.findViewById(R.id.lv_cangkuwupin);
        assertTrue(TestApp.waitRow(goods, "物品名称：A4纸") >= 0);
        assertTrue(TestApp.waitRow(goods, "物品名称：签字笔") >= 0);
        // The review bar stays hidden when the plan is opened from 我的申领.
        assertEquals(View.GONE, d.findViewById(R.id.ll_apply_riview).getVisibility());
    }

    /** A pending plan opened from 申领审核 is approved; it leaves the review list. */
    @Test
    public void leaderApprovesRequisition() {
        Activity a = supplies("leader01");
        ListView lv = DocApp.page(a, R.id.ll_apply_get_2, 1);
        Activity d = TestApp.openRow(a, lv, "编号：FF2024050004");
        // Opened from 申领审核, the detail shows the review bar.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_apply_riview).getVisibility());
        ((RadioButton) d.findViewById(R.id.applyget_yes)).performClick();
        d.findViewById(R.id.applyget_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("审核成功")));
        assertTrue(d.isFinishing());
        assertEquals("审核通过", TestApp.server().one("select status from bgyp_dispense_plan where id = 'dp4'").get("status"));
        // The reviewer recorded is the logged-in leader's id, lead1.
        assertEquals("lead1", TestApp.server().one("select reviewerId from bgyp_dispense_plan where id = 'dp4'").get("reviewerId"));
        ListView again = DocApp.page(supplies("leader01"), R.id.ll_apply_get_2, 1);
        // dp5 may already have been decided by another test against the same server; in that case
        // it has left the list, and the database shows it is no longer 待审核.
        assertTrue(TestApp.waitRow(again, "编号：FF2024050005") > 0 || !TestApp.server()
                .query("select id from bgyp_dispense_plan where id = 'dp5' and status <> '待审核'").isEmpty());
        assertEquals(-1, TestApp.rowNow(again, "编号：FF2024050004"));
    }

    /** With neither choice nothing is sent; 不通过 rejects the plan. */
    @Test
    public void leaderRejectsRequisition() {
        Activity a = supplies("leader01");
        ListView lv = DocApp.page(a, R.id.ll_apply_get_2, 1);
        Activity d = TestApp.openRow(a, lv, "编号：FF2024050005");
        // Neither radio button is checked, so this commit must send nothing: after a second the
        // screen is still open and dp5 is still 待审核.
        d.findViewById(R.id.applyget_commit).performClick();
        TestApp.settle(1000);
        assertFalse(d.isFinishing());
        assertEquals("待审核", TestApp.server().one("select status from bgyp_dispense_plan where id = 'dp5'").get("status"));
        ((RadioButton) d.findViewById(R.id.applyget_no)).performClick();
        d.findViewById(R.id.applyget_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("审核成功")));
        assertEquals("审核未通过", TestApp.server().one("select status from bgyp_dispense_plan where id = 'dp5'").get("status"));
    }
}
