/*
 * Fills each row of item_adapterrepairtaskinfo_1 from a RepairTask, colours the priority and state
 * labels, and wires three row buttons. Feedback opens ActivityShowFeedBack with logNo and logId.
 * Detail opens ActivityRepairImages in new mode. Change-stage opens a dialog that picks the next
 * state code from the row's current label, and on confirm changeState sends it to
 * /repairs/updateRep. On success the list entry and the visible state label are updated in place.
 * While the network is reported available, each bind also rewrites the local cache for mflag.
 */
package com.evvozo.model.repair.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvozo.entity.RepairTask;
import com.evvozo.model.repair.activity.ActivityRepairImages;
import com.evvozo.model.repair.activity.ActivityShowFeedBack;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.AdapterBase;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * Lists repair tasks for the category given by mflag. The list is mirrored into the local RepairTask
 * table under that flag as a cache.
 */
public class AdapterRepairTaskInfo extends AdapterBase {

    private Context mContext;
    private List<RepairTask> mList;
    /**
     * Set only by the four-argument constructor; changeState uses it to find the on-screen row
     * whose label it rewrites.
     */
    private ListView listView;
    /**
     * State code picked by the most recent change-stage dialog and read by changeState when it
     * builds the request.
     */
    private int state;
    /**
     * Task of the row being bound; getView reads its deadline from here.
     */
    private RepairTask row;
    /**
     * Category key written to each cached row's flag column, and used to clear that category
     * before it is written again.
     */
    private String mflag;
    /**
     * Shared across calls, but getView assigns it in both branches before any use, so it refers to
     * the row being bound.
     */
    ViewHolder holder = null;

