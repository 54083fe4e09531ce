/*
 * Shows the current user's meeting notices in a paged pull-to-refresh list, loading the first page
 * as soon as the view is created. initData posts the page request with the school and user ids,
 * then replaces or extends photo, the list the adapter draws from, and rewrites the local
 * MeetingNotice cache with the rows just received. Without a network it shows every cached notice
 * instead. The refresh listener resets or advances mPage before calling initData, and a tapped row
 * opens MeetingApplyActivity with that notice.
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
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.config.Constant;
import com.evvozo.entity.MeetingNotice;
import com.evvozo.model.meeting.adapter.MeetingNoticeAdapter;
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
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 会议通知
 */
public class MeetingNotices extends Fragment {

    private PullToRefreshListView listView;
    /**
     * view1 is the load-more footer: shown after a non-empty page, hidden after an empty one and
     * while a pull-up runs.
     */
    private View view,view1;
    private MeetingNoticeAdapter adapter;
    /**
     * photo backs the adapter and is changed in place; list holds the rows from the latest
     * response.
     */
    private List<MeetingNotice> photo,list;
    private int mPage = 1;  //默认是第一页
    /**
     * Stays -1 until the first response, so an early pull-up stops without a request.
     */
    private int pageNumber = -1; //总页数
    /**
     * Never changes in this class; it is sent as the distype extra with every opened notice.
     */
    private int distype = 2;   //传给详情页的类型标识

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.photoadd_layout,container,false);
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        // initView creates the lists and adapter, so it must run before initData; unlike the audit
        // list, this one loads immediately on creation.
        initView();
        initData();
        return view;
    }

    private void initData(){
        boolean b = DbUtil.isNetworkAvailable(getActivity());
        if(b){
            String url = Constant.REAL_HOST+"/mobile/myMeetingNoticeList";
            RequestParams params =new RequestParams(url);
            params.addQueryStringParameter("page",mPage+"");
            params.addQueryStringParameter("meetingMangement","");
            params.addQueryStringParameter("schoolId",SPUserInfo.getInstance(getActivity()).getSchoolId());
            params.addQueryStringParameter("uid",SPUserInfo.getInstance(getActivity()).getUserId());
            System.out.println("请求地址======"+url);
            System.out.println("请求参数======"+params.getQueryStringParams());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("返回的数据======"+s);
                    if(TextUtils.isEmpty(s)){
                        Toasts.showShort(getActivity(),"暂无数据！");
                    }else{
                        // An HTML page in place of JSON is reported as a connection problem, and
                        // nothing is parsed or cached.
                        if(s.contains("<!DOCTYPE html>")){
                            Toasts.showShort(getActivity(),"与服务器连接异常,请重新登录！");
                        }else {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // The server's page number overwrites mPage, so the next pull-up
                                // continues from it.
                                mPage = jsonObject.getInt("page");
                                pageNumber = jsonObject.getInt("pageNumber");
                                list = JSONArray.parseArray(jsonObject.get("rows").toString(), MeetingNotice.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("==============解析会议通知数据失败："+e.toString());
                                // On a parse failure, photo and the cache stay as they were and
                                // the list is only redrawn.
                                adapter.notifyDataSetChanged();
                                Toasts.showShort(getActivity(),"获取数据失败！");
                                return;
                            }
                            if (list.size() > 0) {
                                // The first page replaces what is shown; later pages are appended.
                                if (mPage <= 1) {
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
                                // The whole notice table is emptied before saving, so the cache
                                // holds only the latest fetched page, and an empty page leaves it
                                // empty.
                                dbUtil.deleteAll(MeetingNotice.class);
                                for (int i =0;i<list.size();i++){
                                    // Only address, id, status, name and start time are copied
                                    // into the cached row; other fields are not stored.
                                    MeetingNotice mee = new MeetingNotice();
                                    mee.setAddress(list.get(i).getAddress());
                                    mee.setId(list.get(i).getId());
                                    mee.setMeetiingStatu(list.get(i).getMeetiingStatu());
                                    mee.setMeetingName(list.get(i).getMeetingName());
                                    mee.setStartTime(list.get(i).getStartTime());
                                    dbUtil.saveOrUpdate(mee);
                                }
                            }catch (DbException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                @Override
                public void onError(Throwable throwable, boolean b) {
                    System.out.println("=================获取会议通知列表失败："+throwable.toString());
                    // Steps back the page a pull-up advanced, so the next pull-up retries it: a
                    // failed request for page 4 sets mPage to 3, and the next pull-up requests 4
                    // again.
                    if (mPage > 1) {
                        mPage = mPage - 1;
                    }
                    adapter.notifyDataSetChanged();
                    Toasts.showShort(getActivity(),"获取数据失败！");
                }
                @Override
                public void onCancelled(CancelledException e) {
                    // A cancelled request changes no state.
                    System.out.println("=================获取会议通知表被取消："+e.toString());
                }
                @Override
                public void onFinished() {
                }
            });
        }else {
            DbUtil dbUtil = new DbUtil();
            // This local list hides the field of the same name; only photo is updated from it.
            List<MeetingNotice> list =new ArrayList<>();
            try {
                 list = dbUtil.findAll(MeetingNotice.class);
                if(list != null && list.size()>0){
                    // Offline, all cached notices replace the shown ones; with none cached, photo
                    // is left unchanged.
                    photo.clear();
                    photo.addAll(list);
                    adapter.notifyDataSetChanged();
                }else{
                    Toasts.showShort(getActivity(),"当前网络不可用！");
                }
            } catch (DbException e) {
                e.printStackTrace();
                System.out.println("=============从本地获取会议通知数据失败："+e.toString());
            }
        }
    }

    private void initView(){
        listView = (PullToRefreshListView) view.findViewById(R.id.photographyadd);
        // The footer is added before setAdapter, as older ListView versions require for footer
        // views.
        listView.getRefreshableView().addFooterView(view1);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy();
        list = new ArrayList<>();
        photo =new ArrayList<>();
        // The adapter keeps this photo instance, so photo is cleared and filled in place, never
        // reassigned.
        adapter = new MeetingNoticeAdapter(photo, getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of photo indices; the footer lands at photo.size() after
                // the shift, so a tap on it is ignored.
                if (position - 1 >= photo.size()) {
                    return;
                }
                Bundle bundle =new Bundle();
                bundle.putSerializable("meetingnotice", (Serializable) photo.get(position-1));
                Intent intent = new Intent(getActivity(),MeetingApplyActivity.class);
                intent.putExtras(bundle);
                // flge 3 and distype 2 accompany the notice and its id; the audit list sends flge
                // 2 with its current tab.
                intent.putExtra("flge",3);
                intent.putExtra("distype",distype);
                intent.putExtra("id",photo.get(position-1).getId());
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page one and closes the spinner after a fixed second,
                // regardless of when the response arrives.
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
                    // Advanced before the request; onSuccess replaces it with the server's page
                    // and onError steps it back.
                    mPage = mPage + 1;
                    // If pageNumber is 2 and mPage was 2, the increment gives 3, which is past the
                    // end, so nothing is fetched and mPage stays past the end until a pull-down
                    // resets it.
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
                        // Shown when the request is sent, not when its data arrives.
                        Toasts.showShort(getActivity(),"加载完成！");
                    }
                }
            }
        });
    }

    /**
     * The start proxy holds the pull-down texts and the end proxy the pull-up texts.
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
