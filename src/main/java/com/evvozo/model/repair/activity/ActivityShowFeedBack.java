/*
 * Shows the feedback messages of one repair order as a chat list and lets the user post new ones.
 * onResume calls initFeedBack, which asks /repairs/queryFeedBack for the intent's "logNo", keeps
 * the rows in feedbacks and rebuilds infos: rows whose username matches the stored user name
 * become own messages (fromOrTo 1), and the rest become received ones (0). Sending posts the text
 * with the intent's "logId" through initData and appends it to the list at once, without waiting
 * for the reply. Tapping an item opens a card with the sender's name and phone, found in feedbacks
 * at position minus one.
 */
package com.evvozo.model.repair.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.byl.qq.adapter.ChatLVAdapter;
import com.byl.qq.bean.ChatInfo;
import com.byl.qq.view.DropdownListView;
import com.byl.qq.view.MyEditText;
import com.evvozo.entity.Feedback;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 显示出添加的反馈信息
 */
@SuppressLint("NewApi")
public class ActivityShowFeedBack extends ActivityFrame implements DropdownListView.OnRefreshListenerHeader
{
	private MyEditText inputSms;// 输入反馈信息的
	private Button sendSms;// 发送反馈信息按钮
	private DropdownListView chatListview;

	/**
	 * Only initFeedBack replaces it. Messages sent since then exist in infos but not here, so taps
	 * on them fall outside the range check and open nothing.
	 */
	private List<Feedback.Rows> feedbacks = new ArrayList<Feedback.Rows>();

	/**
	 * What the adapter shows: rebuilt by initFeedBack and appended to on send.
	 */
	private LinkedList<ChatInfo> infos = new LinkedList<ChatInfo>();

	private ChatLVAdapter mLvAdapter;

