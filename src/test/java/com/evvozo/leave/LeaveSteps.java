package com.evvozo.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvozo.TestApp;
import com.evvozo.model.leave.ActivityLeave;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.Calendar;

/** Steps of the leave tests: the leave screen and its pages, the application form, the confirm dialogs. */
final class LeaveSteps {
    private LeaveSteps() {
    }

    /** Home › 应用中心 › 查看更多 › 请假系统. */
    static Activity leave(String account) {
        Intent open = TestApp.tile(TestApp.home(account), "请假系统");
        assertEquals(ActivityLeave.class.getName(), open.getComponent().getClassName());
        return TestApp.open(open);
    }

    /** Clicks the tab and returns the view of the page it shows. */
    static View page(Activity leave, int tabId, int index) {
        return TestApp.page(leave, leave.findViewById(tabId), index).getView();
    }

    /** The 请假 page of a staff member, once the departments are loaded. */
    static View form(Activity leave) {
        View form = page(leave, R.id.ll_leave_1, 0);
        Spinner dept = (Spinner) form.findViewById(R.id.qingjia_bumen);
        assertTrue(TestApp.waitFor(() -> dept.getAdapter() != null && dept.getAdapter().getCount() > 0));
        return form;
    }

    /** The list of the 我的请假 page. */
    static ListView myLeaves(Activity leave) {
        return (ListView) page(leave, R.id.ll_leave_2, 1).findViewById(R.id.lv_aa);
    }

    /** A time this many days from now at the hour. */
    static Calendar day(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    /** Fills the form: start, end, type, whole days, reason. */
    static void fill(View form, Calendar start, Calendar end, String type, String days, String reason) {
        if (start != null) TestApp.pickDate(form.findViewById(R.id.kaishijijian), start);
        if (end != null) TestApp.pickDate(form.findViewById(R.id.jiesushijian), end);
        TestApp.select((Spinner) form.findViewById(R.id.qingjialeibie), type);
        ((EditText) form.findViewById(R.id.qingjiatianshu)).setText(days);
        ((EditText) form.findViewById(R.id.qingjiayuanying)).setText(reason);
    }

    /** The number of leaves of the user. */
    static int leavesOf(String userId) {
        return TestApp.server().query("select id from lv_leaves where userId = ?", userId).size();
    }

    static Object status(String id) {
        return TestApp.server().one("select applyStatus from lv_leaves where id = ?", id).get("applyStatus");
    }
}
