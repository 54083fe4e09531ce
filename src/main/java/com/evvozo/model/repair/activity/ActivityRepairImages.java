/*
 * Shows the details of one repair order handed in through the intent, lets the user move its state
 * one step forward, and fills a grid with the order's images. onCreate runs initView, initVariable
 * and getImageList in that order, because initVariable reads the intent into row and logId, which
 * the click handlers and the image query rely on. The state dialog sets the field state;
 * changeState sends it to /repairs/updateRep and, on a "1" reply, writes the new state back into
 * row and the status text. getImageList loads image paths from /repairs/queryLog, the adapter
 * turns each path into a URL carrying the session id, and getBitmap downloads it on its own
 * thread.
 */
package com.evvozo.model.repair.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvozo.entity.RepairTask;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.AdapterBase;
import com.evvozo.utils.common.HttpUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.imageloader.MyImageLoader;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;
import com.evvozo.utils.net.GetBitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 维修详情--显示图片的
 */
public class ActivityRepairImages extends ActivityFrame
{

	/**
	 * Grid of order images; it gets its adapter only when the getImageList reply parses.
	 */
	private GridViewScroll mGV;

	/**
	 * The order read from the intent in initVariable; the click handlers read it, and changeState
	 * updates its state text after a successful change.
	 */
	private RepairTask row;

	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, phone;

	private ImageLoader imageLoader;

	/**
	 * Holds the URL most recently built in getView; it is overwritten for every bound row.
	 */
	private String url;

	/**
	 * Copied from row in initVariable, so it is set before getImageList sends it as the query
	 * parameter.
	 */
	private String logId;

	/**
	 * True shows the red deadline and a tappable phone number and hides the end time; false does
	 * the reverse.
	 */
	private boolean mIsNew;// 判断是新的还是结束的

	private Button btn_show_feedback, btn_change;// 显示反馈信息按钮, 修改状态按钮

