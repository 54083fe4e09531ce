/*
 * Robolectric test that hosts the teacher exam-arrangement fragment inside the teacher main frame
 * and checks its cascading lists. The exam and grade spinners fill first, and the time and room
 * lists then load for the selected exam. A room click starts ExamAreaDetail through the frame, and
 * picking another exam reloads the rooms.
 */
package com.evvozo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.evvozo.TestApp;
import com.evvozo.model.exam.ExamAreaDetail;
import com.evvozo.model.exam.FragTeachExamInfo;
import com.evvozo.model.frame.MainFrameToTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Nothing in the app opens FragTeachExamInfo, so it is hosted directly in the teacher frame. */
@RunWith(RobolectricTestRunner.class)
public class ExamArrangementTest {

    /** The newest exam's times and rooms; a room opens with its invigilators; another exam shows its own rooms. */
    @Test
    public void teacherViewsRoomsAndInvigilators() {
        // Signs the teacher in before the fragment is created, so its queries run for that
        // account.
        TestApp.home("teacher01");
        FragTeachExamInfo screen = new FragTeachExamInfo();
        // Attaches the fragment to the teacher frame so its view exists for the lookups below.
        Activity frame = ExamUi.host(MainFrameToTeacher.class, 4, screen);
        Spinner exams = (Spinner) screen.getView().findViewById(R.id.exam_name_1);
        // Exams are listed newest first, and the first is selected by default, so the lists below
        // belong to it.
        assertEquals(List.of("2025期中考试", "2024期末考试", "2024期中考试"), ExamUi.rows(exams));
        assertEquals(List.of("高一"), ExamUi.rows((Spinner) screen.getView().findViewById(R.id.grade_name_1)));

        AdapterView<?> times = (AdapterView<?>) screen.getView().findViewById(R.id.exam_time_list);
        // Times and rooms load asynchronously after the selection, so the test waits on their row
        // counts.
        assertTrue(TestApp.waitFor(() -> ExamUi.rows(times).size() == 3));
        assertTrue(ExamUi.rows(times).toString(), ExamUi.rows(times).get(0).contains("语文"));
        AdapterView<?> rooms = (AdapterView<?>) screen.getView().findViewById(R.id.exam_area_list);
        assertTrue(TestApp.waitFor(() -> ExamUi.rows(rooms).size() == 2));
        assertEquals(List.of("星河实验学校考点|主考教师:李老师|辅考教师:吴副校长", "星河实验学校考点|主考教师:赵老师|辅考教师:暂无"), ExamUi.rows(rooms));

        ExamUi.clickRow(rooms, r -> r.contains("赵老师"));
        // The fragment starts the detail through its host, so the intent is captured on the frame.
        Intent i = TestApp.nextStarted(frame);
        assertEquals(ExamAreaDetail.class.getName(), i.getComponent().getClassName());
        List<String> texts = TestApp.texts(TestApp.open(i));
        assertTrue(texts.toString(), texts.containsAll(List.of("2025期中考试", "星河实验学校考点", "第2考场", "高一", "1", "赵老师", "暂无")));

        // Selecting position 2, the oldest exam, reloads the room list with that exam's
        // invigilators.
        exams.setSelection(2);
        assertTrue(TestApp.waitFor(() -> ExamUi.rows(rooms).toString().contains("周主任")));
    }
}
