/*
 * Robolectric test of a student opening a substitute teacher's profile from the 代课教师 tile and
 * dialing the teacher's number from it.
 */
package com.evvozo.studyplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class StudyPlatTest {

    /**
     * Opens the tile as student01, waits for the list to reach 3 rows, and taps the row matching
     * the given text. It asserts that the started intent targets MyTeacherDetail, then opens that
     * screen and returns it.
     */
    private static Activity teacher(String row) {
        Activity a = TestApp.openTile("student01", "代课教师");
        ListView lv = a.findViewById(R.id.myteacherconsultlistview);
        assertTrue(Ui.rows(lv, 3));
        TestApp.tapRow(lv, row);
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
        // The phone click starts an ACTION_DIAL intent whose tel: URI carries the shown number;
        // Robolectric records the intent instead of dialing.
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getData().toString());
    }
}
