/*
 * Hosts the portal's main screen: a top bar, four bottom tab buttons and a container into which
 * one fragment is shown at a time. initview builds the tab icons and fragments, adds the teacher
 * or student home fragment according to the stored user type, and wires the tab clicks. Each tab
 * handler sets the title, may write a tab number under the preference key "login", and calls
 * switchContent, which hides the current fragment and shows or adds the target. The back key goes
 * through a two-press exit that shares a static flag with a timer.
 */
package com.evvozo.model.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvozo.model.frame.PublicServicePlatformStu;
import com.evvozo.model.frame.PublicServicePlatformTea;
import com.evvozo.model.myinfo.PersonalCenter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.ExitApplication;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActivityFrame implements View.OnClickListener {

    private TopBar topBar;
    RadioButton shouye;
    RadioButton xiaoyuangailuang;
    RadioButton yingyongzhongxin;
    RadioButton gerenzhongxin;
    public TextView tv_login;
    /**
     * The fragment currently visible in R.id.relativeLayout; switchContent hides it, so it must be
     * set before any tab is clicked.
     */
    Fragment mContent;
    /**
     * Shared by every tab handler to record the selected tab under "login".
     */
    private SharedPreferences.Editor editor;

    // 应用中心
    ApplyCenterFragment applyCenterFragment;
    ApplyCenterFragmentTeacher centerFragmentTeacher;
    // 个人中心
    PersonalCenter personalCenter;
    //班级圈
    ActivityAboutInternet aboutInternet;

    /**
     * 退出标志
     */
    private static Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar(R.layout.activitymain, this);
        editor = new SharePreferenceUtil(this).getEditor();
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initview() {
        topBar = (TopBar) findViewById(R.id.main_topbar);
        topBar.setMText("星河学院门户");
        shouye = (RadioButton) findViewById(R.id.shouye);
        xiaoyuangailuang = (RadioButton) findViewById(R.id.xiaoyuangailuang);
        yingyongzhongxin = (RadioButton) findViewById(R.id.yingyongzhongxin);
        gerenzhongxin = (RadioButton) findViewById(R.id.gerenzhongxin);

        tv_login = (TextView) findViewById(R.id.tv_main_login);
        tv_login.setVisibility(View.GONE);
        // Clicking this text asks the teacher application-center fragment to update, then hides
        // the text again.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerFragmentTeacher.upData();
                tv_login.setVisibility(View.GONE);
            }
        });
        Drawable drawablesy = getResources().getDrawable(R.drawable.shouyeselector);
        // setCompoundDrawables draws with the bounds set here, so each icon is 45 by 45 pixels and
        // starts 5 pixels down; without bounds it would not be drawn at its intended size.
        drawablesy.setBounds(0, 5, 45, 50);
        shouye.setCompoundDrawables(null, drawablesy, null, null);
        Drawable drawablexxgk = getResources().getDrawable(R.drawable.xiaoyuangaikuangselector);
        drawablexxgk.setBounds(0, 5, 45, 50);
        xiaoyuangailuang.setCompoundDrawables(null, drawablexxgk, null, null);
        Drawable drawableyyzx = getResources().getDrawable(R.drawable.yingyongzhongxinselector);
        drawableyyzx.setBounds(0, 5, 45, 50);
        yingyongzhongxin.setCompoundDrawables(null, drawableyyzx, null, null);
        Drawable drawablegrzx = getResources().getDrawable(R.drawable.gerenzhongxinselector);
        drawablegrzx.setBounds(0, 5, 45, 50);
        gerenzhongxin.setCompoundDrawables(null, drawablegrzx, null, null);

        // Each tab fragment is created once here and reused, so switching back to a tab shows the
        // same instance with its state intact.
        applyCenterFragment = new ApplyCenterFragment();
        centerFragmentTeacher = new ApplyCenterFragmentTeacher();
        personalCenter = new PersonalCenter();
        aboutInternet = new ActivityAboutInternet();

        shouye.setOnClickListener(this);
        xiaoyuangailuang.setOnClickListener(this);
        yingyongzhongxin.setOnClickListener(this);
        gerenzhongxin.setOnClickListener(this);
        // This transaction stays open while the home fragment is chosen below and is committed
        // once at the end of this method.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out);
        shouye.setChecked(true);

        // Type "T" gets the teacher home fragment; any other type gets the student one.
        if (SPUserInfo.getInstance(getApplication()).getUserType().equals("T")) {
            final PublicServicePlatformTea publicServicePlatform = new PublicServicePlatformTea();
            transaction.add(R.id.relativeLayout, publicServicePlatform);
            mContent = publicServicePlatform;
            // This listener replaces the activity listener set on shouye above, so home clicks
            // store 1, reset the title and switch to this home fragment.
            shouye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putInt("login", 1).commit();
                    topBar.setMText("星河学院门户");
                    switchContent(publicServicePlatform);
                }
            });
        } else {
            final PublicServicePlatformStu publicServicePlatform = new PublicServicePlatformStu();
            transaction.add(R.id.relativeLayout, publicServicePlatform);
            mContent = publicServicePlatform;
            shouye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putInt("login", 1).commit();
                    topBar.setMText("星河学院门户");
                    switchContent(publicServicePlatform);
                }
            });
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_login:
                editor.putInt("login", 0).commit();
                openActivity(Login.class, null);
                break;
            case R.id.shouye:
                tv_login.setVisibility(View.GONE);
                break;
            case R.id.xiaoyuangailuang:
                tv_login.setVisibility(View.GONE);
                topBar.setMText("班级圈");
                switchContent(aboutInternet);
                break;
            case R.id.yingyongzhongxin:
                editor.putInt("login", 2).commit();
                //判断用户 ,跳转不同的 “应用中心”
                if ("A".equals(SPUserInfo.getInstance(this).getUserType())) {
                    switchContent(applyCenterFragment);
                } else {
                    switchContent(centerFragmentTeacher);
                }
                topBar.setMText("应用中心");

                break;
            case R.id.gerenzhongxin:
                tv_login.setVisibility(View.GONE);
                editor.putInt("login", 3).commit();
                switchContent(personalCenter);
                topBar.setMText("个人中心");
                break;
            default:
                break;
        }
    }

    @Override
    public void switchContent(Fragment to) {
        // Clicking the tab that is already showing does nothing, because the target is the current
        // fragment.
        if (mContent != to) {
            // 实现Fragment切换的方法
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in,
                            R.anim.fade_out);
            // Fragments are hidden rather than replaced so each one keeps its views; for example,
            // opening the personal tab the first time adds it, and returning to home afterwards
            // only shows the existing home fragment.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.relativeLayout, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }

            // Updated after the commit is queued so the next switch hides this fragment.
            mContent = to;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super is not called, and false is returned for every key; back presses are routed to the
        // two-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exitBy2Click();

        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // First press: set the flag, warn the user, and start a 2000 ms timer that clears the
        // flag. For example, a press at 0 s followed by another at 1.5 s exits, while a second
        // press at 2.5 s finds the flag cleared and only shows the warning again.
        if (isExit == false) {
            isExit = true;
            // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            tExit = timer;
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling ends the timer's thread once its single task has run.
                    timer.cancel();
                }
            }, 2000); // 如果2秒钟内没有再次按下返回键，则重置退出标志

        } else {
            //退出到系统桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            ExitApplication.getInstance().exitApp();
        }
    }
}
