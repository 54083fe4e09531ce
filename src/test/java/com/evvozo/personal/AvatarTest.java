package com.evvozo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvozo.DeviceMedia;
import com.evvozo.TestApp;
import com.evvozo.model.myinfo.PersonalInfoDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.SPUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The head photo. Nothing in the app opens PersonalInfoDetail except the (itself unreached) photo cropper,
 * which starts it with the cropped picture's path in the extra "path"; the tests start it directly, with and
 * without that extra.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /** A 240×400 picture in the app's files. */
    private static String picture() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head.png");
        javax.imageio.ImageIO.write(img, "png", f);
        return f.getPath();
    }

    private static Activity open(String path) {
        return TestApp.open(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoDetail.class).putExtra("path", path));
    }

    private static String photo(String userId) {
        Object p = TestApp.server().one("select photo from users where id = ?", userId).get("photo");
        return p == null ? "" : p.toString();
    }

    /** The user taps the photo, picks 相册 and a picture; it is scaled down and uploaded as the user's photo. */
    @Test
    public void studentPicksHeadPhotoFromGallery() throws Exception {
        try {
            TestApp.login("student02");
            DeviceMedia.install();
            Uri chosen = DeviceMedia.picture(new File(picture()));
            Activity a = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoDetail.class));
            assertEquals("李四", ((TextView) a.findViewById(R.id.detail_username)).getText().toString());
            assertEquals("在读班级", ((TextView) a.findViewById(R.id.tv_userclass)).getText().toString());
            a.findViewById(R.id.re_userphoto).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(chosen));
            assertTrue(TestApp.toast("修改成功"));
            String stored = photo("stu2");
            assertTrue(stored.length() > 0);
            assertEquals(SPUserInfo.getInstance(a).getPhoto(), stored);
        } finally {
            TestApp.server().update("update users set photo = '' where id = 'stu2'");
        }
    }

    /** The photo cropper hands the picture over in "path"; for a parent the upload sets the child's photo. */
    @Test
    public void parentUploadsChildsPhoto() throws Exception {
        try {
            TestApp.login("parent01");
            Activity a = open(picture());
            assertTrue(TestApp.toast("修改成功"));
            assertTrue(photo("stu1").length() > 0);
            assertEquals("", photo("par1"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_parent).getVisibility());
            // the rows above the parent block show the child, not the parent
            assertEquals("张三", ((TextView) a.findViewById(R.id.detail_username)).getText().toString());
            assertEquals("student01", ((TextView) a.findViewById(R.id.detail_useraccount)).getText().toString());
        } finally {
            TestApp.server().update("update users set photo = '' where id = 'stu1'");
        }
    }
}
