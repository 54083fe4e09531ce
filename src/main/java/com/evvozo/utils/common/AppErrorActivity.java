/*
 * Error screen with two image buttons. Each opens a home activity chosen from the stored user role
 * and then finishes this screen. Both buttons sit at 55% of screen height; restart starts at half
 * the width and report 30 px from the left. Both handlers check the same roles in order: repair or
 * repair-admin users go to MainActivityOfEng. Type "T" goes to the admin or plain main screen
 * according to isAdmin, type "C" goes to the parent screen, and all others go to MainActivity.
 * Restart also checks type "A", which still lands on MainActivity.
 */
package com.evvozo.utils.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evvozo.model.login.MainActivity;
import com.evvozo.model.login.MainActivityOfAdmin;
import com.evvozo.model.login.MainActivityOfEng;
import com.evvozo.model.login.MainActivityOfParent;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

public class AppErrorActivity extends ActivityFrame {
    private ImageButton errorReport;
    private ImageButton errorRestart;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar(R.layout.activity_apperror, this);
        // The "T" check reads userType from these preferences, while the other role checks go
        // through SPUserInfo.
        this.sharedPreferences = new SharePreferenceUtil(this).getSP();
        this.errorRestart = (ImageButton) findViewById(R.id.error_restart);
        this.errorReport = (ImageButton) findViewById(R.id.error_report);
        // Example: on a 1920 x 1080 screen, both buttons get a top margin of 1056 and restart gets
        // a left margin of 540.
        int marginTop = (int) (ScreenUtils.getScreenHeight(this) * 0.55d);
        int marginLeft = (int) (ScreenUtils.getScreenWidth(this) * 0.5d);
        RelativeLayout.LayoutParams errorRestartParams = (RelativeLayout.LayoutParams) this.errorRestart.getLayoutParams();
        RelativeLayout.LayoutParams errorReportParams = (RelativeLayout.LayoutParams) this.errorReport.getLayoutParams();
        errorRestartParams.setMargins(marginLeft, marginTop, 0, 0);
        errorReportParams.setMargins(30, marginTop, 0, 0);
        this.errorRestart.setLayoutParams(errorRestartParams);
        this.errorReport.setLayoutParams(errorReportParams);
        // Raises both buttons above the other children of their parent layout.
        this.errorRestart.bringToFront();
        this.errorReport.bringToFront();
        this.errorRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUserInfo.getInstance(AppErrorActivity.this).isRepair() || SPUserInfo.getInstance(AppErrorActivity.this).isRepairAdmin()) {
                    AppErrorActivity.this.openActivity(MainActivityOfEng.class, null);
                } else if (AppErrorActivity.this.sharedPreferences.getString("userType", "").equals("T")) {
                    if (SPUserInfo.getInstance(AppErrorActivity.this).isAdmin()) {
                        AppErrorActivity.this.openActivity(MainActivityOfAdmin.class, null);
                    } else {
                        AppErrorActivity.this.openActivity(MainActivity.class, null);
                    }
                } else if ("A".equals(SPUserInfo.getInstance(AppErrorActivity.this).getUserType())) {
                    AppErrorActivity.this.openActivity(MainActivity.class, null);
                } else if (SPUserInfo.getInstance(AppErrorActivity.this).getUserType().equals("C")) {
                    AppErrorActivity.this.openActivity(MainActivityOfParent.class, null);
                } else {
                    AppErrorActivity.this.openActivity(MainActivity.class, null);
                }
                // Finishing drops the error screen, so pressing Back on the home screen does not
                // return here.
                AppErrorActivity.this.finish();
            }
        });
        this.errorReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUserInfo.getInstance(AppErrorActivity.this).isRepair() || SPUserInfo.getInstance(AppErrorActivity.this).isRepairAdmin()) {
                    AppErrorActivity.this.openActivity(MainActivityOfEng.class, null);
                } else if (AppErrorActivity.this.sharedPreferences.getString("userType", "").equals("T")) {
                    if (SPUserInfo.getInstance(AppErrorActivity.this).isAdmin()) {
                        AppErrorActivity.this.openActivity(MainActivityOfAdmin.class, null);
                    } else {
                        AppErrorActivity.this.openActivity(MainActivity.class, null);
                    }
                } else if (SPUserInfo.getInstance(AppErrorActivity.this).getUserType().equals("C")) {
                    AppErrorActivity.this.openActivity(MainActivityOfParent.class, null);
                } else {
                    AppErrorActivity.this.openActivity(MainActivity.class, null);
                }
                AppErrorActivity.this.finish();
            }
        });
    }
}
