/*
 * Shows one meeting screen whose behaviour depends on the "flge" intent extra: making or editing a
 * room application, approving one, or viewing a meeting notice with its participants. onCreate
 * binds the views, reads the extras into fields, and then getView picks the mode, shows or hides
 * the layout blocks and starts the load that mode needs. Room lists, participant lists, approvals
 * and new applications go through xUtils HTTP calls to Constant.REAL_HOST, and participants fall
 * back to a local xUtils database cache when offline. Each HTTP callback treats a body containing
 * an HTML doctype as a lost login and opens Login. The fields id and meetingRoom and the two time
 * labels are shared state: the loaders and pickers fill them, and initData or meetingAudit read
 * them when the user submits.
 */
package com.evvozo.model.meeting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.Meeting;
import com.evvozo.entity.MeetingApp;
import com.evvozo.entity.MeetingNotice;
import com.evvozo.entity.MeetingPerson;
import com.evvozo.entity.MeetingRoom;
import com.evvozo.model.login.Login;
import com.evvozo.model.meeting.adapter.MeetingListAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MeetingApplyActivity extends ActivityFrame{
	/**
	 * Room picker; its adapter is backed by meetList, and choosing an item sets name, meetingRoom
	 * and the address label.
	 */
	private Spinner meeting_list;
	private MeetingListAdapter adapter;
	private TopBar topBar;
	/**
	 * kaishijijian and jiesushijian open date-time pickers when tapped and supply the times for
	 * initData; statetime1 and endtime1 only receive text for display.
	 */
	private TextView address,adress1,kaishijijian,jiesushijian,statetime1,endtime1,meetingName,meetPerson,textview_person;
	private EditText explain;
	private Button tijiao,quxiao,agree,disagree;
	private ListView gridView;
	/**
	 * Set only in getData, from the response's page and pageNumber fields.
	 */
	private int mPage=1,pageNumber=-1;
	private LinearLayout meeting_ll1,meeting_ll2,meeting_ll3,meeting_ll4,meeting_ll5,meeting_state,meeting_state1,meeting_end,meeting_end1;
	/**
	 * list holds the last parsed rooms and is indexed by spinner position; meetList is the
	 * adapter's backing list and is refilled from list only when a response has rows.
	 */
	private List<MeetingRoom> list,meetList;
	/**
	 * Id of the room last picked in the spinner.
	 */
	private String name="";
	/**
	 * flge selects the screen mode in getView, distype selects the approval layout in getMeeting,
	 * and statu1 holds the decision (0 or 1) that meetingAudit sends.
	 */
	private int flge,statu1,distype,statu=2;//状态：0|审批通过，1|审批未通过，2|已申请未审批
	/**
	 * Meeting or application id from the intent; sent as MeetingId for participants and as id for
	 * the audit, and set on the application in initData unless flge is 1.
	 */
	private String id;
	/**
	 * Holds the date-time dialog currently open; each tap on a time label replaces it, and the
	 * dialog's buttons dismiss whatever this field holds.
	 */
	private AlertDialog ad;
	private Meeting meeting;
	private MeetingNotice meetingnotice;
	/**
	 * Room object picked in the spinner and sent inside the application by initData; it stays null
	 * until a selection is made.
	 */
	private MeetingRoom meetingRoom;
	/**
	 * Participants parsed from the server response in getPerson, which then copies them into the
	 * local cache.
	 */
	private List<MeetingPerson> persons;
	/**
	 * initView has to run first because getView and its helpers write to the views it binds; the
	 * extras are read before getView so that the mode and data fields are set when it branches.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_apply);
		initView();
		flge=getIntent().getIntExtra("flge", 0);	
		distype=getIntent().getIntExtra("distype", 0);
		id=getIntent().getStringExtra("id");
		System.out.println("id==="+id);
		// Both objects arrive as Serializable extras; later code reads meeting in mode 2 and the
		// default mode, and reads meetingnotice only in mode 3.
		meeting = (Meeting) getIntent().getExtras().getSerializable("meeting");
		meetingnotice = (MeetingNotice)getIntent().getExtras().getSerializable("meetingnotice");
		getView();
	}
	/**
	 * Fills textview_person with participant names joined by ", ": users A, B and C give "A, B,
	 * C", and a single user gives just "A". When online it fetches the list for id and refreshes
	 * the cache. When offline it reads the cached rows for the same meetingId and shows the
	 * no-network toast only when that cache is empty.
	 */
	private void getPerson() {
		if(new XutilsTask().isNetworkAvailable(getApplication())){
			String url = Constant.REAL_HOST+"/mobile/getMeetingPersonList";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("MeetingId", id);
			System.out.println("请求地址======"+url);
			System.out.println("请求参数======"+params.getQueryStringParams());
			x.http().get(params,new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					System.out.println("返回的参数："+result);
					// An empty body means there are no participants, so nothing is shown or
					// cached.
					if(TextUtils.isEmpty(result)){
						Toasts.showShort(getApplication(), "暂无参会人员信息！");
					}else if(result.contains("<!DOCTYPE html>")){
					    Toasts.showShort(getApplication(), "与服务器连接异常，请重新登陆！");
					    Intent intent = new Intent(getApplication(), Login.class);
					    startActivity(intent);
					    finish();
					}else{
						if(!TextUtils.isEmpty(result)){
							persons=new ArrayList<MeetingPerson>();
							persons = JSONArray.parseArray(result, MeetingPerson.class);
							String name = new String();
							int num = persons.size();
							for(int i=0;i<num;i++) {
								name+= persons.get(i).getMeetingUserName();
								if(i!=num-1) {
									name+= ", ";
								}
							}
							textview_person.setText(name);
							DbUtil dbUtil = new DbUtil();
							try {
								// Cached rows for this meeting are deleted before the new ones are
								// saved, so repeated loads don't pile up duplicates.
								dbUtil.deleteByCondition(MeetingPerson.class, WhereBuilder.b("meetingId","=",id));
								for(int i=0;i<persons.size();i++){
									// Only the user name and meetingId of each participant go into
									// the cache, and those are all the offline path reads back.
									MeetingPerson mp = new MeetingPerson();
									mp.setMeetingUserName(persons.get(i).getMeetingUserName());
									mp.setMeetingId(persons.get(i).getMeetingId());
									dbUtil.saveOrUpdate(mp);
								}
							} catch (DbException e) {
								e.printStackTrace();
							}	
						}
					}
				}
				@Override
				public void onFinished() {
				}			
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("=============="+"获取参会人员信息失败："+arg0.toString());
				}
				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("=============="+"获取参会人员信息被取消："+arg0.toString());
				}
			});
		}else{
			DbUtil dbUtil = new DbUtil();
			List<MeetingPerson> list = new ArrayList<MeetingPerson>();
			try {
				// Offline path: the same name joining as above, but using rows cached by an
				// earlier online load.
				list = dbUtil.getDbManager().selector(MeetingPerson.class).where("meetingId", "=", id).findAll();
				String name = new String();
				if(list!=null&&list.size()>0){
					int num = list.size();
					for(int i=0;i<num;i++) {
						name+= list.get(i).getMeetingUserName();
						if(i!=num-1) {
							name+= ", ";
						}
					}
					textview_person.setText(name);
				}else{
					Toasts.showShort(getApplication(), "当前网络不可用!");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Sets the title, shows or hides layout blocks and starts the load for the mode in flge. Mode
	 * 1 is a new application with the room list, mode 2 is the approval view and mode 3 is a
	 * notice with participants. Any other value shows the passed application, which is editable
	 * when its statu is "2" or null and read-only otherwise.
	 */
	private void getView() {
		if(flge==1){
			topBar.setMText("申请管理");
			meeting_ll5.setVisibility(View.GONE);
			getData();		
		}else if(flge==2){
			
			address.setVisibility(View.GONE);
			// Taking focus and then dropping focusability leaves the explanation as display-only
			// text in this mode.
			explain.requestFocus();
			explain.setFocusable(false);
			meeting_ll5.setVisibility(View.GONE);
			getMeeting();
		}else if(flge==3){
			topBar.setMText("会议详情");
			address.setVisibility(View.GONE);
			explain.requestFocus();
			explain.setFocusable(false);
			meeting_ll5.setVisibility(View.VISIBLE);
			getMeetingNotice();
			getPerson();
		}else{
			// Status "2" (applied, not yet reviewed) and a missing status both lead to the
			// editable layout, with the room list loaded and the application's times and text
			// filled in; any other status shows the application read-only.
			if(meeting.getStatu()!=null){
			if(meeting.getStatu().equals("2")){
				address.setVisibility(View.GONE);					
				meeting_ll5.setVisibility(View.GONE);
				getData();	
				meeting_end.setVisibility(View.VISIBLE);
				meeting_end1.setVisibility(View.GONE);
				meeting_state.setVisibility(View.VISIBLE);
				meeting_state1.setVisibility(View.GONE);
				meeting_ll1.setVisibility(View.VISIBLE);
				meeting_ll2.setVisibility(View.GONE);
				meeting_ll3.setVisibility(View.VISIBLE);
				meeting_ll4.setVisibility(View.GONE);
	            kaishijijian.setText(meeting.getUsetime());
	            jiesushijian.setText(meeting.getEndtime());
	            explain.setText(meeting.getExplain());				
			}else{
				address.setVisibility(View.GONE);					
				explain.requestFocus();
				explain.setFocusable(false);
				// The title is set twice in this branch; the setMText call at the end of the
				// branch is the one that stays on screen.
				topBar.setMText("会议详情");
				meeting_ll5.setVisibility(View.GONE);
				meeting_end.setVisibility(View.GONE);
				meeting_end1.setVisibility(View.VISIBLE);
				meeting_state.setVisibility(View.GONE);
				meeting_state1.setVisibility(View.VISIBLE);
				meeting_ll1.setVisibility(View.GONE);
				meeting_ll2.setVisibility(View.VISIBLE);
				meeting_ll3.setVisibility(View.GONE);
				meeting_ll4.setVisibility(View.GONE);
				adress1.setVisibility(View.GONE);
				meetingName.setText("申  请  人 :     "+meeting.getApplicant());
				statetime1.setText(meeting.getUsetime());
				endtime1.setText(meeting.getEndtime());
				explain.setText(meeting.getExplain());
				topBar.setMText("编辑申请");
			}
			}else{
				address.setVisibility(View.GONE);					
				meeting_ll5.setVisibility(View.GONE);
				getData();	
				meeting_end.setVisibility(View.VISIBLE);
				meeting_end1.setVisibility(View.GONE);
				meeting_state.setVisibility(View.VISIBLE);
				meeting_state1.setVisibility(View.GONE);
				meeting_ll1.setVisibility(View.VISIBLE);
				meeting_ll2.setVisibility(View.GONE);
				meeting_ll3.setVisibility(View.VISIBLE);
				meeting_ll4.setVisibility(View.GONE);
	            kaishijijian.setText(meeting.getUsetime());
	            jiesushijian.setText(meeting.getEndtime());
	            explain.setText(meeting.getExplain());
			}
		}
		// Submit and cancel are wired in every mode, and submitting always goes through initData.
		tijiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initData();
			}
		});
		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * Mode 2 shows the passed application read-only, with applicant, times and explanation. When
	 * distype is 1, meeting_ll4 is also shown and the approval title is used. A null applicant
	 * shows only the label prefix, because string concatenation would otherwise print "null".
	 */
	private void getMeeting() {
		if(distype==1){
			topBar.setMText("申请处理");
			meeting_end.setVisibility(View.GONE);
			meeting_end1.setVisibility(View.VISIBLE);
			meeting_state.setVisibility(View.GONE);
			meeting_state1.setVisibility(View.VISIBLE);
			meeting_ll1.setVisibility(View.GONE);
			meeting_ll2.setVisibility(View.VISIBLE);
			meeting_ll3.setVisibility(View.GONE);
			meeting_ll4.setVisibility(View.VISIBLE);
			adress1.setVisibility(View.GONE);
			if(meeting.getApplicant()==null){
			meetingName.setText("申  请  人:       ");	
			}else{
			meetingName.setText("申  请  人:       "+meeting.getApplicant());
			}
			statetime1.setText(meeting.getUsetime());
			endtime1.setText(meeting.getEndtime());
			explain.setText(meeting.getExplain());
		}else{
			topBar.setMText("会议详情");
			meeting_end.setVisibility(View.GONE);
			meeting_end1.setVisibility(View.VISIBLE);
			meeting_state.setVisibility(View.GONE);
			meeting_state1.setVisibility(View.VISIBLE);
			meeting_ll1.setVisibility(View.GONE);
			meeting_ll2.setVisibility(View.VISIBLE);
			meeting_ll3.setVisibility(View.GONE);
			meeting_ll4.setVisibility(View.GONE);
			adress1.setVisibility(View.GONE);
			if(meeting.getApplicant()==null){
			meetingName.setText("申  请  人:       ");	
			}else{
			meetingName.setText("申  请  人:       "+meeting.getApplicant());
			}
			statetime1.setText(meeting.getUsetime());
			endtime1.setText(meeting.getEndtime());
			explain.setText(meeting.getExplain());
		}
		agree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 0 sends approval and 1 sends rejection, matching the codes listed on the statu
				// field.
				statu1=0;
				meetingAudit(statu1);
			}
		});
		disagree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				statu1=1;
				meetingAudit(statu1);
			}
		});
	}
	/**
	 * Sends the decision as statu, together with the application id, by GET to /mobile/audit. The
	 * call counts as a success only when the "success" field is the string "true"; then the
	 * server's msg is shown and the screen closes. Any other value shows a failure toast and
	 * leaves the screen open.
	 */
	private void meetingAudit(int statu) {
		if(new XutilsTask().isNetworkAvailable(getApplication())){
			String url = Constant.REAL_HOST+"/mobile/audit";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("statu", statu+"");
			params.addQueryStringParameter("id", id);
			System.out.println("请求地址======"+url);
			System.out.println("请求参数======"+params.getQueryStringParams());
			x.http().get(params,new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					System.out.println("返回的参数："+result);
					if(TextUtils.isEmpty(result)){
						Toasts.showShort(getApplication(), "暂无部门信息！");
					}else if(result.contains("<!DOCTYPE html>")){
					    Toasts.showShort(getApplication(), "与服务器连接异常，请重新登陆！");
					    Intent intent = new Intent(getApplication(), Login.class);
					    startActivity(intent);
					    finish();
					}else{
						if(!TextUtils.isEmpty(result)){
							try {
								// A body without success or msg makes getString throw; the
								// exception is only logged, so no toast appears.
								JSONObject jsonObject = new JSONObject(result);
								String success = jsonObject.getString("success");
								String msg = jsonObject.getString("msg");
								if(success.equals("true")){	
				                    Toasts.showShort(getApplicationContext(), msg);
									finish();
								}else{
									Toasts.showShort(getApplicationContext(), "提交失败");
								}
							} catch (JSONException e) {
									e.printStackTrace();
							}
						}
					}
				}
				@Override
				public void onFinished() {
				}			
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("=============="+"获取部门信息失败："+arg0.toString());
					Toasts.showShort(getApplicationContext(), "提交失败");
				}
				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("=============="+"获取部门信息被取消："+arg0.toString());
				}
			});
		}else{
			Toasts.showShort(getApplication(), "当前网络不可用!");
		}
	}
	/**
	 * Mode 3 display: fills the read-only labels from the notice passed in the intent, using its
	 * name, address, times and theme text; getPerson loads the participants separately.
	 */
	private void getMeetingNotice() {
		meeting_end.setVisibility(View.GONE);
		meeting_end1.setVisibility(View.VISIBLE);
		meeting_state.setVisibility(View.GONE);
		meeting_state1.setVisibility(View.VISIBLE);
		meeting_ll1.setVisibility(View.GONE);
		meeting_ll2.setVisibility(View.VISIBLE);
		meeting_ll3.setVisibility(View.GONE);
		meeting_ll4.setVisibility(View.GONE);
		meetingName.setText("会议名称:    "+meetingnotice.getMeetingName());	
		adress1.setText("会议地址:     "+meetingnotice.getAddress());
		statetime1.setText(meetingnotice.getStartTime());
		endtime1.setText(meetingnotice.getEndTime());
		explain.setText(meetingnotice.getMrrtingTheme());
	}
	/**
	 * Binds every view, makes the top bar close the screen, connects the spinner to meetList, and
	 * makes each editable time label open a date-time dialog.
	 */
	private void initView() {
		topBar=(TopBar)findViewById(R.id.meetinglist_topbar);
		meeting_list=(Spinner)findViewById(R.id.meeting_list);
		address=(TextView)findViewById(R.id.meeting_address);
		kaishijijian=(TextView)findViewById(R.id.meeting_statetime);
		jiesushijian=(TextView)findViewById(R.id.meeting_endtime);
		statetime1=(TextView)findViewById(R.id.meeting_statetime1);
		endtime1=(TextView)findViewById(R.id.meeting_endtime1);
		explain=(EditText)findViewById(R.id.meeting_content);
		tijiao=(Button)findViewById(R.id.meeting_save);
		quxiao=(Button)findViewById(R.id.meeting_exit);
		agree=(Button)findViewById(R.id.meeting_agrees);
		disagree=(Button)findViewById(R.id.meeting_disagrees);
		meeting_ll1=(LinearLayout)findViewById(R.id.meeting_ll1);
		meeting_ll2=(LinearLayout)findViewById(R.id.meeting_ll2);
		meeting_ll3=(LinearLayout)findViewById(R.id.meeting_ll3);
		meeting_ll4=(LinearLayout)findViewById(R.id.meeting_ll4);
		meeting_state=(LinearLayout)findViewById(R.id.meeting_state);
		meeting_state1=(LinearLayout)findViewById(R.id.meeting_state1);
		meeting_end=(LinearLayout)findViewById(R.id.meeting_end);
		meeting_end1=(LinearLayout)findViewById(R.id.meeting_end1);
		adress1=(TextView)findViewById(R.id.meeting_address1);
		meetingName=(TextView)findViewById(R.id.meeting_name);
		meetPerson=(TextView)findViewById(R.id.textview_meet);
		textview_person=(TextView)findViewById(R.id.textview_person);
		meeting_ll5=(LinearLayout)findViewById(R.id.meeting_ll5);
		topBar.getLl().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		list = new ArrayList<>();
		meetList = new ArrayList<>();
		adapter = new MeetingListAdapter(getApplication(), meetList);
		meeting_list.setAdapter(adapter);
		// position indexes list, not meetList; after a non-empty load both hold the same rooms,
		// because getData copies list into meetList before notifying the adapter.
		meeting_list .setOnItemSelectedListener(new OnItemSelectedListener() {
           @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
               name=list.get(position).getId();
               meetingRoom=list.get(position);
               address.setText("会议地址:     "+list.get(position).getAddress());
		   }
           @Override
           public void onNothingSelected(AdapterView<?> parent) {             
           }
         });
		kaishijijian.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap inflates a fresh dialog layout, so picker values aren't kept
					// between taps.
					View _view = LayoutInflater.from(MeetingApplyActivity.this).inflate(R.layout.canlendar_time2, null);
					Button btn_cancel = (Button) _view.findViewById(R.id.btn_cancel);
					Button btn_commit = (Button) _view.findViewById(R.id.btn_commit);
					final DatePicker dp = (DatePicker) _view.findViewById(R.id.date);
					final TimePicker time = (TimePicker) _view.findViewById(R.id.time);
					time.setIs24HourView(true);
					try {
						Date date = new Date();
						// Integer division cuts the current time down to a whole multiple of
						// 100000 ms, so 1234567 becomes 1200000; the minimum is therefore at or
						// just before now, and the current day stays selectable.
						long ltime = (date.getTime()/100000)*100000;
						dp.setMinDate(ltime);		
					} catch (Exception e) {
						e.printStackTrace();
					}
					ad = new AlertDialog.Builder(MeetingApplyActivity.this).create();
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
							// Builds "year-month-day hour:minute:00" without zero padding;
							// DatePicker months start at 0, hence the +1, so month index 1 becomes
							// 2, and hour 9 with minute 5 becomes "9:5:00".
							String str = dp.getYear() + "-" + (dp.getMonth()+1) + "-" + dp.getDayOfMonth();
							str += " " + time.getCurrentHour() + ":" + time.getCurrentMinute() + ":00";
							kaishijijian.setText(str);
							ad.dismiss();
						}
					});
				}
			});
		jiesushijian.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// End-time picker, built the same way as the start-time one but writing into
					// jiesushijian.
					View _view = LayoutInflater.from(MeetingApplyActivity.this).inflate(R.layout.canlendar_time2, null);
					Button btn_cancel = (Button) _view.findViewById(R.id.btn_cancel);
					Button btn_commit = (Button) _view.findViewById(R.id.btn_commit);
					final DatePicker dp = (DatePicker) _view.findViewById(R.id.date);
					final TimePicker time = (TimePicker) _view.findViewById(R.id.time);
					time.setIs24HourView(true);
					try {
						Date date = new Date();
						long ltime = (date.getTime()/100000)*100000;
						dp.setMinDate(ltime);		
					} catch (Exception e) {
						e.printStackTrace();
					}
					ad = new AlertDialog.Builder(MeetingApplyActivity.this).create();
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
							String str = dp.getYear() + "-" + (dp.getMonth()+1) + "-" + dp.getDayOfMonth();
							str += " " + time.getCurrentHour() + ":" + time.getCurrentMinute() + ":00";
							jiesushijian.setText(str);
							ad.dismiss();
						}
					});
				}
			});
	}
	/**
	 * Builds a MeetingApp from the current screen and sends it as fastjson text in the meetapp
	 * query parameter of a GET to /mobile/addApply. Every submission sets the status to "2"
	 * (applied, not yet reviewed). The id is included in every mode except 1, so a new application
	 * goes out without one. The times are taken straight from the label text, while appDate is the
	 * current time with zero padding.
	 */
	private void initData() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		df.format(new Date());
		MeetingApp meeting = new MeetingApp();
		meeting.setMeetingRoom(meetingRoom);
		if(flge!=1){
		 meeting.setId(id);	
		}	
		meeting.setStatu("2");
		meeting.setMeetingRoom(meetingRoom);
		// Applicant name, applicant id and school come from the stored user info, not from the
		// passed application.
		meeting.setApplicant(SPUserInfo.getInstance(getApplication()).getUserName());
		meeting.setApplicantId(SPUserInfo.getInstance(getApplication()).getUserId());
		meeting.setSchoolId(SPUserInfo.getInstance(getApplication()).getSchoolId());
		meeting.setUsetime(kaishijijian.getText().toString());
		meeting.setEndtime(jiesushijian.getText().toString());
		meeting.setExplain(explain.getText().toString());
		meeting.setAppDate(df.format(new Date()));
		com.alibaba.fastjson.JSONObject mmeeting = new com.alibaba.fastjson.JSONObject();
		if(new XutilsTask().isNetworkAvailable(getApplication())){
			String url = Constant.REAL_HOST+"/mobile/addApply";
			RequestParams params = new RequestParams(url);
			// The whole object, including the nested room, is serialized into a single query
			// value.
			params.addQueryStringParameter("meetapp", com.alibaba.fastjson.JSONObject.toJSONString(meeting));
			System.out.println(""+com.alibaba.fastjson.JSONObject.toJSONString(meeting));
			System.out.println("请求地址======"+url);
			System.out.println("请求参数======"+params.getQueryStringParams());
			x.http().get(params,new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					System.out.println("返回的参数："+result);
					if(TextUtils.isEmpty(result)){
						Toasts.showShort(getApplication(), "暂无部门信息！");
					}else if(result.contains("<!DOCTYPE html>")){
					    Toasts.showShort(getApplication(), "与服务器连接异常，请重新登陆！");
					    Intent intent = new Intent(getApplication(), Login.class);
					    startActivity(intent);
					    finish();
					}else{
						if(!TextUtils.isEmpty(result)){
							try {
								JSONObject jsonObject = new JSONObject(result);
								String success = jsonObject.getString("success");
								String msg = jsonObject.getString("msg");
								// Same success rule as meetingAudit: only the string "true" shows
								// msg and closes the screen.
								if(success.equals("true")){	
									Toasts.showShort(getApplicationContext(), msg);
									finish();
								}else{
									Toasts.showShort(getApplicationContext(), "提交失败");
								}
							} catch (JSONException e) {
									e.printStackTrace();
							}
						}
					}
				}
				@Override
				public void onFinished() {
				}			
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("=============="+"获取部门信息失败："+arg0.toString());
					Toasts.showShort(getApplicationContext(), "提交失败");
				}
				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("=============="+"获取部门信息被取消："+arg0.toString());
				}
			});
		}else{
			Toasts.showShort(getApplication(), "当前网络不可用!");
		}
	}
	/**
	 * Loads the rooms for the stored school by POST to /mobile/mettingRoomList, always asking for
	 * page 1 with statu 0.
	 */
	private void getData() {
		if(new XutilsTask().isNetworkAvailable(getApplication())){
			String url = Constant.REAL_HOST+"/mobile/mettingRoomList";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("page", "1");
			params.addQueryStringParameter("statu", "0");
			params.addQueryStringParameter("schoolId", SPUserInfo.getInstance(getApplication()).getSchoolId());
			System.out.println("请求地址======"+url);
			System.out.println("请求参数======"+params.getQueryStringParams());
			x.http().post(params,new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					System.out.println("返回的参数："+result);
					if(TextUtils.isEmpty(result)){
						Toasts.showShort(getApplication(), "暂无获得会议室列表信息！");
					}else if(result.contains("<!DOCTYPE html>")){
					    Toasts.showShort(getApplication(), "与服务器连接异常，请重新登陆！");
					    Intent intent = new Intent(getApplication(), Login.class);
					    startActivity(intent);
					    finish();
					}else{
						if(!TextUtils.isEmpty(result)){
							try {
								JSONObject jsonObject = new JSONObject(result);
								// getInt and get throw JSONException when page, pageNumber or rows
								// is missing; that stops the update and is only logged.
								mPage = jsonObject.getInt("page");
								pageNumber = jsonObject.getInt("pageNumber");
								list = JSONArray.parseArray(jsonObject.get("rows").toString(), MeetingRoom.class);
								// An empty rows array leaves the spinner's earlier items in place,
								// even though list has already been replaced.
								if(list.size()>0){
									meetList.clear();
									meetList.addAll(list);
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}			
				@Override
				public void onFinished() {
				}				
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					System.out.println("=============="+"获得会议室列表信息失败："+arg0.toString());
				}
				@Override
				public void onCancelled(CancelledException arg0) {
					System.out.println("=============="+"获得会议室列表被取消："+arg0.toString());
				}
			});
		}else{
			Toasts.showShort(getApplication(), "当前网络不可用!");
		}
	}
}
