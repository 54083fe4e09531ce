/*
 * Stand-in for com.byl.qq.adapter.ChatLVAdapter of the "QQ chat" list the repair feedback screen
 * (ActivityShowFeedBack) was written against; no registry serves it. Written from its caller; the
 * rows are built in code.
 */
package com.byl.qq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.byl.qq.bean.ChatInfo;

import java.util.LinkedList;

/**
 * Chat bubbles: each row shows the time over an avatar and the message, on the left for a message
 * from the other side (fromOrTo 0) and on the right for the user's own (fromOrTo 1).
 */
public class ChatLVAdapter extends BaseAdapter {

	private static final int TYPE_FROM = 0;
	private static final int TYPE_TO = 1;

	private final Context mContext;
	private LinkedList<ChatInfo> mList;

	public ChatLVAdapter(Context context, LinkedList<ChatInfo> list) {
		mContext = context;
		mList = list;
	}

	public void setList(LinkedList<ChatInfo> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ChatInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).fromOrTo == 1 ? TYPE_TO : TYPE_FROM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatInfo info = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createRow(getItemViewType(position) == TYPE_TO, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(info.time);
		holder.time.setVisibility(info.time == null || info.time.length() == 0 ? View.GONE : View.VISIBLE);
		holder.content.setText(info.content);
		return convertView;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
	}

	private View createRow(boolean own, ViewHolder holder) {
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(dp(8), dp(6), dp(8), dp(6));

		holder.time = new TextView(mContext);
		holder.time.setTextColor(Color.GRAY);
		holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		timeParams.gravity = Gravity.CENTER_HORIZONTAL;
		timeParams.bottomMargin = dp(4);
		row.addView(holder.time, timeParams);

		LinearLayout line = new LinearLayout(mContext);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(own ? Gravity.RIGHT : Gravity.LEFT);

		View avatar = new View(mContext);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(own ? Color.parseColor("#4A90E2") : Color.parseColor("#9B9B9B"));
		avatar.setBackground(circle);
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));

		holder.content = new TextView(mContext);
		holder.content.setTextColor(Color.BLACK);
		holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		holder.content.setMaxWidth(dp(220));
		holder.content.setPadding(dp(10), dp(8), dp(10), dp(8));
		GradientDrawable bubble = new GradientDrawable();
		bubble.setCornerRadius(dp(6));
		bubble.setColor(own ? Color.parseColor("#9EEA6A") : Color.WHITE);
		bubble.setStroke(1, Color.parseColor("#DDDDDD"));
		holder.content.setBackground(bubble);
		LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bubbleParams.leftMargin = dp(8);
		bubbleParams.rightMargin = dp(8);

		if (own) {
			line.addView(holder.content, bubbleParams);
			line.addView(avatar, avatarParams);
		} else {
			line.addView(avatar, avatarParams);
			line.addView(holder.content, bubbleParams);
		}
		row.addView(line, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private static final class ViewHolder {
		TextView time;
		TextView content;
	}
}
