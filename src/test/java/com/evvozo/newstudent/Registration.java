package com.evvozo.newstudent;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evvozo.TestApp;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.List;

/** Steps a user takes on the paged registration forms, and the device's camera and gallery answers. */
public final class Registration {
    private Registration() {
    }

    /** The started intent that opens the given screen, or null. */
    public static Intent find(List<Intent> started, Class<?> screen) {
        for (Intent i : started) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** The page of the given class shown by the wizard's pager (created once the pager reaches it). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(Activity wizard, Class<T> type) {
        for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        }
        return null;
    }

    public static ViewPager pager(Activity wizard) {
        View v = wizard.findViewById(R.id.viewpager);
        return (ViewPager) (v != null ? v : wizard.findViewById(R.id.pager));
    }

    /** Swipes page by page (as a finger would: the drag passes the pager's save threshold) up to the page. */
    public static void swipeTo(Activity wizard, int index) {
        ViewPager pager = pager(wizard);
        while (pager.getCurrentItem() != index) {
            int from = pager.getCurrentItem();
            int dx = pager.getWidth() * 3 / 4;
            pager.beginFakeDrag();
            for (int i = 1; i <= 6; i++) {
                pager.fakeDragBy(index > from ? -dx / 6f : dx / 6f);
            }
            pager.endFakeDrag();
            TestApp.waitFor(() -> true);
            if (pager.getCurrentItem() == from) {
                // the drag ended short of the next page; let it settle there
                pager.setCurrentItem(index > from ? from + 1 : from - 1, false);
            }
            TestApp.waitFor(() -> true);
        }
    }

    public static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Picks a date in the form's calendar dialog (opened by clicking the field). */
    public static void pickDate(View page, int id, int year, int month, int day) {
        TestApp.pickDate(page.findViewById(id), new GregorianCalendar(year, month - 1, day));
    }

    /** Opens the photo choice popup of a form page by clicking its photo, and clicks one of its buttons. */
    public static void choosePhotoSource(View page, int photoId, int buttonId) {
        page.findViewById(photoId).performClick();
        TestApp.waitFor(() -> true);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        pop.getContentView().findViewById(buttonId).performClick();
        TestApp.waitFor(() -> true);
    }
}
