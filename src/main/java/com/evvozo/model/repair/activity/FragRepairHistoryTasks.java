/*
 * Shows a paged list of repair tasks fetched from the server's /repairs/dataSource endpoint.
 * Pulling down reloads page 1, and pulling up appends the next page. onResume and the header pull
 * reset mPage and clear mList before calling getAllTasks. getAllTasks appends each response's rows
 * and records pageNumber, pageSize and total, which decide whether more pages can be pulled and
 * which query parameters are sent. The inner adapter renders each task, copies the shown list into
 * a local database while online, and lets the user open feedback or details or move a task to its
 * next stage through /repairs/updateRep. Offline, getAllTasks rebuilds mList from that cached data
 * unless this is the first open.
 */
package com.evvozo.model.repair.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evvozo.entity.Repair;
import com.evvozo.entity.RepairTask;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.AdapterBase;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class FragRepairHistoryTasks extends Fragment {


    private PullToRefreshListView lvTaskInfo;
    private List<RepairTask> mList;
    private AdapterRepairTaskInfo adapter;

    /**
     * Page number sent with the next request. It is reset to 1 before each full reload and
     * incremented before each pull-up load.
     */
    private int mPage = 1;
    /**
     * view is the fragment's root layout. view1 is the load-more footer, shown after a non-empty
     * page and hidden when a page is empty or the device is offline.
     */
    private View view, view1;
    /**
     * Page count from the last parsed response. The starting value of -1 makes every pull-up
     * report the end of the list until a response has been parsed.
     */
    private int pageNumber = -1;
    /**
     * total and pageSize hold the values from the last response. getAllTasks sends them back only
     * from page 3 on.
     */
    private int total;
    private int pageSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both layouts are inflated before initView, which looks up the list in view and attaches
        // view1 as its footer.
        view = inflater.inflate(R.layout.activity_repair_posttasks, container, false);
        view1 = inflater.inflate(R.layout.load_more_footview_layout, null);
        initView();
        // initVariable runs after initView because it sets the adapter on lvTaskInfo. The
        // listeners added in initView only read mList and adapter later, when the user acts.
        initVariable();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests page 1 again on every resume, replacing the rows in mList.
        mPage = 1;
        mList.clear();
        adapter.notifyDataSetChanged();
        getAllTasks();
    }

    private void initVariable() {
        mList = new ArrayList<RepairTask>();
        // "1" tags the rows this adapter writes to the RepairTask table. The offline query in
        // getAllTasks reads them back with flag =1.
        adapter = new AdapterRepairTaskInfo(getActivity(), mList, "1");
        lvTaskInfo.setAdapter(adapter);
    }

    /**
     * Sets up the pull-to-refresh list: footer, both pull directions, their labels, the refresh
     * listener and the row click handler.
     */
    private void initView() {
        lvTaskInfo = (PullToRefreshListView) view.findViewById(R.id.lv_taskInfo2);
        //自定义FootView
        lvTaskInfo.getRefreshableView().addFooterView(view1);
        //设置刷新模式为上拉刷新，下拉刷新
        lvTaskInfo.setMode(PullToRefreshBase.Mode.BOTH);
        //标签头布局样式
        getLoadingLayoutProxy();
        //设置监听接口,可以同时监听刷新和载入  
        lvTaskInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新  
                if (lvTaskInfo.isHeaderShown()) {
                    // A pull-down empties mList and reloads from page 1, just as onResume does.
                    mPage = 1;
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    getAllTasks();
                    // onRefreshComplete runs after a fixed 1.5 s delay whether or not the response
                    // has arrived, so the spinner can stop before the rows appear.
                    lvTaskInfo.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            lvTaskInfo.onRefreshComplete();
                            Toasts.showShort(getActivity(), "刷新完成！");
                        }
                    }, 1500);
                }
                //加载  
                if (lvTaskInfo.isFooterShown()) {

                    // A pull-up first hides the footer. getAllTasks shows it again only if the
                    // next page returns rows.
                    view1.setVisibility(View.GONE);
                    mPage++;
                    // mPage is already incremented here. For example, with pageNumber 3 and mPage
                    // 3, a pull makes mPage 4, which is greater than 3, so no request is sent and
                    // only the end-of-list toast shows.
                    if(mPage > pageNumber){
                        Toasts.showShort(getActivity(), "已经到底啦");
                        lvTaskInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lvTaskInfo.onRefreshComplete();
                            }
                        },1000);
                    }else{
                        getAllTasks();
                        lvTaskInfo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lvTaskInfo.onRefreshComplete();
                                Toasts.showShort(getActivity(), "加载完成！");
                            }
                        }, 1500);
                    }

                }
            }
        });

        //点击某行进入具体信息
        lvTaskInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityRepairImages.class);
                Bundle bundle = new Bundle();
                // position is shifted by one so that it indexes mList, counting one header row
                // ahead of the data rows in the refreshable ListView.
                bundle.putSerializable("ListRow", (Serializable) mList.get(position - 1));
                // The same extras are sent by the adapter's showDetail button, so both ways of
                // opening ActivityRepairImages pass the same bundle.
                bundle.putBoolean("mIsNew", true);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Builds the list request for the current mPage and sends it if a network is available.
     * Otherwise it fills mList from the local cache.
     */
    private void getAllTasks() {

        String url = XutilsTask.makeUrl(getActivity(),
                SPUserInfo.getInstance(getActivity()).getHost() + "/repairs/dataSource");
        RequestParams params = new RequestParams(url);
        // type is fixed at 0, and serverName and logNo are sent empty. stage and uid come from the
        // stored user info.
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("serverName", "");//工程师名
        params.addQueryStringParameter("logNo", "");//维修工单号
        params.addQueryStringParameter("page", mPage + "");
        params.addQueryStringParameter("stage", SPUserInfo.getInstance(getActivity()).getStage());
        // Page 2 sends neither total nor pageSize. Page 3 and later send the values parsed from
        // the previous response.
        if (mPage > 2) {
            params.addQueryStringParameter("total", total + "");
            params.addQueryStringParameter("pageSize", pageSize + "");
        }
        params.addQueryStringParameter("uid", SPUserInfo.getInstance(getActivity()).getUserId());
        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
                // A reply containing an HTML doctype is taken as a lost session: the user sees a
                // toast and Login is opened, and the reply is not parsed.
                if (result.contains("DOCTYPE HTML")) {
                    Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
                    Intent loginIntent = new Intent(getActivity(), Login.class);
                    startActivity(loginIntent);
                } else {
                    try {
                        Repair repair = JSON.parseObject(result, Repair.class);
                        // If any of the three counts is missing or not a number, the exception is
                        // caught below. The rows of that reply are then not added, and the old
                        // counts stay in place.
                        pageNumber = Integer.parseInt(repair.getPageNumber());
                        pageSize = Integer.parseInt(repair.getPageSize());
                        total = Integer.parseInt(repair.getTotal());
                        if (repair.getRows().size() != 0) {
                            // Rows are appended, not replaced. Callers that want a fresh list
                            // clear mList first.
                            mList.addAll(repair.getRows());
                            view1.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            view1.setVisibility(View.GONE);
                            Toasts.showShort(getActivity(), "没有更多数据啦...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Pulling is enabled only when online, so pulls cannot start offline reloads. The next
        // call made while online turns it back on.
        if (xutilsTask.isNetworkAvailable(getActivity())) {
            lvTaskInfo.setPullToRefreshEnabled(true);
            xutilsTask.XUtilsGetTask(getActivity(), params);
        } else {
            lvTaskInfo.setPullToRefreshEnabled(false);
            view1.setVisibility(View.GONE);
            // On the first open there is no cached data to fall back on, so only a toast is shown.
            if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
                Toasts.showShort(getActivity(), "当前网络不可用");
            } else {
                try {
                    // Cached rows are copied field by field into new RepairTask objects. flag is not
                    // copied.
                    List<DbModel> list = new DbUtil()
                            .findByCondititon("SELECT * FROM Rowws WHERE flag =1");
                    // mList is cleared here because the cached rows form a whole list, not an
                    // added page.
                    mList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        RepairTask repairTask = new RepairTask();
                        repairTask.setLogNo(list.get(i).getString("logNo"));
                        repairTask.setCreateUrgent(list.get(i).getString("createUrgent"));
                        repairTask.setLogServerName(list.get(i).getString("logServerName"));
                        repairTask.setCreateState(list.get(i).getString("createState"));
                        repairTask.setLogCreateLogTime(list.get(i).getString("logCreateLogTime"));
                        repairTask.setLogCreateDesc(list.get(i).getString("logCreateDesc"));
                        repairTask.setLogCreatePhone(list.get(i).getString("logCreatePhone"));
                        repairTask.setLogCreateServerTime(list.get(i).getString("logCreateServerTime"));
                        repairTask.setLogCreateType(list.get(i).getString("logCreateType"));
                        repairTask.setLogId(list.get(i).getString("logId"));
                        repairTask.setLogServerEndTime(list.get(i).getString("logServerEndTime"));
                        mList.add(repairTask);
                    }
                    // A new adapter replaces the field set in initVariable, and it wraps the same
                    // mList. Later notifyDataSetChanged calls, including the one in changeState,
                    // go to this new adapter.
                    adapter = new AdapterRepairTaskInfo(getActivity(), mList, "1");
                    lvTaskInfo.setAdapter(adapter);
                } catch (Exception e) {
                    // Any failure while reading the cache shows the no-data toast. mList may
                    // already have been cleared by then.
                    Toasts.showShort(getActivity(), "无匹配数据");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the texts of the two loading layouts. The proxy for (true, false) covers the pull-down
     * header, and the proxy for (false, true) covers the pull-up footer.
     */
    private void getLoadingLayoutProxy() {
        //设置刷新下拉刷新标签     
        ILoadingLayout startLabels = lvTaskInfo.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示  
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时  
        startLabels.setReleaseLabel("松开手指，开始刷新数据...");// 下来达到一定距离时，显示的提示  
        //设置加载上拉加载标签     
        ILoadingLayout endLabels = lvTaskInfo.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示  
        endLabels.setRefreshingLabel("正在载入...");// 刷新时  
        endLabels.setReleaseLabel("松开立即加载更多数据...");// 上拉达到一定距离时，显示的提示  
    }

    /**
     * Binds RepairTask into the item layout and handles its feedback, detail and change-stage buttons.
     * While a network is available, each getView call replaces every cached row tagged mflag with
     * the current list contents.
     */
    private class AdapterRepairTaskInfo extends AdapterBase {

        /**
         * Value written into the flag column of every cached row, and the value used to select
         * them when deleting.
         */
        private String mflag;
        private Context mContext;
        /**
         * Same list object the fragment passed in, so rows the fragment adds or clears are seen
         * here without copying.
         */
        private List<RepairTask> mList;
        /**
         * Target stage chosen by the last opened change-stage dialog. changeState reads it when it
         * builds the request and again when the response arrives.
         */
        private int state;
        private ListView listView;
        /**
         * Row most recently bound by getView. It is overwritten on each call and is only read
         * within that same call.
         */
        private RepairTask row;

        public AdapterRepairTaskInfo(Context pContext, List<RepairTask> pList, String pFlag) {
            super(pContext, pList);
            this.mContext = pContext;
            this.mList = pList;
            this.mflag = pFlag;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Uses the holder pattern: the child views are looked up once per inflated row and
            // reused when the list recycles convertView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adapterrepairtaskinfo_1, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
                holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
                holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
                holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
                holder.tv7 = (TextView) convertView.findViewById(R.id.tv7);
                holder.tv2_2 = (TextView) convertView.findViewById(R.id.tv2_2);
                holder.add_feedback = (LinearLayout) convertView.findViewById(R.id.add_feedback_);
                holder.change_stage = (LinearLayout) convertView.findViewById(R.id.change_stage_);
                holder.ll_feedback = (LinearLayout) convertView.findViewById(R.id.ll_feedback_);
                holder.showDetail = (LinearLayout) convertView.findViewById(R.id.btn_show_detail_);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // row is the same object as mList.get(position). Below, the deadline reads it through
            // row, and the other fields go through mList.
            row = mList.get(position);
            //判断网络状态，有网络则保存到本地
            if (new XutilsTask().isNetworkAvailable(mContext)) {
                DbUtil dbUtil = new DbUtil();
                try {
                    // The delete runs first, so rows that left the list are not kept. A
                    // DbException only prints its trace and leaves whatever had been deleted or
                    // saved before it.
                    dbUtil.deleteByCondition(RepairTask.class, WhereBuilder.b("flag", "=", mflag));
                    for (int i = 0; i < mList.size(); i++) {
                        RepairTask repairTask = new RepairTask();
                        // Only this adapter's flag is stored. The offline reader in getAllTasks
                        // does not copy it back, so rows rebuilt from the cache carry no flag.
                        repairTask.setFlag(mflag);
                        repairTask.setLogNo(mList.get(i).getLogNo());
                        repairTask.setCreateUrgent(mList.get(i).getCreateUrgent());
                        repairTask.setLogServerName(mList.get(i).getLogServerName());
                        repairTask.setCreateState(mList.get(i).getCreateState());
                        repairTask.setLogCreateLogTime(mList.get(i).getLogCreateLogTime());
                        repairTask.setLogCreateDesc(mList.get(i).getLogCreateDesc());
                        repairTask.setLogCreatePhone(mList.get(i).getLogCreatePhone());
                        repairTask.setLogCreateServerTime(mList.get(i).getLogCreateServerTime());
                        repairTask.setLogCreateType(mList.get(i).getLogCreateType());
                        repairTask.setLogId(mList.get(i).getLogId());
                        repairTask.setLogServerEndTime(mList.get(i).getLogServerEndTime());
                        dbUtil.saveOrUpdate(repairTask);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
            //设置内容
            holder.tv1.setText("派单号：" + mList.get(position).getLogNo());
            holder.tv2.setText(mList.get(position).getCreateUrgent());
            // Only the exact text 紧急 gets the red color. Any other urgency value, including null,
            // gets blue.
            if ("紧急".equals(mList.get(position).getCreateUrgent())) {
                holder.tv2.setTextColor(Color.parseColor("#E80123"));
            } else {
                holder.tv2.setTextColor(Color.parseColor("#33B5E6"));
            }
            holder.tv3.setText("工程师：" + mList.get(position).getLogServerName());
            holder.tv4.setText(mList.get(position).getCreateState());
            // A state other than these three sets no color, so the text keeps the color last set
            // on this recycled view.
            if ("已派单".equals(mList.get(position).getCreateState())) {
                holder.tv4.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if ("处理中".equals(mList.get(position).getCreateState())) {
                holder.tv4.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else if ("已处理".equals(mList.get(position).getCreateState())) {
                holder.tv4.setTextColor(mContext.getResources().getColor(R.color.lightgreen));
            }
            // An empty or null deadline shows a fixed placeholder instead of the text "null".
            if (!TextUtils.isEmpty(row.getLogCreateServerTime())) {
                holder.tv2_2.setText("截止时间：" + row.getLogCreateServerTime());
            } else {
                holder.tv2_2.setText("截止时间：暂无");
            }
            holder.tv5.setText("故障类型：" + mList.get(position).getLogCreateType());
            holder.tv6.setText(mList.get(position).getLogCreateLogTime());
            // Same empty check for the description. An empty value shows only the label.
            if (!TextUtils.isEmpty(mList.get(position).getLogCreateDesc())) {
                holder.tv7.setText("故障描述：" + mList.get(position).getLogCreateDesc());
            } else {
                holder.tv7.setText("故障描述：");
            }


            // Each listener captures this call's final position. Because a recycled view gets new
            // listeners on every bind, clicks always act on the row currently shown.
            holder.add_feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityShowFeedBack.class);
                    Bundle bundle = new Bundle();
                    // Only logNo and logId are passed. ActivityShowFeedBack receives no other row
                    // fields.
                    bundle.putString("logNo", mList.get(position).getLogNo());
                    bundle.putString("logId", mList.get(position).getLogId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            holder.showDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityRepairImages.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ListRow", (Serializable) mList.get(position));
                    bundle.putBoolean("mIsNew", true);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            holder.change_stage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View dialogView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_activityrepair_changestage,null);
                    final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext,R.style.CustomDialog)).create();
                    // FEATURE_NO_TITLE is requested before show, because window features must be
                    // set before the dialog's content is installed.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setView(dialogView, 0, 0, 0, 0);
                    RadioButton rb1 = (RadioButton) dialogView.findViewById(R.id.rb1);
                    RadioButton rb2 = (RadioButton) dialogView.findViewById(R.id.rb2);
                    Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                    Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_commit);
                    dialog.show();
                    //根据每行的状态判断rb的显示
                    if ("已派单".equals(mList.get(position).getCreateState())) {
                        rb2.setVisibility(View.GONE);
                        rb1.setChecked(true);
                        state = 3;
                    } else if ("处理中".equals(mList.get(position).getCreateState())) {
                        rb1.setVisibility(View.GONE);
                        rb2.setChecked(true);
                        state = 4;
                    } else if ("已处理".equals(mList.get(position).getCreateState())) {
                        rb1.setVisibility(View.GONE);
                        rb2.setChecked(true);
                        state = 4;
                    }

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is closed before the request is sent, so no result is
                            // shown inside it. Feedback comes from the toasts in changeState.
                            changeState(mList.get(position).getLogId(), position);
                        }
                    });
                }



            });
            return convertView;
        }

        class ViewHolder {
            TextView tv1;
            TextView tv2;
            TextView tv3;
            TextView tv4;
            TextView tv5;
            TextView tv6;
            TextView tv7;
            TextView tv2_2;
            LinearLayout add_feedback;
            LinearLayout change_stage;
            LinearLayout ll_feedback;
            LinearLayout showDetail;
        }

        /**
         * @param logId    每行的id
         * @param position 每行的位置
         *                 描述:修改维修状态
         */
        private void changeState(String logId, final int position) {
            // Sends logId and the current state to /repairs/updateRep. A reply of "1" updates the
            // row locally, "-1" shows a failure toast, and any other reply does nothing.
            String url = XutilsTask.makeUrl(mContext,
                    SPUserInfo.getInstance(mContext).getHost() + "/repairs/updateRep");
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("logId", logId);
            params.addQueryStringParameter("state", state + "");
            XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
                @Override
                public void finish(String result) {
                    try {
                        // On success, state 3 moves the row to 处理中 and state 4 moves it to 已处理.
                        // Any other state value leaves the row unchanged, although the success
                        // toast still shows.
                        if ("1".equals(result)) {
                            Toasts.showLong(mContext, "修改成功！");
                            if (state == 3) {
                                mList.get(position).setCreateState("处理中");
                            } else if (state == 4) {
                                mList.get(position).setCreateState("已处理");
                            }
                            // adapter is the fragment's field, not a field of this class, so the
                            // list that is currently displayed gets refreshed. The changed state
                            // is written to the cache on the next getView while online.
                            adapter.notifyDataSetChanged();
                        } else if ("-1".equals(result)) {
                            Toasts.showLong(mContext, "修改失败！请稍后再试！");
                        }
                    } catch (Exception e) {

                    }
                }
            });
            xutilsTask.XUtilsGetTask(mContext, params);
        }
    }
}
