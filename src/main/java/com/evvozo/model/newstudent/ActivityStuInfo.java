/*
 * Fetches the current student's record from the server, writes it into shared preferences, and
 * shows it as seven or eight swipeable fragment pages. onCreate starts the request in getStuInfo,
 * builds the pager and its fragments in initViewPager, and binds a circle indicator. The
 * indicator's scroll listener calls the save method of the page at the scroll position. The
 * response handler parses the JSON into a StudentInfo and stores each field under keys such as
 * stuinfo1_2 or stuinfo6_11 on one editor, often turning a numeric code into a Chinese label
 * first. When that is done, or at once when there is no network, it sends the com.newstudent.qwer
 * broadcast.
 */
package com.evvozo.model.newstudent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.StudentInfo;
import com.evvozo.model.login.Login;
import com.evvozo.model.newsteacher.BaseSampleActivity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.Date2String;
import com.evvozo.utils.frame.SPUserInfo;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * mPager and mIndicator are not declared in this class, so they are inherited from
 * BaseSampleActivity or one of its ancestors. They are assigned in initViewPager and onCreate
 * before anything here reads them.
 */
public class ActivityStuInfo extends BaseSampleActivity{

	/**
	 * Holds the pages in display order. It is filled once in initViewPager. MyAdapter reads its
	 * size in a field initializer, so the list must be complete before the adapter is constructed.
	 */
	private ArrayList<Fragment> fragmentsList;

