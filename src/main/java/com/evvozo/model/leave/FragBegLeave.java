/*
 * Collects a leave request (start and end time, leave type, whole and fractional days, reason,
 * department and, for sick leave, photos) and posts it to the server either as a submission or as
 * an unexecuted save. Department choices come from a GET request made when the view is created.
 * The photo list is the shared MyApplication.list, which the grid adapter, onResume, the gallery
 * result and the upload all read or change. Before the photo picker opens, the form is copied into
 * SharedPreferences under the leave* keys, and writeBackData restores it on the next onCreateView.
 * saveData validates the form and the day arithmetic, then Submitdata builds a multipart request
 * and, on success, clears both the draft keys and the photo list.
 */
package com.evvozo.model.leave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvozo.config.Constant;
import com.evvozo.entity.BaseOrganization;
import com.evvozo.entity.FileBean;
import com.evvozo.entity.Leave1;
import com.evvozo.model.leave.adapter.GridViewAdapterPhoto;
import com.evvozo.model.login.Login;
import com.evvozo.photoa.ActTakePhoteCase;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.Date2String;
import com.evvozo.utils.frame.MyApplication;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragBegLeave extends Fragment{

	private View view;
	private TextView tv,ed1,ed2;
	private Spinner ed3,dept;
	private EditText ed4,ed5;
	private Button bt1,bt2;
	/**
	 * Leave-type spinner entries; index 0 is the placeholder that saveData rejects, and
	 * writeBackData selects indexes 2 and 5 by position, so this order must stay in step with it.
	 */
	private String[] type = {"--请选择--","事假","病假","公差","长期事假","长期病假"};
	/**
	 * Fractional-day spinner entries; trim() in saveData removes the trailing spaces before
	 * strDouble and the placeholder check compare them, e.g. "1/2天  " becomes "1/2天" and maps to
	 * 0.5.
	 */
	private String[] type2 = {"请选择  ","1/4天  ","1/2天  ","3/4天  "};
	private Spinner tian;
	private Callback.Cancelable cancelable;
	private AlertDialog ad;
	/**
	 * Time of the last accepted button click, shared by both buttons, so a save within 2000 ms of
	 * a submit is rejected too, and the other way round.
	 */
	private long lastClick;
	private Handler handler;
	private CustomPD mCustomPD;
	/**
	 * Handle of the department request, cancelled in onDestroyView and inside its own callbacks.
	 */
	private Callback.Cancelable cancelable1;
	private PopupWindow pop = null;
	private TextView tv_case;
	private GridViewAdapterPhoto gvAdapter;
	/**
	 * True while a type containing 病假 is selected; Submitdata uploads the photo list only when it
	 * is set.
	 */
	private boolean isCase = false;
	private GridViewScroll gridViewScroll;
	/**
	 * Kept in the same order as the department spinner entries, so a spinner position indexes
	 * straight into it.
	 */
	List<BaseOrganization> organizations = new ArrayList<>();
	/**
	 * Department id sent with the leave; saveData refuses an empty value. It is set to the first
	 * organization when the list loads and then by each spinner selection.
	 */
	private String deptId = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragbegleave, container, false);
		// initView must find the views first, because initDept and writeBackData set adapters and
		// text on them.
		initView();
		initDept();
	    writeBackData(); 
			return view;
	}
	
	/**
	 * Clears all five draft keys, the same ones the success branch of Submitdata clears.
	 */
	private void spData(){
		 SharePreferenceUtil spUtils = new SharePreferenceUtil(this.getActivity());
	     SharedPreferences.Editor et = spUtils.getEditor();
	     et.putString("leavesouce","").commit();
 		 et.putString("leavestart","").commit();
 		 et.putString("leaveend","").commit();
 		 et.putString("leavedays","").commit();
 		 et.putString("leavetype","").commit();
	}
	
	/**
	 * Restores the draft that keepData wrote; missing keys read as "", so a fresh form stays
	 * blank.
	 */
	private void writeBackData(){
	     SharePreferenceUtil spUtils = new SharePreferenceUtil(this.getActivity());
	     SharedPreferences sp = spUtils.getSP();
	     String startTime = sp.getString("leavestart","");
	     String endTime = sp.getString("leaveend","");
	     String leaveType = sp.getString("leavetype","");
	     String leaveDays = sp.getString("leavedays","");
	     String leaveSouce = sp.getString("leavesouce","");
	     ed1.setText(startTime);
	     ed2.setText(endTime);
	     // Only the two sick types are restored, by index into type; the type listener then shows
	     // the photo grid for them. Any other saved type leaves the spinner on its default entry.
	     if ("病假".equals(leaveType)) {
			ed3.setSelection(2);
		}
	     else if ("长期病假".equals(leaveType)) {
			ed3.setSelection(5);
	     }
	     ed4.setText(leaveDays);   	    
	     ed5.setText(leaveSouce);
	}
	
	@Override
	public void onDestroyView() {
		// Cancels the department request during teardown; onCancelled checks for a null activity
		// because it can run at this point.
		if (cancelable1 != null) {
			cancelable1.cancel();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//显示上传的图片
		if (SharePreferenceUtil.get(this.getActivity(), "image1","").equals("image1")) {
			if (((ActivityLeave) getActivity()).getBis() != null) {
				String bis = ((ActivityLeave) getActivity()).getBis();
				// Appends only while the list holds at most two entries, so this path never grows
				// it past three.
				if (MyApplication.list.size() <= 2) {
					FileBean fileBean = new FileBean();
					fileBean.setBinary(bis);
					MyApplication.list.add(fileBean);
					gvAdapter.notifyDataSetChanged();
				}

			}
			SharePreferenceUtil.put(this.getActivity(), "image1","");
		}

	}

	
	
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight without allocating pixels; the second
		// pass decodes at the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 计算缩放比
		options.inSampleSize = calculateInSampleSize(options, 240, 400);
		// 完整解码图片并返回
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * Returns the smaller of the rounded height and width ratios, or 1 when the image already
	 * fits. For example, 720 wide by 1600 high against 240x400 gives heightRatio 4 and widthRatio
	 * 3, so 3 is chosen and the decode is 240x533.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		int inSampleSize = 1;
		int height = options.outHeight;
		int width = options.outWidth;

		if (height > reqHeight || width > reqWidth) {

			int heightRatio = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * @功能描述：加载学生部门信息
	 */
	private void initDept() {
		// Without a network the user only gets a toast; the spinner stays empty and deptId stays
		// "", so saveData refuses to send.
		if (new XutilsTask().isNetworkAvailable(getActivity())) {
			String url = Constant.REAL_HOST+"/mobileLeave/mGetMyOrgList";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("userId",SPUserInfo.getInstance(getActivity()).getUserId());
			cancelable1 = x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					if (getActivity() != null) {
						Toasts.showShort(getActivity(), "请求被取消!");
					}
					System.out.println("==============获取部门信息被取消："+arg0.toString());
				}
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					cancelable1.cancel();
					System.out.println("==============获取部门信息失败："+arg0.toString());
					Toasts.showShort(getActivity(), "请求失败！");
				}
				@Override
				public void onFinished() {
					cancelable1.cancel();
				}
				@Override
				public void onSuccess(String result) {
					cancelable1.cancel();
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(getActivity(), "暂无部门信息！");
						deptId = "";
					}else if(result.contains("<!DOCTYPE html>")){
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent intent = new Intent(getActivity(), Login.class);
						startActivity(intent);
						getActivity().finish();
					} else if(!TextUtils.isEmpty(result)){
						// Parsed as a JSON array of BaseOrganization; the names fill the spinner
						// in the same order, and the first id becomes the default deptId.
						organizations=JSONArray.parseArray(result, BaseOrganization.class);
						if (organizations.size() > 0) {
							String[] deptName = new String[organizations.size()];
							for (int i = 0; i < organizations.size(); i++) {
								deptName[i]=organizations.get(i).getOrganizationName();
							}
							deptId = organizations.get(0).getId();
							dept.setAdapter(new ArrayAdapter(getActivity(),R.layout.sp_info_item2,deptName));
						}
					}
					}
			});
		} else {
			Toasts.showShort(getActivity(), "当前网络不可用!");
		}
	}

	private void initView() {
		gridViewScroll = (GridViewScroll) view.findViewById(R.id.photo_gridview_1);
		gvAdapter = new GridViewAdapterPhoto(getActivity(), MyApplication.list);
		gridViewScroll.setAdapter(gvAdapter);
		tv_case = (TextView) view.findViewById(R.id.tv_case);
		tv=(TextView) view.findViewById(R.id.tvqingjiaren);
		tv.setText(SPUserInfo.getInstance(getActivity()).getUserName());
		ed1 = (TextView) view.findViewById(R.id.kaishijijian);
		ed2 = (TextView) view.findViewById(R.id.jiesushijian);
		ed3 = (Spinner) view.findViewById(R.id.qingjialeibie);
		ed4 = (EditText) view.findViewById(R.id.qingjiatianshu);
		ed5 = (EditText) view.findViewById(R.id.qingjiayuanying);
		bt1 = (Button) view.findViewById(R.id.btnqueren);
		bt2 = (Button) view.findViewById(R.id.btnbaocun);
		tian = (Spinner) view.findViewById(R.id.sptianshu);
		dept = (Spinner) view.findViewById(R.id.qingjia_bumen);
		tian.setAdapter(new ArrayAdapter(getActivity(),R.layout.sp_info_item2,type2));
		
		gridViewScroll.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the list size is the cell after the last photo. The draft is
				// saved first because the camera option in init finishes the host activity.
				if (position == MyApplication.list.size()) {
					keepData();
					init();	
				}
			}
		});
		
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks within 2000 ms of the last accepted one only show a warning; the
				// timestamp is updated only when a click goes through.
				if (System.currentTimeMillis()-lastClick<=2000) {
					Toasts.showLong(getActivity(), "请勿重复提交");
					return;
				}
				lastClick=System.currentTimeMillis();
				// Flag 1 makes Submitdata post to mAddLeaveFile; flag 2 (the other button) posts
				// to mAddNoExecutionLeave.
				saveData(1);
			}
		});
		bt2.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis()-lastClick<=2000) {
					Toasts.showLong(getActivity(), "请勿重复提交");
					return;
				}
				lastClick=System.currentTimeMillis();
				saveData(2);
			}
		});
		ed3.setAdapter(new ArrayAdapter(getActivity(),R.layout.sp_info_item2,type));
		ed1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final View _view = LayoutInflater.from(getActivity()).inflate(R.layout.canlendar_time2, null);
				Button btn_cancel = (Button) _view.findViewById(R.id.btn_cancel);
				Button btn_commit = (Button) _view.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) _view.findViewById(R.id.date);
				final TimePicker time = (TimePicker) _view.findViewById(R.id.time);
				time.setIs24HourView(true);
				try {
					Date date = new Date();
					// Floors the current time to a multiple of 100000 ms (1234567 becomes 1200000)
					// and uses it as the minimum date, so earlier days cannot be picked.
					long ltime = (date.getTime()/100000)*100000;
					dp.setMinDate(ltime);
				} catch (Exception e) {
					e.printStackTrace();
				}	
				ad = new AlertDialog.Builder(getActivity()).create();
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(_view, 0, 0, 0, 0);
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
						// Builds "year-M-d H:m:00" with unpadded fields, e.g. 2 March at 9:05
						// gives "-3-2 9:5:00" after the year. The month gets +1 because DatePicker
						// months start at 0.
						String str = dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth();
						str+=" "+time.getCurrentHour()+":"+time.getCurrentMinute()+":"+"00";
						ed1.setText(str);
						ad.dismiss();
					}
				});
			}
		});
		ed2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same picker dialog as the start time, but the result goes into the end-time
				// view.
				final View _view = LayoutInflater.from(getActivity()).inflate(R.layout.canlendar_time2, null);
				Button btn_cancel = (Button) _view.findViewById(R.id.btn_cancel);
				Button btn_commit = (Button) _view.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) _view.findViewById(R.id.date);
				final TimePicker time = (TimePicker) _view.findViewById(R.id.time);
				time.setIs24HourView(true);
				try {
				Date date=new Date();
				long ltime = (date.getTime()/100000)*100000;
				dp.setMinDate(ltime);	
				} catch (Exception e) {
					e.printStackTrace();
				}
				ad = new AlertDialog.Builder(getActivity()).create();
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(_view, 0, 0, 0, 0);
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
						String str = dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth();
						str+=" "+time.getCurrentHour()+":"+time.getCurrentMinute()+":"+"00";
						ed2.setText(str);
						ad.dismiss();
					}
				});
			}
		});
		
		/**
		 * 请假部门
		 */
		dept.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner position indexes organizations directly, since both share the parse
				// order.
				deptId =organizations.get(position).getId();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				deptId = "";
			}
		});
	
		/**
		 * 请假类型
		 */
		ed3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				// Both 病假 and 长期病假 contain 病假, so either one shows the photo grid and sets isCase.
				if (type[position].contains("病假")) {
					tv_case.setVisibility(View.VISIBLE);
					gridViewScroll.setVisibility(View.VISIBLE);
					isCase = true;
				}else {
					tv_case.setVisibility(View.GONE);
					gridViewScroll.setVisibility(View.GONE);
					isCase = false;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
	}

	/**
	 * Copies the form into SharedPreferences so it survives the host activity being finished. The
	 * leave type is stored as the spinner text, which writeBackData matches against.
	 */
	protected void keepData() {
		SharePreferenceUtil spUtils = new SharePreferenceUtil(this.getActivity());
        SharedPreferences.Editor et = spUtils.getEditor();
        
        String leavesouce = ed5.getText().toString().trim(); 
        String leavestart = ed1.getText().toString().trim();
        String leaveend = ed2.getText().toString().trim();
        String leavedays = ed4.getText().toString().trim();
        String leavetype = ed3.getSelectedItem().toString().trim();
        
        et.putString("leavesouce",leavesouce).commit();
		et.putString("leavestart",leavestart).commit();
		et.putString("leaveend",leaveend).commit();
		et.putString("leavedays",leavedays).commit();
		et.putString("leavetype",leavetype).commit();
		
	}

	private void saveData(int flag) {
		String yuanying= ed5.getText().toString().trim(); 
		String leibie3 = ed3.getSelectedItem().toString().trim();
		String leibie = ed3.getSelectedItem().toString().trim();
		String kaishi= ed1.getText().toString().trim();
		String jieshu = ed2.getText().toString().trim();
		String tianshu = ed4.getText().toString().trim();
		String tianshu2 = tian.getSelectedItem().toString().trim();
		// The checks run in order (start, end, type, department, days), and only the first failure
		// is shown.
		if(TextUtils.isEmpty(kaishi)){
			Toasts.showShort(getActivity(), "请选择开始时间！");
			return;
		}
		if (TextUtils.isEmpty(jieshu)) {
			Toasts.showShort(getActivity(), "请选择结束时间！");
			return;
		}
		if (TextUtils.isEmpty(leibie)||"--请选择--".equals(leibie)) {
			Toasts.showShort(getActivity(), "请选择请假类型！");
			return;
		}
		
		if (TextUtils.isEmpty(deptId)) {
			Toasts.showShort(getActivity(), "所在部门不能为空！");
			return;
		}
		
		// Days count as missing only when the typed number is empty and the fraction spinner is on
		// its placeholder; either one alone is enough.
		if ( TextUtils.isEmpty(tianshu)&&("请选择").equals(tianshu2)) {
			Toasts.showShort(getActivity(), "请填写请假天数");
			return;
		}

		Date kaishi1=Date2String.str4DateMini(kaishi);
		Date jieshu1=Date2String.str4DateMini(jieshu);
		
		Double tianshu3 = 0.0;
		if (!TextUtils.isEmpty(tianshu)) {
			tianshu3 = Double.parseDouble(tianshu);
		}
		// Claimed days are the typed number plus the fraction, e.g. "2" with "1/2天" gives 2.5.
		Double tianshu1= tianshu3+strDouble(tianshu2);
		// The gap in milliseconds, divided by 86400000 (milliseconds per day), gives the span in
		// days, e.g. 8:00 to 20:00 on the next day is 36 hours, which is 1.5 days.
		Double s = (jieshu1.getTime()-kaishi1.getTime()) + .0;
		Double day=0.0;
		day = s /86400000+ day;

		// The end must come after the start and the claimed days must cover the span. A span of 30
		// days or more needs a long-term type; a shorter span needs an ordinary one. Exactly 30
		// takes the first branch and returns, so the second branch only sees spans under 30.
		if( s>0){
			if (tianshu1>=day) {
				if (day>=30) {
					if("事假".equals(leibie3)||"病假".equals(leibie3)){
						Toasts.showShort(getActivity(), "请假超过30天请假类别为长期事假或者长期病假");
					}else {
						if (new XutilsTask().isNetworkAvailable(getActivity())) {
							Submitdata(flag,kaishi1, jieshu1, leibie,tianshu1,yuanying);
						}else {
							Toasts.showLong(getActivity(), "网络连接异常");
						}
					}
					return;
				}
				
				if (day<=30) {
					if("长期病假".equals(leibie3)||"长期事假".equals(leibie3)){
						Toasts.showShort(getActivity(), "请假没有超过30天请假类别为事假或者病假");
					}else {
						if (new XutilsTask().isNetworkAvailable(getActivity())) {
							Submitdata(flag,kaishi1, jieshu1, leibie,tianshu1,yuanying);
						}else {
							Toasts.showLong(getActivity(), "网络连接异常");
						}
					}
					return;
				}
				
			}else {
				// Reached when the claimed days fall short of the span, e.g. a claim of 1 for a
				// 1.5-day span.
				Toasts.showShort(getActivity(), "请假天数不正确");
				return;
			}
			
		}else {
			Toasts.showLong(getActivity(), "结束日期必须比开始日期大");
		}
	}
	
	

	private void Submitdata(int flag,Date kaishi,Date jieshu,String leibie,Double tianshu,String yuanying) {
		mCustomPD = new CustomPD(getActivity());
		mCustomPD.startProgressDialog();
		// Message 1 stops the progress dialog; the cancel, error and success callbacks all post
		// it, so the dialog closes on each of those outcomes.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mCustomPD.stopProgressDialog();
					break;
				default:
					break;
				}
				return false;
			}
		});
		Leave1 leave1 = new Leave1();
		leave1.setLeaveType(leibie);
		leave1.setLeaveDayNumber(tianshu.toString());
		leave1.setStartTime(kaishi);
		leave1.setEndTime(jieshu);
		leave1.setReason(yuanying);
		System.out.println("原因======"+yuanying);
		leave1.setOrganizationId(deptId);
		String url;
			// The endpoint depends on which button was pressed; both go through XutilsTask.makeUrl
			// on the host saved for the user.
			if (flag==1) {
				url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()+"/mobileLeave/mAddLeaveFile");
			}else {
				url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost()+"/mobileLeave/mAddNoExecutionLeave");
			}
			RequestParams params = new RequestParams(url);
			params.setAutoResume(true);
			params.setCacheMaxAge(1000 * 60);
			JSONObject jsonObject = new JSONObject();
			// The whole Leave1 is serialized by fastjson into one form field, with userId and
			// schoolId sent next to it.
			params.addParameter("leave1",JSONObject.toJSONString(leave1));
			params.addParameter("userId",SPUserInfo.getInstance(getActivity()).getUserId());
			params.addParameter("schoolId",SPUserInfo.getInstance(getActivity()).getSchoolId());
			// Every path adds a "file" part. When no photos apply it is a placeholder; otherwise
			// each stored path is downscaled by getSmallBitmap, written as a JPEG by saveMyBitmap
			// and attached. An entry whose file cannot be opened for writing is skipped.
			if (isCase) {
				if (MyApplication.list.size() == 0) {
					String BOUNDARY1 = "----------" + System.currentTimeMillis() / 1000; 
					params.addBodyParameter("file","","multipart/form-data;boundary=" + BOUNDARY1);
				}else {
					String  BOUNDARY = "----------" + System.currentTimeMillis() / 1000; 
					String  BOUNDARY1 = "----------" + System.currentTimeMillis() / 1000; 
					params.addBodyParameter("file",null,"multipart/form-data;boundary=" + BOUNDARY1);
					for (int i = 0; i < MyApplication.list.size(); i++) {
						Bitmap bm = getSmallBitmap(MyApplication.list.get(i).getBinary());
						String bitmapPath = saveMyBitmap(bm);
						if (bitmapPath != null) {
							params.addBodyParameter("file", new File(bitmapPath),"multipart/form-data;boundary=" + BOUNDARY);
						}
					}
				}
			}else {
				String BOUNDARY1 = "----------" + System.currentTimeMillis() / 1000; 
				params.addBodyParameter("file","","multipart/form-data;boundary=" + BOUNDARY1);
			}
			System.out.println("================请求参数:"+params.getQueryStringParams());
			cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException cancelException) {
					System.out.println("===========请求被取消的原因是："+cancelException.getMessage());
					handler.sendEmptyMessage(1);
				}
				@Override
				public void onError(Throwable throwable, boolean arg1) {
					System.out.println("===========请求被失败的原因是："+throwable.getMessage());
					handler.sendEmptyMessage(1);
				}
				@Override
				public void onFinished() {
					// Runs after whichever outcome callback fired and releases the request handle.
					cancelable.cancel();
				}
				@Override
				public void onSuccess(String result) {
					System.out.println("请假数据:" + result);
					handler.sendEmptyMessage(1);
					org.json.JSONObject obj;
					try {
						// Reads the "success" boolean; a reply that is not JSON, or lacks the key,
						// goes to the catch with no toast and no broadcast.
						obj = new org.json.JSONObject(result);
						boolean success = obj.getBoolean("success");
						if (!success) {
							Toasts.showShort(getActivity(), "请假失败！");
						}else{
		                     // On success the draft keys and the shared photo list are cleared, so
		                     // the next form starts empty.
		                     Toasts.showShort(getActivity(), "申请成功等待审批");
		                     SharePreferenceUtil spUtils = new SharePreferenceUtil(getActivity());
		                     SharedPreferences.Editor et = spUtils.getEditor();
		                     et.putString("leavesouce","").commit();
		             		 et.putString("leavestart","").commit();
		             		 et.putString("leaveend","").commit();
		             		 et.putString("leavedays","").commit();
		             		 et.putString("leavetype","").commit();
		                     MyApplication.list.clear();
		                     gvAdapter.notifyDataSetChanged();
						}
						// The broadcast goes out after both success and failure replies, as long
						// as the reply parsed.
						Intent intent = new Intent("com.leave.FragBegLeave");
						getActivity().sendBroadcast(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	/**
	 * Maps a trimmed fraction label to its value; anything else, including the placeholder, gives
	 * 0.0.
	 */
	private Double strDouble(String tian) {
		Double d=0.0;
		switch (tian) {
		case "1/4天":
			d=0.25;
			break;
			case "1/2天":
			d= 0.5;
			break;
			case "3/4天":
			d= 0.75;
			break;

		default:
			break;
		}
		return d;
	}
	/**
	 * Shows a bottom popup with camera, gallery and cancel options, and dims the window to 0.6
	 * until the popup is dismissed.
	 */
	private void init(){
		parentView = getActivity().getLayoutInflater().inflate(R.layout.activity_repair_report, null);
		/* 初始化PopupWindow */
		pop = new PopupWindow(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		backgroundAlpha(0.6f);			//透明度
		pop.setOnDismissListener(new poponDismissListener());
		view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the photo screen and finishes the host activity, which is why the grid
				// click saves the draft before calling init.
				Intent intent = new Intent(getActivity(),ActTakePhoteCase.class);
				startActivity(intent);
				pop.dismiss();
				getActivity().finish();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				gallery();
				pop.dismiss();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity ac = getActivity();
		// Only successful results are handled; a cancelled pick or capture leaves every field
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_BIG_PICTURE:
				// The camera result is sent on to crop, and the crop result comes back as
				// CROP_BIG_PICTURE on the same imageUri.
				cropImageUri(imageUri, CROP_BIG_PICTURE);
				break;
			case CROP_BIG_PICTURE:
				if (imageUri != null) {
					bitmap = decodeUriAsBitmap(imageUri);
				}
				break;
			case CHOOSE_PICTURE:
				if (data != null) {
					Uri selectedImage = data.getData();
					// Resolves the gallery content Uri to a file path through the DATA column,
					// because FileBean stores a path that getSmallBitmap later decodes.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getActivity().getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					FileBean fileBean = new FileBean();
					fileBean.setBinary(picturePath);
					MyApplication.list.add(fileBean);
					gvAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	}
	
	
	/**
	 * Returns null when the Uri cannot be opened.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

/**
 * Restores the full window opacity that init lowered to 0.6.
 */
public class poponDismissListener implements PopupWindow.OnDismissListener{
	@Override
	public void onDismiss() {
		backgroundAlpha(1f);
	}
}
private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file
/**
 * One fixed Uri serves as the camera output, the crop input and the crop output.
 */
Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);// The Uri to store the big bitmap
/**
 * Request codes that onActivityResult switches on.
 */
private final int TAKE_BIG_PICTURE =  1;
private final int CROP_BIG_PICTURE =  2;
private final int CHOOSE_PICTURE =  3;
private Bitmap bitmap;
private View parentView;

	/**
	 * crop the  bitmap
	 */
	private void cropImageUri(Uri uri, int requestCode) {
		// Asks the crop activity for a 1:1.5 box scaled to 295x410, written back to the given Uri
		// rather than returned in the result data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// The x aspect ratio of the crop box
		intent.putExtra("aspectY", 1.5);// The y aspect ratio of the crop box
		intent.putExtra("outputX", 295);// The final image width
		intent.putExtra("outputY", 410);// The final image height
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}
	
	
	private void gallery() {
		/* 随时更改为MediaStore.Images.Media.INTERNAL_CONTENT_URI 存储至内存中 */
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, CHOOSE_PICTURE);
	}

		public void backgroundAlpha(float bgAlpha){
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = bgAlpha;
			getActivity().getWindow().setAttributes(lp);
		}
		/**
		 * Lowers JPEG quality in steps of 10 until the output is at most 100 KB, e.g. 250 KB at
		 * 100, 180 at 90 and 95 at 80 stops at 80. It returns the input bitmap if the decode
		 * yields null.
		 */
		public static Bitmap cQuality(Bitmap bitmap) {
	        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
	        int beginRate = 100;
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
	        while (bOut.size() / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
	            beginRate -= 10;
	            bOut.reset(); // 重置baos即清空baos
	            bitmap.compress(Bitmap.CompressFormat.JPEG, beginRate, bOut);
	        }
	        ByteArrayInputStream bInt = new ByteArrayInputStream(bOut.toByteArray());
	        Bitmap newBitmap = BitmapFactory.decodeStream(bInt);
	        if (newBitmap == null) {
	        	newBitmap = bitmap;
	        }
	        return newBitmap;
	    }
	    
	    /**
	     * Writes a quality-100 JPEG named by the current milliseconds under "myShangwu" in
	     * external storage and returns its absolute path, or null if the file cannot be opened.
	     */
	    public String saveMyBitmap(Bitmap mBitmap) {
			File dir = Environment.getExternalStorageDirectory();
			File myDir = new File(dir, "myShangwu");
			 
			if (!myDir.exists()) {
				// Creates the folder on first use so the FileOutputStream below can open a file
				// inside it.
				myDir.mkdirs();
			}
			String str = String.valueOf(System.currentTimeMillis());
			File myFile = new File(myDir, str + ".jpg");
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(myFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			// Flush and close each have their own try, so close is still attempted when flush
			// fails.
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return myFile.getAbsolutePath();
		}

}
