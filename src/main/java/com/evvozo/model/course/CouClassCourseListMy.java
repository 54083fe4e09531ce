/*
 * Shows one week of the signed-in user's timetable as five weekday tabs, Monday to Friday, each
 * backed by a FragClassCourse list. onResume picks teacher or student mode from the stored user
 * type, builds a Handler, then loads data: online it fetches the teacher's or the class's
 * timetable, offline it reads the cached Couclass rows for the same mode. A load fills the five
 * shared day lists through witch and then posts message 1, whose handler removes the old day
 * fragments and opens the tab for today. A parsed online result also replaces the cached rows for
 * the mode, so the offline path can show it later.
 */
package com.evvozo.model.course;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.Couclass;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CouClassCourseListMy extends FragementFrame implements View.OnClickListener {

    private View view;
    /**
     * Chooses the student request (class id) or the teacher request (teacher id); set again on
     * every onResume.
     */
    private boolean isStu = true;
    private FragmentManager fragManager;
    private FragClassCourse frag1;
    private FragClassCourse frag2;
    private FragClassCourse frag3;
    private FragClassCourse frag4;
    private FragClassCourse frag5;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    /**
     * Shared slot that the loaders fill and witch then appends, so it must be set before each
     * witch call.
     */
    private Couclass couclass;
    /**
     * 1 for teacher mode, 2 for student mode; also the value written to and queried from the flag
     * column of the cached rows.
     */
    private int flag;
    /**
     * Day lists for Monday to Friday; each load replaces all five with new lists before filling
     * them.
     */
    private List<Couclass> list1;
    private List<Couclass> list2;
    private List<Couclass> list3;
    private List<Couclass> list4;
    private List<Couclass> list5;
    /**
     * Static, so the last check is shared by every instance of this class.
     */
    private static Boolean isNetworkAvailable;
    /**
     * Handle of the student request; onPause cancels it.
     */
    private Callback.Cancelable cancelable1;

    /**
     * Handle of the teacher request; onPause cancels it.
     */
    private Callback.Cancelable cancelable;
    /**
     * Created in onResume; message 1 means the day lists are ready and the tabs must be rebuilt.
     */
    private Handler handler;

    /**
     * Only inflates the layout and wires the tab labels; no data is loaded until onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.cou_class_course_list, null);
        initView();
        fragManager = getFragmentManager();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // "T" selects teacher mode (flag 1), any other stored type selects student mode (flag 2).
        if (SPUserInfo.getInstance(getActivity()).getUserType().equals("T")) {// 教师
            isStu = false;
            flag = 1;
        } else {
            isStu = true;
            flag = 2;
        }
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    removeDayFragments();
                    // Calendar numbers Sunday as 1 through Saturday as 7, so Monday (2) opens tab
                    // 0 and Wednesday (4) opens tab 2.
                    int mWay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    switch (mWay) {
                        // Weekend days have no tab, so Sunday and, below, Saturday fall back to
                        // the Friday tab, as does Friday itself.
                        case 1:
                            setTabSelection(4);
                            break;
                        case 2:
                            setTabSelection(0);
                            break;
                        case 3:
                            setTabSelection(1);
                            break;
                        case 4:
                            setTabSelection(2);
                            break;
                        case 5:
                            setTabSelection(3);
                            break;
                        case 6:
                            setTabSelection(4);
                            break;
                        case 7:
                            setTabSelection(4);
                            break;
                    }

                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing here.
                return false;
            }
        });

        // Runs on every resume, so returning to the screen always reloads the timetable.
        initCourseData();

    }

    /**
     * Cancels any request still in flight and drops a pending message 1, so no tab rebuild runs
     * after the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cancelable1 != null) {
            cancelable1.cancel();
        }
        if (cancelable != null) {
            cancelable.cancel();
        }
        handler.removeMessages(1);
    }

    /**
     * Picks one of three sources: the class timetable for students, the teacher timetable for
     * teachers, or the local cache when no network is found.
     */
    private void initCourseData() {

        isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {// 网络可用
            if (isStu) {

                // The relative path is appended to the stored host and passed through makeUrl; the
                // class id and user id go in the query string.
                String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/getCourseTableByClaId");
                RequestParams params = new RequestParams(url);
                params.addQueryStringParameter("claId", SPUserInfo.getInstance(getActivity()).getClassId());
                params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
                System.out.println("参数:" + params.getQueryStringParams());
                cancelable1 = x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {
                        System.out.println("==========请求被取消的原因是 ：" + arg0.getMessage());
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        System.out.println("==========请求失败的原因是 ：" + arg0.toString());
                        cancelable1.cancel();
                    }

                    @Override
                    public void onFinished() {
                        cancelable1.cancel();
                    }

                    @Override
                    public void onSuccess(String result) {
                        System.out.println("shuju===" + result);

                        // An empty body or "[]" yields a blank grid of 5 days by 10 periods, 50
                        // entries, which is shown but not cached.
                        if (TextUtils.isEmpty(result) || "[]".equals(result)) {
                            Toasts.showShort(getActivity(), "没有匹配的课表信息");

                            list1 = new ArrayList<Couclass>();
                            list2 = new ArrayList<Couclass>();
                            list3 = new ArrayList<Couclass>();
                            list4 = new ArrayList<Couclass>();
                            list5 = new ArrayList<Couclass>();

                            for (int i = 1; i < 6; i++) {
                                for (int j = 1; j < 11; j++) {
                                    couclass = new Couclass();
                                    couclass.setClaName(" ");
                                    couclass.setCourseName(" ");
                                    couclass.setCoursenumber(j);
                                    couclass.setDaynumber(i);
                                    couclass.setId(" ");
                                    couclass.setRoomName(" ");
                                    couclass.setTeaName(" ");

                                    // Appends the entry just built to the list for day i.
                                    witch(i);
                                }

                            }

                            // Posted only after all five lists are filled, because the handler
                            // builds the fragments from them.
                            handler.sendEmptyMessage(1);


                        } else {


                            // An HTML page instead of JSON is treated like an empty result; the
                            // return skips the cancel call below.
                            if (result.contains("<!DOCTYPE html>")) {
                                Toasts.showShort(getActivity(), "没有匹配的课表信息");

                                list1 = new ArrayList<Couclass>();
                                list2 = new ArrayList<Couclass>();
                                list3 = new ArrayList<Couclass>();
                                list4 = new ArrayList<Couclass>();
                                list5 = new ArrayList<Couclass>();

                                for (int i = 1; i < 6; i++) {
                                    for (int j = 1; j < 11; j++) {
                                        couclass = new Couclass();
                                        couclass.setClaName(" ");
                                        couclass.setCourseName(" ");
                                        couclass.setCoursenumber(j);
                                        couclass.setDaynumber(i);
                                        couclass.setId(" ");
                                        couclass.setRoomName(" ");
                                        couclass.setTeaName(" ");

                                        witch(i);
                                    }

                                }

                                handler.sendEmptyMessage(1);


                                return;
                            }

                            // Parses the JSON, rewrites the cache and posts message 1 itself.
                            initCourse(result);
                        }
                        cancelable1.cancel();
                    }
                });
            } else {
                // Teacher mode sends only the user id, as teaId.
                String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/getCourseTableByTeaId");
                RequestParams params = new RequestParams(url);
                params.addQueryStringParameter("teaId", SPUserInfo.getInstance(getActivity()).getUserId());
                System.out.println("参数:" + params.getQueryStringParams());
                cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {
                        System.out.println("==========请求被取消的原因是 ：" + arg0.getMessage());
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        System.out.println("==========请求失败的原因是 ：" + arg0.toString());
                        cancelable.cancel();
                    }

                    @Override
                    public void onFinished() {
                        cancelable.cancel();

                    }

                    @Override
                    public void onSuccess(String result) {
                        System.out.println("shuju===" + result);

                        // Here the blank grid has 8 periods per day, so 5 by 8 gives 40 entries.
                        if (TextUtils.isEmpty(result) || "[]".equals(result)) {
                            Toasts.showShort(getActivity(), "没有匹配的课表信息");

                            list1 = new ArrayList<Couclass>();
                            list2 = new ArrayList<Couclass>();
                            list3 = new ArrayList<Couclass>();
                            list4 = new ArrayList<Couclass>();
                            list5 = new ArrayList<Couclass>();

                            for (int i = 1; i < 6; i++) {
                                for (int j = 1; j < 9; j++) {
                                    couclass = new Couclass();
                                    couclass.setClaName(" ");
                                    couclass.setCourseName(" ");
                                    couclass.setCoursenumber(j);
                                    couclass.setDaynumber(i);
                                    couclass.setId(" ");
                                    couclass.setRoomName(" ");
                                    couclass.setTeaName(" ");

                                    witch(i);
                                }

                            }

                            handler.sendEmptyMessage(1);


                        } else {

                            // Returns without posting message 1, so the day lists and the
                            // fragments already on screen stay as they were.
                            if (result.contains("html")) {
                                Toasts.showShort(getActivity(), "没有匹配的课表信息");
                                return;
                            }

                            initCourse(result);
                        }

                        cancelable.cancel();

                    }
                });
            }

        } else {// 网络不可用
            // On the first open there is no cache yet, so only a toast is shown and the lists and
            // tabs are left untouched.
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");

            } else {//读取本地

                List<DbModel> list = null;
                list1 = new ArrayList<Couclass>();
                list2 = new ArrayList<Couclass>();
                list3 = new ArrayList<Couclass>();
                list4 = new ArrayList<Couclass>();
                list5 = new ArrayList<Couclass>();

                // Reads only the rows saved for the current mode, so teacher and student data
                // never mix.
                if (flag == 1) {
                    try {
                        list = new DbUtil().findByCondititon("SELECT * FROM Couclass WHERE flag = 1");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        list = new DbUtil().findByCondititon("SELECT * FROM Couclass WHERE flag = 2");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }


                // If the query threw, list stays null and message 1 still runs with five empty day
                // lists.
                if (list != null) {

                    for (int i = 0; i < list.size(); i++) {
                        couclass = new Couclass();
                        couclass.setClaName(list.get(i).getString("claName"));
                        couclass.setCourseName(list.get(i).getString("courseName"));

                        couclass.setCoursenumber(list.get(i).getInt("coursenumber"));
                        couclass.setDaynumber(list.get(i).getInt("daynumber"));
                        couclass.setFlag(list.get(i).getInt("flag"));
                        couclass.setId(list.get(i).getString("id"));
                        couclass.setRoomName(list.get(i).getString("roomName"));
                        couclass.setTeaName(list.get(i).getString("teaName"));

                        // The stored day number routes the row; a value outside 1 to 5 is not
                        // added to any list.
                        witch(list.get(i).getInt("daynumber"));

                    }
                }

                handler.sendEmptyMessage(1);



            }
        }
    }

    /**
     * Expects a JSON array whose first object holds "courseMap", keyed "day/period"; for example
     * "3/2" is Wednesday, period 2. Any JSONException not caught inside ends the parse without
     * posting message 1.
     */
    private void initCourse(String result) {

        try {
            list1 = new ArrayList<Couclass>();
            list2 = new ArrayList<Couclass>();
            list3 = new ArrayList<Couclass>();
            list4 = new ArrayList<Couclass>();
            list5 = new ArrayList<Couclass>();
            // Text that is not a JSON array throws here, so the lists stay empty and the tabs are
            // not rebuilt.
            JSONObject object = new JSONArray(result).getJSONObject(0);
            JSONObject json = object.getJSONObject("courseMap");
            DbUtil dbUtil = new DbUtil();

            // Old rows for this mode are deleted before the new grid is saved; a failed delete is
            // only printed and the saving still goes on.
            if (flag == 1) {
                try {
                    dbUtil.deleteByCondition(Couclass.class, WhereBuilder.b("flag", "=", 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    dbUtil.deleteByCondition(Couclass.class, WhereBuilder.b("flag", "=", 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Always walks 5 days by 10 periods, 50 slots, whatever keys the map holds.
            for (int i = 1; i < 6; i++) {

                for (int j = 1; j < 11; j++) {

                    couclass = new Couclass();
                    String str = i + "/" + j;

                    JSONObject jsonObject = null;
                    try {
                        // A missing key makes getJSONObject throw; the empty catch leaves
                        // jsonObject null, so the slot becomes blank.
                        jsonObject = json.getJSONObject(str);
                    } catch (Exception e) {

                    }
                    if (jsonObject != null) {

                        // A missing claName, courseName, id or teaName throws out to the outer
                        // catch, ending the loop with only the earlier slots saved and no message
                        // posted.
                        couclass.setClaName(jsonObject.getString("claName"));
                        couclass.setCourseName(jsonObject.getString("courseName"));

                        couclass.setCoursenumber(j);
                        couclass.setDaynumber(i);
                        couclass.setFlag(flag);
                        couclass.setId(jsonObject.getString("id"));
                        // optString gives an empty string instead of throwing when roomName is
                        // absent.
                        couclass.setRoomName(jsonObject.optString("roomName"));
                        couclass.setTeaName(jsonObject.getString("teaName"));

                    } else {
                        // Blank slots keep the grid at 10 entries per day; roomName is left unset
                        // here.
                        couclass.setClaName(" ");
                        couclass.setCourseName(" ");
                        couclass.setCoursenumber(j);
                        couclass.setDaynumber(i);
                        couclass.setFlag(flag);
                        couclass.setId(" ");

                        couclass.setTeaName(" ");

                    }

                    try {
                        // A failed save is only printed; the slot is still shown.
                        dbUtil.saveOrUpdate(couclass);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    witch(i);

                }

            }

            handler.sendEmptyMessage(1);


        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /**
     * Appends the shared couclass to the list for day i (1 = Monday to 5 = Friday); any other
     * value adds nothing.
     */
    public void witch(int i) {
        switch (i) {
            case 1:
                list1.add(couclass);
                break;
            case 2:
                list2.add(couclass);
                break;
            case 3:
                list3.add(couclass);
                break;
            case 4:
                list4.add(couclass);
                break;
            case 5:
                list5.add(couclass);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Tab labels tv1 to tv5 map to indexes 0 to 4.
        switch (v.getId()) {
            case R.id.tv1:
                setTabSelection(0);
                break;
            case R.id.tv2:
                setTabSelection(1);
                break;
            case R.id.tv3:
                setTabSelection(2);
                break;
            case R.id.tv4:
                setTabSelection(3);
                break;
            case R.id.tv5:
                setTabSelection(4);
                break;
        }
    }

    /**
     * i is the tab index, 0 to 4 for Monday to Friday. All tabs are reset and every created day
     * fragment is hidden, then the chosen one is shown or added, all in one transaction, so only
     * one day is visible. A day fragment is built with the list held at that moment; each finished
     * load removes the built ones, so they are built again with the new lists.
     */
    private void setTabSelection(int i) {

        // Resets all five labels first, so only the chosen label keeps the highlighted style.
        clearSelection();

        FragmentTransaction transaction = fragManager.beginTransaction();
        hideFragment(transaction);
        switch (i) {
            case 0:
                tv1.setBackgroundResource(R.drawable.shape_baoxiu);
                tv1.setTextColor(Color.WHITE);
                TextPaint tp = tv1.getPaint();
                tp.setFakeBoldText(true);
                // A thrown exception is only printed, and the transaction is still committed
                // below.
                try {
                    if (frag1 == null) {

                        // The fragment keeps the list1 held right now, so it is built only when
                        // frag1 is null.
                        frag1 = new FragClassCourse(list1);

                        transaction.add(R.id.content, frag1);
                    } else {
                        transaction.show(frag1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                tv2.setBackgroundResource(R.drawable.shape_baoxiu);
                tv2.setTextColor(Color.WHITE);
                TextPaint tp2 = tv2.getPaint();
                tp2.setFakeBoldText(true);
                try {
                    if (frag2 == null) {
                        frag2 = new FragClassCourse(list2);
                        transaction.add(R.id.content, frag2);
                    } else {
                        transaction.show(frag2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                tv3.setBackgroundResource(R.drawable.shape_baoxiu);
                tv3.setTextColor(Color.WHITE);
                TextPaint tp3 = tv3.getPaint();
                tp3.setFakeBoldText(true);
                try {
                    if (frag3 == null) {
                        frag3 = new FragClassCourse(list3);
                        transaction.add(R.id.content, frag3);
                    } else {
                        transaction.show(frag3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                tv4.setBackgroundResource(R.drawable.shape_baoxiu);
                tv4.setTextColor(Color.WHITE);
                TextPaint tp4 = tv4.getPaint();
                tp4.setFakeBoldText(true);
                try {
                    if (frag4 == null) {
                        frag4 = new FragClassCourse(list4);
                        transaction.add(R.id.content, frag4);

                    } else {
                        transaction.show(frag4);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4:
                tv5.setBackgroundResource(R.drawable.shape_baoxiu);
                tv5.setTextColor(Color.WHITE);
                TextPaint tp5 = tv5.getPaint();
                tp5.setFakeBoldText(true);

                try {
                    if (frag5 == null) {
                        frag5 = new FragClassCourse(list5);
                        transaction.add(R.id.content, frag5);
                    } else {
                        transaction.show(frag5);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Hiding the others, then adding or showing the chosen one, takes effect together in this
        // single commit.
        transaction.commit();

    }

    /**
     * Adds a hide step for each day fragment that has been built; those still null are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (frag1 != null) {
            transaction.hide(frag1);
        }
        if (frag2 != null) {

            transaction.hide(frag2);
        }
        if (frag3 != null) {
            transaction.hide(frag3);
        }
        if (frag4 != null) {
            transaction.hide(frag4);
        }
        if (frag5 != null) {
            transaction.hide(frag5);
        }

    }

    /**
     * Commits the removal of every built day fragment and nulls the fields, so the next
     * setTabSelection builds them again from the current lists.
     */
    private void removeDayFragments() {
        FragmentTransaction transaction = fragManager.beginTransaction();
        if (frag1 != null) {
            transaction.remove(frag1);
        }
        if (frag2 != null) {
            transaction.remove(frag2);
        }
        if (frag3 != null) {
            transaction.remove(frag3);
        }
        if (frag4 != null) {
            transaction.remove(frag4);
        }
        if (frag5 != null) {
            transaction.remove(frag5);
        }
        transaction.commit();
        frag1 = null;
        frag2 = null;
        frag3 = null;
        frag4 = null;
        frag5 = null;
    }

    /**
     * Applies the unselected style to every tab: a light background, dark text and no fake bold.
     */
    private void clearSelection() {
        tv1.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tv1.setTextColor(Color.parseColor("#444444"));
        TextPaint tp = tv1.getPaint();
        tp.setFakeBoldText(false);
        tv2.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tv2.setTextColor(Color.parseColor("#444444"));
        TextPaint tp2 = tv2.getPaint();
        tp2.setFakeBoldText(false);
        tv3.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tv3.setTextColor(Color.parseColor("#444444"));
        TextPaint tp3 = tv3.getPaint();
        tp3.setFakeBoldText(false);
        tv4.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tv4.setTextColor(Color.parseColor("#444444"));
        TextPaint tp4 = tv4.getPaint();
        tp4.setFakeBoldText(false);
        tv5.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tv5.setTextColor(Color.parseColor("#444444"));
        TextPaint tp5 = tv5.getPaint();
        tp5.setFakeBoldText(false);
    }

    /**
     * 加载布局文件initUI
     */
    private void initView() {
        // All five labels send their clicks to this fragment's onClick.
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);


    }

}
