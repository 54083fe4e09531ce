/*
 * Fills each row of item_task_count with an engineer's name and four totals from an
 * EngineerTaskCount. While the network is reported available, each bind first replaces the cached
 * EngineerTaskCount rows for mFlag with copies of the whole list. The table therefore mirrors the
 * list most recently shown under that flag.
 */
package com.evvozo.model.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvozo.entity.EngineerTaskCount;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.AdapterBase;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Shows repair totals per engineer. Rows are cached in the local EngineerTaskCount table, grouped by mFlag.
 */
public class AdapterTaskCount extends AdapterBase {
    
	 private Context mContext;
	 private List<EngineerTaskCount> mList;
	 private boolean isNetWork;
	/**
	 * Group key stored in each cached row's flag column; rows stored under other keys are not
	 * deleted here.
	 */
	private int mFlag;
	public AdapterTaskCount(Context pContext, List<EngineerTaskCount> pList, int flag) {
		super(pContext, pList);
		mContext = pContext;
		mList = pList;
		 mFlag=flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_count, null);
			vHolder = new ViewHolder();
			vHolder.engName = (TextView) convertView.findViewById(R.id.tv_engname);
			vHolder.repariSum = (TextView) convertView.findViewById(R.id.tv_repairSum);
			vHolder.numSum = (TextView)  convertView.findViewById(R.id.tv_numSum);
			vHolder.oneSum = (TextView) convertView.findViewById(R.id.tv_oneSum);
			vHolder.copSum = (TextView)  convertView.findViewById(R.id.tv_copSum);
			convertView.setTag(vHolder);
		}else {
			vHolder =(ViewHolder) convertView.getTag();
		}
		XutilsTask task = new XutilsTask();
		// Offline the cache is left alone. Online it is cleared for mFlag and rebuilt, so 4
		// engineers give 1 delete and 4 saves for every row bound.
		if (task.isNetworkAvailable(mContext)) {
				try {
					DbUtil dbUtil = new DbUtil();
					dbUtil.deleteByCondition(EngineerTaskCount.class, WhereBuilder.b("flag", "=", mFlag));
					// Fields are copied one by one, so a new EngineerTaskCount field needs a line here to be
					// cached.
					for (int i = 0; i < mList.size(); i++) {
						EngineerTaskCount rows = new EngineerTaskCount();
						rows.setEngId(mList.get(i).getEngId());
						rows.setEngName(mList.get(i).getEngName());
						rows.setRepairSum(mList.get(i).getRepairSum());
						rows.setNumSum(mList.get(i).getNumSum());
						rows.setOneSum(mList.get(i).getOneSum());
						rows.setCopSum(mList.get(i).getCopSum());
						rows.setFlag(mFlag);
						dbUtil.saveOrUpdate(rows);
					}
				} catch (DbException e) {
					// A database error is only logged; the row is still filled from mList below.
					e.printStackTrace();
				}
			}

			// All five labels are rewritten on each bind, so a recycled view never keeps another
			// engineer's totals.
			vHolder.engName.setText("工程师姓名:"+mList.get(position).getEngName());
			vHolder.repariSum.setText("派单总数："+mList.get(position).getRepairSum());
			vHolder.numSum.setText("完成数量："+mList.get(position).getNumSum());
			vHolder.oneSum.setText("单独完成数量："+mList.get(position).getOneSum());
			vHolder.copSum.setText("合作完成数量："+mList.get(position).getCopSum());
		return convertView;
	}
	static class ViewHolder {
		TextView engName;
		TextView repariSum;
		TextView numSum;
		TextView oneSum;
		TextView copSum;
	}
}
