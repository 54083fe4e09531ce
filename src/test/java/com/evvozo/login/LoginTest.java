package com.evvozo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.utils.frame.SPUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** LG-2: a student logs in; the profile lands in the preferences and the home opens. */
    @Test
    public void studentLogsInAndHomeOpens() {
        List<Intent> started = TestApp.login("student01");
        SPUserInfo sp = SPUserInfo.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("stu1", sp.getUserId());
        assertEquals("cls1", sp.getClassId());
        assertEquals(MainActivity.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
        assertTrue(TestApp.texts(TestApp.open(started.get(started.size() - 1))).contains("背诵《岳阳楼记》"));
    }
}
