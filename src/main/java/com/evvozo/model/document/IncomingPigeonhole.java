/*
 * Shows a paged list of incoming documents in one of two modes, where distype 1 or 2 is picked by
 * two radio buttons and selects the server endpoint. initData is the single loader. Online, it
 * posts the page and user id, appends the parsed rows to incomingList (the list the adapter shows)
 * and caches that page in the local database, tagged with its page number and mode. Offline, it
 * reads that page and mode back from the cache. The radio switches, pull-down and onResume in mode
 * 1 reset mPage to 1 and clear both lists before loading. Pull-up raises mPage up to pageNumber,
 * and tapping a row opens a detail screen chosen by mode.
 */
package com.evvozo.model.document;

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
import com.evvozo.entity.Gwgl_dis_incoming;
import com.evvozo.model.document.adapter.AdapterIncoming;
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
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 收文管理和办理模块
 */
public class IncomingPigeonhole extends Fragment{

    /**
     * 1-based page sent as the "page" parameter. A successful response overwrites it with the
     * server's "page" value, and it is also the key for cached rows.
     */
    private int mPage = 1;
    /**
     * Handle of the most recent post. Callbacks cancel it only while their own sequence number is
     * still the current one.
     */
    private Callback.Cancelable cancelable;
    /**
     * Raised by one for each network request. Each callback keeps its own number and changes state
     * only while it still equals this field, so a late response from a previous mode or page
     * cannot append into a list that was cleared for a newer load.
     */
    private int requestSeq;
    private int distype;//判断是收文管理还是收文办理
    /**
     * Total pages reported by the server. It stays -1 until the first successful response, so an
     * early pull-up gives mPage 2 > -1, rolls back and shows the end-of-list toast.
     */
    private int pageNumber = -1;
    private PullToRefreshListView lv;
    private View view,view1;//view是画面视图，view1则为底部加载的进度条界面
    private RadioButton unhandled,handled;
    private DbUtil dbUtil;//数据库工具类
    private AdapterIncoming adapter;
    /**
     * Replaced by each parse and holds only the latest page.
     */
    private java.util.List<Gwgl_dis_incoming> incomings;//当前页请求到的数据
    /**
     * Accumulates all loaded pages and is the list the adapter was built on, so callers change it
     * in place with clear and addAll rather than reassigning it.
     */
    private java.util.List<Gwgl_dis_incoming> incomingList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_incomingpigeonhole,container,false);
        // Inflated with no parent because initView attaches it as the ListView footer.
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        // initView must come first: it needs view and view1 already inflated, and it creates lv,
        // which initVariable passes the adapter to.
        initView();
        initVariable();// 初始化变量
        // initVariable has just set distype to 1, so the first mode-1 load comes from onResume,
        // which runs after onCreateView.
        if(distype == 2){
            initData();// 初始化数据
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties both lists before reloading, so the response replaces the rows on screen instead
        // of being appended to them. mPage is reset here, so the list reloads from the first
        // page.
        if(distype == 1){
            mPage = 1;
            incomingList.clear();//清除列表中的数据
            incomings.clear();//清除当前页的数据
            adapter.notifyDataSetChanged();
            initData();// 初始化数据
        }
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        mPage = 1; //将页码还原到起始位置
        distype = 1;//distype=1表示收文办理;distype=2表示收文管理
        dbUtil=new DbUtil();
        incomingList = new ArrayList<Gwgl_dis_incoming>();
        incomings = new ArrayList<Gwgl_dis_incoming>();
        // The adapter keeps a reference to incomingList, so notifyDataSetChanged after changing
        // that list refreshes the rows.
        adapter = new AdapterIncoming(getActivity(), incomingList);
        lv.setAdapter(adapter);
    }

    /**
     * 初始化数据
     * 有网络时从服务器请求数据并存储到本地，无网络时从本地数据库读取
     */
    protected void initData() {
        // Chooses between a server request and a read of rows cached by an earlier successful
        // request.
        if(DbUtil.isNetworkAvailable(getActivity())){
            String url = "";
            if(distype == 1){
                url = Constant.REAL_HOST + "/mobile/list_sw_process";
            }else if(distype == 2){
                url = Constant.REAL_HOST + "/mobile/list_sw_processed";
            }

            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("page",mPage + "");
            params.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity()).getUserId());
            // requestPage is kept so a failed pull-up can restore the page it started from.
            final int seq = ++requestSeq;
            final int requestPage = mPage;
            cancelable = x.http().post(params, new Callback.CommonCallback<String>(){
                @Override
                public void onCancelled(Callback.CancelledException cancelledException) {
                    System.out.println("=================获取收文处理列表被取消："+cancelledException.toString());
                }
                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Only the newest request cancels its handle and rolls back. Example: on page
                    // 2, pull-up sets mPage to 3; the request fails, so mPage returns to 2 and the
                    // next pull-up asks for page 3 again.
                    if (seq == requestSeq) cancelable.cancel();
                    if (seq == requestSeq && requestPage > 1) {
                        mPage = requestPage - 1;
                    }
                    System.out.println("=================获取收文处理列表失败："+throwable.toString());
                }
                @Override
                public void onFinished() { if (seq == requestSeq) cancelable.cancel(); }
                @Override
                public void onSuccess(String result) {
                    // Drops responses superseded by a later initData call.
                    if (seq != requestSeq) {
                        return;
                    }
                    cancelable.cancel();
                    if(TextUtils.isEmpty(result)){
                        Toasts.showShort(getActivity(),"暂无数据！");
                    }else if(result.contains("<!DOCTYPE html>")){
                        Toasts.showShort(getActivity(),"与服务器连接异常,请重新登录！");
                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Taking the server's page number means the cache rows below are keyed
                            // by the page the server actually returned.
                            mPage = jsonObject.getInt("page");
                            pageNumber = jsonObject.getInt("pageNumber");
                            incomings = JSONArray.parseArray(jsonObject.get("rows").toString(), Gwgl_dis_incoming.class);
                        } catch (JSONException e) {
                            // On a parse failure the list becomes empty, which falls through to
                            // the branch that hides the footer.
                            incomings = new ArrayList<Gwgl_dis_incoming>();
                            e.printStackTrace();
                            System.out.println("==============解析收文处理数据失败："+e.toString());
                        }

                        // A non-empty page is appended after the rows already shown and the
                        // loading footer is shown again.
                        if (incomings.size() > 0) {
                            incomingList.addAll(incomings);
                            view1.setVisibility(View.VISIBLE);
                            //以下把数据存储到本地
                            try {
                                //删除本地同一页码，同一类型的数据，防止重复数据插入本地数据库
                                dbUtil.deleteByCondition(Gwgl_dis_incoming.class, WhereBuilder.b("mPage","=",mPage).and("flag","=",distype));
                                // Each row is copied into a fresh entity that also carries mPage,
                                // pageNumber and the mode flag, the columns the offline query
                                // filters on.
                                for(Gwgl_dis_incoming inc : incomings){
                                    Gwgl_dis_incoming incoming=new Gwgl_dis_incoming();
                                    incoming.setmPage(mPage);
                                    incoming.setPageNumber(pageNumber);
                                    incoming.setFlag(distype);//设置具体的类型，是收文办理还是收文管理
                                    incoming.setId(inc.getId());
                                    incoming.setLevel(inc.getLevel());
                                    incoming.setSchoolId(inc.getSchoolId());
                                    incoming.setTitle(inc.getTitle());
                                    incoming.setTypecode(inc.getTypecode());
                                    incoming.setShtg(inc.getShtg());
                                    incoming.setProcessid(inc.getProcessid());
                                    incoming.setPstg(inc.getPstg());
                                    incoming.setCbwc(inc.getCbwc());
                                    incoming.setPersonid(inc.getPersonid());
                                    incoming.setShyj(inc.getShyj());
                                    incoming.setLevelcode(inc.getLevelcode());
                                    incoming.setFilestates(inc.getFilestates());
                                    incoming.setDense(inc.getDense());
                                    incoming.setPersonname(inc.getPersonname());
                                    incoming.setDisfront(inc.getDisfront());
                                    incoming.setSubmittime(inc.getSubmittime());
                                    incoming.setCbyj(inc.getCbyj());
                                    incoming.setDistype(inc.getDistype());
                                    incoming.setPsyj(inc.getPsyj());
                                    incoming.setFiletime(inc.getFiletime());
                                    incoming.setFileid(inc.getFileid());
                                    incoming.setDispersonid(inc.getDispersonid());
                                    incoming.setDispersonname(inc.getDispersonname());
                                    incoming.setDisabstract(inc.getDisabstract());
                                    incoming.setDistemplateid(inc.getDistemplateid());
                                    dbUtil.saveOrUpdate(incoming);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                                System.out.println("==============本地化收文处理数据失败:"+e.toString());
                            }
                        } else {
                            // An empty page hides the footer.
                            view1.setVisibility(View.GONE);
                        }
                        // Runs for both the empty and non-empty cases so the list redraws.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else{
            //以下从本地数据库中查询数据更新
            String sql = "SELECT * FROM Gwgl_dis_incoming WHERE mPage="+mPage+" AND flag="+distype;
            try {
                List<DbModel> dbModels = dbUtil.findByCondititon(sql);
                // No cached rows for this page and mode: the toast is shown, and because every
                // caller cleared the list first, it stays empty.
                if(dbModels.size() == 0){
                    Toasts.showShort(getActivity(),"当前网络不可用！");
                }else{
                    // Clearing first makes an offline load replace the list instead of appending,
                    // so offline pull-up shows only the requested page.
                    incomingList.clear();
                    for(DbModel model : dbModels){
                        Gwgl_dis_incoming incoming=new Gwgl_dis_incoming();
                        incoming.setId(model.getString("id"));
                        incoming.setLevel(model.getString("level"));
                        incoming.setSchoolId(model.getString("schoolId"));
                        incoming.setTitle(model.getString("title"));
                        incoming.setTypecode(model.getString("typecode"));
                        incoming.setShtg(model.getString("shtg"));
                        incoming.setProcessid(model.getString("processid"));
                        incoming.setPstg(model.getString("pstg"));
                        incoming.setCbwc(model.getString("cbwc"));
                        incoming.setPersonid(model.getString("personid"));
                        incoming.setShyj(model.getString("shyj"));
                        incoming.setLevelcode(model.getString("levelcode"));
                        incoming.setFilestates(model.getString("filestates"));
                        incoming.setDense(model.getString("dense"));
                        incoming.setPersonname(model.getString("personname"));
                        incoming.setDisfront(model.getString("disfront"));
                        incoming.setSubmittime(model.getString("submittime"));
                        incoming.setCbyj(model.getString("cbyj"));
                        incoming.setDistype(model.getString("distype"));
                        incoming.setPsyj(model.getString("psyj"));
                        incoming.setFiletime(model.getString("filetime"));
                        incoming.setFileid(model.getString("fileid"));
                        incoming.setDispersonid(model.getString("dispersonid"));
                        incoming.setDispersonname(model.getString("dispersonname"));
                        incoming.setDisabstract(model.getString("disabstract"));
                        incoming.setDistemplateid(model.getString("distemplateid"));
                        incomingList.add(incoming);
                    }
                }
                // A new adapter is bound around the same incomingList, and the field is replaced
                // so later notifyDataSetChanged calls reach it.
                adapter = new AdapterIncoming(getActivity(),incomingList);
                lv.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("=============从本地获取收文处理数据失败："+e.toString());
            }
        }
    }

    /**
     * 初始化画面
     */
    private void initView() {
        lv = (PullToRefreshListView) view.findViewById(R.id.pulllistview_document);
        unhandled = (RadioButton) view.findViewById(R.id.document_unhandled);
        handled = (RadioButton) view.findViewById(R.id.document_handled);
        // The footer is added here, before initVariable sets the adapter, keeping to the rule in
        // older Android ListView versions that footers precede setAdapter.
        lv.getRefreshableView().addFooterView(view1);//将footview添加到listview中
        // BOTH enables both pull-down refresh and pull-up loading.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayoutProxy();
        // Both radio listeners run the same reset-and-reload sequence; only the mode value they
        // set differs.
        unhandled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    distype = 1;
                    mPage = 1;
                    incomingList.clear();//清除列表中的数据
                    incomings.clear();//清除当前页的数据
                    adapter.notifyDataSetChanged();
                    initData();
                }
            }
        });
        handled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    distype = 2;
                    mPage = 1;
                    incomingList.clear();//清除列表中的数据
                    incomings.clear();//清除当前页的数据
                    adapter.notifyDataSetChanged();
                    initData();
                }
            }
        });
        //对listview设置点击事件，主要的功能是跳转到办理详情画面
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置减去头部视图；点击底部加载视图时不处理
                if(position - 1 < 0 || position - 1 >= incomingList.size()){
                    return;
                }
                if(distype == 1){//收文办理跳转
                    Bundle bundle = new Bundle();
                    // The entity is cast to Serializable to travel in the Intent extras to the
                    // detail screen.
                    bundle.putSerializable("incoming",(Serializable)incomingList.get(position - 1));
                    Intent intent=new Intent(getActivity(),IncomingUnhandleDetail.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(distype == 2){//收文管理跳转
                    // In mode 2, three listed file states only show a toast. Any other state,
                    // including null, opens the handled-document detail.
                    if("传阅中".equals(incomingList.get(position - 1).getFilestates())){
                        Toasts.showShort(getActivity(),"公文流程未走完！");
                    }else if("未处理".equals(incomingList.get(position - 1).getFilestates())){
                        Toasts.showShort(getActivity(),"公文流程未走完！");
                    }else if("审核中".equals(incomingList.get(position - 1).getFilestates())){
                        Toasts.showShort(getActivity(),"公文流程未走完！");
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("incoming",(Serializable)incomingList.get(position - 1));
                        Intent intent=new Intent(getActivity(),IncomingHandleDetail.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        //listview刷新接口
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                if (refreshView.isHeaderShown()) {
                    // Pull-down rebuilds from page 1 after clearing what is shown.
                    mPage = 1;//设置成第一页，刷新的整个过程都是第一页
                    incomingList.clear();//清除列表中的数据
                    incomings.clear();//清除当前页的数据
                    adapter.notifyDataSetChanged();
                    initData();
                    // The refresh spinner stops after a fixed one second, not when the response
                    // arrives.
                    lv.postDelayed(new Runnable() {
                        public void run() {
                            lv.onRefreshComplete();
                            Toasts.showShort(getActivity(),"刷新完成！");
                        }
                    }, 1000);
                }
                // 上拉加载
                if (refreshView.isFooterShown()) {
                    // The footer stays hidden until a non-empty page arrives and makes it visible
                    // again.
                    view1.setVisibility(View.GONE);
                    mPage = mPage + 1;// 上拉加载下一页
                    // Example: pageNumber 3 with mPage 3 gives 4 > 3, so mPage returns to 3 and no
                    // request is sent.
                    if(mPage > pageNumber){
                        mPage = mPage - 1;
                        lv.postDelayed(new Runnable() {
                            public void run() {
                                lv.onRefreshComplete();
                                Toasts.showShort(getActivity(),"已经到底了...");
                            }
                        }, 1000);
                    }else{
                        initData();
                        lv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv.onRefreshComplete();
                            }
                        }, 1500);
                        // This toast is shown right away, before the request has finished.
                        Toasts.showShort(getActivity(),"加载完成！");
                    }
                }
            }
        });
    }

    /**
     * 设置上拉下拉刷新文本
     */
    private void getLoadingLayoutProxy() {
        // The flags (true, false) give the header labels, and (false, true) below gives the footer
        // labels.
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("松开立即加载更多数据...");// 上拉达到一定距离时，显示的提示
    }
}
