/*
 * Checks the teacher's side of homework: the month-grouped list of homework a teacher published,
 * and the completion figures on the home screen with the finished and unfinished lists behind 更多.
 * The first test reads flat row indexes of an ExpandableListView, where month headers and the
 * children of open months share one index sequence. The second test also inserts a homework for
 * the head teacher and removes it in a finally block, so the shared server data is left as it was
 * found.
 */
package com.evvozo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.model.task.Homework;
import com.evvozo.model.task.TaskDetail;
import com.evvozo.model.task.TaskDetailOne;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A teacher's published homework by month, and who finished the home's homework. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkTest {

    /** 应用中心 › 查看更多 › 作业管理 groups the teacher's homework by month; a homework opens its detail. */
    @Test
    public void teacherBrowsesHomeworkByMonthAndOpensOne() {
        Intent open = TestApp.tile(TestApp.home("teacher01"), "作业管理");
        assertEquals(TaskDetail.class.getName(), open.getComponent().getClassName());
        Activity a = TestApp.open(open);
        ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.expandable_listview);
        // Waiting for the April header makes sure the grouped list is loaded before fixed indexes
        // are asserted.
        assertTrue(TestApp.waitFor(() -> TestApp.row(elv, "2024-04作业布置") >= 0));
        // the first month is open: its two homework follow it; April (3 homework) is closed
        assertEquals(0, TestApp.row(elv, "2024-03作业布置"));
        assertEquals(1, TestApp.row(elv, "抄写第一单元生字"));
        // The March header at 0 plus its two children at 1 and 2 puts April's header at 3; a
        // closed group adds no child rows.
        assertEquals(3, TestApp.row(elv, "2024-04作业布置"));
        // The header view is built straight from the adapter at index 3 to read its count text
        // 3/次, which matches April's three homework.
        assertTrue(TestApp.texts(elv.getAdapter().getView(3, null, elv)).contains("3/次"));
        // The April homework is hidden while its group is closed, so its row is absent.
        assertEquals(-1, TestApp.row(elv, "数学练习册第三章"));

        // opening April closes March
        TestApp.clickRow(elv, 3);
        // With March closed its children drop out, so April's header moves from 3 up to 1 and its
        // homework follows from index 2.
        assertEquals(1, TestApp.row(elv, "2024-04作业布置"));
        int row = TestApp.row(elv, "背诵《岳阳楼记》");
        assertTrue(row > 1);
        assertEquals(-1, TestApp.row(elv, "抄写第一单元生字"));
        // A click on a child row starts TaskDetailOne instead of toggling a group.
        TestApp.clickRow(elv, row);
        Intent detail = TestApp.nextStarted(a);
        assertEquals(TaskDetailOne.class.getName(), detail.getComponent().getClassName());
        List<String> texts = TestApp.texts(TestApp.open(detail));
        assertTrue(texts.toString(), texts.contains("背诵《岳阳楼记》") && texts.contains("级高一1班"));
    }

    /** The teacher's home shows the completion of its homework; 更多 lists who finished and who did not. */
    @Test
    public void teacherSeesWhoFinishedHomework() {
        Activity home = TestApp.home("teacher01");
        // Waiting for 2人 holds the checks until the completion block is filled; 2人, 1人 and 66.67%
        // fit two finished out of three, since 2/3 ≈ 66.67%.
        assertTrue(TestApp.waitFor(() -> TestApp.texts(home).contains("2人")));
        List<String> texts = TestApp.texts(home);
        assertTrue(texts.toString(), texts.contains("1人") && texts.contains("级高一2班") && texts.contains("66.67%"));
        home.findViewById(R.id.task_more).performClick();
        Intent open = TestApp.nextStarted(home);
        assertEquals(Homework.class.getName(), open.getComponent().getClassName());
        Activity a = TestApp.open(open);
        ListView done = (ListView) a.findViewById(R.id.l1);
        ListView todo = (ListView) a.findViewById(R.id.l2);
        // 陈小雨 and 李四 finished and 周小川 did not, the same 2 and 1 that the home figures show.
        assertTrue(TestApp.waitRow(done, "陈小雨") >= 0);
        assertTrue(TestApp.row(done, "李四") >= 0);
        assertEquals(2, TestApp.count(done));
        assertTrue(TestApp.waitRow(todo, "周小川") >= 0);
        assertEquals(1, TestApp.count(todo));
        a.findViewById(R.id.homework_text2).performClick();
        assertEquals(View.VISIBLE, todo.getVisibility());
        assertEquals(View.GONE, done.getVisibility());

        // the head teacher's newest homework, for 高一1班, finished by 张三 only: home and 更多 show that homework
        String id = "hwt" + System.nanoTime();
        // The createDate of 2024-04-12 makes this the head teacher's newest homework; head1 is the
        // creator id that head01's published homework carries.
        TestApp.server().update("insert into homework (id, workMain, classId, createDate, qxDate, createuserid)"
                + " values (?, '练习册第五章', 'cls1', '2024-04-12', '2', 'head1')", id);
        // There are two status rows, stu1 finished ('1') and stu2 not ('0'), which gives 1 of 2 =
        // 50.00% on the head teacher's home.
        TestApp.server().update("insert into homework_status values (?, ?, 'stu1', '1'), (?, ?, 'stu2', '0')", id + "a", id, id + "b", id);
        try {
            Activity head = TestApp.home("head01");
            assertTrue(TestApp.waitFor(() -> TestApp.texts(head).contains("50.00%")));
            // class_name must name the class of the inserted homework, cls1.
            assertEquals("级高一1班", ((TextView) head.findViewById(R.id.class_name)).getText().toString());
            head.findViewById(R.id.task_more).performClick();
            Activity b = TestApp.open(TestApp.nextStarted(head));
            assertTrue(TestApp.waitRow((ListView) b.findViewById(R.id.l1), "张三") >= 0);
            // Only the single '1' row is finished, so l1 holds 张三 alone and 李四 stays unfinished.
            assertEquals(1, TestApp.count((ListView) b.findViewById(R.id.l1)));
            assertTrue(TestApp.row((ListView) b.findViewById(R.id.l2), "李四") >= 0);
        } finally {
            // The status rows are deleted first, then the homework they point to, so no status row
            // is left referring to a removed homework.
            TestApp.server().update("delete from homework_status where workId = ?", id);
            TestApp.server().update("delete from homework where id = ?", id);
        }
    }
}