	/**
	 * Holds the "path" intent extra. It stays null when the activity was started without that
	 * extra, and setBis can replace it later.
	 */
	private String bis;
	/**
	 * Each page fragment is kept in its own field so the scroll listener can reach the save method
	 * of each page by position. activityStuInfo8 is always created, but it is only added to the
	 * pager for some users.
	 */
	private ActivityStuInfo1 activityStuInfo1;
	ActivityStuInfo2 activityStuInfo2;
	ActivityStuInfo3 activityStuInfo3;
	ActivityStuInfo4 activityStuInfo4;
	ActivityStuInfo5 activityStuInfo5;
	ActivityStuInfo6 activityStuInfo6;
	ActivityStuInfo7 activityStuInfo7;
	ActivityStuInfo8 activityStuInfo8;
	/**
	 * The title bar view. Its getLl() child is wired in onCreate to close this screen.
	 */
	private TopBar ll_topbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts a window feature request before content is added, so this call must
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activitystuinfo);

		// 取数据
		getStuInfo();
		
		// Must run before the indicator is bound below, because this is where mPager is looked up
		// and given its adapter.
		initViewPager();
		// bis is assigned only when the extra is present. Without it, bis keeps its default null.
		if(this.getIntent().getStringExtra("path")!=null){
			bis=this.getIntent().getStringExtra("path");
		}
		// Binding the indicator to mPager makes the indicator follow the pager's position. The
		// listener set next, on the indicator, receives the scroll events used for saving.
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// Only onPageScrolled does any work here. Selection and scroll-state changes are ignored.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {
				
				// Saving starts only once the visible shift passes 10 pixels, so a tiny touch on
				// the current page does nothing. This callback fires for every step of a drag, so
				// one swipe can call the same save method many times in a row.
				if(positionOffsetPixels>10)
				{
					// arg0 is the index of the page at the left edge of the visible area. Swiping
					// forward from page 2, arg0 is 2, so page 2 saves. Swiping back from page 2 to
					// page 1, arg0 is already 1, so page 1 saves instead. Positions 0 to 6 each
					// call their fragment's save method, which is named saveData on some classes
					// and savaData on others. Position 7, the optional eighth page, has no case,
					// so nothing is saved for it here.
					switch(arg0)
					{
					case 0:
						activityStuInfo1.saveData();
						break;
					case 1:
						activityStuInfo2.savaData();
						break;
					case 2:
						activityStuInfo3.saveData();
						break;
					case 3:
						activityStuInfo4.savaData();
						break;
					case 4:
						activityStuInfo5.saveData();
						break;
					case 5:
						activityStuInfo6.savaData();
						break;
					case 6:
						activityStuInfo7.savaData();
						break;
				
					}
					
				}
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Clicking the bar's getLl() view finishes this activity. There is no confirmation, and no
		// extra save beyond what the scroll listener already triggered.
		ll_topbar = (TopBar) findViewById(R.id.topbar);
		ll_topbar.getLl().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The base class onCreate runs last, after the content view, pager, indicator and
		// listeners are all set up.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds every page fragment and attaches the adapter. The pager is looked up first because
	 * ActivityStuInfo7 and ActivityStuInfo8 take it in their constructors. All eight fragments are
	 * created, but the list only gets the eighth under the condition below. As a result the pager
	 * shows either 7 or 8 pages.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		mPager = (ViewPager) findViewById(R.id.viewpager);
		activityStuInfo1 = new ActivityStuInfo1();
		activityStuInfo2 = new ActivityStuInfo2();
		activityStuInfo3 = new ActivityStuInfo3();
		activityStuInfo4 = new ActivityStuInfo4();
		activityStuInfo5 = new ActivityStuInfo5();
		activityStuInfo6 = new ActivityStuInfo6();
		activityStuInfo7 = new ActivityStuInfo7(mPager);
		activityStuInfo8=new ActivityStuInfo8(mPager);
		fragmentsList.add(activityStuInfo1);
		fragmentsList.add(activityStuInfo2);
		fragmentsList.add(activityStuInfo3);
		fragmentsList.add(activityStuInfo4);
		fragmentsList.add(activityStuInfo5);
		fragmentsList.add(activityStuInfo6);
		fragmentsList.add(activityStuInfo7);
		// The eighth page is added only when the user is a senior student and has an empty class
		// id. For example, a senior student with a class id gets 7 pages, while a senior student
		// with an empty class id gets 8. Every non-senior user gets 7.
		if(SPUserInfo.getInstance(this).isSeniorStu()&&
				TextUtils.isEmpty(SPUserInfo.getInstance(this).getClassId())){
			fragmentsList.add(activityStuInfo8);
		}
		
		// The adapter is created only after the list is final, because its page count is copied
		// from the list size when it is constructed. Adding a fragment afterwards would not show
		// up unless setCount is called.
		MyAdapter mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager.setAdapter(mAdapter);
		// This listener on the pager has empty bodies. The scroll handling that saves pages is on
		// the indicator's listener in onCreate.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	/**
	 * Pages come straight from fragmentsList, so page i is fragmentsList.get(i). The number of
	 * pages is a separate field that setCount can change without touching the list.
	 */
	public class MyAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {

		/**
		 * Copied from fragmentsList once, when the adapter is constructed, so it starts at 7 or 8.
		 * Later changes to the list do not change it.
		 */
		private int mCount = fragmentsList.size();
		protected final int[] ICONS = new int[] {

		};

		public MyAdapter(FragmentManager fm) {
			super(fm);

		}

		/**
		 * Returns the fragment instance already stored in the list instead of building a new one.
		 * The fields in the outer class therefore point at the very pages on screen.
		 */
		@Override
		public Fragment getItem(int position) {

			return fragmentsList.get(position);
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public int getIconResId(int index) {
			return ICONS[index % ICONS.length];
		}

		/**
		 * Only counts from 1 to 10 are accepted. A call such as setCount(0) or setCount(11) is
		 * ignored silently, and mCount keeps its old value. On a valid change,
		 * notifyDataSetChanged makes the pager read getCount again.
		 */
		public void setCount(int count) {
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * Returns the "path" extra captured in onCreate, or the value last given to setBis. It is null
	 * if neither happened.
	 */
	public String getBis() {
		return bis;
	}

	public void setBis(String bis) {
		this.bis = bis;
	}
	
	
	
	/**
	 * Asks the server for the current student's record, stores every field in shared preferences,
	 * then sends the com.newstudent.qwer broadcast. When isNetworkAvailable reports no network, no
	 * request is made and the broadcast goes out straight away. Any receiver then finds only what
	 * an earlier load stored. The only path that skips the broadcast is the HTML response check in
	 * the callback.
	 */
	private void getStuInfo(){
		// The endpoint is the stored host plus /mobile/getStuInfo, passed through
		// XutilsTask.makeUrl before it is used.
		String url = XutilsTask.makeUrl(this,SPUserInfo.getInstance(this).getHost()+"/mobile/getStuInfo");
		RequestParams params = new RequestParams(url);
		// Writing "C".equals first means a null user type does not throw. For type "C" the record
		// of the stored child id is requested. Any other type, including null, requests the user's
		// own id.
		if("C".equals(SPUserInfo.getInstance(this).getUserType())){
			params.addQueryStringParameter("userId",SPUserInfo.getInstance(this).getChildId());
		}else{
			params.addQueryStringParameter("userId",SPUserInfo.getInstance(this).getUserId());
		}
		
		// Everything in finish works on the raw response body. All keys are written through the
		// one editor et, and the code only ends with the broadcast.
		XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
			
			@Override
			public void finish(String result) {
				
				// A body containing DOCTYPE HTML is treated as a failed connection. The message
				// asking the user to log in again is shown, and the Login screen is started on top
				// of this activity, which is not finished. The method then returns before any key
				// is written and before the broadcast is sent.
				if(result.contains("DOCTYPE HTML"))
				{
					Toasts.showShort(ActivityStuInfo.this, "与服务器连接异常，请重新登陆！");
					Intent _intent = new Intent(ActivityStuInfo.this,Login.class);
    				startActivity(_intent);
    				
					return;
				}
				
				//把数据保存到SharePreference
				SharedPreferences.Editor et = new SharePreferenceUtil(ActivityStuInfo.this).getEditor();
				
				// This try wraps all parsing and writing. A failure outside the inner tries stops
				// the remaining writes, for example JSON that does not fit StudentInfo, or a null
				// list where a size is needed. Keys already committed stay written, and the
				// broadcast after the catch still goes out.
				try {
					// An empty body writes nothing at all, so every key keeps its previous value.
					// The broadcast is still sent.
					if(!TextUtils.isEmpty(result))
					{
						// Parses the body into StudentInfo. Each later step reads from this one
						// object and copies the value into a preference key.
						StudentInfo stu = JSON.parseObject(result,StudentInfo.class);
						//存入准考证号
						et.putString("adminssionCode", stu.getADMISSIONCODE()).commit();
						
						//存入历史班级信息
						et.putString("historyClassInfo", stu.getHistoryClassInfo()).commit();
						
						//存入学生考试id
						try {
							// examId is put without its own commit. It stays pending on et and is
							// written by the next commit, the one for stage. If getExamInfo()
							// returns null, the exception is caught here, examId keeps its old
							// value, and the writes that follow still run.
							et.putString("examId", stu.getExamInfo().getId());
							
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("=============考试成绩e:"+e.toString());
						}
						// commit() writes every change pending on the editor, not just this one.
						// That includes the examId put above.
						et.putString("stage", stu.getStage()).commit();
						
						et.putString("cwbs", stu.getCwbs()).commit();
						
						System.out.println(stu.getCwbs()+"梵蒂冈豆腐干的");
						
						//照片保存
						if(!TextUtils.isEmpty(stu.getPhoto())&&(!"null".equals(stu.getPhoto()))){
							
							// The photo goes through the static SharePreferenceUtil.put under the
							// key "aaaa", not through et. It is written only when it is neither
							// empty nor the text "null". So a record without a photo leaves the
							// previously stored photo in place.
							SharePreferenceUtil.put(ActivityStuInfo.this, "aaaa", stu.getPhoto());
						}
					
						//存入姓名
						et.putString("stuinfo1_2", stu.getUserName()).commit();
						//存入性别
						et.putString("stuinfo1_3", stu.getUserSex()).commit();
						//存入出生年月
						try {
							// Date2String.date2Str formats the birthday. If it throws, only
							// stuinfo1_4 is skipped, and the remaining fields are still written.
							et.putString("stuinfo1_4", Date2String.date2Str(stu.getBirthday())).commit();
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("============出生日期e:"+e.toString());
						}
						//存入联系方式
						et.putString("stuinfo1_5", stu.getPhone()).commit();
						//存入证件类型
						et.putString("stuinfo1_6", stu.getIdentityType()).commit();
						//存入证件号
						et.putString("stuinfo1_7", stu.getIdcardNo()).commit();
						//存入中考证号
						et.putString("stuinfo1_8", stu.getZkzh()).commit();
						//存入家庭住址
						et.putString("stuinfo1_9", stu.getCURRENTADDRESS()).commit();
						//存入健康状况
						if("1".equals(stu.getHealthStatus())){
							// Health codes "1" to "25" each become a fixed label; for example "1"
							// is stored as 健康或良好 and "3" as 有慢性病. A null code, or any code outside
							// that range, matches no branch. stuinfo1_10 is then left holding the
							// label from an earlier load.
							et.putString("stuinfo1_10", "健康或良好").commit();
						}else if("2".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "一般或较弱").commit();
						}else if("3".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "有慢性病").commit();
						}else if("4".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "心血管病").commit();
						}else if("5".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "脑血管病").commit();
						}else if("6".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "慢性呼吸系统病").commit();
						}else if("7".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "慢性消化系统病").commit();
						}else if("8".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "慢性肾炎").commit();
						}else if("9".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "结核病").commit();
						}else if("10".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "糖尿病").commit();
						}else if("11".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "神经或精神疾病").commit();
						}else if("12".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "其他慢性病").commit();
						}else if("13".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "有生理缺陷").commit();
						}else if("14".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "聋哑").commit();
						}else if("15".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "盲人").commit();
						}else if("16".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "高度近视").commit();
						}else if("17".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "其他缺陷").commit();
						}else if("18".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "残废").commit();
						}else if("19".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "特等残废").commit();
						}else if("20".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "一等残废").commit();
						}else if("21".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "二等甲级残废").commit();
						}else if("22".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "二等乙级残废").commit();
						}else if("23".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "三等甲级残废").commit();
						}else if("24".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "三等乙级残废").commit();
						}else if("25".equals(stu.getHealthStatus())){
							et.putString("stuinfo1_10", "其他残废").commit();
						}
						
						// Stored as it arrives, with no code-to-label conversion.
						et.putString("stuinfo1_11", stu.getIsyyqnx()).commit();
						//存入国籍
						et.putString("stuinfo2_1", stu.getNationality()).commit();
						//存入是否归侨
						if(TextUtils.isEmpty(stu.getEmigrant()))
						{
							// An empty or null emigrant code stores the placeholder 请选择, so the
							// page shows a prompt instead of a stale value.
							et.putString("stuinfo2_2", "请选择").commit();
							
						}else{
							// Codes "1" to "9" map to labels; for example "2" is stored as 华侨. A
							// non-empty code outside that range writes nothing, and stuinfo2_2
							// keeps its earlier value.
							if("1".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "归侨").commit();
							}else if("2".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "华侨").commit();
							}else if("3".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "侨眷").commit();
							}else if("4".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "港澳").commit();
							}else if("5".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "台胞").commit();
							}else if("6".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "外籍华人").commit();
							}else if("7".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "华籍外人").commit();
							}else if("8".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "非华籍外人").commit();
							}else if("9".equals(stu.getEmigrant())){
								et.putString("stuinfo2_2", "其他").commit();
							}
						}
						
						//存入血型
						et.putString("stuinfo2_3", stu.getBloodType()).commit();
						//存入出生地
						et.putString("stuinfo2_4", stu.getBirthplace()).commit();
						//户口类型
						et.putString("stuinfo2_5", stu.getResidenceType()).commit();
						//存入所在派出所
						et.putString("stuinfo2_7", stu.getSubPolice()).commit();
						//存入曾用名
						et.putString("stuinfo2_8", stu.getUsedName()).commit();
						//存入户籍地址
						et.putString("stuinfo2_6", stu.getRESIDENCEADCODE()).commit();
						//存入出生地
						et.putString("stuinfo2_9", stu.getBIRTHADCODE()).commit();
						//存入高中就读方式
						et.putString("stuinfo2_10", stu.getAttendType()).commit();
						
						System.out.println("________stuinfo2_10_________"+stu.getAttendType());
						System.out.println("_______2_11________"+stu.getIslqgyyp());
						
						// Empty values and the literal text "null" leave stuinfo2_11 untouched.
						// Every other value is written in the form below.
						if(!TextUtils.isEmpty(stu.getIslqgyyp())&&(!"null".equals(stu.getIslqgyyp()))){
							String str=stu.getIslqgyyp();
							// "true" is stored as 是 and "false" as 否. Any other value passes
							// through unchanged; for example "1" is stored as "1".
							if("true".equals(str)){
								str="是";
							}else if("false".equals(str)){
								str="否";
							}
							et.putString("stuinfo2_11", str).commit();
						}
						//存入户口地址
						et.putString("stuinfo3_1", stu.getAddress()).commit();
						//存入学生类别
						et.putString("stuinfo3_2", stu.getStuType()).commit();
						//存入进校类型
						et.putString("stuinfo3_3", stu.getEnrolType()).commit();
						//存入政治面貌
						et.putString("stuinfo3_4", stu.getPoliticsStatus()).commit();
						//存入入团时间
						try {
							// Same pattern as the birthday: a failed conversion of the league
							// joining date skips only stuinfo3_5.
							et.putString("stuinfo3_5", Date2String.date2Str(stu.getInLeagueTime())).commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
						//存入拼音/姓名
						et.putString("stuinfo3_6", stu.getSpellName()).commit();
						//存入学生来源
						et.putString("stuinfo3_7", stu.getStudentResource()).commit();
						//存入教育部正式学籍编号
						et.putString("stuinfo3_8", stu.getStunumber()).commit();
						System.out.println(stu.getStunumber()+"教育部正式学籍编号");
						//存入建档日期
						et.putString("stuinfo3_9", stu.getCreateDate()).commit();
						//存入通信地址
						et.putString("stuinfo3_10", stu.getMAILINGADDRESS()).commit();
						// 页面4
						//存入邮编
						et.putString("stuinfo4_1", stu.getZipCode()).commit();
						//存入家到学校路程
						et.putString("stuinfo4_2", stu.getSCHOOLDISTANCE()).commit();
						//存入上学方式
						if("0".equals(stu.getTOSCHOOLSTYLE())){
							// School travel codes "0" to "5" map to labels; for example "4" is
							// stored as 校车. A null or unknown code leaves stuinfo4_3 unchanged.
							et.putString("stuinfo4_3", "步行").commit();
						}else if("1".equals(stu.getTOSCHOOLSTYLE())){
							et.putString("stuinfo4_3", "自行车（摩托，电动）").commit();
						}else if("2".equals(stu.getTOSCHOOLSTYLE())){
							et.putString("stuinfo4_3", "公共交通（公交，客运，地铁）").commit();
						}else if("3".equals(stu.getTOSCHOOLSTYLE())){
							et.putString("stuinfo4_3", "家长自行接送").commit();
						}else if("4".equals(stu.getTOSCHOOLSTYLE())){
							et.putString("stuinfo4_3", "校车").commit();
						}else if("5".equals(stu.getTOSCHOOLSTYLE())){
							et.putString("stuinfo4_3", "其他").commit();
						}
						//存入是否独生子女
						if("0".equals(stu.getONECHILD())){
							// Yes/no flags here and below follow one rule: "0" is stored as 否 and
							// "1" as 是. Any other value, including null, writes nothing and keeps
							// the earlier answer.
							et.putString("stuinfo4_4", "否").commit();
						}else if("1".equals(stu.getONECHILD())){
							et.putString("stuinfo4_4", "是").commit();
						}
						// 存入学前教育
						if("0".equals(stu.getPRESCHOOLEDUCATION())){
							et.putString("stuinfo4_5", "否").commit();
						}else if("1".equals(stu.getPRESCHOOLEDUCATION())){
							et.putString("stuinfo4_5", "是").commit();
						}
						// 存入留守状况
						if("0".equals(stu.getLEFTBEHIND())){
							// Three codes are handled: "0", "1" and "2". For example "2" is stored
							// as 双亲留守儿童.
							et.putString("stuinfo4_6", "非留守儿童").commit();
						}else if("1".equals(stu.getLEFTBEHIND())){
							et.putString("stuinfo4_6", "单亲留守儿童").commit();
						}else if("2".equals(stu.getLEFTBEHIND())){
							et.putString("stuinfo4_6", "双亲留守儿童").commit();
						}
						//存入是否申请补助
						if("0".equals(stu.getAPPLICATIONSUPPORT())){
							et.putString("stuinfo4_7", "否").commit();
						}else if("1".equals(stu.getAPPLICATIONSUPPORT())){
							et.putString("stuinfo4_7", "是").commit();
						}
						// 存入是否享受补助
						if("0".equals(stu.getENJOYPATCH())){
							et.putString("stuinfo4_8", "否").commit();
						}else if("1".equals(stu.getENJOYPATCH())){
							et.putString("stuinfo4_8", "是").commit();
						}
						// 存入是否孤儿
						if("0".equals(stu.getORPHAN())){
							et.putString("stuinfo4_9", "否").commit();
						}else if("1".equals(stu.getORPHAN())){
							et.putString("stuinfo4_9", "是").commit();
						}
						// 存入是否烈士或优抚子女
						System.out.println("是否烈士或优抚子女"+stu.getMARTYRSPECIALCARE());
						if("0".equals(stu.getMARTYRSPECIALCARE())){
							// Same 0/1 rule as the other yes/no flags. The line just before prints
							// the raw code to standard output.
							et.putString("stuinfo4_10", "否").commit();
						}else if("1".equals(stu.getMARTYRSPECIALCARE())){
							et.putString("stuinfo4_10", "是").commit();
						}
						// 存入专长荣誉
						et.putString("stuinfo5_1", stu.getSPECIALTY()).commit();
						// 存入生源地
						et.putString("stuinfo5_2", stu.getSTUDENTSOURCE()).commit();
						// 存入电子信箱
						et.putString("stuinfo5_3", stu.getEmail()).commit();
						// 存入家庭地址
						et.putString("stuinfo5_4", stu.getHOMEADDRESS()).commit();
						// 存入备注
						et.putString("stuinfo5_5", stu.getBz()).commit();
						// 存入班级学号
						et.putString("stuinfo5_6", stu.getClassNumber()).commit();
						// Stored under the plain key className, outside the stuinfoN_M naming,
						// next to the class number it belongs with.
						et.putString("className", stu.getClassName()).commit();
						
						// 存入证件有效期
						try {
							// The ID card validity date is formatted the same way. If it fails,
							// only stuinfo5_7 is skipped.
							et.putString("stuinfo5_7", Date2String.date2Str(stu.getIDCARDEFFECTIVDATA())).commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 是否提供校车乘坐服务
						if("0".equals(stu.getSCHOOLBUS())){
							// School bus service flag, using the 0/1 to 否/是 rule.
							et.putString("stuinfo5_8", "否").commit();
						}else if("1".equals(stu.getSCHOOLBUS())){
							et.putString("stuinfo5_8", "是").commit();
						}
						// GPDEGREE is stored under stuinfo5_9 with the same 0/1 rule.
						if("0".equals(stu.getGPDEGREE())){
							et.putString("stuinfo5_9", "否").commit();
						}else if("1".equals(stu.getGPDEGREE())){
							et.putString("stuinfo5_9", "是").commit();
						}
						// 是否随迁子女
						if("0".equals(stu.getCITYWORKERS())){
							// Flag for children who moved with their family, again 0/1 to 否/是.
							et.putString("stuinfo5_10", "否").commit();
						}else if("1".equals(stu.getCITYWORKERS())){
							et.putString("stuinfo5_10", "是").commit();
						}
						//页面6
						// Everything that reads the first parent is inside this try. A failure
						// part way, for example a null getParent(), keeps the page 6 keys written
						// before the failure and skips the rest.
						try {
							// Page 6 describes the first entry of getParents(). An empty list
							// throws at get(0) before any page 6 key is written. The parent0 id is
							// put without a commit, so it is written by the next commit on et,
							// whichever comes first.
							et.putString("parent0", stu.getParents().get(0).getParent().getId());
							//称谓
							if("0".equals(stu.getParents().get(0).getAppellation())){
								// Relation codes "0" to "7" become labels; for example "1" is
								// stored as 母亲. Any other code leaves stuinfo6_1 unchanged.
								et.putString("stuinfo6_1", "父亲").commit();
							}else if("1".equals(stu.getParents().get(0).getAppellation())){
								et.putString("stuinfo6_1", "母亲").commit();
							}else if("2".equals(stu.getParents().get(0).getAppellation())){
								et.putString("stuinfo6_1", "祖父").commit();
							}else if("3".equals(stu.getParents().get(0).getAppellation())){
								et.putString("stuinfo6_1", "祖母").commit();
							}else if("4".equals(stu.getParents().get(0).getAppellation())){
								et.putString("stuinfo6_1", "外祖父").commit();
							}else if("5".equals(stu.getParents().get(0).getAppellation())){
								et.putString("stuinfo6_1", "外祖母").commit();
							}else if("6".equals(stu.getParents().get(0).getAppellation())){
								et.putString("stuinfo6_1", "兄弟姐妹").commit();
							}else if("7".equals(stu.getParents().get(0).getAppellation())){
								et.putString("stuinfo6_1", "其他").commit();
							}
							//姓名
							et.putString("stuinfo6_2", stu.getParents().get(0).getParent().getUserName()).commit();
							//政治面貌
							if("01".equals(stu.getParents().get(0).getPolitics())){
								// Political status codes are two-digit and zero-padded, "01" to
								// "13". For example "13" is stored as 群众. A value of "1" matches
								// no branch and writes nothing.
								et.putString("stuinfo6_3", "中国共产党党员").commit();
							}else if("02".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "中国共产党预备党员").commit();
							}else if("03".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "中国共产主义青年团团员").commit();
							}else if("04".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "中国国民党革命委员会会员").commit();
							}else if("05".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "中国民主同盟盟员").commit();
							}else if("06".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "中国民主建国会会员").commit();
							}else if("07".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "中国民主促进会会员").commit();
							}else if("08".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "中国农工民主党党员").commit();
							}else if("09".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "中国致公党党员").commit();
							}else if("10".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "九三学社社员").commit();
							}else if("11".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "台湾民主自治同盟盟员").commit();
							}else if("12".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "无党派民主人士").commit();
							}else if("13".equals(stu.getParents().get(0).getPolitics())){
								et.putString("stuinfo6_3", "群众").commit();
							}	

							//文化程度
							if("10".equals(stu.getParents().get(0).getEducation())){
								// Education codes are not contiguous. They are 10–23, 28, 30–33,
								// 40–50, 60–63, 70, 71, 73, 80, 81, 83 and 90. For example "21" is
								// stored as 大学本科毕业, but "24" or "72" writes nothing and keeps the
								// earlier stuinfo6_4.
								et.putString("stuinfo6_4", "研究生教育").commit();
							}else if("11".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "博士研究生毕业").commit();
							}else if("12".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "博士研究生结业").commit();
							}else if("13".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "博士研究生肄业").commit();
							}else if("14".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "硕士研究生毕业").commit();
							}else if("15".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "硕士研究生结业").commit();
							}else if("16".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "硕士研究生肄业").commit();
							}else if("17".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "研究生班毕业").commit();
							}else if("18".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "研究生班结业").commit();
							}else if("19".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "研究生班肄业").commit();
							}else if("20".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学本科教育").commit();
							}else if("21".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学本科毕业").commit();
							}else if("22".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学本科结业").commit();
							}else if("23".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学本科肄业").commit();
							}else if("28".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学普通班毕业").commit();
							}else if("30".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学专科教育").commit();
							}else if("31".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学专科毕业").commit();
							}else if("32".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学专科结业").commit();
							}else if("33".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "大学专科肄业").commit();
							}else if("40".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "中等职业教育").commit();
							}else if("41".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "中等专科毕业").commit();
							}else if("42".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "中等专科结业").commit();
							}else if("43".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "中等专科肄业").commit();
							}else if("44".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "职业高中毕业").commit();
							}else if("45".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "职业高中结业").commit();
							}else if("46".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "职业高中肄业").commit();
							}else if("47".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "技工学校毕业").commit();
							}else if("48".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "技工学校结业").commit();
							}else if("49".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "技工学校肄业").commit();
							}else if("50".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "高中以下").commit();
							}else if("60".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "普通高级中学教育").commit();
							}else if("61".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "普通高中毕业").commit();
							}else if("62".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "普通高中结业").commit();
							}else if("63".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "普通高中肄业").commit();
							}else if("70".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "初级中学教育").commit();
							}else if("71".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "初中毕业").commit();
							}else if("73".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "初中肄业").commit();
							}else if("80".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "小学教育 ").commit();
							}else if("81".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "小学毕业").commit();
							}else if("83".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "小学肄业 ").commit();
							}else if("90".equals(stu.getParents().get(0).getEducation())){
								et.putString("stuinfo6_4", "其他").commit();
							}
							//年龄
							et.putString("stuinfo6_5", stu.getParents().get(0).getAge()).commit();
							//邮箱
							et.putString("stuinfo6_6", stu.getParents().get(0).getParent().getEmail()).commit();
							//qq
							et.putString("stuinfo6_7", stu.getParents().get(0).getParent().getQq()).commit();
							//电话
							et.putString("stuinfo6_8", stu.getParents().get(0).getParent().getPhone()).commit();
							// The relation description is copied as sent, with no code table.
							et.putString("stuinfo6_9", stu.getParents().get(0).getRELATIONDESCRIPTION()).commit();
							//现住址
							et.putString("stuinfo6_10", stu.getParents().get(0).getCURRENTADDRESS()).commit();
							//民族
							if("01".equals(stu.getParents().get(0).getNATIONALITY())){
								// Ethnicity codes "01" to "56" each have a label; for example "01"
								// is stored as 汉族. Codes outside that range, or an unpadded "1",
								// leave stuinfo6_11 unchanged.
								et.putString("stuinfo6_11", "汉族").commit();
							}else if("02".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "蒙古族").commit();
							}else if("03".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "回族").commit();
							}else if("04".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "藏族").commit();
							}else if("05".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "维吾尔族").commit();
							}else if("06".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "苗族").commit();
							}else if("07".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "彝族").commit();
							}else if("08".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "壮族").commit();
							}else if("09".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "布依族").commit();
							}else if("10".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "朝鲜族").commit();
							}else if("11".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "满族").commit();
							}else if("12".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "侗族").commit();
							}else if("13".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "瑶族").commit();
							}else if("14".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "白族").commit();
							}else if("15".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "土家族").commit();
							}else if("16".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "哈尼族").commit();
							}else if("17".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "哈萨克族").commit();
							}else if("18".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "傣族").commit();
							}else if("19".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "黎族").commit();
							}else if("20".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "傈僳族").commit();
							}else if("21".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "低族").commit();
							}else if("22".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "畲族").commit();
							}else if("23".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "高山族").commit();
							}else if("24".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "拉祜族").commit();
							}else if("25".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "水族").commit();
							}else if("26".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "东乡族").commit();
							}else if("27".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "纳西族").commit();
							}else if("28".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "景颇族").commit();
							}else if("29".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "柯尔克孜族").commit();
							}else if("30".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "土族").commit();
							}else if("31".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "达斡尔族").commit();
							}else if("32".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "仫佬族").commit();
							}else if("33".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "羌族").commit();
							}else if("34".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "布朗族").commit();
							}else if("35".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "撒拉族").commit();
							}else if("36".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "毛南族").commit();
							}else if("37".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "仡佬族").commit();
							}else if("38".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "锡伯族").commit();
							}else if("39".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "阿昌族").commit();
							}else if("40".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "普米族").commit();
							}else if("41".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "塔吉克族").commit();
							}else if("42".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "怒族").commit();
							}else if("43".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "乌孜别克族").commit();
							}else if("44".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "俄罗斯族").commit();
							}else if("45".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "鄂温克族").commit();
							}else if("46".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "德昂族").commit();
							}else if("47".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "保安族").commit();
							}else if("48".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "裕固族").commit();
							}else if("49".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "京族").commit();
							}else if("50".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "塔塔尔族").commit();
							}else if("51".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "独龙族").commit();
							}else if("52".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "鄂伦春族").commit();
							}else if("53".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "赫哲族").commit();
							}else if("54".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "门巴族").commit();
							}else if("55".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "珞巴族").commit();
							}else if("56".equals(stu.getParents().get(0).getNATIONALITY())){
								et.putString("stuinfo6_11", "基诺族").commit();
							}							
							//户籍
							et.putString("stuinfo6_12", stu.getParents().get(0).getRESIDENCEADCODE()).commit();
							//职务
							et.putString("stuinfo6_13", stu.getParents().get(0).getJob()).commit();
							//是否监护人
							if("0".equals(stu.getParents().get(0).getGUARDIAN())){
								// Guardian flag, using the 0/1 to 否/是 rule. It is the last page 6
								// write inside this try.
								et.putString("stuinfo6_14", "否").commit();
							}else if("1".equals(stu.getParents().get(0).getGUARDIAN())){
								et.putString("stuinfo6_14", "是").commit();
							}	
						} catch (Exception e) {
							// A failure on page 6 ends only this block. Page 7 and page 8 still
							// run.
							e.printStackTrace();
						}
						//页面7
						try {
							// Page 7 repeats page 6 for the second entry of getParents(). A record
							// with fewer than two parents throws at get(1), so none of the
							// stuinfo7_ keys change and they keep any earlier values. The parent1
							// put waits for the next commit, like parent0.
							et.putString("parent1", stu.getParents().get(1).getParent().getId());
							//称谓
							if("0".equals(stu.getParents().get(1).getAppellation())){
								// The code tables for relation, political status, education and
								// ethnicity are copied from page 6. Only the index (1) and the key
								// prefix (stuinfo7_) differ, so a change to one table must be made
								// in both places.
								et.putString("stuinfo7_1", "父亲").commit();
							}else if("1".equals(stu.getParents().get(1).getAppellation())){
								et.putString("stuinfo7_1", "母亲").commit();
							}else if("2".equals(stu.getParents().get(1).getAppellation())){
								et.putString("stuinfo7_1", "祖父").commit();
							}else if("3".equals(stu.getParents().get(1).getAppellation())){
								et.putString("stuinfo7_1", "祖母").commit();
							}else if("4".equals(stu.getParents().get(1).getAppellation())){
								et.putString("stuinfo7_1", "外祖父").commit();
							}else if("5".equals(stu.getParents().get(1).getAppellation())){
								et.putString("stuinfo7_1", "外祖母").commit();
							}else if("6".equals(stu.getParents().get(1).getAppellation())){
								et.putString("stuinfo7_1", "兄弟姐妹").commit();
							}else if("7".equals(stu.getParents().get(1).getAppellation())){
								et.putString("stuinfo7_1", "其他").commit();
							}
							//姓名
							et.putString("stuinfo7_2", stu.getParents().get(1).getParent().getUserName()).commit();
							//政治面貌
							if("01".equals(stu.getParents().get(1).getPolitics())){
								// Same two-digit codes as stuinfo6_3. For example "01" is stored
								// as 中国共产党党员.
								et.putString("stuinfo7_3", "中国共产党党员").commit();
							}else if("02".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "中国共产党预备党员").commit();
							}else if("03".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "中国共产主义青年团团员").commit();
							}else if("04".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "中国国民党革命委员会会员").commit();
							}else if("05".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "中国民主同盟盟员").commit();
							}else if("06".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "中国民主建国会会员").commit();
							}else if("07".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "中国民主促进会会员").commit();
							}else if("08".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "中国农工民主党党员").commit();
							}else if("09".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "中国致公党党员").commit();
							}else if("10".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "九三学社社员").commit();
							}else if("11".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "台湾民主自治同盟盟员").commit();
							}else if("12".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "无党派民主人士").commit();
							}else if("13".equals(stu.getParents().get(1).getPolitics())){
								et.putString("stuinfo7_3", "群众").commit();
							}
							//文化程度
							if("10".equals(stu.getParents().get(1).getEducation())){
								// Same code list and gaps as stuinfo6_4.
								et.putString("stuinfo7_4", "研究生教育").commit();
							}else if("11".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "博士研究生毕业").commit();
							}else if("12".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "博士研究生结业").commit();
							}else if("13".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "博士研究生肄业").commit();
							}else if("14".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "硕士研究生毕业").commit();
							}else if("15".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "硕士研究生结业").commit();
							}else if("16".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "硕士研究生肄业").commit();
							}else if("17".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "研究生班毕业").commit();
							}else if("18".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "研究生班结业").commit();
							}else if("19".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "研究生班肄业").commit();
							}else if("20".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学本科教育").commit();
							}else if("21".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学本科毕业").commit();
							}else if("22".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学本科结业").commit();
							}else if("23".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学本科肄业").commit();
							}else if("28".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学普通班毕业").commit();
							}else if("30".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学专科教育").commit();
							}else if("31".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学专科毕业").commit();
							}else if("32".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学专科结业").commit();
							}else if("33".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "大学专科肄业").commit();
							}else if("40".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "中等职业教育").commit();
							}else if("41".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "中等专科毕业").commit();
							}else if("42".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "中等专科结业").commit();
							}else if("43".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "中等专科肄业").commit();
							}else if("44".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "职业高中毕业").commit();
							}else if("45".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "职业高中结业").commit();
							}else if("46".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "职业高中肄业").commit();
							}else if("47".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "技工学校毕业").commit();
							}else if("48".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "技工学校结业").commit();
							}else if("49".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "技工学校肄业").commit();
							}else if("50".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "高中以下").commit();
							}else if("60".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "普通高级中学教育").commit();
							}else if("61".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "普通高中毕业").commit();
							}else if("62".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "普通高中结业").commit();
							}else if("63".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "普通高中肄业").commit();
							}else if("70".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "初级中学教育").commit();
							}else if("71".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "初中毕业").commit();
							}else if("73".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "初中肄业").commit();
							}else if("80".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "小学教育 ").commit();
							}else if("81".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "小学毕业").commit();
							}else if("83".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "小学肄业 ").commit();
							}else if("90".equals(stu.getParents().get(1).getEducation())){
								et.putString("stuinfo7_4", "其他").commit();
							}	
							//年龄
							et.putString("stuinfo7_5", stu.getParents().get(1).getAge()).commit();
							//邮箱
							et.putString("stuinfo7_6", stu.getParents().get(1).getParent().getEmail()).commit();
							//qq
							et.putString("stuinfo7_7", stu.getParents().get(1).getParent().getQq()).commit();
							//电话
							et.putString("stuinfo7_8", stu.getParents().get(1).getParent().getPhone()).commit();
							// Copied as sent, matching stuinfo6_9 for the second parent.
							et.putString("stuinfo7_9", stu.getParents().get(1).getRELATIONDESCRIPTION()).commit();
							//现住址
							et.putString("stuinfo7_10", stu.getParents().get(1).getCURRENTADDRESS()).commit();
							//民族
							if("01".equals(stu.getParents().get(1).getNATIONALITY())){
								// Same "01" to "56" table as stuinfo6_11.
								et.putString("stuinfo7_11", "汉族").commit();
							}else if("02".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "蒙古族").commit();
							}else if("03".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "回族").commit();
							}else if("04".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "藏族").commit();
							}else if("05".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "维吾尔族").commit();
							}else if("06".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "苗族").commit();
							}else if("07".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "彝族").commit();
							}else if("08".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "壮族").commit();
							}else if("09".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "布依族").commit();
							}else if("10".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "朝鲜族").commit();
							}else if("11".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "满族").commit();
							}else if("12".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "侗族").commit();
							}else if("13".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "瑶族").commit();
							}else if("14".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "白族").commit();
							}else if("15".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "土家族").commit();
							}else if("16".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "哈尼族").commit();
							}else if("17".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "哈萨克族").commit();
							}else if("18".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "傣族").commit();
							}else if("19".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "黎族").commit();
							}else if("20".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "傈僳族").commit();
							}else if("21".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "低族").commit();
							}else if("22".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "畲族").commit();
							}else if("23".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "高山族").commit();
							}else if("24".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "拉祜族").commit();
							}else if("25".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "水族").commit();
							}else if("26".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "东乡族").commit();
							}else if("27".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "纳西族").commit();
							}else if("28".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "景颇族").commit();
							}else if("29".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "柯尔克孜族").commit();
							}else if("30".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "土族").commit();
							}else if("31".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "达斡尔族").commit();
							}else if("32".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "仫佬族").commit();
							}else if("33".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "羌族").commit();
							}else if("34".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "布朗族").commit();
							}else if("35".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "撒拉族").commit();
							}else if("36".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "毛南族").commit();
							}else if("37".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "仡佬族").commit();
							}else if("38".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "锡伯族").commit();
							}else if("39".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "阿昌族").commit();
							}else if("40".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "普米族").commit();
							}else if("41".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "塔吉克族").commit();
							}else if("42".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "怒族").commit();
							}else if("43".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "乌孜别克族").commit();
							}else if("44".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "俄罗斯族").commit();
							}else if("45".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "鄂温克族").commit();
							}else if("46".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "德昂族").commit();
							}else if("47".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "保安族").commit();
							}else if("48".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "裕固族").commit();
							}else if("49".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "京族").commit();
							}else if("50".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "塔塔尔族").commit();
							}else if("51".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "独龙族").commit();
							}else if("52".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "鄂伦春族").commit();
							}else if("53".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "赫哲族").commit();
							}else if("54".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "门巴族").commit();
							}else if("55".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "珞巴族").commit();
							}else if("56".equals(stu.getParents().get(1).getNATIONALITY())){
								et.putString("stuinfo7_11", "基诺族").commit();
							}	
							//户籍
							et.putString("stuinfo7_12", stu.getParents().get(1).getRESIDENCEADCODE()).commit();
							//职务
							et.putString("stuinfo7_13", stu.getParents().get(1).getJob()).commit();
							//是否监护人
							if("0".equals(stu.getParents().get(1).getGUARDIAN())){
								// Guardian flag for the second parent, using the 0/1 rule.
								et.putString("stuinfo7_14", "否").commit();
							}else if("1".equals(stu.getParents().get(1).getGUARDIAN())){
								et.putString("stuinfo7_14", "是").commit();
							}	
						} catch (Exception e) {
							// Failures in the second parent block are contained here, so page 8 is
							// still attempted.
							e.printStackTrace();
						}
						
						System.out.println("第八页页耶耶耶耶耶");
						// Page 8 reads entry 0 of getStuEntryResult() and then entry 0 of
						// getExamineInfo(), all in one try. An empty or null result list skips the
						// health check keys as well as the scores. An empty health check list
						// keeps the scores that were already written.
						try {
							//页面8
							//存入语文、数学、英语、文科总分、理科总分、体育成绩、加分、总分
							et.putString("stuinfo8_8", stu.getStuEntryResult().get(0).getChineseResult()).commit();
							// Each score is committed as soon as it is put. A failure in a later
							// score leaves the earlier ones stored.
							et.putString("stuinfo8_9", stu.getStuEntryResult().get(0).getMathResult()).commit();
							et.putString("stuinfo8_10", stu.getStuEntryResult().get(0).getEnglisthResult()).commit();
							et.putString("stuinfo8_11", stu.getStuEntryResult().get(0).getWenZong()).commit();
							et.putString("stuinfo8_12", stu.getStuEntryResult().get(0).getLiZong()).commit();
							et.putString("stuinfo8_13", stu.getStuEntryResult().get(0).getSportResult()).commit();	
							et.putString("stuinfo8_14", stu.getStuEntryResult().get(0).getAddResult()).commit();
							et.putString("stuinfo8_15", stu.getStuEntryResult().get(0).getTotal()).commit();
							System.out.println("英语成绩bbbbbbbbbbbbbbbbbbbb");
							//存入体检信息
							et.putString("stuinfo8_1", stu.getExamineInfo().get(0).getVisualLeft()).commit();
							// Vision, height, weight and illness are copied as sent from the first
							// health check record.
							et.putString("stuinfo8_2", stu.getExamineInfo().get(0).getVisualRight()).commit();	
							et.putString("stuinfo8_3", stu.getExamineInfo().get(0).getHeight()).commit();
							et.putString("stuinfo8_4", stu.getExamineInfo().get(0).getWeight()).commit();
							et.putString("stuinfo8_5", stu.getExamineInfo().get(0).getIllness()).commit();
							// Unlike the earlier date fields, this conversion has no try of its
							// own. If it fails, stuinfo8_7 is skipped too.
							et.putString("stuinfo8_6", Date2String.date2Str(stu.getExamineInfo().get(0).getExamineTime())).commit();
							// An empty check type stores the placeholder 请选择. "0", "1" and "2"
							// become 入学前, 入学时 and 入学后. Any other non-empty code writes nothing.
							if(TextUtils.isEmpty(stu.getExamineInfo().get(0).getExamineType())){
								et.putString("stuinfo8_7", "请选择").commit();
							}else{
								if("0".equals(stu.getExamineInfo().get(0).getExamineType())){
									et.putString("stuinfo8_7", "入学前").commit();
								}else if("1".equals(stu.getExamineInfo().get(0).getExamineType())){
									et.putString("stuinfo8_7", "入学时").commit();
								}else if("2".equals(stu.getExamineInfo().get(0).getExamineType())){
									et.putString("stuinfo8_7", "入学后").commit();
								}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
							
					}
					
				} catch (Exception e) {
					// This is the outer catch for parsing and all writes not covered by an inner
					// try. After it, control always falls through to the broadcast.
					e.printStackTrace();
				}
				
				//发送广播通知各页面
				Intent intent = new Intent("com.newstudent.qwer");
				// The broadcast goes out after every non-HTML response, whether the parse
				// succeeded, failed or had an empty body. So listeners should read the keys
				// without assuming they are fresh.
				sendBroadcast(intent);
				
			}
		});
		// The request is only sent when isNetworkAvailable reports a connection. The callback
		// above then handles the response and sends the broadcast itself.
		if(xutilsTask.isNetworkAvailable(this)){
			xutilsTask.XUtilsPostTask(this, params);	
		}else{
			// With no network the broadcast is sent right away, without any request. Listeners
			// then see the values left by the last successful load, or no values if there never
			// was one.
			Intent intent = new Intent("com.newstudent.qwer");
			sendBroadcast(intent);
		}
		
	}
	
}
