/*
 * Feeds a list of GridProgress entries to an AdapterView, one row per entry showing course name,
 * time, score and a progress bar. getView follows the view-holder pattern: a row is inflated and
 * its child views are looked up only when no recycled view is passed in, and the holder stored in
 * the row's tag is reused after that. The score picks one of three text colours and progress
 * drawables.
 */
package com.evvozo.model.exam.chart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvozo.entity.GridProgress;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

public class AdapterCourseProcessBar extends BaseAdapter {

	private Context context;
	private List<GridProgress> list;

	public AdapterCourseProcessBar(Context context, List<GridProgress> plist) {
		this.context = context;
		list = plist;
	}

	/**
	 * Caches the four child views of one row so that recycled rows skip findViewById; each
	 * instance lives in its row's tag.
	 */
	public class ViewHolder {
		TextView name;
		TextView sorce;
		ProgressBar pBar;
		TextView time;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_exam_course_detail, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_gridview_course_deatil_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_gridview_course_deatil_time);
			holder.sorce = (TextView) convertView
					.findViewById(R.id.tv_gridview_course_deatil_sorce);
			holder.pBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getCourse());
		holder.time.setText(list.get(position).getTime());
		// Score bands are below 60, from 60 up to but not including 90, and 90 or more; a score of
		// 75 takes the middle branch with the progressbar drawable, while 90 falls to the last
		// branch with progressbarred. The bar's fill comes from getProgress, not from the score.
		if (list.get(position).getSorce() < 60) {
			holder.sorce.setTextColor(Color.parseColor("#c2c2c2"));
			holder.pBar
					.setProgressDrawable(this.context.getResources().getDrawable(
							R.drawable.progressbargray));
			// Appending an empty string turns the score into a String, so setText shows it as
			// text.
			holder.sorce.setText(list.get(position).getSorce() + "");
			holder.pBar.setProgress(list.get(position).getProgress());
		} else if (list.get(position).getSorce() < 90
				&& list.get(position).getSorce() >= 60) {
			holder.sorce.setTextColor(Color.parseColor("#fdc331"));
			holder.pBar.setProgressDrawable(this.context.getResources().getDrawable(
					R.drawable.progressbar));
			holder.sorce.setText(list.get(position).getSorce() + "");
			holder.pBar.setProgress(list.get(position).getProgress());
		} else {
			holder.sorce.setText(list.get(position).getSorce() + "");
			holder.pBar.setProgress(list.get(position).getProgress());
			holder.sorce.setTextColor(Color.parseColor("#f57c09"));
			holder.pBar.setProgressDrawable(this.context.getResources()
					.getDrawable(R.drawable.progressbarred));
		}

		return convertView;
	}

}
