/*
 * Robolectric tests of the student teacher-evaluation flow behind the 教师评价 tile. Opening the tile
 * loads a teacher list and also requests the list of teachers already evaluated, which the screen
 * consults when a teacher is tapped. Tests submit answers and check the rows stored in te_evals
 * and te_answers, and remove the already-evaluated handler so that check fails. They also turn the
 * network off to reuse questions saved on an earlier visit, and check that tapping an already
 * evaluated teacher is refused.
 */
package com.evvozo.stuevaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evvozo.TestApp;
import com.evvozo.assessment.Ui;
import com.evvozo.model.stuevaluate.activity.ActivityStuEvaluateInfo;
import com.evvozo.notice.Steps;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StuEvaluateTest {

    private static Activity teachers() {
        return teachers("student01");
    }

    /**
     * Notes the log length before opening, then waits until a /mobile/stuEvaluateState request
     * appears after that point, so the evaluated list has been asked for before any tap.
     */
    private static Activity teachers(String account) {
        int before = TestApp.server().log.size();
        Activity a = TestApp.openTile(account, "教师评价");
        ListView lv = a.findViewById(R.id.lv_stuevaluate);
        assertTrue(Ui.rows(lv, 2));
        // the already-evaluated list arrives alongside the teacher list
        TestApp.waitFor(() -> {
            // The log is locked while its tail is scanned because server threads append to it.
            synchronized (TestApp.server().log) {
                return TestApp.server().log.subList(before, TestApp.server().log.size()).stream()
                        .anyMatch(l -> l.contains("/mobile/stuEvaluateState"));
            }
        });
        TestApp.waitFor(() -> true);
        return a;
    }

    /** A student opens 教师评价, picks a teacher, answers the plan's questions and submits; the evaluation is stored. */
    @Test
    public void studentEvaluatesTeacher() {
        Activity a = teachers();
        assertTrue(Ui.has(TestApp.texts(a), "科目：语文"));
        TestApp.tapRow(a.findViewById(R.id.lv_stuevaluate), "李老师");
        Intent next = TestApp.nextStarted(a);
        assertEquals(ActivityStuEvaluateInfo.class.getName(), next.getComponent().getClassName());
        // The tapped row passes the teacher's id as the tId extra.
        assertEquals("tea1", next.getStringExtra("tId"));
        Activity q = TestApp.open(next);
        ListView lv = q.findViewById(R.id.lv_stuevaluate_info);
        assertTrue(Ui.rows(lv, 3));
        assertTrue(Ui.has(TestApp.texts(q), "关心爱护学生"));
        ((RadioButton) lv.getChildAt(2).findViewById(R.id.rb3)).performClick();
        q.findViewById(R.id.tv_commit).performClick();
        assertTrue(TestApp.toast("评价成功"));
        assertTrue(q.isFinishing());
        // Answers are joined to their evaluation by evalId, filtered to plan tp1, teacher tea1 and
        // student stu1, and ordered by question id.
        List<Map<String, Object>> answers = TestApp.server().query("select a.qId, a.score from te_answers a join te_evals e on e.id = a.evalId"
                + " where e.planId = 'tp1' and e.teacherId = 'tea1' and e.stuId = 'stu1' order by a.qId");
        assertEquals(3, answers.size());
        assertEquals("A", answers.get(0).get("score"));
        assertEquals("C", answers.get(2).get("score"));
    }

    /** When the check of already evaluated teachers fails, tapping a teacher still opens the evaluation questions. */
    @Test
    public void teacherOpensWhenEvaluatedCheckFails() {
        StubServer s = TestApp.server();
        // Keeps the current handler so the finally block can restore it; setting null makes the
        // state request fail for this test only.
        StubServer.Handler state = s.handler("/mobile/stuEvaluateState");
        s.on("/mobile/stuEvaluateState", null);
        try {
            Activity a = teachers();
            // Gives the failed state request time to come back before the tap.
            TestApp.settle(500);
            TestApp.tapRow(a.findViewById(R.id.lv_stuevaluate), "李老师");
            assertEquals(ActivityStuEvaluateInfo.class.getName(), TestApp.nextStarted(a).getComponent().getClassName());
        } finally {
            s.on("/mobile/stuEvaluateState", state);
        }
    }

    /** Offline, a reopened evaluation shows the questions saved on the last visit, and submitting sends their ids. */
    @Test
    public void savedQuestionsAreAnsweredOffline() {
        Activity a = teachers("student02");
        TestApp.tapRow(a.findViewById(R.id.lv_stuevaluate), "李老师");
        Intent next = TestApp.nextStarted(a);
        // The first, online visit loads the questions so they are saved for the offline visit.
        assertTrue(Ui.rows(TestApp.open(next).findViewById(R.id.lv_stuevaluate_info), 3));
        // With the network off, a copy of the same intent reopens the screen, and its 3 rows must
        // come from the saved questions.
        Steps.network(false);
        try {
            Activity q = TestApp.open(new Intent(next));
            assertTrue(Ui.rows(q.findViewById(R.id.lv_stuevaluate_info), 3));
            assertTrue(TestApp.texts(q).toString(), Ui.has(TestApp.texts(q), "关心爱护学生"));
            q.findViewById(R.id.tv_commit).performClick();
            assertTrue(TestApp.waitFor(() -> {
                synchronized (TestApp.server().log) {
                    // The commit must carry the teacher id and the saved question ids joined with
                    // commas, including a trailing comma.
                    return TestApp.server().log.stream().anyMatch(l -> l.contains("/mobile/stuEvaluateCommit")
                            && l.contains("uId=[tea1]") && l.contains("qIds=[tq3,tq4,tq5,]"));
                }
            }));
        } finally {
            // Restores the network even when an assertion fails, so later tests run online.
            Steps.network(true);
        }
    }

    /** Input check: a teacher already evaluated in the plan is refused on the phone. */
    @Test
    public void evaluatingTeacherAgainIsRefused() {
        Activity a = teachers();
        // the already-evaluated list must be in before the tap (the screen reads it on the tap)
        assertTrue(TestApp.waitFor(() -> {
            try {
                // Reads the private alreadyTeaList of the ActivityStuEvaluate fragment by
                // reflection; returning false keeps waitFor polling while no such fragment is
                // attached.
                for (Object frag : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (!(frag instanceof com.evvozo.model.stuevaluate.activity.ActivityStuEvaluate)) continue;
                    java.lang.reflect.Field f = frag.getClass().getDeclaredField("alreadyTeaList");
                    f.setAccessible(true);
                    // the field starts as an empty list, so wait for the server's ids
                    return !((List<?>) f.get(frag)).isEmpty();
                }
                return false;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
        // This teacher must be among the already evaluated ids, so the tap shows the refusal toast
        // and starts no activity.
        TestApp.tapRow(a.findViewById(R.id.lv_stuevaluate), "赵老师");
        assertTrue(TestApp.toast("您已评价过该老师！"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
