/*
 * Shows the signed-in teacher's profile as four swipeable pages and loads the data those pages
 * use. onCreate first requests the teacher record from the server's /mobile/findTeacherInfo
 * endpoint. It copies each field into shared preferences under teainfo<page>_<field> keys and then
 * sends the "data.broadcast.qwer" broadcast; without a network it sends that broadcast without
 * fetching. It then builds the four fragments and pages them through TestFragmentAdapter, and each
 * drag calls savaData on the page being left. The mPager and mIndicator fields are inherited, and
 * the optional "path" extra is kept in bis.
 */
package com.evvozo.model.newsteacher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.TeacherInfo;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.Date2String;
import com.evvozo.utils.frame.SPUserInfo;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 基本信息
 */
public class ActivityTeaInfo extends BaseSampleActivity{


	/**
	 * The fragments are held here so the scroll listeners can call savaData on them; their order
	 * in fragmentList, indexes 0 to 3, matches the switch cases in both listeners.
	 */
	private ActivityTeaInfo1 activityTeaInfo1 ;
	ActivityTeaInfo2 activityTeaInfo2 ;
	ActivityTeaInfo3 activityTeaInfo3;
	ActivityTeaInfo4 activityTeaInfo4;
	
	
	/**
	 * This stays null unless the launching intent carried a "path" extra; getBis and setBis read
	 * and replace it.
	 */
	private String bis;
	private ArrayList<Fragment> fragmentList;
	private LinearLayout ll_topbar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.teacher_info);
		
		// Runs before the pager exists; it only writes preferences and broadcasts, so it never
		// touches the fragments directly.
		ininData();
		
		if (getIntent().getStringExtra("path")!=null) {
			bis = getIntent().getStringExtra("path");
		}
		
		
		initPager();
		ll_topbar = (LinearLayout) findViewById(R.id.ll_topbar);
		ll_topbar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		
		mIndicator.setViewPager(mPager);
		
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				// 翻页时保存当前页的数据
				if (positionOffsetPixels > 10) {
					// position is the left page of the two on screen, so dragging forward from
					// page 0 reports 0 and saves the first fragment, while dragging back from page
					// 2 to page 1 reports 1. The call repeats on every scroll event past 10
					// pixels, so savaData can run several times in one swipe.
					switch (position) {
					case 0:
						activityTeaInfo1.savaData(); 
						break;
					case 1:
						activityTeaInfo2.savaData(); 
						break;
					case 2:
						activityTeaInfo3.savaData(); 
						break;
					case 3:
						activityTeaInfo4.savaData();
						break;
					default:
						break;
					}
					
				}
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	
	
	}

	
	
	/**
	 * Creates the four page fragments in display order, wraps them in the adapter and attaches a
	 * scroll listener that saves the page being left.
	 */
	private void initPager() {
		mPager = (ViewPager) findViewById(R.id.pager);
		fragmentList = new ArrayList<Fragment>();
		activityTeaInfo1= new ActivityTeaInfo1();
		activityTeaInfo2= new ActivityTeaInfo2();
		activityTeaInfo3= new ActivityTeaInfo3();
		// Only the fourth fragment receives the pager instance through its constructor.
		activityTeaInfo4= new ActivityTeaInfo4(mPager);
		
		fragmentList.add(activityTeaInfo1);
		fragmentList.add(activityTeaInfo2);
		fragmentList.add(activityTeaInfo3);
		fragmentList.add(activityTeaInfo4);
		// fragmentList must already hold all four fragments here, because the adapter reads its
		// size once when it is constructed.
		TestFragmentAdapter mAdapter = new TestFragmentAdapter(	getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// This uses the same position-to-fragment mapping and 10-pixel threshold as the
				// indicator listener above.
				if (positionOffsetPixels > 10) {
					switch (position) {
					case 0:
						activityTeaInfo1.savaData(); 
						break;
					case 1:
						activityTeaInfo2.savaData(); 
						break;
					case 2:
						activityTeaInfo3.savaData(); 
						break;
					case 3:
						activityTeaInfo4.savaData();
						break;
					default:
						break;
					}
					
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
				
			}
		});
	
	}

/**
 * Serves pages straight from the activity's fragmentList, so the list order is the page order.
 */
public class TestFragmentAdapter extends FragmentPagerAdapter {

	protected final int[] ICONS = new int[] {
	};

	/**
	 * This is set to 4 when the adapter is created; later changes to the list are not seen unless
	 * setCount is called.
	 */
	private int mCount = fragmentList.size();

	public TestFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * Only values from 1 to 10 are accepted and others leave the count unchanged;
	 * notifyDataSetChanged makes the pager call getCount again.
	 */
	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}


}


@Override
protected void onResume() {
	super.onResume();

}

public String getBis() {
	return bis;
}

public void setBis(String bis) {
	this.bis = bis;
}

/**
 * Builds a GET request with the stored host and user id as teacherId and stores the JSON reply in
 * preferences. A broadcast follows on every path except the session-lost one.
 */
