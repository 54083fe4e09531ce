/*
 * Exercises student assessment for head teachers, students and parents, each of whom reaches the
 * screen through a tile of the home grid. Writing goes through plan, which taps a plan row on the
 * first tab and opens the PublishHopeCommentStu form. Viewing uses the second tab, the picks of
 * class and student, and the detail or history screens. Results are checked through toasts, shown
 * texts and the assess_records and assess_scores tables of the server's database. That database
 * and its handlers live in one static server, so tests that change a score or a handler put it
 * back in a finally block.
 */
package com.evvozo.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evvozo.TestApp;
import com.evvozo.model.assessment.HistoryMyComment;
import com.evvozo.model.assessment.MyCommentDetail;
import com.evvozo.model.assessment.PublishHopeCommentStu;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

    /** Opens the assessment screen from the user's grid (我的评价 for students, 更多›学生评价 for staff and parents). */
    private static Activity assessment(String account, String tile) {
        return TestApp.openTile(account, tile);
    }

    /** Tab 1 (评价计划): taps the plan and returns the write form it opens. */
    private static Activity plan(Activity a, String name) {
        ListView lv = a.findViewById(R.id.hopecomment);
        assertTrue(Ui.rows(lv, 1));
        TestApp.tapRow(lv, name);
        Intent next = TestApp.nextStarted(a);
        // The started intent is checked to be the write form before it is opened, so a wrong row
        // fails here.
        assertEquals(PublishHopeCommentStu.class.getName(), next.getComponent().getClassName());
        return TestApp.open(next);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Map<String, Object> record(String plan, String stu) {
        // The plan and student ids are passed as query arguments and joined to the SQL's
        // placeholders in order.
        return TestApp.server().one("select * from assess_records where planId = ? and stuId = ?", plan, stu);
    }

    /** Expands every group of an expandable list (as a user tapping each) and returns all shown texts. */
    private static List<String> expanded(Activity a, int id) {
        ExpandableListView elv = a.findViewById(id);
        // The adapter is set only once the answer arrives, so the group count is read after this
        // wait.
        TestApp.waitFor(() -> elv.getExpandableListAdapter() != null);
        // Every group is expanded so that child rows, where the comments sit, are laid out and can
        // be read.
        for (int g = 0; g < elv.getExpandableListAdapter().getGroupCount(); g++) elv.expandGroup(g);
        Ui.layout(elv);
        return Ui.rowTexts(elv);
    }

    /** The head teacher picks a plan, a class and a student, fills the form and rule scores and submits. */
    @Test
    public void headTeacherAssessesStudent() {
        Activity f = plan(assessment("head01", "学生评价"), "2024-2025第一学期综合素质评价");
        ListView rules = f.findViewById(R.id.listviewscroll_view_13);
        assertTrue(Ui.rows(rules, 3));
        assertTrue(Ui.rowTexts(rules).toString(), Ui.has(Ui.rowTexts(rules), "团结协作"));
        assertTrue(TestApp.waitFor(() -> Ui.text(f, "选择班级") != null));
        // The student column lists the students of the class picked, so the class is picked first;
        // the wait lets that list load.
        Ui.pick(f.findViewById(R.id.expandtab_view_12), 0, "2024级高一1班");
        TestApp.waitFor(() -> true);
        Ui.pick(f.findViewById(R.id.expandtab_view_12), 1, "李四");
        ((RadioButton) rules.getChildAt(0).findViewById(R.id.rg_sumbit_1_rb1)).performClick();
        ((RadioButton) rules.getChildAt(1).findViewById(R.id.rg_sumbit_1_rb2)).performClick();
        ((RadioButton) rules.getChildAt(2).findViewById(R.id.rg_sumbit_1_rb3)).performClick();
        // The rule rows above were given their first, second and third grades in turn.
        type(f, R.id.et_publish_renhezhiwu, "体育委员");
        type(f, R.id.et_publish_jiangchenjilu, "校运会跳远第一名");
        type(f, R.id.et_publish_caoxingdengji, "良");
        type(f, R.id.et_publish_flood_pingyu, "热爱运动，待人真诚。");
        f.findViewById(R.id.btn_commit_pingjia2).performClick();
        assertTrue(TestApp.toast("评价成功"));
        Map<String, Object> rec = record("ap1", "stu2");
        assertNotNull(rec);
        assertEquals("体育委员", rec.get("duties"));
        assertEquals("良", rec.get("behaviorGrade"));
        // The record carries the logged-in head teacher's id and the id of the class picked.
        assertEquals("head1", rec.get("teacherId"));
        assertEquals("cls1", rec.get("classId"));
        // Scores come back ordered by ruleId, so index 0 is the first rule, graded rb1, giving A,
        // and index 2 is the third, graded rb3, giving C.
        List<Map<String, Object>> scores = TestApp.server().query("select ruleId, score from assess_scores where recordId = ? order by ruleId", rec.get("id"));
        assertEquals(3, scores.size());
        assertEquals("A", scores.get(0).get("score"));
        assertEquals("C", scores.get(2).get("score"));
    }

    /** Input check: the form refuses an empty 任何职务. */
    @Test
    public void headTeacherFormNeedsDuties() {
        // Only 奖惩记录 is filled, so the check on the empty 任何职务 is the one that fires.
        Activity f = plan(assessment("head01", "学生评价"), "2024-2025第一学期社会实践评价");
        type(f, R.id.et_publish_jiangchenjilu, "无");
        f.findViewById(R.id.btn_commit_pingjia2).performClick();
        assertTrue(TestApp.toast("任何职务不能为空"));
    }

    /** A student writes a self-evaluation for the open plan. */
    @Test
    public void studentWritesSelfEvaluation() {
        Activity f = plan(assessment("student01", "我的评价"), "2024-2025第一学期综合素质评价");
        type(f, R.id.et_publish_flood_neirong, "本学期我学会了合理安排时间。");
        f.findViewById(R.id.btn_commit_floodlive).performClick();
        assertTrue(TestApp.toast("评价成功"));
        // A student's own text is stored as personalComment on that student's record for the plan.
        assertEquals("本学期我学会了合理安排时间。", record("ap1", "stu1").get("personalComment"));
    }

    /** Input check: an empty evaluation is refused. */
    @Test
    public void emptyEvaluationIsRefused() {
        Activity f = plan(assessment("student02", "我的评价"), "2024-2025第一学期综合素质评价");
        f.findViewById(R.id.btn_commit_floodlive).performClick();
        assertTrue(TestApp.toast("评价不能为空!"));
    }

    /** A parent writes an evaluation of the child through the staff grid's 学生评价. */
    @Test
    public void parentWritesOpinionOfChild() {
        Activity f = plan(assessment("parent01", "学生评价"), "2024-2025第一学期综合素质评价");
        type(f, R.id.et_publish_flood_neirong, "孩子在家主动做家务。");
        f.findViewById(R.id.btn_commit_floodlive).performClick();
        assertTrue(TestApp.toast("评价成功"));
        // A parent's text goes into parentsOpinions on the child's record, stu1, not into
        // personalComment.
        assertEquals("孩子在家主动做家务。", record("ap1", "stu1").get("parentsOpinions"));
    }

    /** A student opens tab 2, an evaluated plan and its detail with the rule scores and comments. */
    @Test
    public void studentViewsOwnEvaluation() {
        Activity a = assessment("student01", "我的评价");
        // ll_ment_2 switches to the second tab, which lists the plans already evaluated.
        a.findViewById(R.id.ll_ment_2).performClick();
        TestApp.waitFor(() -> true);
        ListView lv = a.findViewById(R.id.comment);
        assertTrue(Ui.rows(lv, 1));
        TestApp.tapRow(lv, "2023-2024第二学期综合素质评价");
        Intent next = TestApp.nextStarted(a);
        assertEquals(MyCommentDetail.class.getName(), next.getComponent().getClassName());
        Activity d = TestApp.open(next);
        ListView scores = d.findViewById(R.id.jibenpingjia2);
        // The score list fills in after its answer; the wait keys on the first rule's label.
        assertTrue(TestApp.waitFor(() -> Ui.has(Ui.rowTexts(scores), "学习态度")));
        List<String> shown = Ui.rowTexts(scores);
        assertTrue(shown.toString(), Ui.has(shown, "遵守纪律") && Ui.has(shown, "8"));
        // The comments sit in the child rows of the expandable list, so the groups are expanded
        // before searching.
        assertTrue(Ui.has(expanded(d, R.id.jibenpingjia1), "学习认真，乐于助人。"));
    }

    /** The head teacher opens 查看学生评价, picks class and student and opens a record of the history. */
    @Test
    public void headTeacherViewsStudentHistory() {
        Activity a = assessment("head01", "学生评价");
        a.findViewById(R.id.ll_ment_2).performClick();
        // The 选择班级 header appears once the class list has loaded; picking before that would find
        // no entries.
        assertTrue(TestApp.waitFor(() -> Ui.text(a, "选择班级") != null));
        Ui.pick(a.findViewById(R.id.expandtab_view), 0, "2024级高一1班");
        TestApp.waitFor(() -> true);
        Ui.pick(a.findViewById(R.id.expandtab_view), 1, "张三");
        ListView lv = a.findViewById(R.id.comment1);
        assertTrue(Ui.rows(lv, 1));
        TestApp.tapRow(lv, "2023-2024学年/第二学期");
        Intent next = TestApp.nextStarted(a);
        assertEquals(HistoryMyComment.class.getName(), next.getComponent().getClassName());
        Activity h = TestApp.open(next);
        List<String> shown = Ui.rowTexts(h.findViewById(R.id.jibenpingjia2));
        // Each score is shown right after its rule label, so the index of "9" must be exactly one
        // past the index of "学习态度:".
        assertTrue(shown.toString(), shown.indexOf("学习态度:") + 1 == shown.indexOf("9") && shown.contains("学习委员"));
        assertTrue(Ui.has(expanded(h, R.id.jibenpingjia1), "孩子在家表现很好。"));
    }

    /** A record whose last rule was left unscored opens, that rule shown without a score. */
    @Test
    public void historyWithUnscoredRuleOpens() {
        // The server's data outlives this test, so the finally block puts the score of 8 back for
        // the tests that follow.
        TestApp.server().update("update assess_scores set score = null where recordId = 'ar2' and ruleId = 'r3'");
        try {
            Activity a = assessment("head01", "学生评价");
            a.findViewById(R.id.ll_ment_2).performClick();
            assertTrue(TestApp.waitFor(() -> Ui.text(a, "选择班级") != null));
            Ui.pick(a.findViewById(R.id.expandtab_view), 0, "2024级高一1班");
            TestApp.waitFor(() -> true);
            Ui.pick(a.findViewById(R.id.expandtab_view), 1, "李四");
            ListView lv = a.findViewById(R.id.comment1);
            assertTrue(Ui.rows(lv, 1));
            TestApp.tapRow(lv, "2023-2024学年/第二学期");
            Activity h = TestApp.open(TestApp.nextStarted(a));
            List<String> shown = Ui.rowTexts(h.findViewById(R.id.jibenpingjia2));
            // The unscored rule is shown with 无 in the score's place, right after its label.
            assertTrue(shown.toString(), shown.indexOf("团结协作:") + 1 == shown.indexOf("无") && shown.contains("班长"));
        } finally {
            TestApp.server().update("update assess_scores set score = '8' where recordId = 'ar2' and ruleId = 'r3'");
        }
    }

    /** After the class is changed, the student picked in the former class is not assessed. */
    @Test
    public void classChangeDropsPickedStudent() {
        Activity f = plan(assessment("head01", "学生评价"), "2024-2025第一学期社会实践评价");
        assertTrue(TestApp.waitFor(() -> Ui.text(f, "选择班级") != null));
        Ui.pick(f.findViewById(R.id.expandtab_view_12), 0, "2024级高一1班");
        TestApp.waitFor(() -> true);
        Ui.pick(f.findViewById(R.id.expandtab_view_12), 1, "李四");
        // Switching to the other class after a student was picked must clear that student, so the
        // commit below must ask for one.
        Ui.pick(f.findViewById(R.id.expandtab_view_12), 0, "2024级高一2班");
        TestApp.waitFor(() -> true);
        type(f, R.id.et_publish_renhezhiwu, "无");
        type(f, R.id.et_publish_jiangchenjilu, "无");
        type(f, R.id.et_publish_caoxingdengji, "良");
        type(f, R.id.et_publish_flood_pingyu, "表现良好。");
        f.findViewById(R.id.btn_commit_pingjia2).performClick();
        assertTrue(TestApp.toast("请选择学生"));
        TestApp.settle(500);
        // The settle lets any late request land before the check that no record was written for
        // stu2 in ap2.
        assertEquals(null, record("ap2", "stu2"));
    }

    /** Lost session: the students' answer is the login page; the screen sends the user to log in. */
    @Test
    public void lostSessionOnStudentsGoesToLogin() {
        com.evvozo.stubserver.StubServer s = TestApp.server();
        // The handler in place is kept so the finally block can restore it for later tests on the
        // same server.
        com.evvozo.stubserver.StubServer.Handler old = s.handler("/mobile/getStuListByYearClassId");
        // Every call to the student list now gets an HTML page instead of data, as a server does
        // once the session is gone.
        s.on("/mobile/getStuListByYearClassId", r -> "<!DOCTYPE HTML><html><body>login</body></html>");
        try {
            Activity a = assessment("head01", "学生评价");
            a.findViewById(R.id.ll_ment_2).performClick();
            assertTrue(TestApp.toast("与服务器连接异常，请重新登陆！"));
            // Besides the toast, the screen must start Login.
            assertEquals(com.evvozo.model.login.Login.class.getName(), TestApp.nextStarted(a).getComponent().getClassName());
        } finally {
            s.on("/mobile/getStuListByYearClassId", old);
        }
    }

    /** Input check: picking a student before a class is refused. */
    @Test
    public void studentBeforeClassIsRefused() {
        Activity a = assessment("head01", "学生评价");
        a.findViewById(R.id.ll_ment_2).performClick();
        assertTrue(TestApp.waitFor(() -> Ui.text(a, "选择班级") != null));
        // Column 1, the student, is picked while no class is chosen.
        Ui.pick(a.findViewById(R.id.expandtab_view), 1, "张三");
        assertTrue(TestApp.toast("请选择班级"));
    }

    /** Offline: the students cached for a class (StudentInfo1) are offered again without a network. */
    @Test
    public void cachedStudentsAreOfferedOffline() {
        Activity a = assessment("head01", "学生评价");
        a.findViewById(R.id.ll_ment_2).performClick();
        assertTrue(TestApp.waitFor(() -> Ui.text(a, "选择班级") != null));
        Ui.pick(a.findViewById(R.id.expandtab_view), 0, "2024级高一1班");
        TestApp.waitFor(() -> true);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, Robolectric reports the device as offline.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        try {
            // The toasts are cleared so the null check below sees only what the offline picks
            // produced.
            org.robolectric.shadows.ShadowToast.reset();
            // The class is picked again offline, so its student list must come from what the
            // earlier online pick stored.
            Ui.pick(a.findViewById(R.id.expandtab_view), 0, "2024级高一1班");
            Ui.pick(a.findViewById(R.id.expandtab_view), 1, "赵欠费");
            assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(TestApp.texts(a).contains("赵欠费"));
        } finally {
            // A connected Wi-Fi network is put back so later tests are online.
            org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        }
    }
}
