/*
 * Drives the app as student01 and checks three views of a student's homework: the class list
 * behind the 作业管理 tile, the short list on the home screen, and the finished/unfinished split
 * behind 更多. Each test starts from TestApp.home, follows the intent a tap starts, and opens it
 * with TestApp.open. It then asserts on row positions and visible texts. No test writes data, so
 * every expectation rests on homework rows already held by the server.
 */
package com.evvozo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.task.TaskDetailOne;
import com.evvozo.model.task.TaskDetailStu;
import com.evvozo.model.task.TaskStudent;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A student's homework of the class, the home's newest four, and own finished / unfinished homework. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkTest {

    /** 应用中心 › 作业管理 lists the class's homework newest first; a tap opens its detail, which expands. */
    @Test
    public void studentListsClassHomeworkAndOpensOne() {
        // TestApp.tile hands back the intent the tile would start, not an opened screen, so the
        // target class can be checked before TestApp.open runs it.
        Intent open = TestApp.tile(TestApp.home("student01"), "作业管理");
        assertEquals(TaskStudent.class.getName(), open.getComponent().getClassName());
        Activity list = TestApp.open(open);
        ListView lv = (ListView) list.findViewById(R.id.listview);
        // waitRow comes first so the list is filled before the plain row lookups below read it.
        int row = TestApp.waitRow(lv, "背诵《岳阳楼记》");
        assertTrue(row >= 0);
        // A smaller index is an earlier row, so the newer 数学练习册第三章 must sit above 背诵《岳阳楼记》 and
        // 抄写第一单元生字 below it.
        assertTrue("newest first", TestApp.row(lv, "数学练习册第三章") < row);
        assertTrue(TestApp.row(lv, "抄写第一单元生字") > row);
        // The test reads -1 as no row holding the text, so homework of another class must not be
        // listed.
        assertEquals("another class's homework", -1, TestApp.row(lv, "预习第四章"));

        TestApp.clickRow(lv, row);
        Intent detail = TestApp.nextStarted(list);
        assertEquals(TaskDetailOne.class.getName(), detail.getComponent().getClassName());
        Activity one = TestApp.open(detail);
        List<String> texts = TestApp.texts(one);
        // texts.toString() is the failure message, so a failing run prints every text found on the
        // detail screen.
        assertTrue(texts.toString(), texts.contains("级高一1班") && texts.contains("背诵《岳阳楼记》")
                && texts.contains("发布时间：2024-04-09"));
        // re2 starts hidden and a click on re1 shows it; the 3天 deadline text is expected only
        // after that click.
        assertEquals(View.GONE, one.findViewById(R.id.re2).getVisibility());
        one.findViewById(R.id.re1).performClick();
        assertEquals(View.VISIBLE, one.findViewById(R.id.re2).getVisibility());
        assertTrue(TestApp.texts(one).contains("3天"));
    }

    /** The student's home lists the class's newest four homework; a tap opens the detail. */
    @Test
    public void studentOpensHomeworkFromHome() {
        Activity home = TestApp.home("student01");
        ListView lv = (ListView) home.findViewById(R.id.task_today_stu);
        // Comparing waitRow with 0 both waits for loading and checks that the newest homework is
        // the first row.
        assertTrue(TestApp.waitRow(lv, "数学练习册第三章") == 0);
        // The home keeps four rows, so 抄写第一单元生字, which sorts below 背诵《岳阳楼记》 in the class list, is
        // left out.
        assertEquals(4, TestApp.count(lv));
        assertEquals(-1, TestApp.row(lv, "抄写第一单元生字"));
        TestApp.clickRow(lv, TestApp.row(lv, "完成课本第12页练习"));
        Intent detail = TestApp.nextStarted(home);
        assertEquals(TaskDetailOne.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the homework's key in the id extra; hw1 is the server row behind
        // 完成课本第12页练习.
        assertEquals("hw1", detail.getStringExtra("id"));
        List<String> texts = TestApp.texts(TestApp.open(detail));
        assertTrue(texts.toString(), texts.contains("完成课本第12页练习") && texts.contains("发布时间：2024-04-08"));
    }

    /** The home's 更多 opens the student's homework split into finished and unfinished. */
    @Test
    public void studentSeesFinishedAndUnfinishedHomework() {
        Activity home = TestApp.home("student01");
        home.findViewById(R.id.task_more).performClick();
        Intent open = TestApp.nextStarted(home);
        assertEquals(TaskDetailStu.class.getName(), open.getComponent().getClassName());
        Activity a = TestApp.open(open);
        ListView done = (ListView) a.findViewById(R.id.l1);
        ListView todo = (ListView) a.findViewById(R.id.l2);
        // Status '1' marks a finished row, so the expected list sizes come from the server's own
        // homework_status rows of stu1, not from fixed numbers.
        long finished = TestApp.server().query("select id from homework_status where stuId = 'stu1' and stutus = '1'").size();
        long all = TestApp.server().query("select id from homework_status where stuId = 'stu1'").size();
        // waitFor polls until both lists match together; with 3 finished out of 5 rows, l1 must
        // show 3 and l2 must show 2.
        assertTrue(TestApp.waitFor(() -> TestApp.count(done) == finished && TestApp.count(todo) == all - finished));
        // With one row or none in either list the checks below would prove little, so both lists
        // must hold more than one.
        assertTrue(finished > 1 && all - finished > 1);
        assertTrue(TestApp.row(done, "已完成") >= 0);
        assertEquals(-1, TestApp.row(done, "未完成"));
        // homework_text2 switches the tabs: l2 becomes visible and l1 is hidden.
        a.findViewById(R.id.homework_text2).performClick();
        assertEquals(View.VISIBLE, todo.getVisibility());
        assertEquals(View.GONE, done.getVisibility());
        assertTrue(TestApp.row(todo, "未完成") >= 0);
    }
}
