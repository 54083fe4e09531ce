/*
 * Robolectric tests of the engineer workload statistics screen. Each test opens the repair screen
 * under an account and finds an engineer's row on a statistics tab. It checks the row's count
 * texts against counts queried straight from the server's repair tables, then clicks the row and
 * checks which order numbers the started orders screen lists. The expected counts come from the
 * count helper, so they follow whatever data the server holds rather than fixed numbers.
 */
package com.evvozo.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.repair.activity.ActivityTaskCountInfo;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Workload statistics of an engineer and of every engineer, and an engineer's orders. */
@RunWith(RobolectricTestRunner.class)
public class RepairStatisticsTest {

    /**
     * Counts the repair logs linked to engineer engId through repair_log_engineers. sql is
     * appended after the where clause as extra conditions, so it must be empty or start with "
     * and". The count column comes back as a Number, so it is cast, reduced with intValue and
     * turned into the text the rows show.
     */
    private static String count(String sql, String engId) {
        return String.valueOf(((Number) TestApp.server().one("select count(*) as c from repair_log_engineers le join repair_logs l"
                + " on l.logId = le.logId where le.engId = ?" + sql, engId).get("c")).intValue());
    }

    /** 我的统计 shows the engineer's counts as the orders give them; the row opens the engineer's orders. */
    @Test
    public void engineerSeesOwnStatistics() {
        Activity repair = RepairApp.engineerRepairScreen("engineer01");
        ListView lv = RepairOrdersTest.list(RepairApp.tab(repair, "我的统计"), R.id.lv_taskcount55);
        // The asserts treat a positive result of waitRow as found and -1 from rowNow as absent.
        int row = TestApp.waitRow(lv, "工程师姓名:钱工程师");
        assertTrue(row > 0);
        List<String> texts = TestApp.texts(RepairApp.rowView(lv, row));
        assertTrue(texts.toString(), texts.contains("派单总数：" + count("", "eng1")));
        assertTrue(texts.toString(), texts.contains("完成数量：" + count(" and l.createState = '已处理'", "eng1")));
        // Solo completions: processed logs that have exactly one engineer row, counted by the
        // correlated subquery on repair_log_engineers.
        assertTrue(texts.toString(), texts.contains("单独完成数量：" + count(" and l.createState = '已处理' and (select count(*)"
                + " from repair_log_engineers o where o.logId = l.logId) = 1", "eng1")));
        // rowNow does not wait, but the own row has already loaded, so any other engineer's row
        // would already be there.
        assertEquals("only the engineer's own row", -1, TestApp.rowNow(lv, "工程师姓名:冯工程师"));
        TestApp.clickRow(lv, row);
        Intent open = TestApp.nextStarted(repair);
        assertEquals(ActivityTaskCountInfo.class.getName(), open.getComponent().getClassName());
        Activity orders = TestApp.open(open);
        // The orders screen holds a pull-to-refresh wrapper, so rows are read from its inner
        // ListView.
        ListView ol = ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.findViewById(R.id.lv_taskInfo56)).getRefreshableView();
        assertTrue(TestApp.waitRow(ol, "派单号：BX20240510001") > 0);
        // This order number must not appear in this engineer's list.
        assertEquals(-1, TestApp.rowNow(ol, "派单号：BX20240508001"));
    }

    /** 全部统计 lists every engineer; a row opens that engineer's orders. */
    @Test
    public void repairAdminSeesEveryEngineer() {
        Activity repair = RepairApp.engineerRepairScreen("repadmin01");
        ListView lv = RepairOrdersTest.list(RepairApp.tab(repair, "全部统计"), R.id.lv_taskcount55);
        assertTrue(TestApp.waitRow(lv, "工程师姓名:钱工程师") > 0);
        assertTrue(TestApp.waitRow(lv, "工程师姓名:孙主管") > 0);
        int row = TestApp.waitRow(lv, "工程师姓名:冯工程师");
        assertTrue(TestApp.texts(RepairApp.rowView(lv, row)).contains("派单总数：" + count("", "eng2")));
        TestApp.clickRow(lv, row);
        Activity orders = TestApp.open(TestApp.nextStarted(repair));
        ListView ol = ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.findViewById(R.id.lv_taskInfo56)).getRefreshableView();
        assertTrue(TestApp.waitRow(ol, "派单号：BX20240508001") > 0);
        assertEquals(-1, TestApp.rowNow(ol, "派单号：BX20240506001"));
    }
}
