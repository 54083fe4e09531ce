package com.evvozo.repair;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivityOfEng;
import com.evvozo.schoolmanageshiyuanfu.R;

/** Test helper of the repair and office-supplies tests: the repair screens of staff and engineers, their tabs and rows. */
public final class RepairApp {
    private RepairApp() {
    }

    /** Logs an engineer in and opens the engineer home that Login started for the repair role. */
    public static Activity engineerHome(String account) {
        return TestApp.open(TestApp.started(TestApp.login(account), MainActivityOfEng.class));
    }

    /** The repair screen of a staff user: home › 应用中心 › 报修平台. */
    public static Activity repairScreen(String account) {
        return TestApp.openTile(account, "报修平台");
    }

    /** The repair screen of an engineer: engineer home › 报修. */
    public static Activity engineerRepairScreen(String account) {
        Activity eng = engineerHome(account);
        eng.findViewById(R.id.eng_repair).performClick();
        return TestApp.open(TestApp.nextStarted(eng));
    }

    /** Clicks the repair tab with this label and returns its page once its view exists. */
    public static Fragment tab(Activity repair, String label) {
        CheckedTextView t = TestApp.find(repair.getWindow().getDecorView(), CheckedTextView.class, label);
        assertNotNull("tab " + label + " in " + TestApp.texts(repair) + " of " + repair.getClass().getSimpleName(), t);
        return TestApp.page(repair, t, (Integer) t.getTag());
    }

    /** The row view at the position, as the list's adapter draws it. */
    public static View rowView(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }
}