private void ininData()
{
	String yanzheng = XutilsTask.makeUrl(ActivityTeaInfo.this,SPUserInfo.getInstance(ActivityTeaInfo.this).getHost()+"/mobile/findTeacherInfo");
	final RequestParams params = new RequestParams(yanzheng);
	params.addQueryStringParameter("teacherId",SPUserInfo.getInstance(ActivityTeaInfo.this).getUserId());
	XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
		
		@Override
		public void finish(String result) {
			System.out.println("信息编辑返回的数据==="+result);
			// An HTML page in place of JSON is treated as a lost session: the user is sent to
			// Login, and no broadcast is sent on this branch.
			if(result.contains("DOCTYPE HTML"))
			{
				Toasts.showShort(ActivityTeaInfo.this, "与服务器连接异常，请重新登陆！");
				Intent intent=new Intent(ActivityTeaInfo.this, Login.class);
				startActivity(intent);
			}else{
				SharedPreferences.Editor et =new SharePreferenceUtil(ActivityTeaInfo.this).getEditor();
				try {
					
					// An empty reply stores nothing but still reaches the broadcast below.
					if (!(TextUtils.isEmpty(result))) {
					
					
						// An exception from parsing or any later step ends the copying early; the
						// outer catch logs it and the broadcast still follows.
						TeacherInfo teacherInfo = JSON.parseObject(result,TeacherInfo.class);
						et.putString("schoolId", teacherInfo.getSchoolId()).commit();
					// The photo key is written only for a non-empty photo, so a photo stored
					// earlier survives an empty one.
					if ((!(TextUtils.isEmpty(teacherInfo.getPhoto())))) {
						et.putString("teainfo1_1", teacherInfo.getPhoto()).commit();
					}
						System.out.println("-=-=-=-="+teacherInfo.getUserCode());
						et.putString("teainfo1_2", teacherInfo.getUserCode()).commit();//工号
						et.putString("teainfo1_3", teacherInfo.getUserName()).commit();//姓名
						et.putString("teainfo1_4", teacherInfo.getUserSex()).commit();//性别
						et.putString("teainfo1_5", teacherInfo.getCountry()).commit();
						et.putString("teainfo1_6", teacherInfo.getNationId()).commit();
						//处理时间
							try {
								et.putString("teainfo1_7", Date2String.date2Str(teacherInfo.getBirthday())).commit();	
							} catch (Exception e) {
								System.out.println("=============e:"+e.toString());
							}
						
						et.putString("teainfo1_8", teacherInfo.getIdentityType()).commit();//证件类别
						et.putString("teainfo1_9", teacherInfo.getIdcardNo()).commit();//证件号码
						
						et.putString("teainfo2_1",teacherInfo.getBloodType()).commit();
						et.putString("teainfo2_2", teacherInfo.getHealthStatusId()).commit();
						et.putString("teainfo2_3", teacherInfo.getPoliticalId()).commit();
						et.putString("teainfo2_4", teacherInfo.getDeptName()).commit();
						et.putString("teainfo2_5", teacherInfo.getStage()).commit();
						et.putString("teainfo2_6",teacherInfo.getSubjectList()).commit();
						et.putString("teainfo2_7", teacherInfo.getAdministrativeId()).commit();
						et.putString("teainfo2_8", teacherInfo.getTechnicalId()).commit();
						et.putString("teainfo2_9",teacherInfo.getPhone()).commit();
						et.putString("teainfo2_10", teacherInfo.getEmail()).commit();
						et.putString("teainfo2_11", teacherInfo.getAddress()).commit();
						
						// Values put without their own commit, such as this one and teainfo4_1 to
						// teainfo4_5, are written by the next commit call on the same editor.
						et.putString("teainfo3_1", teacherInfo.getPostId());
						et.putString("teainfo3_2", teacherInfo.getPostLevel()).commit();
						System.out.println("岗位等级+=="+teacherInfo.getPostLevel());
						et.putString("teainfo3_3",teacherInfo.getPreviousEducation()).commit();
						et.putString("teainfo3_4", teacherInfo.getCollege()).commit();
						et.putString("teainfo3_5",teacherInfo.getDegree()).commit();//最高学历
						et.putString("teainfo3_6",teacherInfo.getAcademy()).commit();//毕业院校
						et.putString("teainfo3_7", teacherInfo.getWorkDate()).commit();//参加工作时间
						et.putString("teainfo3_8", teacherInfo.getTeachWorkDate()).commit();
						et.putString("teainfo3_9", teacherInfo.getTrainningExperience()).commit();
						
						et.putString("teainfo4_1",teacherInfo.getIsPermanent());
						et.putString("teainfo4_2",teacherInfo.getIsContract());
						et.putString("teainfo4_3",teacherInfo.getIsFree());
						et.putString("teainfo4_4",teacherInfo.getIsSpecial());
						et.putString("teainfo4_5",teacherInfo.getIsNormal());
						et.putString("teainfo4_6", teacherInfo.getMaritalStatus()).commit();//婚姻状况
						et.putString("teainfo4_7", teacherInfo.getSalary()).commit();//工资号
						et.putString("teainfo4_8", teacherInfo.getWelfare()).commit();//保险号

					}
					
				} catch (Exception e) {
					System.out.println("============e:"+e.toString());
				}
				// This is sent whether parsing succeeded, failed or was skipped, so receivers run
				// even when nothing new was stored.
				Intent intent=new Intent("data.broadcast.qwer");
				sendBroadcast(intent);
			}
		
	         
			
		}
	});
	// Without a network no request is made and the broadcast goes out at once, leaving the values
	// already in preferences in place.
	if(xutilsTask.isNetworkAvailable(ActivityTeaInfo.this))
	{
		xutilsTask.XUtilsGetTask(ActivityTeaInfo.this,params);
	}
	else{
		Intent intent=new Intent("data.broadcast.qwer");
		sendBroadcast(intent);
		
	}
			
}
}
