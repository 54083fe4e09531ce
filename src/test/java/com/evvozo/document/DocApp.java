package com.evvozo.document;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Test helper of the document and request-report tests: their screens and the lists of their pages. */
public final class DocApp {
    private DocApp() {
    }

    /** Clicks the tab of a 发文管理/收文管理 screen and returns the list of its page. */
    public static ListView page(Activity a, int tabId, int index) {
        Fragment f = TestApp.page(a, a.findViewById(tabId), index);
        return ((PullToRefreshListView) f.getView().findViewById(R.id.pulllistview_document)).getRefreshableView();
    }

    /** Opens the 发文管理 (outgoing) or 收文管理 (incoming) screen of the account. */
    public static Activity dispatch(String account) {
        return TestApp.openTile(account, "发文管理");
    }

    public static Activity incoming(String account) {
        return TestApp.openTile(account, "收文管理");
    }
}