    public AdapterRepairTaskInfo(Context pContext, List<RepairTask> pList, String pFlag) {
        super(pContext, pList);
        mContext = pContext;
        mList = pList;
        mflag=pFlag;
    }
    /**
     * Only this constructor supplies the ListView that changeState needs to relabel a row on
     * screen.
     */
    public AdapterRepairTaskInfo(Context pContext, List<RepairTask> pList, String pFlag,ListView v) {
        super(pContext, pList);
        mContext = pContext;
        mList = pList;
        mflag=pFlag;
        listView=v;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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
            holder.tv2_2=(TextView) convertView.findViewById(R.id.tv2_2);
            holder.add_feedback=(LinearLayout)convertView.findViewById(R.id.add_feedback_);
            holder.change_stage=(LinearLayout)convertView.findViewById(R.id.change_stage_);
            holder.ll_feedback=(LinearLayout)convertView.findViewById(R.id.ll_feedback_);
            holder.showDetail=(LinearLayout)convertView.findViewById(R.id.btn_show_detail_);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        row=mList.get(position);
        //列表数据缓存
        XutilsTask task = new XutilsTask();
        // Online, the cache for mflag is cleared and all of mList is written again on every row
        // bind; for example, 5 tasks give 1 delete and 5 saves each time any row is shown.
        // Offline, the stored rows are left untouched.
        if (task.isNetworkAvailable(mContext)) {
            DbUtil dbUtil = new DbUtil();
            try {
                // Deleting first keeps tasks that have left the list from staying in the cache.
                dbUtil.deleteByCondition(RepairTask.class, WhereBuilder.b("flag", "=", mflag));
                // Fields are copied one by one, so a new RepairTask field must be added here to be
                // cached.
                for (int i = 0; i < mList.size(); i++) {
                    // A fresh object per entry carries the flag without changing the objects held
                    // in mList.
                    RepairTask repairTask = new RepairTask();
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
                // A database failure is only logged; the row is still filled from mList.
                e.printStackTrace();
            }
        }
        holder.tv1.setText("派单号：" + mList.get(position).getLogNo());
        holder.tv2.setText(mList.get(position).getCreateUrgent());
        // Only the exact label 紧急 is red; any other priority, including null, is blue.
        if("紧急".equals(mList.get(position).getCreateUrgent())){
            holder.tv2.setTextColor(Color.parseColor("#E80123"));
        }else{
            holder.tv2.setTextColor(Color.parseColor("#33B5E6"));
        }
        holder.tv3.setText("工程师：" + mList.get(position).getLogServerName());
        holder.tv4.setText(mList.get(position).getCreateState());
        // The three known state labels get their own colours; any other label leaves the text
        // colour as it was.
        if("已派单".equals(mList.get(position).getCreateState())){
            holder.tv4.setTextColor(mContext.getResources().getColor(com.example.tst.R.color.red));
        }else if("处理中".equals(mList.get(position).getCreateState())){
            holder.tv4.setTextColor(mContext.getResources().getColor(R.color.orange));
        }else if("已处理".equals(mList.get(position).getCreateState())){
            holder.tv4.setTextColor(mContext.getResources().getColor(R.color.lightgreen));
        }
        if (!TextUtils.isEmpty(row.getLogCreateServerTime()))
            holder.tv2_2.setText("截止时间：" + row.getLogCreateServerTime());
        else
            holder.tv2_2.setText("截止时间：" + "暂无");

        holder.tv5.setText("故障类型：" + mList.get(position).getLogCreateType());

        // The logged time is shown with no label in front.
        holder.tv6.setText(mList.get(position).getLogCreateLogTime());
        // A null or empty description still shows the label, so the line keeps its place.
        if(!TextUtils.isEmpty(mList.get(position).getLogCreateDesc()))
        {
            holder.tv7.setText("故障描述：" + mList.get(position).getLogCreateDesc());
        }else
        {
            holder.tv7.setText("故障描述：");
        }

        //反馈
        holder.add_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext,ActivityShowFeedBack.class);
                Bundle bundle=new Bundle();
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
                bundle.putSerializable("ListRow", mList.get(position));
                // The detail screen is always opened in new mode here, whatever the task's state.
                bundle.putBoolean("mIsNew", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        holder.change_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.item_activityrepair_changestage, null);
                final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.CustomDialog)).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setView(dialogView, 0, 0, 0, 0);
                final   RadioButton rb1 = (RadioButton) dialogView.findViewById(R.id.rb1);
                final   RadioButton rb2 = (RadioButton) dialogView.findViewById(R.id.rb2);
                Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_commit);
                dialog.show();
                // Only one move is offered. 已派单 shows rb1 and selects code 3 (to 处理中). 处理中 and 已处理
                // show rb2 and select code 4 (to 已处理). For any other label neither button is
                // hidden and state keeps its earlier value.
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
                        // The dialog closes before the request is sent; the outcome is reported
                        // later by a toast.
                        dialog.dismiss();
                        changeState(mList.get(position).getLogId(),position);
                    }
                });

            }
        });
        return convertView;
    }
    /**
     * Sends logId and the state code as query parameters. A reply of 1 updates the entry and the
     * visible label, -1 shows a failure toast, and any other reply does nothing.
     */
    private void changeState(String logId,final int position) {
        String url = XutilsTask.makeUrl(mContext, SPUserInfo.getInstance(mContext).getHost() + "/repairs/updateRep");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("logId",logId);
        // Copied to a final local so the reply applies the code that was actually sent, even if
        // another dialog changes state while the request is pending.
        final int sentState=state;
        params.addQueryStringParameter("state",sentState+"");

        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
                try {
                    if ("1".equals(result)) {
                        Toasts.showLong(mContext, "修改成功！");
                        // The list entry takes the new state too, so the next bind of this row
                        // shows it.
                        if(sentState==3)
                            mList.get(position).setCreateState("处理中");
                        else if(sentState==4)
                            mList.get(position).setCreateState("已处理");
                        // child views are indexed from the first visible row
                        TextView tv=(TextView) listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.tv4);
                        // With position 12 and first visible row 10, the label rewritten is in
                        // child 2. Only the text changes here; the colour follows the new state on
                        // the next bind.
                        if(sentState==3)
                            tv.setText("处理中");
                        else if(sentState==4) {
                            tv.setText("已处理");
                        }
                    } else if ("-1".equals(result))
                        Toasts.showLong(mContext, "修改失败！请稍后再试！");
                } catch (Exception e) {
                }
            }
        });
        xutilsTask.XUtilsGetTask(mContext,params);
    }


    /**
     * Keeps a row's text views and button containers, so getView looks them up once per inflated
     * view.
     */
    static class ViewHolder {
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
}
