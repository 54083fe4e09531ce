/*
 * Opens the wage screen as teacher01, expects the empty-month toast, then picks 2024 and May in
 * the expand tab and waits for the grid to fill. It checks the report title and some row texts,
 * then recomputes the net amount from the server's wages row so that the displayed figure is
 * confirmed against stored data.
 */
package com.evvozo.wage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.evvozo.TestApp;
import com.evvozo.assessment.Ui;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WageTest {

    /** A teacher opens 更多›工资系统, picks May 2024 and sees that month's wage report. */
    @Test
    public void teacherViewsMonthlyWageReport() {
        Activity a = TestApp.openTile("teacher01", "工资系统");
        assertTrue(TestApp.toast("该月尚未有工资记录"));
        // The count taken here lets the next wait notice the toast that the year pick produces.
        int toasts = ShadowToast.shownToastCount();
        Ui.pick(a.findViewById(R.id.expandtab_view), 0, "2024年");
        // the year's own (empty) answer is in before the month is picked, so it cannot overwrite May's
        assertTrue(TestApp.waitFor(() -> ShadowToast.shownToastCount() > toasts));
        Ui.pick(a.findViewById(R.id.expandtab_view), 1, "5月");
        assertTrue(Ui.shows(a, "2024年5月份工资报表"));
        GridView grid = a.findViewById(R.id.gridViewForWage);
        // The grid fills later than the pick, so reading the rows before this wait could see an
        // empty or stale list.
        assertTrue(TestApp.waitFor(() -> Ui.has(Ui.rowTexts(grid), "4850.0")));
        List<String> shown = Ui.rowTexts(grid);
        // The message prints every row, so a failure shows what the grid actually held.
        assertTrue(shown.toString(), Ui.has(shown, "职工姓名    :  李老师"));
        assertTrue(Ui.has(shown, "部门名称    :  教务处"));
        assertTrue(Ui.has(shown, "实发金额    :  4487.5"));
        // Casting to Number accepts whatever numeric type the query returns; 0.001 absorbs double
        // rounding in the sum.
        assertEquals(4487.5, ((Number) TestApp.server().one("select gwwage + xjwage - ykje - ynse as s from wages where userId = 'tea1'"
                + " and rq = '2024-05'").get("s")).doubleValue(), 0.001);
    }
}
