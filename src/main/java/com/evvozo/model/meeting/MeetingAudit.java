/*
 * Shows a paged, pull-to-refresh list of meeting applications split across three radio-button
 * tabs, fetching each page from the server and caching it in the local database. Tab listeners,
 * refresh gestures and onResume reset or advance mPage and then call initData, which posts the
 * request and either replaces or extends photo, the list the adapter draws from. When the network
 * is unavailable, initData instead fills photo from cached Meeting rows that match the current
 * tab. distype, mPage and pageNumber are shared by all of these paths, so each caller sets them
 * before initData runs.
 */
package com.evvozo.model.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.config.Constant;
import com.evvozo.entity.Meeting;
import com.evvozo.model.meeting.adapter.MeetingAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 会议处理
 */
public class MeetingAudit extends Fragment {


    private PullToRefreshListView listView;
    /**
     * view is the fragment's root; view1 is the load-more footer, shown after a non-empty page and
     * hidden after an empty one or when a pull-up starts.
     */
    private View view,view1;
    private MeetingAdapter adapter;
    /**
     * photo is the adapter's backing list, so changes to it are followed by notifyDataSetChanged;
     * list holds only the rows parsed from the latest response.
     */
    private List<Meeting> photo,list;
    private RadioButton unhandled,agree,disagree;
    /**
     * Values 1, 2 and 3 match the unhandled, agree and disagree tabs, pick the statu sent to the
     * server, and are the flge key of cached rows.
     */
    private int distype = 1;  //标识判断哪个类型
    private int mPage = 1;  //默认是第一页
    /**
     * Stays -1 until a response arrives, so a pull-up before then counts as past the last page.
     */
    private int pageNumber = -1; //总页数
    /**
     * Fixed value written into the page column of every cached row and used to find them again
     * offline; it does not follow mPage.
     */
    private int num = 2;   // 标识从数据库读取的

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.meetingaudit_layout,container,false);
        // Inflated without a parent because initView attaches it as a list footer.
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        // initView must run before initData, since it creates photo, list and the adapter that
        // initData uses.
        initView();
        // distype starts at 1, so on first creation nothing is fetched here and the first load
        // comes from onResume instead.
        if(distype==2){
            initData();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the unhandled tab reloads on resume, starting again from page one; the agree and
        // disagree tabs keep what they show.
        if(distype == 1){
            mPage = 1;
            list.clear();
            photo.clear();
            initData();
        }
    }

    private void initData(){
        boolean b = DbUtil.isNetworkAvailable(getActivity());
        if(b){
            String url = Constant.REAL_HOST+"/mobile/toApplyForReview";
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("page",mPage+"");
            // Maps the tab to the statu parameter: tab 1 sends 2, tab 2 sends 0, tab 3 sends 1.
            if(distype == 1){
                params.addQueryStringParameter("statu","2");
                distype = 1;
            } else if(distype == 2){
                params.addQueryStringParameter("statu","0");
                distype = 2;
            }else if(distype == 3){
                params.addQueryStringParameter("statu","1");
                distype = 3;
            }
            params.addQueryStringParameter("schoolId", SPUserInfo.getInstance(getActivity()).getSchoolId());
            System.out.println("请求地址======"+url);
            System.out.println("请求参数======"+params.getQueryStringParams());
            // The callback runs asynchronously and updates mPage, pageNumber, list and photo after
            // initData has returned.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("返回的数据======"+s);
                    if(TextUtils.isEmpty(s)){
                        Toasts.showShort(getActivity(),"暂无数据！");
                    }else{
                        // An HTML page in place of JSON is reported as a lost server connection,
                        // and nothing is parsed or cached.
                        if(s.contains("<!DOCTYPE html>")){
                            Toasts.showShort(getActivity(),"与服务器连接异常,请重新登录！");
                        }else {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // mPage is overwritten with the page the server reports, so the
                                // next pull-up continues from the server's numbering.
                                mPage = jsonObject.getInt("page");
                                pageNumber = jsonObject.getInt("pageNumber");
                                list = JSONArray.parseArray(jsonObject.get("rows").toString(), Meeting.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("==============解析会议处理数据失败："+e.toString());
                                // A parse failure leaves photo and the cache untouched and only
                                // redraws the list.
                                adapter.notifyDataSetChanged();
                                Toasts.showShort(getActivity(),"获取数据失败！");
                                return;
                            }
                            if (list.size() > 0) {
                                // photo is replaced on the first page and extended on later pages.
                                if (mPage == 1) {
                                    photo.clear();
                                }
                                photo.addAll(list);
                                view1.setVisibility(View.VISIBLE);
                            } else {
                                view1.setVisibility(View.GONE);
                                Toasts.showShort(getActivity(), "没有更多数据了！");
                            }
                            adapter.notifyDataSetChanged();
                            DbUtil dbUtil = new DbUtil();
                            try {
                                // Rows for this tab (flge = distype, page = num) are deleted
                                // before the new ones are saved, so the cache holds only the most
                                // recently fetched page, and an empty page leaves no cached rows
                                // for the tab.
                                dbUtil.deleteByCondition(Meeting.class, WhereBuilder.b("flge","=",distype).and("page","=",num));
                                for (int i =0;i<list.size();i++){
                                    // Each parsed row is copied into a fresh Meeting carrying the
                                    // tab and page keys; only the fields set here are stored.
                                    Meeting mee = new Meeting();
                                    mee.setFlge(distype);
                                    mee.setPage(num);
                                    mee.setExplain(list.get(i).getExplain());
                                    mee.setApplicant(list.get(i).getApplicant());
                                    mee.setId(list.get(i).getId());
                                    mee.setUsetime(list.get(i).getUsetime());
                                    mee.setEndtime(list.get(i).getEndtime());
                                    mee.setAppDate(list.get(i).getAppDate());
                                    mee.setStatu(list.get(i).getStatu());
                                    dbUtil.saveOrUpdate(mee);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                @Override
                public void onError(Throwable throwable, boolean b) {
                    System.out.println("=================获取会议处理列表失败："+throwable.toString());
                    // Undoes the increment a pull-up made, so retrying loads the same page: with
                    // mPage 3, a failed request sets it back to 2 and the next pull-up asks for 3
                    // again.
                    if (mPage > 1) {
                        mPage = mPage - 1;
                    }
                    adapter.notifyDataSetChanged();
                    Toasts.showShort(getActivity(),"获取数据失败！");
                }
                @Override
                public void onCancelled(CancelledException e) {
                    System.out.println("=================获取会议处理列表被取消："+e.toString());
                }
                @Override
                public void onFinished() {

                }
            });
        }else{
            DbUtil dbUtil = new DbUtil();
            try {
                // Offline, every cached Meeting row is read and filtered to the current tab. photo
                // is cleared first, so the cached rows replace the shown ones.
                List<Meeting> lists = dbUtil.findAll(Meeting.class);
                if(lists != null && lists.size()>0){
                    photo.clear();
                    for (int i =0 ;i<lists.size();i++){
                        if(lists.get(i).getPage() == num && lists.get(i).getFlge() == distype){
                            photo.add(lists.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // With no cached rows at all, photo is left as it was.
                    Toasts.showShort(getActivity(),"当前网络不可用！");
                }
            } catch (DbException e) {
                e.printStackTrace();
                System.out.println("=============从本地获取会议处理数据失败："+e.toString());
            }
        }
    }

    private void initView(){
        listView = (PullToRefreshListView) view.findViewById(R.id.meetingAudit);
        unhandled = (RadioButton) view.findViewById(R.id.meeting_unhandled);
        agree = (RadioButton) view.findViewById(R.id.meeting_agree);
        disagree = (RadioButton) view.findViewById(R.id.meeting_disagree);
        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        listView.getRefreshableView().addFooterView(view1);
        // BOTH enables pull-down refresh and pull-up load-more, both handled in the refresh
        // listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy();
        list = new ArrayList<>();
        photo = new ArrayList<>();
        // The adapter holds this same photo instance, so photo is cleared and filled in place
        // rather than reassigned.
        adapter = new MeetingAdapter(photo, getActivity());
        listView.setAdapter(adapter);

        // Each tab listener acts only when its button becomes checked, resetting to page one and
        // clearing both lists before reloading; the event for the button being unchecked is
        // ignored.
        unhandled.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    distype = 1;
                    mPage = 1;
                    list.clear();
                    photo.clear();
                    initData();
                }
            }
        });

        agree.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    distype = 2;
                    mPage = 1;
                    list.clear();
                    photo.clear();
                    initData();
                }
            }
        });

        disagree.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    distype = 3;
                    mPage = 1;
                    list.clear();
                    photo.clear();
                    initData();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of photo indices; the footer's position maps to
                // photo.size(), so a tap on it is ignored.
                if (position - 1 >= photo.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("meeting",(Serializable) photo.get(position-1));
                Intent intent =new Intent(getActivity(), MeetingApplyActivity.class);
                intent.putExtras(bundle);
                // Passes flge 2 and the current tab alongside the item and its id; the notices
                // list sends flge 3 instead.
                intent.putExtra("flge",2);
                intent.putExtra("distype",distype);
                intent.putExtra("id",photo.get(position-1).getId());
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page one; the spinner is closed after a fixed second
                // whether or not the response has arrived.
                if (refreshView.isHeaderShown()) {     //下拉刷新
                    mPage = 1;
                    list.clear();
                    photo.clear();
                    initData();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            Toasts.showShort(getActivity(),"刷新完成！");
                        }
                    }, 1000);
                }

                if (refreshView.isFooterShown()) {   //上拉加载更多
                    view1.setVisibility(View.GONE);
                    // mPage is advanced before the request; onSuccess replaces it with the
                    // server's page and onError steps it back.
                    mPage = mPage + 1;
                    // With pageNumber 3 and mPage 3, the increment gives 4, which is past the end,
                    // so no request is made and mPage stays above pageNumber until a pull-down or
                    // tab change resets it.
                    if(mPage > pageNumber){
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                Toasts.showShort(getActivity(),"已经到底了...");
                            }
                        }, 1000);
                    }else{
                        initData();
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        }, 1500);
                        // This toast appears as soon as the request is sent, before any data
                        // arrives.
                        Toasts.showShort(getActivity(),"加载完成！");
                    }
                }
            }
        });
    }

    /**
     * Sets the pull-down indicator texts through the start proxy and the pull-up indicator texts
     * through the end proxy.
     */
    private void getLoadingLayoutProxy() {
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("松开手指，开始刷新数据...");

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("松开立即加载更多数据...");
    }

}
