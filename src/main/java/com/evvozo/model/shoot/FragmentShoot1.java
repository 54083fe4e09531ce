/*
 * Shows and submits a form applying to use photography devices, optionally prefilled from a
 * Photographt under extra "shoot" and a device list under "shootdevicelist". The chosen devices
 * live in the static MyApplication.derviceLists, which this screen lists, trims by long-press and
 * extends through AddDervice. The top bar, cancel button, back key, offline branch and a
 * successful submit each clear that list before finishing. Submitting checks the network,
 * validates the fields in turn, joins the devices into comma lists and posts everything; a
 * successful reply finishes the screen and sends a broadcast.
 */
package com.evvozo.model.shoot;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvozo.config.Constant;
import com.evvozo.entity.BaseOrganization;
import com.evvozo.entity.DerviceList;
import com.evvozo.entity.Photographt;
import com.evvozo.entity.ShootDevice;
import com.evvozo.model.shoot.adapter.ListViewScollAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyApplication;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentShoot1 extends ActivityFrame {

	private TextView tvname;
	private TextView ed1;
	private TextView ed2;
	private TextView tv_add;
	private EditText ed5;
	private Button bt1;
	private Button bt2;
	private EditText dept;
	private AlertDialog ad;
	private TopBar topbar;
	/**
	 * Time in milliseconds of the last accepted submit tap, compared by bt1 against a 200 ms
	 * window.
	 */
	private long lastClick;
	/**
	 * Null for a new application; when set, its fields prefill the form and Submitdata sends
	 * editTypes "2" with its id.
	 */
	private Photographt incoming=null;
	private List<DerviceList> derviceLists=new ArrayList<DerviceList>();
	
	private EditText beizhu;
	List<BaseOrganization> organizations=new ArrayList<BaseOrganization>();
	private ListViewScollAdapter adapter;
	private ListViewScroll listView;
	private ArrayList<ShootDevice> shootDeviceList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initTopBar(R.layout.fragment_shoot1, this);
		// Must run before initView, which reads incoming and shootDeviceList when filling the form
		// and the shared list.
		initVariable();
		// A recreated form finds its devices still in the shared list; they are added again only
		// when that list was lost with the process.
		if (savedInstanceState != null && !MyApplication.derviceLists.isEmpty()) {
			shootDeviceList = null;
		}
		initView();
	}

	private void initVariable() {
		// Without extras both fields stay null and the form opens empty.
		if(getIntent().getExtras()!=null){
			incoming = (Photographt) getIntent().getExtras().getSerializable("shoot");
			shootDeviceList=(ArrayList<ShootDevice>) getIntent().getExtras().getSerializable("shootdevicelist");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh adapter over the shared list is bound on every resume, so the rows match its
		// current contents after returning from AddDervice.
		adapter = new ListViewScollAdapter(this,MyApplication.derviceLists);
		listView.setAdapter(adapter);
	}
	private void initView() {
		topbar=(TopBar) findViewById(R.id.topbar);
		topbar.getLl().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing before finishing keeps these devices from showing up in the next form
				// opened.
				MyApplication.derviceLists.clear();
				finish();
			}
		});
		getIntent();
		tvname = (TextView) findViewById(R.id.sqr1_1);
		tvname.setText(SPUserInfo.getInstance(this).getUserName());
		listView=(ListViewScroll) findViewById(R.id.leave_file_listview_add);	
		adapter = new ListViewScollAdapter(this,MyApplication.derviceLists);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {


			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter wraps the same shared list, so the row position is also the list
				// index to remove.
				MyApplication.derviceLists.remove(position);
				adapter.notifyDataSetChanged();
				// Returning true consumes the long press so it is not also treated as a click.
				return true;
			}
		});
		ed1 = (TextView) findViewById(R.id.qssj1);
		ed2 = (TextView) findViewById(R.id.jssj1);
		tv_add=(TextView) findViewById(R.id.shoot1_upload);
		ed5 = (EditText) findViewById(R.id.sqyy1);
		bt1 = (Button) findViewById(R.id.butone);
		bt2 = (Button) findViewById(R.id.buttwo);
		dept = (EditText) findViewById(R.id.dd1);
		beizhu = (EditText) findViewById(R.id.et_beizhu_shoot1);
		// Start time, cause, place and remark are prefilled; the end-time field is not.
		if (incoming != null) {
			ed1.setText(incoming.getUseTime());
			ed5.setText(incoming.getCause());
			dept.setText(incoming.getUsePlace());
			beizhu.setText(incoming.getOtherRemark());
		}
		// Each ShootDevice is converted to a DerviceList and appended after whatever the shared
		// list already holds.
		if (shootDeviceList != null && shootDeviceList.size()>0) {
			for (int i = 0; i < shootDeviceList.size(); i++) {
				DerviceList device=new DerviceList();
				device.setDercice(shootDeviceList.get(i).getDeviceType());
				device.setNum(shootDeviceList.get(i).getDeviceNum());
				MyApplication.derviceLists.add(device);
			}
		}

		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap within 200 ms of the last accepted one only warns; lastClick moves only on
				// accepted taps, so taps at 1000, 1150 and 1250 ms give accept, warn, accept (1250
				// - 1000 = 250).
				if ((System.currentTimeMillis() - FragmentShoot1.this.lastClick) <= 200) {
					Toasts.showLong(FragmentShoot1.this, "请勿重复提交");
				} else {
					FragmentShoot1.this.lastClick = System.currentTimeMillis();
					if(DbUtil.isNetworkAvailable(FragmentShoot1.this)){
						saveData();
					}else{
						Toasts.showLong(FragmentShoot1.this, "当前网络不可用");
						MyApplication.derviceLists.clear();
						finish();
					}
				}
				
				
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.derviceLists.clear();
				finish();
			}
		});

		ed1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View dialogView = LayoutInflater.from(FragmentShoot1.this).inflate(R.layout.canlendar_time2, null);
				Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
				final Button btn_commit = (Button) dialogView.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) dialogView.findViewById(R.id.date);
				final TimePicker time = (TimePicker) dialogView.findViewById(R.id.time);
				time.setIs24HourView(true);
				// The time picker and its label are hidden, so this dialog picks a date only.
				time.setVisibility(View.GONE);
				TextView sel=(TextView) dialogView.findViewById(R.id.tvSel);
				sel.setVisibility(View.GONE);
				
				try {
					Date date = new Date();
					// Integer division truncates the current time down to a whole multiple of
					// 100000 ms, e.g. 1234567 becomes 1200000, and that becomes the earliest date
					// the picker allows.
					long ltime = date.getTime() / 100000 * 100000;
					dp.setMinDate(ltime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ad = new AlertDialog.Builder(FragmentShoot1.this).create();
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(dialogView, 0, 0, 0, 0);
				ad.show();
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				btn_commit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// DatePicker months are zero-based, hence the +1; no zero padding is added
						// to month or day.
						String str = dp.getYear() + "-" + (dp.getMonth()+1) + "-" + dp.getDayOfMonth();
						ed1.setText(str);
						ad.dismiss();
					}
				});
			}
		});
		ed2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View dialogView = LayoutInflater.from(FragmentShoot1.this).inflate(R.layout.canlendar_time, null);
				Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
				final Button btn_commit = (Button) dialogView.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) dialogView.findViewById(R.id.date);
				final TimePicker time = (TimePicker) dialogView.findViewById(R.id.time);
				time.setIs24HourView(true);
				time.setVisibility(View.GONE);
				TextView sel=(TextView) dialogView.findViewById(R.id.tvSel);
				sel.setVisibility(View.GONE);
				
				try {
					Date date = new Date();
					long ltime = date.getTime() / 100000 * 100000;
					dp.setMinDate(ltime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ad = new AlertDialog.Builder(FragmentShoot1.this).create();
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(dialogView, 0, 0, 0, 0);
				ad.show();
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				btn_commit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String str = dp.getYear() + "-" + (dp.getMonth()+1) + "-" + dp.getDayOfMonth();
						// The hidden time picker still supplies hour and minute, concatenated
						// without padding, so hour 9 and minute 5 give "9:5:00".
						str+= " "+time.getCurrentHour()+":"+time.getCurrentMinute()+":00";
						ed2.setText(str);
						ad.dismiss();
					}
				});
			}
		});
		tv_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FragmentShoot1.this,AddDervice.class);
				// AddDervice passes its result through MyApplication rather than a result intent;
				// onResume rebinds the list when this screen returns.
				startActivity(intent);
			}
		});
	}
	/**
	 * Reads the form, then checks start time, device count, place and cause in that order; only
	 * the first failing check shows a message and nothing is sent.
	 */
	protected void saveData() {
		try {
			String kaishi = "";
			String yuanying = "";
			String didian = "";
			String geshu = "";
			String deviceType="";
			String beizhu1="";

			yuanying = ed5.getText().toString().trim();
			didian = dept.getText().toString().trim();
			kaishi=ed1.getText().toString().trim();
			beizhu1=beizhu.getText().toString().trim();

			 if(TextUtils.isEmpty(kaishi)){
				 Toasts.showShort(FragmentShoot1.this, "请选择使用时间");
			 }else if(MyApplication.derviceLists.size()==0){
				 Toasts.showShort(FragmentShoot1.this, "请添加设备 ");
			 }else if(TextUtils.isEmpty(didian)){
				 Toasts.showShort(FragmentShoot1.this, "请填写地点 ");
			 }else if(TextUtils.isEmpty(yuanying)){
				 Toasts.showShort(FragmentShoot1.this, "请填写原因 ");
				}else {
					// Each device adds its type and count followed by a comma, so types A and B
					// with counts 2 and 1 give "A,B," and "2,1,", keeping both strings aligned by
					// position.
					for (int i = 0; i < MyApplication.derviceLists.size(); i++) {
						deviceType+=MyApplication.derviceLists.get(i).getDercice()+",";
						geshu+=MyApplication.derviceLists.get(i).getNum()+",";
					}
					// Arguments are passed in Submitdata's parameter order, which differs from the
					// order the strings were declared.
					Submitdata(kaishi, yuanying, didian, geshu, beizhu1,deviceType);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handle of the pending request, used by the callbacks below to cancel it.
	 */
	private Cancelable cancelable;

	private void Submitdata(String kaishi, String yuanying, String didian, String geshu, String beizhu1,String deviceType) {
		// 向服务器提交申请数据
		String url = Constant.REAL_HOST + "/mobile/addPhotographDeviceApply";
		RequestParams params = new RequestParams(url);
		params.setAutoRename(true);
		params.addParameter("uid", SPUserInfo.getInstance(FragmentShoot1.this).getUserId());
		params.addParameter("userName", SPUserInfo.getInstance(FragmentShoot1.this).getUserName());
		params.addParameter("dervice",deviceType);
		params.addParameter("derviceNum", geshu);
		// editTypes "1" marks a new application; "2" marks an edit and also sends the id of the
		// record being changed.
		if (incoming == null) {
			params.addParameter("editTypes", "1");
		} else {
			params.addParameter("editTypes", "2");
			params.addParameter("id", incoming.getId());
		}
		params.addParameter("cause", yuanying);
		params.addParameter("useTime", kaishi);
		params.addParameter("usePlace", didian);
		params.addParameter("otherRemark", beizhu1);
		System.out.println("================请求参数:" + params.getQueryStringParams());
		cancelable = x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				System.out.println("===========请求被取消的原因是：" + arg0.getMessage());
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				System.out.println("===========请求被失败的原因是：" + arg0.getMessage());
				// The error path cancels the handle, and onFinished cancels it again after any
				// outcome.
				cancelable.cancel();
			}

			@Override
			public void onFinished() {
				cancelable.cancel();
			}

			@Override
			public void onSuccess(String arg0) {
				System.out.println("申请数据===============:"+arg0);
				try {
					JSONObject jObject = new JSONObject(arg0);
					// The reply must be JSON with a boolean "success" and a string "msg"; on false
					// the message is shown and the form stays as it is.
					if (!jObject.getBoolean("success")) {
						Toasts.showShort(FragmentShoot1.this, jObject.getString("msg"));
					} else {
						Toasts.showShort(FragmentShoot1.this, jObject.getString("msg"));
						MyApplication.derviceLists.clear();
						// finish only schedules the close, so the broadcast below is still sent
						// after it.
						finish();
						Intent intent=new Intent("com.shoot.FragmentShoot1");
						FragmentShoot1.this.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					// A reply that is not the expected JSON is only printed, leaving the form and
					// the shared list untouched.
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The back key clears the shared device list before closing, like the other exit paths.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MyApplication.derviceLists.clear();
			finish();
			break;
		}
		return false;
	}
}
