/*
 * Fills each row of item_adapterrepairpersonal from the RepairTask at that index, and a tap
 * anywhere on the row opens ActivityRepairImages for that task. mIsNew picks one of two looks. In
 * new mode the deadline is red, the end time is hidden, and the phone line is shown and dials on
 * tap. Otherwise the end time is shown and the phone line is hidden. changeState sends a state
 * code for the task at pos to /repairs/updateRep and, on success, changes the shared list and
 * redraws.
 */
package com.evvozo.model.repair.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.RepairTask;
import com.evvozo.model.repair.activity.ActivityRepairImages;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.AdapterBase;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.List;

import org.xutils.http.RequestParams;

public class AdapterRepairPersonal extends AdapterBase {

    private Context mContext;
    private List<RepairTask> mList;
    /**
     * Index into mList of the task that changeState sends and then updates or removes.
     */
    private int pos;
    /**
     * State code that changeState sends: on success 3 sets the task to 处理中, and 4 sets it to 已处理
     * and removes it from the list.
     */
    private int state;
    /**
     * Fixed for the adapter's life, so every row takes the same look; it is also passed on to the
     * detail screen.
     */
    private boolean mIsNew;
    /**
     * mList is the same list object handed to the base class, so removals made through it change
     * the adapter's data.
     */
    public AdapterRepairPersonal(Context pContext, List<RepairTask> pList, boolean isNew) {
        super(pContext, pList);
        mContext = pContext;
        mList=pList;
        mIsNew=isNew;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        // A recycled row keeps its ViewHolder as the tag, so the findViewById lookups run only
        // when a row view is first inflated.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adapterrepairpersonal, null);
            vHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            vHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            vHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            vHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            vHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            vHolder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
            vHolder.tv7= (TextView) convertView.findViewById(R.id.tv7);
            vHolder.tv8= (TextView) convertView.findViewById(R.id.tv8);
            vHolder.phone=(TextView)convertView.findViewById(R.id.phone);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind, because a recycled view still holds the text of
        // the task it showed before.
        vHolder.tv1.setText("派单号：" + mList.get(position).getLogNo());
        vHolder.tv2.setText("优先级：" + mList.get(position).getCreateUrgent());
        vHolder.tv3.setText("工程师：" + mList.get(position).getLogServerName());
        vHolder.tv4.setText("状态：" + mList.get(position).getCreateState());
        // A null or empty deadline shows the 暂无 placeholder instead of a blank value; the end time
        // below follows the same rule.
        if(!TextUtils.isEmpty(mList.get(position).getLogCreateServerTime()))
            vHolder.tv5.setText("要求处理截止时间：" + mList.get(position).getLogCreateServerTime());
        else
            vHolder.tv5.setText("要求处理截止时间：" + "暂无");
        if(!TextUtils.isEmpty(mList.get(position).getLogServerEndTime()))
            vHolder.tv6.setText("实际处理完成时间：" + mList.get(position).getLogServerEndTime());
        else
            vHolder.tv6.setText("实际处理完成时间：" + "暂无");

        vHolder.tv7.setText("故障类型：" + mList.get(position).getLogCreateType());
        vHolder.tv8.setText("故障描述：" + mList.get(position).getLogCreateDesc());
        vHolder.phone.setText("联系电话："+mList.get(position).getLogCreatePhone()+"（点击拨打）");
        // Old tasks show the real end time and hide the phone line; the deadline turns gray and
        // the state black.
        if(mIsNew==false){
            vHolder.tv6.setVisibility(View.VISIBLE);
            vHolder.phone.setVisibility(View.GONE);
            vHolder.tv5.setTextColor(mContext.getResources().getColor(com.example.tst.R.color.gray));
            vHolder.tv4.setTextColor(mContext.getResources().getColor(com.example.tst.R.color.black));

        }else {
            vHolder.tv6.setVisibility(View.GONE);
            vHolder.phone.setVisibility(View.VISIBLE);
            vHolder.tv5.setTextColor(mContext.getResources().getColor(com.example.tst.R.color.red));
            vHolder.tv4.setTextColor(mContext.getResources().getColor(R.color.blue_true));
            // The dial listener reads the number from mList at click time through the captured
            // position, so it dials whatever task is at that index when tapped.
            vHolder.phone.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mList.get(position).getLogCreatePhone()));
                                                     mContext.startActivity(intent);
                                                 }
                                             });


        }

        // The detail screen gets the whole row under "ListRow", so RepairTask must stay Serializable.
        // It also gets this adapter's mIsNew mode.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ActivityRepairImages.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("ListRow", mList.get(position));
                bundle.putBoolean("mIsNew",mIsNew);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * The server replies 1 for success and -1 for failure; any other reply changes nothing.
     * Example: with state 4 and pos 2, the third task is marked 已处理 and then removed, so every
     * later row moves up by one.
     */
    private void changeState() {
        String url = XutilsTask.makeUrl(mContext, SPUserInfo.getInstance(mContext).getHost() + "/repairs/updateRep");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("logId",mList.get(pos).getLogId());
        params.addQueryStringParameter("state",state+"");

        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
                try {
                    if("1".equals(result)) {
                        Toasts.showLong(mContext, "修改成功！");
                        if(state==3)
                          mList.get(pos).setCreateState("处理中");
                        else if(state==4) {
                            mList.get(pos).setCreateState("已处理");
                            mList.remove(pos);
                        }
                         // Runs for both codes, so either the changed state text or the shortened
                         // list is redrawn.
                         notifyDataSetChanged();
                    } else if("-1".equals(result))
                        Toasts.showLong(mContext, "修改失败！请稍后再试！");
                } catch (Exception e) {
                }
            }
        });
        xutilsTask.XUtilsGetTask(mContext,params);
    }



    /**
     * Holds a row's text views so getView can reuse them without further lookups.
     */
    static class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
        TextView phone;
    }
}
