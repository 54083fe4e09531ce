/*
 * Robolectric tests of the photo flows. They cover the new student's registration photo taken with
 * the camera and confirmed, a picture turned on the confirm screen, the standalone camera screen,
 * and the teacher's head photo picked from the gallery. The helpers chain as archive, then
 * takeRegistrationPhoto, then confirm. At each hand-over the test reads the next started intent,
 * asserts its target class, and opens a fresh activity from it. The stored photo is read back
 * through SPUserInfo and must decode with Img2Binary.
 */
package com.evvozo.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.DeviceMedia;
import com.evvozo.TestApp;
import com.evvozo.model.newsteacher.ActivityTeaInfo1;
import com.evvozo.model.newsteacher.ActivityTeaInfo;
import com.evvozo.model.newstudent.ActivityStuInfo1;
import com.evvozo.model.newstudent.ActivityStuInfo;
import com.evvozo.newstudent.Registration;
import com.evvozo.photoa.ActShowCropperedHead_1;
import com.evvozo.photoa.ActTakePhoteHead_1;
import com.evvozo.photoa.PhotoActivity;
import com.evvozo.photoa.ShowCropperedActivity;
import com.evvozo.photoa.TakePhoteActivity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.frame.SPUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** The new student's archive, opened as Login opens it. */
    private static Activity archive() {
        // Installed before any screen opens; every test here that later answers a capture or
        // gallery pick calls it first, directly or through this helper.
        DeviceMedia.install();
        // The login returns the list of started intents, and the archive is opened from the one
        // Login aimed at ActivityStuInfo rather than built directly.
        Intent i = TestApp.started(TestApp.login("newstu01"), ActivityStuInfo.class);
        return TestApp.open(i);
    }

    /** Page 1's camera: the form gives way to the camera; the taken picture opens on the confirm screen. */
    private static Activity takeRegistrationPhoto(int width, int height) throws IOException {
        Activity wizard = archive();
        View p1 = Registration.page(wizard, ActivityStuInfo1.class).getView();
        // Opens the photo source popup of the stuinfo1_1 image and picks its camera item.
        Registration.choosePhotoSource(p1, R.id.stuinfo1_1, R.id.item_popupwindows_camera);
        Intent take = TestApp.nextStarted(wizard);
        assertEquals(ActTakePhoteHead_1.class.getName(), take.getComponent().getClassName());
        // The wizard finishes when it hands over to the camera, so confirm must reopen the archive
        // from a new intent instead of returning to this instance.
        assertTrue(wizard.isFinishing());
        Activity camera = TestApp.open(take);
        // The JPEG gets the given size; the tests pass 300 x 400, so a turn can be seen as a swap
        // to 400 x 300.
        DeviceMedia.answerCapture(camera, DeviceMedia.jpeg(width, height));
        Intent show = TestApp.nextStarted(camera);
        assertEquals(ActShowCropperedHead_1.class.getName(), show.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        return TestApp.open(show);
    }

    /** Confirms the shown picture; the archive opens again with it on page 1. */
    private static Activity confirm(Activity show) {
        // On the confirm screen, button2 confirms and button1 turns the picture, as the turn test
        // shows.
        show.findViewById(R.id.button2).performClick();
        Intent back = TestApp.nextStarted(show);
        assertEquals(ActivityStuInfo.class.getName(), back.getComponent().getClassName());
        Activity form = TestApp.open(back);
        // The stored photo appears after the screen opens, so the test waits for a non-empty value
        // before any caller reads the form.
        assertTrue(TestApp.waitFor(() -> !SPUserInfo.getInstance(form).getPhoto().isEmpty()));
        return form;
    }

    /** The new student takes his registration photo with the camera and confirms it. */
    @Test
    public void studentTakesRegistrationPhoto() throws IOException {
        Activity show = takeRegistrationPhoto(300, 400);
        Activity form = confirm(show);
        // The page is looked up again on the reopened form, because the page of the finished
        // wizard is gone.
        ImageView photo = (ImageView) Registration.page(form, ActivityStuInfo1.class).getView().findViewById(R.id.stuinfo1_1);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        // The stored photo is a string; a non-null result means Img2Binary can turn it back into a
        // bitmap.
        assertNotNull(Img2Binary.convertStringToIcon(SPUserInfo.getInstance(form).getPhoto()));
    }

    /** A picture turned on the confirm screen reaches the asking screen turned. */
    @Test
    public void turnedPhotoIsHandedBackTurned() throws IOException {
        Activity show = takeRegistrationPhoto(300, 400);
        // The bytes of the file the camera wrote are read before the turn, so the last assertion
        // can prove the turn did not touch that file.
        String path = show.getIntent().getStringExtra("path");
        byte[] taken = java.nio.file.Files.readAllBytes(new File(path).toPath());
        // One turn swaps the sides: the 300 x 400 picture shows 400 wide and 300 high.
        show.findViewById(R.id.button1).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());
        // Confirming after the turn should hand back a path to a new file, while the path of the
        // original capture stays unchanged.
        Activity form = confirm(show);
        // the path handed back leads to the turned picture; the file taken is left as it was
        assertEquals(400, BitmapFactory.decodeFile(form.getIntent().getStringExtra("path")).getWidth());
        assertArrayEquals(taken, java.nio.file.Files.readAllBytes(new File(path).toPath()));
    }

    /** The camera screen takes a picture and shows it for turning. */
    @Test
    public void cameraScreenShowsPictureForTurning() throws IOException {
        DeviceMedia.install();
        // Called only for its effect before the standalone screen is built; its return value is
        // unused.
        TestApp.server();
        // PhotoActivity is built directly with Robolectric, with no login.
        Activity start = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // The 拍照 control is found by its label, not by an id, through the recursive search at the
        // end of the class.
        clickText(start.getWindow().getDecorView(), "拍照");
        Intent take = TestApp.nextStarted(start);
        assertEquals(TakePhoteActivity.class.getName(), take.getComponent().getClassName());
        Activity camera = TestApp.open(take);
        // A 200 x 120 capture shows 200 wide; after one turn the width becomes 120, the former
        // height.
        DeviceMedia.answerCapture(camera, DeviceMedia.jpeg(200, 120));
        Intent show = TestApp.nextStarted(camera);
        assertEquals(ShowCropperedActivity.class.getName(), show.getComponent().getClassName());
        Activity shown = TestApp.open(show);
        ImageView image = (ImageView) shown.findViewById(R.id.image);
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        shown.findViewById(R.id.button1).performClick();
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    /** The teacher picks his head photo from the gallery; the form shows it and keeps it. */
    @Test
    public void teacherPicksHeadPhotoFromGallery() throws IOException {
        DeviceMedia.install();
        List<Intent> started = TestApp.login("teacher01");
        // The last intent Login started leads to the teacher's main screen.
        Activity main = TestApp.open(started.get(started.size() - 1));
        main.findViewById(R.id.gerenzhongxin).performClick();
        // The wait's result is not asserted; if the item never appears, the click on the next line
        // throws.
        TestApp.waitFor(() -> main.findViewById(R.id.re_personcenter_userinfo) != null);
        main.findViewById(R.id.re_personcenter_userinfo).performClick();
        Activity form = TestApp.open(TestApp.nextStarted(main));
        assertEquals(ActivityTeaInfo.class, form.getClass());
        View p1 = Registration.page(form, ActivityTeaInfo1.class).getView();
        Registration.choosePhotoSource(p1, R.id.teainfo1_1, R.id.item_popupwindows_Photo);
        // A 360 x 600 pick is checked as 200 high on the form, which is a factor of 3 (600 / 3 =
        // 200, 360 / 3 = 120).
        DeviceMedia.answerGalleryPick(form, DeviceMedia.jpeg(360, 600));
        Bitmap shown = ((BitmapDrawable) ((ImageView) p1.findViewById(R.id.teainfo1_1)).getDrawable()).getBitmap();
        // downsampled for the form (about 120x200)
        assertEquals(200, shown.getHeight());
        assertNotNull(Img2Binary.convertStringToIcon(SPUserInfo.getInstance(form).getPhoto()));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the label. Children are
     * visited in order and the search stops at the first click that reports true.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // performClick returns false when the view has no click listener, so a matching label
            // without a listener lets the search go on to later views.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        // Reached when neither this view nor any child produced a handled click.
        return false;
    }
}