	/**
	 * Formats times as month-day hour:minute, with no year.
	 */
	private SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_repari_show_feedback_info, this);
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Loading here rather than in onCreate refreshes the list every time the screen returns to
		// the front, including the first start.
		initFeedBack();
	}

	private void initView()
	{
		chatListview = (DropdownListView)findViewById(com.example.tst.R.id.message_chat_listview);
		inputSms = (MyEditText)findViewById(com.example.tst.R.id.input_sms);
		sendSms = (Button)findViewById(com.example.tst.R.id.send_sms);
		chatListview.setOnRefreshListenerHead(this);
		chatListview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// List positions are one ahead of feedbacks, as position - 1 shows, so position 0
				// and any position past the loaded rows open no card.
				if (position < 1 || position > feedbacks.size())
				{
					return;
				}
				View _view = LayoutInflater.from(ActivityShowFeedBack.this).inflate(R.layout.show_icon_info, null);
				final AlertDialog _ad = new AlertDialog.Builder(new ContextThemeWrapper(ActivityShowFeedBack.this, R.style.CustomDialog)).create();
				_ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				_ad.setView(_view, 0, 0, 0, 0);
				_ad.show();
				Toasts.showLong(ActivityShowFeedBack.this, "点击空白处，名片将自动消失~~~");
				TextView userName = (TextView)_view.findViewById(R.id.tv_user_name);
				TextView userPhone = (TextView)_view.findViewById(R.id.tv_user_phone);
				userName.setText("反馈人姓名：" + feedbacks.get(position - 1).getUsername());
				if (!TextUtils.isEmpty(feedbacks.get(position - 1).getPhone()))
				{
					userPhone.setText("反馈人电话：" + feedbacks.get(position - 1).getPhone());
				}
				else
				{
					userPhone.setText("反馈人电话：暂无");
					// With no phone number, the phone line's icon is removed.
					userPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
				}
				userPhone.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + feedbacks.get(position - 1).getPhone()));
						startActivity(intent);
					}
				});
			}
		});
		sendSms.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Trimmed empty input is rejected before any network check.
				if (TextUtils.isEmpty(inputSms.getText().toString().trim()))
				{
					Toasts.showShort(ActivityShowFeedBack.this, "请输入反馈信息！");
				}
				else if (!new XutilsTask().isNetworkAvailable(ActivityShowFeedBack.this))
				{
					Toasts.showShort(ActivityShowFeedBack.this, "当前网路哟不可用！");
				}
				else
				{
					// initData reads inputSms, so it must run before the field is cleared below.
					initData();
					infos.add(getChatInfoTo(inputSms.getText().toString().trim(), new Date()));
					// 刷新
					mLvAdapter = new ChatLVAdapter(ActivityShowFeedBack.this, infos);
					chatListview.setAdapter(mLvAdapter);
					mLvAdapter.setList(infos);
					mLvAdapter.notifyDataSetChanged();
					// Scrolls to the message just added.
					chatListview.setSelection(infos.size() - 1);
					inputSms.setText("");
				}
			}
		});

	}

	private void initFeedBack()
	{
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/repairs/queryFeedBack");
		RequestParams params = new RequestParams(url);
		// The log number comes from the starting intent; ActivityRepairImages passes it.
		params.addQueryStringParameter("logNo", getIntent().getStringExtra("logNo"));
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack()
		{
			@Override
			public void finish(String result)
			{
				// Same lost-session check as in the repair detail screen: an HTML doctype in the
				// reply opens Login.
				if (result.contains("DOCTYPE HTML"))
				{
					Toasts.showShort(ActivityShowFeedBack.this, "与服务器连接异常，请重新登陆！");
					Intent _intent = new Intent(ActivityShowFeedBack.this, Login.class);
					startActivity(_intent);
					return;
				}
				try
				{
					// An empty reply leaves the list as it was.
					if (!TextUtils.isEmpty(result))
					{
						// infos is cleared before rebuilding, so reloading does not duplicate
						// messages.
						feedbacks = JSON.parseArray(new JSONObject(result).getString("rows"), Feedback.Rows.class);
						infos.clear();
						if (feedbacks.size() == 0)
						{
							Toasts.showShort(ActivityShowFeedBack.this, "暂无反馈相关信息！");
						}
						else
						{
							for (int i = 0; i < feedbacks.size(); i++)
							{
								if (SPUserInfo.getInstance(ActivityShowFeedBack.this).getUserName().equals(feedbacks.get(i).getUsername()))
								{
									infos.add(getChatInfoTo(feedbacks.get(i).getText(), feedbacks.get(i).getDate()));
								}
								else
								{
									infos.add(getChatInfoFrom(feedbacks.get(i).getText(), feedbacks.get(i).getDate()));
								}
							}
							mLvAdapter = new ChatLVAdapter(ActivityShowFeedBack.this, infos);
							chatListview.setAdapter(mLvAdapter);
							Toasts.showLong(ActivityShowFeedBack.this, "点击头像可以查看反馈人信息哦~~");
						}
					}
				}
				catch (Exception e)
				{
					System.out.println("=================e:" + e.toString());
				}
			}
		});
		xutilsTask.XUtilsGetTask(this, params);
	}

	/*
	 * 提交反馈信息
	 */
	private void initData()
	{
		// Returns without sending when there is no network.
		if (!new XutilsTask().isNetworkAvailable(this))
		{
			Toasts.showShort(this, "当前网路哟不可用！");
			return;
		}
		try
		{
			String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/repairs/addFeedbackForMobile");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("logId", getIntent().getStringExtra("logId"));
			// The text is URL-encoded as UTF-8 before it is added as a parameter.
			params.addQueryStringParameter("feedbackText", URLEncoder.encode(inputSms.getText().toString().trim(), "utf-8"));
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack()
			{
				@Override
				public void finish(String result)
				{
					// 只有当显示"暂无反馈相关信息！"时，才需要重新加载
					if (infos.size() == 1)
					{
						// One item means the list was empty before the local append, so that lone
						// local copy is dropped and initFeedBack reloads the list from the server;
						// the reply text itself is not checked.
						infos = new LinkedList<ChatInfo>();
						chatListview.setSelection(infos.size() - 1);
						initFeedBack();
					}
				}
			});
			// Sent as a POST, with both values added as query parameters.
			xutilsTask.XUtilsPostTask(this, params);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			System.out.println("===============编码失败");
		}
	}

	// from 对方 to：自己
	private ChatInfo getChatInfoFrom(String message, Date time)
	{
		// fromOrTo 0 marks someone else's message; a null time becomes an empty string.
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 0;
		if (time != null)
		{
			info.time = sd.format(time);
		}
		else
		{
			info.time = "";
		}
		return info;
	}

	private ChatInfo getChatInfoTo(String message, Date time)
	{
		// Same as getChatInfoFrom, but fromOrTo 1 marks the user's own message.
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 1;
		if (time != null)
		{
			info.time = sd.format(time);
		}
		else
		{
			info.time = "";
		}
		return info;
	}

	/**
	 * A pull-down only redraws the current infos and loads nothing new.
	 */
	@Override
	public void onRefresh()
	{
		// 如果要加载更多的，则为这里的监听
		if (mLvAdapter != null)
		{
			mLvAdapter.setList(infos);
			mLvAdapter.notifyDataSetChanged();
		}
		// Called in every case, so the header stops refreshing even before any adapter exists.
		chatListview.onRefreshCompleteHeader();
	}

}
