/*
 * A TextSwitcher that cycles through notices with a Handler loop on the thread that built the
 * view. Each tick shows one notice as a styled title line over a shortened content line, then
 * schedules the next tick 2500 ms later. setData replaces the notices and restarts from the first
 * one. Attaching to a window resumes the loop and detaching stops it. Each tick also rebinds a
 * click listener on an outside view, so that a click reports the position of the notice on screen.
 */
package com.evvozo.utils.common.fliptextview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.evvozo.entity.Notice;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动切换View (适合2行文字)
 */
public class FlipTextView extends TextSwitcher implements
		ViewSwitcher.ViewFactory {
	/**
	 * Notices being cycled; an empty list stops the loop at its next tick because no new tick is
	 * scheduled.
	 */
	private List<Notice> demoBeans = new ArrayList<Notice>();

	private static final int AUTO_RUN_FLIP_TEXT = 11;
	private static final int WAIT_TIME = 2500;

	public FlipTextView(Context context) {
		super(context);
		init();
	}

	public FlipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		// The factory must be set first; TextSwitcher calls makeView to build the two children it
		// alternates between, and setText fills the hidden one.
		this.setFactory(this);

		// 显示的动画
		Animation animationIn = AnimationUtils.loadAnimation(getContext(),
				R.anim.trans_bottom_to_top_in_fast);
		// 消失的动画
		Animation animationOut = AnimationUtils.loadAnimation(getContext(),
				R.anim.trans_bottom_to_top_out_fast);
		this.setInAnimation(animationIn);
		this.setOutAnimation(animationOut);

	}

	@Override
	public View makeView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.aaaaa, null);
		return v;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes after reattach only if there is data and no tick is already queued, so two loops
		// never run at once.
		if (demoBeans.size() > 0 && !mHandler.hasMessages(AUTO_RUN_FLIP_TEXT)) {
			mHandler.sendEmptyMessage(AUTO_RUN_FLIP_TEXT);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop while off screen; mIndex is kept, so the cycle resumes where it stopped.
		mHandler.removeMessages(AUTO_RUN_FLIP_TEXT);
		super.onDetachedFromWindow();
	}

	public void setData(List<Notice> data, final ItemDataListener itemDataListener, final View view) {
		this.view = view;
		this.itemDataListener = itemDataListener;
		if (demoBeans.size() > 0) {
			demoBeans.clear();
		}
		demoBeans.addAll(data);

		// Restarts at the first notice; removing queued ticks first keeps a single loop running.
		mIndex = 0;
		mHandler.removeMessages(AUTO_RUN_FLIP_TEXT);
		mHandler.sendEmptyMessage(AUTO_RUN_FLIP_TEXT);
	}

	private ItemDataListener itemDataListener;
	private int mIndex;
	private View view;
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AUTO_RUN_FLIP_TEXT:
				if (demoBeans.size() > 0) {
					// The next tick is queued before this one is built, so the loop goes on as
					// long as data is present.
					mHandler.sendEmptyMessageDelayed(AUTO_RUN_FLIP_TEXT,
							WAIT_TIME);
					String title = demoBeans.get(mIndex).getTitle();
					// A 12-character title shows its first 10 characters plus "......". The
					// content has its HTML tags stripped and is cut the same way past 20
					// characters, and a null content becomes empty.
					if (title.length()>10){
						title = demoBeans.get(mIndex).getTitle().subSequence(0, 10)+"......";
					}else{
						title = demoBeans.get(mIndex).getTitle();
					}
					String neiRong = demoBeans.get(mIndex).getNeiRong() == null ? "" : HttpUtil.delHTMLTag(demoBeans.get(mIndex).getNeiRong());
					if (neiRong.length()>20){
						neiRong=neiRong.substring(0, 20)+"......";
					}
					String str = title + "\n" + neiRong;
					SpannableString sString = new SpannableString(str);
					// Text before the first newline (the title) gets #424242 at 16 dip; from the
					// newline to the end, the content gets #676767 at 12 dip.
					sString.setSpan(
							new ForegroundColorSpan(Color.parseColor("#424242")),
							0, str.indexOf("\n"),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sString.setSpan(new AbsoluteSizeSpan(16, true), 0,
							str.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sString.setSpan(
							new ForegroundColorSpan(Color.parseColor("#676767")),
							str.indexOf("\n"), str.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sString.setSpan(
							new AbsoluteSizeSpan(12, true),
							str.indexOf("\n"), str.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					setText(sString);
				}

				// After this step mIndex points at the next notice, so the click reports mIndex -
				// 1, wrapping to the last item. With three notices, after item 2 is shown mIndex
				// is 0 and a click reports 2.
				mIndex++;
				if (mIndex > demoBeans.size() - 1) {
					mIndex = 0;
				}
				// The view passed to setData must be non-null; it gets a new listener on every
				// tick, even when the list is empty.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mIndex == 0) {
							itemDataListener.onItemClick(demoBeans.size() - 1);
						} else
							itemDataListener.onItemClick(mIndex - 1);
					}
				});
				break;
			default:
				break;
			}
		};
	};

	// 定义item内容监听器
	public interface ItemDataListener {

		public void onItemClick(int position);

	}
}