	/**
	 * Written by the dialog just before confirm is possible; changeState sends it, and its
	 * callback reads it again to pick the new state text.
	 */
	private int state;// 要改变到的状态,3为处理中,4为已处理

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_repair_images, this);
		initView();
		// Needs the views from initView to exist, and must finish before getImageList, which reads
		// logId.
		initVariable();
		getImageList();
	}

	/**
	 * Replaced by a new instance each time an image list reply parses.
	 */
	private AdapterLoader adapter;

	private void initView()
	{
		tv1 = (TextView)findViewById(R.id.tv1);
		tv2 = (TextView)findViewById(R.id.tv2);
		tv3 = (TextView)findViewById(R.id.tv3);
		tv4 = (TextView)findViewById(R.id.tv4);
		tv5 = (TextView)findViewById(R.id.tv5);
		tv6 = (TextView)findViewById(R.id.tv6);
		tv7 = (TextView)findViewById(R.id.tv7);
		tv8 = (TextView)findViewById(R.id.tv8);
		phone = (TextView)findViewById(R.id.phone);
		mGV = (GridViewScroll)findViewById(R.id.lv_repair_images);
		btn_show_feedback = (Button)findViewById(R.id.btn_show_feedback);
		// ActivityShowFeedBack reads these two extras to load and post feedback for this order.
		btn_show_feedback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("logNo", row.getLogNo());
				bundle.putString("logId", row.getLogId());
				openActivity(ActivityShowFeedBack.class, bundle);
			}
		});
		btn_change = (Button)findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An order that is already "已处理" gets no dialog, as there is no later state to
				// move to.
				if ("已处理".equals(row.getCreateState()))
				{
					return;
				}
				View _view = LayoutInflater.from(ActivityRepairImages.this).inflate(R.layout.item_activityrepair_changestage, null);
				final AlertDialog _ad = new AlertDialog.Builder(new ContextThemeWrapper(ActivityRepairImages.this, R.style.CustomDialog)).create();
				_ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				_ad.setView(_view, 0, 0, 0, 0);
				RadioButton rb1 = (RadioButton)_view.findViewById(R.id.rb1);
				RadioButton rb2 = (RadioButton)_view.findViewById(R.id.rb2);
				Button btnCancel = (Button)_view.findViewById(R.id.btn_cancel);
				Button btnConfirm = (Button)_view.findViewById(R.id.btn_commit);
				// The radio buttons belong to the inflated view, so they can still be set up after
				// the dialog is shown.
				_ad.show();
				// Only one forward step is offered: an order in "处理中" can only go to 4, any other
				// unfinished state only to 3.
				if ("处理中".equals(row.getCreateState()))
				{
					rb1.setVisibility(View.GONE);
					rb2.setChecked(true);
					state = 4;
				}
				else
				{
					rb2.setVisibility(View.GONE);
					rb1.setChecked(true);
					state = 3;
				}

				btnCancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						_ad.dismiss();
					}
				});
				// Only confirm sends a request; cancel just closes the dialog and leaves state
				// unused.
				btnConfirm.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						_ad.dismiss();
						changeState();
					}
				});
			}
		});

	}

	private void initVariable()
	{
		// The starting intent must carry a RepairTask under "ListRow" and a boolean "mIsNew"; without
		// extras getExtras() returns null and this line throws.
		row = (RepairTask)getIntent().getExtras().getSerializable("ListRow");
		mIsNew = getIntent().getExtras().getBoolean("mIsNew");
		tv1.setText("派单号：" + row.getLogNo());
		tv2.setText("优先级：" + row.getCreateUrgent());
		tv3.setText("工程师：" + row.getLogServerName());
		tv4.setText("状态：" + row.getCreateState());
		if (!TextUtils.isEmpty(row.getLogCreateServerTime()))
		{
			tv5.setText("要求处理截止时间：" + row.getLogCreateServerTime());
		}
		else
		{
			tv5.setText("要求处理截止时间：暂无");
		}
		if (!TextUtils.isEmpty(row.getLogServerEndTime()))
		{
			tv6.setText("实际处理完成实际：" + row.getLogServerEndTime());
		}
		else
		{
			tv6.setText("实际处理完成实际：暂无");
		}
		tv7.setText("故障类型：" + row.getLogCreateType());
		tv8.setText("故障描述：" + row.getLogCreateDesc());
		if (!TextUtils.isEmpty(row.getLogCreatePhone()))
		{
			phone.setText("联系电话：" + row.getLogCreatePhone() + "（点击拨打）");
		}
		else
		{
			phone.setText("联系电话：暂无");
			phone.setTextColor(getResources().getColor(com.example.tst.R.color.black));
		}
		// The intent flag, not the order's state text, decides which fields and colours are shown.
		if (!mIsNew)
		{// 已结束
			tv6.setVisibility(View.VISIBLE);
			phone.setVisibility(View.GONE);
			tv5.setTextColor(getResources().getColor(com.example.tst.R.color.gray));
			tv4.setTextColor(getResources().getColor(com.example.tst.R.color.black));
		}
		else
		{// 未结束
			tv6.setVisibility(View.GONE);
			phone.setVisibility(View.VISIBLE);
			tv5.setTextColor(getResources().getColor(com.example.tst.R.color.red));
			tv4.setTextColor(getResources().getColor(R.color.blue_true));
			phone.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + row.getLogCreatePhone()));
					startActivity(intent);
				}
			});
		}

		logId = row.getLogId();

		imageLoader = new MyImageLoader(this).getImageLoader();

	}

	/**
	 * 未处理的可以修改成为处理中 处理中的可以修改成为已处理
	 */
	private void changeState()
	{
		// The request carries the order id and the target state value, 3 or 4, as a string.
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/repairs/updateRep");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("logId", row.getLogId());
		params.addQueryStringParameter("state", state + "");
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack()
		{
			@Override
			public void finish(String result)
			{
				// A reply containing an HTML doctype is treated as a lost session: the user is
				// sent to Login and nothing on screen changes.
				if (result.contains("DOCTYPE HTML"))
				{
					Toasts.showShort(ActivityRepairImages.this, "与服务器连接异常，请重新登陆！");
					Intent _intent = new Intent(ActivityRepairImages.this, Login.class);
					startActivity(_intent);
					return;
				}
				try
				{
					// Updating row matters for the next tap: after state 3 the order reads "处理中",
					// so the dialog offers only 4; after 4 it reads "已处理" and the button does
					// nothing. Replies other than "1" and "-1" show no message.
					if ("1".equals(result))
					{
						Toasts.showLong(ActivityRepairImages.this, "修改成功！");
						if (state == 3)
						{
							row.setCreateState("处理中");
						}
						else if (state == 4)
						{
							row.setCreateState("已处理");
						}
						tv4.setText("状态：" + row.getCreateState());
					}
					else if ("-1".equals(result))
					{
						Toasts.showLong(ActivityRepairImages.this, "修改失败！请稍后再试！");
					}

				}
				catch (Exception e)
				{
				}
			}
		});
		// Sent as a GET with both values in the query string.
		xutilsTask.XUtilsGetTask(this, params);
	}

	private void getImageList()
	{
		// Asks for the images of the order identified by logId.
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost() + "/repairs/queryLog");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("logId", logId);
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack()
		{
			@Override
			public void finish(String result)
			{
				List<String> list;
				try
				{
					// The reply must be an object whose "list" array holds image paths relative to
					// the host; any other reply is taken as a lost login and opens Login.
					list = JSON.parseArray(new JSONObject(result).getString("list"), String.class);
					// A new adapter replaces whatever the grid showed before.
					adapter = new AdapterLoader(ActivityRepairImages.this, list);
					mGV.setAdapter(adapter);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					Toasts.showShort(ActivityRepairImages.this, "与服务器连接异常，请重新登陆！");
					Intent _intent = new Intent(ActivityRepairImages.this, Login.class);
					startActivity(_intent);
				}
			}

		});
		xutilsTask.XUtilsGetTask(this, params);
	}

	/**
	 * Keeps its own reference to the path list so getView can turn a position into a path.
	 */
	class AdapterLoader extends AdapterBase
	{
		private List<String> list;

		public AdapterLoader(Context pContext, List<String> pList)
		{
			super(pContext, pList);
			list = pList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh;
			// Rows are recycled: a new view and holder are made only when no old view is passed
			// in.
			if (convertView == null)
			{
				vh = new ViewHolder();
				convertView = LayoutInflater.from(ActivityRepairImages.this).inflate(R.layout.item_repair_image, null);
				vh.iv = (ImageView)convertView.findViewById(R.id.iv);
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder)convertView.getTag();
			}
			// The session id goes before the query part, or at the end of a path without one. For
			// example host + "/img/a.jpg?x=1" becomes host + "/img/a.jpg;jsessionid=<id>?x=1".
			url = list.get(position);
			// The path is appended to the stored host as it stands.
			url = SPUserInfo.getInstance(ActivityRepairImages.this).getHost() + url;
			// 在查询参数前插入会话id
			int query = url.indexOf("?") < 0 ? url.length() : url.indexOf("?");
			// HttpUtil.sessionId is read each time a row is bound, so a row gets whatever session
			// id is current at that moment.
			url = url.substring(0, query) + ";jsessionid=" + HttpUtil.sessionId + url.substring(query);
			// A download starts on every bind, including rebinding a recycled view.
			getBitmap(url, vh.iv);
			return convertView;
		}

	}

	/**
	 * Caches the row's ImageView so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		ImageView iv;
	}

	/**
	 * The tag records which URL the view currently wants; when a recycled view is rebound to
	 * another URL, the tag changes and a late result for the old URL is dropped.
	 */
	private void getBitmap(final String strUrl, final ImageView iv)
	{
		iv.setTag(strUrl);
		// Each call starts a new thread for the download.
		new Thread()
		{
			@Override
			public void run()
			{
				System.out.println("url++++++++++++++" + strUrl);
				final Bitmap bitmap = GetBitmapUtils.getBitmap(strUrl);
				// The view is only changed on the UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (!strUrl.equals(iv.getTag()))
						{
							return;
						}
						if (bitmap != null)
						{
							iv.setImageBitmap(bitmap);
						}
						else
						{
							// Shown when the download returns no bitmap.
							iv.setImageResource(R.drawable.aaa3);
						}
					}
				});
			}
		}.start();
	}
}
