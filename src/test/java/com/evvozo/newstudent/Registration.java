package com.evvozo.newstudent;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evvozo.TestApp;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
        page.findViewById(id).performClick();
        TestApp.waitFor(() -> true);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(d);
        ((DatePicker) d.findViewById(R.id.date)).updateDate(year, month - 1, day);
        d.findViewById(R.id.btn_commit).performClick();
        TestApp.waitFor(() -> true);
    }

    /** A JPEG picture of the given size, as a camera or gallery file holds it. */
    public static byte[] picture(int width, int height) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(30, 120, 200));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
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

    /**
     * The gallery's answer to a pick: the media store's content address of the chosen picture (a file
     * the gallery holds).
     */
    public static void answerGalleryPick(Activity asker, byte[] jpeg) throws IOException {
        Intent pick = shadowOf(asker).getNextStartedActivityForResult().intent;
        assertNotNull(pick);
        shadowOf(asker).getNextStartedActivity();
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/gallery" + System.nanoTime() + ".jpg");
        write(f, jpeg);
        Uri uri = MediaStoreStandIn.add(f);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
        shadowOf(asker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestApp.waitFor(() -> true);
    }

    /**
     * The camera app's answer to a capture request: it writes the picture where EXTRA_OUTPUT points and
     * returns RESULT_OK.
     */
    public static void answerCapture(Activity asker, byte[] jpeg) throws IOException {
        Intent capture = shadowOf(asker).getNextStartedActivityForResult().intent;
        assertNotNull(capture);
        shadowOf(asker).getNextStartedActivity();
        Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        write(MediaStoreStandIn.file(out), jpeg);
        shadowOf(asker).receiveResult(capture, Activity.RESULT_OK, null);
        TestApp.waitFor(() -> true);
    }

    private static void write(File f, byte[] data) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(data);
        }
    }
}
