/*
 * Turns a list of FeesInfo fee records into list rows, one per record, each showing an item name
 * and four amounts as text. getView inflates a row layout only when no recycled view is offered.
 * It stores the looked-up TextViews in a ViewHolder attached as the view's tag, then reads them
 * back from that tag on later calls, so findViewById runs once per row view rather than on every
 * bind.
 */
package com.evvozo.model.newstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.FeesInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

/**
 * 获得学生的缴费信息
 *
 */
public class AdpaterGetStuPayInfo extends AdapterBase {
    /**
     * Holder for the row currently being bound; it is overwritten on every getView call, so it
     * carries nothing between rows.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private List<FeesInfo> list;

    public AdpaterGetStuPayInfo(Context pContext,
                                List<FeesInfo> pList) {
        super(pContext, pList);
        mContext = pContext;
        // Kept so getView can read records by position; it is the same list handed to the base
        // adapter.
        list = pList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.stu_payinfo_item_info, null);
            viewHolder = new ViewHolder();
            viewHolder.chargesInfo = (TextView) convertView
                    .findViewById(R.id.tv_charges_info);
            viewHolder.chargesStandard = (TextView) convertView
                    .findViewById(R.id.tv_charges_standard);
            viewHolder.chargesNumber = (TextView) convertView
                    .findViewById(R.id.tv_charges_number);
            viewHolder.chargesAccount = (TextView) convertView
                    .findViewById(R.id.tv_charges_account);
            viewHolder.qianfei = (TextView) convertView
                    .findViewById(R.id.tv_charges_qifei);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder from the inflate branch, so the lookups
            // are skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All five fields are reset on every bind, which keeps a recycled row from showing the
        // previous record's values.
        viewHolder.chargesInfo.setText(list.get(position).getSfxmmc());
        viewHolder.chargesStandard.setText(list.get(position).getYsje());
        viewHolder.chargesNumber.setText(list.get(position).getSjje());
        viewHolder.chargesAccount.setText(list.get(position).getJmje());
        viewHolder.qianfei.setText(list.get(position).getQfje());
        return convertView;
    }

    static class ViewHolder {
        TextView chargesInfo;// 费用信息
        TextView chargesStandard;// 缴费标准
        TextView chargesNumber;// 标准计费
        TextView chargesAccount;// 实收金额
        TextView qianfei;//欠费

    }
}
