/*
 * Implements the sign-in screen of the app. The login button checks the name and password fields,
 * then `toLogin` posts them to the server. On success, `saveEditor` parses the JSON user record
 * into shared preferences and sets the session id. `getUserRole` then turns the role list into
 * preference flags and picks the next screen. Accounts of type "A" first go through `getFees`,
 * which checks arrears before choosing between the student-info form and the main screen. Touching
 * outside a focused text field hides the keyboard, and the back key stores login=0 before closing
 * the screen.
 */
package com.evvozo.model.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvozo.config.Constant;
import com.evvozo.entity.BaseRole;
import com.evvozo.entity.FeesInfo;
import com.evvozo.entity.UserInfoEntity;
import com.evvozo.model.newstudent.ActivityStuInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.HttpUtil;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity that holds the login form state, the two request handles and the shared preference
 * editor used by every save step below.
 */
public class Login extends ActivityFrame {
    private ImageView imgBanner;
    private EditText userName, userPwd;
    private CheckBox remumberPwd;
    private Button forgetPwd, loginButton;
    /**
     * Shared editor created in `onCreate`; every listener and callback below writes through it, so
     * it must exist before any of them can fire.
     */
    private SharedPreferences.Editor editor;
    /**
     * Handle of the login POST, read back inside its own callbacks to cancel it.
     */
    private org.xutils.common.Callback.Cancelable cancelable;
    /**
     * Handle of the arrears GET started by `getFees`, used the same way as the login handle.
     */
    private org.xutils.common.Callback.Cancelable cancelable1;
    private static Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and top bar; this must run before `initView`, whose `findViewById`
        // calls would otherwise return null.
        initTopBar(R.layout.login_new, this);
        editor = new SharePreferenceUtil(this).getEditor();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.getLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the top bar records login=0 before closing, the same as the
                // hardware back key in `onKeyDown`.
                editor.putInt("login",0).commit();
                finish();
            }
        });
        imgBanner = (ImageView) findViewById(R.id.img_login_banner);
        userName = (EditText) findViewById(R.id.login_username_input);
        userPwd = (EditText) findViewById(R.id.login_password_input);
        remumberPwd = (CheckBox) findViewById(R.id.remumber_pwd);
        forgetPwd = (Button) findViewById(R.id.forget_pwd);
        loginButton = (Button) findViewById(R.id.login_button);

        //按屏幕宽度等比缩放横幅，高度再放大 1.2 倍
        int scrWidth = ScreenUtils.getScreenWidth(this);
        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_bner);
        int imgWidth = myBitmap.getWidth();
        int imgheight = myBitmap.getHeight();
        // Scales the image height to the screen width, multiplying before dividing to keep integer
        // precision; for a 1080-wide screen and a 720x360 image this gives 1080*360/720 = 540.
        int height = (scrWidth * imgheight) / imgWidth;
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imgBanner.getLayoutParams();
        // Stretches the scaled height by 6/5, so 540 becomes 648 pixels for the banner view.
        imgLayoutParams.height = (height * 6) / 5;
        imgBanner.setLayoutParams(imgLayoutParams);

        //设置字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "PingFangRegular.ttf");
        // Applies the asset font to all five form controls so the fields and buttons render alike.
        userName.setTypeface(typeface);
        userPwd.setTypeface(typeface);
        remumberPwd.setTypeface(typeface);
        forgetPwd .setTypeface(typeface);
        loginButton.setTypeface(typeface);
        //忘记密码
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ActivityFindPassword.class, null);
            }
        });
        //登录
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the check, so input made only of spaces counts as
                // empty and shows the "please enter" prompts instead of sending a request.
                if(TextUtils.isEmpty(userName.getText().toString().trim())){
                    Toasts.showShort(Login.this,"请输入用户名！");
                }else if(TextUtils.isEmpty(userPwd.getText().toString().trim())){
                    Toasts.showShort(Login.this,"请输入密码！");
                }else{
                    toLogin();
                }
            }
        });
    }
    /**
     * 登录
     */
    private void toLogin() {
        XutilsTask xUtils = new XutilsTask();
        // When no network is available, no request is made and only a toast is shown.
        if (xUtils.isNetworkAvailable(this)) {
            Toasts.showShort(this,"正在登录，请稍后！");
            // The endpoint is built from the configured host and passed through `makeUrl`, then
            // the trimmed name and password go in the POST body as loginName and passwd.
            String url = XutilsTask.makeUrl(this, Constant.REAL_HOST + "/mobile/login");
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("loginName", userName.getText().toString().trim());
            params.addBodyParameter("passwd", userPwd.getText().toString().trim());
            cancelable = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    System.out.println("login：" + (TextUtils.isEmpty(result) ? 0 : result.length()));
                    cancelable.cancel();
                    // An empty response body is taken as rejected credentials; any non-empty body
                    // is handed to `saveEditor` to be parsed.
                    if (TextUtils.isEmpty(result)) {
                        Toasts.showLong(Login.this, "用户名或密码错误！");
                    } else if (!TextUtils.isEmpty(result)) {
                            saveEditor(result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network or server failures only log the exception and show a generic failure
                    // toast; no preferences are changed.
                    System.out.println("=================登录请求失败：" + ex.toString());
                    Toasts.showShort(Login.this, "请求失败！");
                    cancelable.cancel();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
                    System.out.println("=============登录请求被取消：" + arg0.toString());
                }

                @Override
                public void onFinished() {
                    // `onFinished` runs after success or error, so the handle is cancelled once
                    // the request has ended either way.
                    cancelable.cancel();
                }
            });

        } else {
            Toasts.showShort(this,"当前网络不可用！");
        }
    }
    /**
     * 保存参数
     * @param result
     */
    private void saveEditor(String result) {
        // The login name is stored whether or not the parse below succeeds, so the next visit can
        // refill it.
        editor.putString("loginName", userName.getText().toString().trim()).commit();
        // The remember box decides whether the password is kept under both passwd and loginpwd or
        // removed from both keys.
        if (remumberPwd.isChecked()) {
            editor.putBoolean("rememberPwd", true).commit();
            editor.putString("passwd", userPwd.getText().toString().trim()).commit();
            editor.putString("loginpwd",userPwd.getText().toString().trim()).commit();
        } else {
            editor.putBoolean("rememberPwd", false).commit();
            editor.remove("passwd").commit();
            editor.remove("loginpwd").commit();
        }
        // The whole response is mapped onto `UserInfoEntity`; a record without an id is treated as
        // a failed login.
        UserInfoEntity userInfo=JSONObject.parseObject(result,UserInfoEntity.class);
        System.out.println("========================333333");
        if(userInfo!=null&&userInfo.getId()!=null){
            // Type "C" accounts store their own contact fields plus the first child's record under
            // child-prefixed keys; nothing child-related is written when the children list is
            // empty.
            if("C".equals(userInfo.getUserType())){
                editor.putString("id", userInfo.getId()).commit();
                editor.putString("userAccount", userInfo.getUserAccount()).commit();
                editor.putString("userEmail", userInfo.getEmail()).commit();
                editor.putString("userType", userInfo.getUserType()).commit();
                editor.putString("userName", userInfo.getUserName()).commit();
                editor.putString("userPhone", userInfo.getPhone()).commit();
                editor.putString("photo", userInfo.getPhoto()).commit();
                editor.putString("userSex", userInfo.getUserSex()).commit();
                if(userInfo.getChildren().size() > 0){
                    editor.putString("childId", userInfo.getChildren().get(0).getId()).commit();
                    editor.putString("childUserCode", userInfo.getChildren().get(0).getUserCode()).commit();
                    editor.putString("childYearId", userInfo.getChildren().get(0).getYearId()).commit();
                    editor.putString("childUserAccount", userInfo.getChildren().get(0).getUserAccount()).commit();
                    editor.putString("childUserEmail", userInfo.getChildren().get(0).getEmail()).commit();
                    editor.putString("childUserName", userInfo.getChildren().get(0).getUserName()).commit();
                    editor.putString("ChildUserType", userInfo.getChildren().get(0).getUserType()).commit();
                    editor.putString("childUserPhone", userInfo.getChildren().get(0).getPhone()).commit();
                    editor.putString("childUserCode", userInfo.getChildren().get(0).getUserCode()).commit();
                    editor.putString("childPhoto", userInfo.getChildren().get(0).getPhoto()).commit();
                    editor.putString("zkzh", userInfo.getChildren().get(0).getZkzh()).commit();
                    editor.putString("childIdcardNo", userInfo.getChildren().get(0).getIdcardNo()).commit();
                    editor.putString("childUserSex", userInfo.getChildren().get(0).getUserSex()).commit();
                    editor.putString("ADMISSIONCODE",userInfo.getChildren().get(0).getADMISSIONCODE()).commit();
                    editor.putString("cwbs", userInfo.getChildren().get(0).getCwbs()).commit();
                    editor.putString("political", userInfo.getChildren().get(0).getPoliticalId()).commit();
                    editor.putString("administrative", userInfo.getChildren().get(0).getAdministrativeId()).commit();
                    editor.putString("isactivate", userInfo.getChildren().get(0).getIsactivate()).commit();
                    try{
                        // Stage "3" marks the child as senior and "2" as not senior; any other
                        // stage leaves the previous childIsSeniorStu value untouched.
                        if("3".equals(userInfo.getChildren().get(0).getStage())){
                            editor.putBoolean("childIsSeniorStu", true).commit();
                        }else if("2".equals(userInfo.getChildren().get(0).getStage())){
                            editor.putBoolean("childIsSeniorStu", false).commit();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else{
                // All other account types store their own school record, including yearId,
                // userCode and classId, which the "A" routing in `getUserRole` reads back later.
                editor.putString("id", userInfo.getId()).commit();
                editor.putString("yearId",userInfo.getYearId()).commit();
                editor.putString("userCode", userInfo.getUserCode()).commit();
                editor.putString("userAccount", userInfo.getUserAccount()).commit();
                editor.putString("userEmail", userInfo.getEmail()).commit();
                editor.putString("userType", userInfo.getUserType()).commit();
                editor.putString("userName", userInfo.getUserName()).commit();
                editor.putString("userPhone", userInfo.getPhone()).commit();
                editor.putString("userCode", userInfo.getUserCode()).commit();
                editor.putString("photo", userInfo.getPhoto()).commit();
                editor.putString("zkzh", userInfo.getZkzh()).commit();
                editor.putString("idcardNo", userInfo.getIdcardNo()).commit();
                editor.putString("userSex", userInfo.getUserSex()).commit();
                editor.putString("ADMISSIONCODE", userInfo.getADMISSIONCODE()).commit();
                editor.putString("cwbs", userInfo.getCwbs()).commit();
                editor.putString("political", userInfo.getPoliticalId()).commit();
                editor.putString("administrative", userInfo.getAdministrativeId()).commit();
                editor.putString("isactivate", userInfo.getIsactivate()).commit();
                editor.putString("classId", userInfo.getStuClassId()).commit();
                try{
                    // Same stage mapping as for children, written to isSeniorStu; unmatched stages
                    // keep any earlier value.
                    if("3".equals(userInfo.getStage())){
                        editor.putBoolean("isSeniorStu", true).commit();
                    }else if("2".equals(userInfo.getStage())){
                        editor.putBoolean("isSeniorStu", false).commit();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // School, grade, session and stage fields are written for every account type with a
            // valid id.
            editor.putString("schoolId", userInfo.getSchoolId()).commit();
            editor.putString("schoolName", userInfo.getSchoolName()).commit();
            editor.putString("gradeId",userInfo.getGradeId()).commit();
            editor.putString("gradeName",userInfo.getGradeName()).commit();
            editor.putString("sessionId", userInfo.getSessionId()).commit();
            editor.putString("stage", userInfo.getStage()).commit();
            // Publishes the session id on `HttpUtil` for later requests before role processing can
            // start `getFees`.
            HttpUtil.sessionId = userInfo.getSessionId();
            // Role handling runs last because it may close this screen and open the next one.
            getUserRole(userInfo.getRoleList());
        }else{
            // On a failed parse only the stored passwd is dropped; loginName and loginpwd stay as
            // written above.
            editor.remove("passwd").commit();
        }
    }
    private void getUserRole(List<BaseRole> roleList) {
        // Role flags go through a separate editor taken from the same utility class.
        SharedPreferences.Editor et = new SharePreferenceUtil(this).getSP().edit();
        boolean isAdmin = false,isRepair = false;
        // Role id "5" sets isAdmin, and once set it stays true for the rest of the loop. Each role
        // name is then matched by substring against the chain below; only the first match applies
        // per role. For example, a name containing both 教师 and 班委 sets userType T but not banwei.
        for (BaseRole role : roleList) {
            if ("5".equals(role.getId())) {
                isAdmin = true;
            }
            // The admin flag is written on every pass, so it is only stored when the role list is
            // non-empty, and the last write reflects all roles.
            et.putBoolean("isAdmin", isAdmin).commit();
            //根据角色名称保存身份标记
            if(role.getRoleName().contains("教师")){
                et.putString("userType","T").commit();
            }else if(role.getRoleName().contains("家长")){
                et.putString("userType","C").commit();
            }else if(role.getRoleName().contains("班委")){
                et.putBoolean("banwei",true).commit();
            }else if(role.getRoleName().contains("维修工程师(初中)")){
                isRepair = true;
                et.putString("stage","3").commit();
                et.putBoolean("weixiu",true).commit();
            }else if(role.getRoleName().contains("维修工程师(小学)")) {
                isRepair = true;
                et.putString("stage","2").commit();
                et.putBoolean("weixiu",false).commit();
            }else if(role.getRoleName().contains("报修平台管理员")) {
                isRepair = true;
                et.putString("stage","4").commit();
                et.putBoolean("weixiuAdmin",true).commit();
            }else if(role.getRoleName().contains("部门领导")) {
                et.putBoolean("isDeptHeads",true).commit();
            }else if(role.getRoleName().contains("分管领导")) {
                et.putBoolean("isLeadership",true).commit();
            }else if(role.getRoleName().contains("院领导")||role.getRoleName().contains("院长")) {
                et.putBoolean("isSchoolDean",true).commit();
            }
        }

        // Chooses the home screen by priority: any repair role goes to the engineer screen, then
        // admin, then user type T or C to the main screen. Type A goes to the student-info form or
        // the arrears check. Any other type leaves this login screen open.
        String userType = SPUserInfo.getInstance(this).getUserType();
        //判断角色确定进入首页
        if (isRepair) {
            finish();
            openActivity(MainActivityOfEng.class, null);
        } else if (isAdmin) {
            finish();
            openActivity(MainActivity.class, null);
        } else if ("T".equals(userType)) {
            finish();
            openActivity(MainActivity.class, null);
        } else if("A".equals(userType)){
                // A student without a class id is sent straight to the info form with number=1;
                // otherwise arrears decide the next screen.
                if(TextUtils.isEmpty(SPUserInfo.getInstance(this).getClassId())){
                    editor.putInt("number",1).commit();
                    finish();
                    openActivity(ActivityStuInfo.class,null);
                }else{
                    getFees();
                }
        } else if("C".equals(userType)){
            finish();
            openActivity(MainActivity.class, null);
        }
    }

    /**
     * 获取学生欠费信息
     */
    private void getFees() {
        // Without a network this does nothing, so the login screen stays open.
        if (new XutilsTask().isNetworkAvailable(this)) {
            String url = XutilsTask.makeUrl(this, Constant.REAL_HOST + "/stupay/stuPayList");
            RequestParams params = new RequestParams(url);
            // Queries arrears by the cwbs value saved earlier, with xl sent as an empty parameter.
            params.addQueryStringParameter("xh", SPUserInfo.getInstance(this).getCwbs());
            params.addQueryStringParameter("xl", "");
            cancelable1 = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    cancelable1.cancel();
                    // The login screen is closed before the response is examined, so each branch
                    // below must open a screen itself.
                    finish();
                    System.out.println("==========欠费信息:"+result);
                    // A body containing an HTML doctype is treated as a server error page, and a
                    // fresh login screen is started.
                    if (result.contains("DOCTYPE HTML")) {
                        Toasts.showShort(Login.this,"与服务器连接异常，请重新登陆！");
                        Intent intent = new Intent(Login.this, Login.class);
                        startActivity(intent);
                    } else {
                        // No arrears records: an activation flag of "1" still sends the student to
                        // the info form, otherwise to the main screen.
                        if (TextUtils.isEmpty(result)||result.equals("[]")) {
                            System.out.println("==========欠费信息1234351253:"+result);
                            if("1".equals(SPUserInfo.getInstance(Login.this).isactivate())) {
                                editor.putInt("number", 1).commit();
                                openActivity(ActivityStuInfo.class,null);
                            } else {
                                openActivity(MainActivity.class, null);
                            }
                        }else{
                            List<FeesInfo> list = JSON.parseArray(result, FeesInfo.class);
                            for(int i=0;i<list.size();i++) {
                                // The activation flag does not depend on i, so with a flag of "1"
                                // the first record already leads to the info form. With a flag of
                                // "0" and amounts "0" then "12.5", the second record triggers it.
                                // Non-numeric amounts make `parseDouble` throw.
                                if (Double.parseDouble(list.get(i).getQfje()) > 0||SPUserInfo.getInstance(Login.this).isactivate().equals("1")) {
                                    editor.putInt("number", 1).commit();
                                    openActivity(ActivityStuInfo.class,null);
                                    return;
                                }else{
                                    finish();
                                }
                            }
                            // Reached only when every record has a zero or negative amount and the
                            // flag is not "1".
                            openActivity(MainActivity.class, null);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println("==================获取学生欠费信息失败："
                            + ex.toString());
                    cancelable1.cancel();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
                    System.out.println("==================获取学生欠费信息被取消："
                            + arg0.toString());
                }

                @Override
                public void onFinished() {
                    cancelable1.cancel();
                }
            });
        }
    }
    /**
     * 点击空白处隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so drags and releases never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Hides the keyboard only when a text field has focus and the press lands outside its
            // bounds.
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        // The event is always passed on, so tapping other controls still works after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }


    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Non-text views and a missing focus never trigger hiding.
        if (v != null && (v instanceof EditText)) {
            System.out.println("2----" + v.getClass());
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds come from the view's window location and size; the comparisons below are
            // strict, so a press exactly on an edge counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();// 开始坐标和结束坐标，左上右下的距离
            if ((event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom)) {
                return false;//在区域内则返回false
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token, meaning the view is detached, is ignored instead of being passed to the
        // input manager.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key records login=0 and closes the screen; all key events then return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editor.putInt("login",0).commit();
            finish();
        }
        return false;
    }
}
