package com.evvozo.studyplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.assessment.Ui;
import com.evvozo.model.studyplat.MyTeacherDetail;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyPlatTest {

    private static Activity teacher(String row) {
        Activity a = Ui.tile("student01", "代课教师");
        ListView lv = a.findViewById(R.id.myteacherconsultlistview);
        assertTrue(Ui.rows(lv, 3));
        Ui.tapRow(lv, row);
        Intent next = TestApp.nextStarted(a);
        assertNotNull(next);
        assertEquals(MyTeacherDetail.class.getName(), next.getComponent().getClassName());
        return TestApp.open(next);
    }

    /** SPL-1: a student opens 代课教师, a teacher's profile, and dials the teacher. */
    @Test
    public void studentOpensTeacherProfileAndDials() {
        Activity d = teacher("李老师");
        assertTrue(TestApp.texts(d).contains("联系电话：13700000001"));
        assertTrue(TestApp.texts(d).contains("最高学历： 本科"));
        assertTrue(TestApp.texts(d).contains("从教时间： 2012-09-01"));
        d.findViewById(R.id.teacher_phone).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getData().toString());
    }

    /** SPL-1: the class's head teacher is listed from the class record and opens with the head teacher's profile. */
    @Test
    public void headTeacherRowOpensHeadTeacherProfile() {
        Activity d = teacher("班主任");
        assertTrue(TestApp.texts(d).contains("赵老师"));
        assertTrue(TestApp.texts(d).contains("政治面貌： 中共党员"));
        assertTrue(TestApp.texts(d).contains("最高学历： 硕士研究生"));
    }

    /** SPL-2: the consult buttons (提问老师, 提问历史) have empty handlers in the code and open nothing. */
    @Test
    public void consultButtonsOpenNothing() {
        Activity d = teacher("李老师");
        d.findViewById(R.id.teacher_consult_to_ask_teacher).performClick();
        d.findViewById(R.id.teacher_consult_to_ask_history).performClick();
        TestApp.waitFor(() -> true);
        assertNull(shadowOf(d).getNextStartedActivity());
        assertTrue(TestApp.texts(d).contains("李老师"));
    }
}
