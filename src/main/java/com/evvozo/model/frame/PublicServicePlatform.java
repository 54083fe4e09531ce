/*
 * A fragment home page that shows up to three school notices and three exam entries for one of two
 * school levels, chosen with two radio buttons, and links to full lists, detail screens and
 * download screens. On creation it builds the views and then loads data. With a network it fetches
 * one JSON response holding both arrays, caches the first three of each in the level-3 lists, and
 * hands the full arrays to a Handler that rewrites the local database. Without a network it reads
 * the stored stage-3 rows instead. The adapters display noticesList and examsList, which are
 * refilled from the per-level caches whenever the level changes or data arrives; the chosen level
 * is saved in shared preferences under "ra_junior" (1 or 2) and replayed in onResume.
 * updateVersion separately compares the installed version code with the server's and shows an
 * update prompt when the server is newer.
 */
package com.evvozo.model.frame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.config.Constant;
import com.evvozo.entity.JuniorExamInfo;
import com.evvozo.entity.OaNotice;
import com.evvozo.model.notice.adapter.NoticeListPlatformAdapter;
import com.evvozo.model.frame.adapter.AdapterPlatExamInformation;
import com.evvozo.model.login.ActTwoDimension;
import com.evvozo.model.login.Login;
import com.evvozo.model.notice.ExamListPlatform;
import com.evvozo.model.notice.NoticeExamInformation;
import com.evvozo.model.notice.NoticeListPlatform;
import com.evvozo.model.notice.NoticePlatformDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;
import com.evvozo.utils.update.EntityVersion;
import com.evvozo.utils.update.VersionUpdate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 
 * @FunctionName: 公服平台主页
 */
public class PublicServicePlatform extends FragementFrame implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; initView looks up every widget from it, so it must be
	 * assigned before initView runs.
	 */
	private View view;
	private ImageView topImg; //bner广告
	private ListViewScroll lvNotice; //校园公告listview
	private ListViewScroll lvExam; //考试信息Listview
	private TextView schooleNoticeMore;//校园公告更多选项
	private TextView examMore;//考试信息更多选项
	private RelativeLayout rl_android; //android终端下载
	private RelativeLayout rl_ios; //ios终端下载
	/**
	 * The adapters are built around these exact list objects, so the code refills them with clear
	 * and addAll instead of assigning new lists, which would leave the adapters showing the old
	 * ones.
	 */
	private List<OaNotice> noticesList; //校园公告适配器数据源
	private List<JuniorExamInfo>examsList; //考试信息适配器数据源
	/**
	 * After getNoticesOrExams runs, the level-3 caches hold at most three items each. All four
	 * caches feed the displayed lists and the empty checks of the "more" buttons.
	 */
	private List<OaNotice> noticeList3; //小学校园公告数据源
	private List<OaNotice> noticeList4; //初中校园公告数据源
	private List<JuniorExamInfo> examList3; //小学考试信息数据源
	private List<JuniorExamInfo> examList4; //初中考试信息数据源
	private NoticeListPlatformAdapter pAdapterPaltformNotice; //校园公告适配器
	private AdapterPlatExamInformation pAdapterPlatExamInformation; //考试信息适配器
	/**
	 * Full exam array parsed from the latest successful response, kept in a field so the Handler
	 * can pass it to dbUtils after the response is handled.
	 */
	List<JuniorExamInfo>list;
	private List<JuniorExamInfo> list2;
	/**
	 * Full notice array from the same response; persisted together with list.
	 */
	List<OaNotice> list3;
	List<OaNotice> list4;
	
	Handler handler;
	
	private RadioButton ra_junior; //小学
	private RadioButton ra_high; //初中
	/**
	 * Set only in onClick: false for the tv_new_download_area radio, true for
	 * tv_new_operation_guide. It starts as false, so before any click the level-3 caches apply. It
	 * is passed to every detail and list screen.
	 */
	private boolean flagNotice;  //初中和小学标志
	
	/**
	 * Handles of the two GET requests; each callback cancels its own handle on success, error and
	 * finish.
	 */
	private Callback.Cancelable cancelable1;
	private Callback.Cancelable cancelable2;
	
	private DbUtil dbUtil;
	private SharedPreferences.Editor editor;
	/**
	 * Order matters: initView must create the lists and adapters before getNoticesOrExams, because
	 * its offline branch fills them immediately.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.activity_public_service_platform, null);
		// 数据库初始化
		dbUtil = new DbUtil();
		editor = new SharePreferenceUtil(getActivity()).getEditor();
		// 控件初始化
		initView();
		// 从服务器或者本地获取信息
		getNoticesOrExams();
		
		// Must be assigned before the request's success callback runs, because that callback posts
		// message 1 to this Handler.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// Message 1 is the only one sent. It persists the full parsed arrays held in list3
				// and list, not just the three cached items.
				if (msg.what==1) {
					dbUtils(list3, list);
				}
				return false;
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 初始化小学和初中单选按钮状态
		int i = SharePreferenceUtil.get(getActivity(), "ra_junior", 0);
		switch (i) {
		case 1:
			ra_junior.performClick();
			break;
		case 2:
			ra_high.performClick();
			break;
		default:
			break;
		}
	}
	/**
	 *  初始化控件方法
	 */
	private void initView() {
		topImg = (ImageView) view.findViewById(R.id.iv_public_school_bner); //校园新闻bner广告图片
		int scrWidth = ScreenUtils.getScreenWidth(getActivity()); //获取屏幕宽度
		
		// 对广告图片尺寸进行设置
		Bitmap myBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.bner);
		int imgWidth=myBitmap.getWidth();
		int height=myBitmap.getHeight();
		// The cast requires the banner's parent to be a LinearLayout.
		LinearLayout.LayoutParams imgLayoutParams=(LinearLayout.LayoutParams) topImg.getLayoutParams();
		imgLayoutParams.height=scrWidth*height/imgWidth;
		topImg.setLayoutParams(imgLayoutParams);
		ra_junior=(RadioButton) view.findViewById(R.id.tv_new_download_area); //小学
		ra_high=(RadioButton) view.findViewById(R.id.tv_new_operation_guide); //初中
		schooleNoticeMore=(TextView) view.findViewById(R.id.tv_gengduo_school_notice);//校园公告更多选项
		examMore=(TextView) view.findViewById(R.id.tv_gengduo_exam_information);//考试信息更多选项
		schooleNoticeMore=(TextView) view.findViewById(R.id.tv_gengduo_school_notice);//校园公告更多选项
		examMore=(TextView) view.findViewById(R.id.tv_gengduo_exam_information);//考试信息更多选项
		
		lvNotice = (ListViewScroll) view.findViewById(R.id.lv_school_notice); //校园公告listview控件
		noticesList = new ArrayList<>(); //校园公告适配器数组初始化
		pAdapterPaltformNotice = new NoticeListPlatformAdapter(getActivity(), noticesList); //校园公告适配器初始化
		lvNotice.setAdapter(pAdapterPaltformNotice); //设置适配器
		lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() { //校园公告条目跳转
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 通过bundle向NoticePlatformDetail页面传递flagNotice参数与公告数据
				Bundle bundle=new Bundle();
				bundle.putBoolean("flagNotice", flagNotice);
				// The position indexes the displayed noticesList, so the item sent matches the
				// tapped row; the cast requires the OaNotice object to be Serializable at run
				// time.
				bundle.putSerializable("notices", (Serializable) noticesList.get(position));
				Intent intent = new Intent(getActivity(), NoticePlatformDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		lvExam = (ListViewScroll) view.findViewById(R.id.lv_exam_information); //考试信息
		examsList = new ArrayList<>(); //考试信息适配器
		pAdapterPlatExamInformation = new AdapterPlatExamInformation(getActivity(), examsList); //考试信息适配器初始化
		lvExam.setAdapter(pAdapterPlatExamInformation); //设置考试信息适配器
		lvExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				bundle.putBoolean("flagNotice", flagNotice);
				// Same pattern as the notice list, taking the tapped row from the displayed
				// examsList.
				bundle.putSerializable("exams", (Serializable) examsList.get(position));
				Intent intent = new Intent(getActivity(), NoticeExamInformation.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		rl_android = (RelativeLayout) view.findViewById(R.id.rl_android);
		rl_ios= (RelativeLayout) view.findViewById(R.id.rl_ios);
		examMore.setOnClickListener(this);
		schooleNoticeMore.setOnClickListener(this);
		ra_junior.setOnClickListener(this);
		ra_high.setOnClickListener(this);
		rl_android.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActTwoDimension.class);
				// Both download rows open the same screen; the "flag" extra tells it 0 for Android
				// and 1 for iOS.
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
		});
		
		rl_ios.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActTwoDimension.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});
		
		// Created here, after the adapters, and never set to null afterwards, so both branches of
		// getNoticesOrExams add to them directly.
		noticeList3 = new ArrayList<>(); //小学校园公告数据源
		noticeList4 = new ArrayList<>(); //初中校园公告数据源
		examList3 = new ArrayList<>(); //小学考试信息数据源
		examList4 = new ArrayList<>(); // 初中考试信息数据源
	}
	
	/**
	 * 切换stage和相关三个按钮的点击事件 
	 */
	@Override
	public void onClick(View v) {
		// Both radio cases set the level flag, commit the choice, copy that level's caches into
		// the displayed lists and notify both adapters. commit writes synchronously, so the next
		// onResume reads the new value.
		switch (v.getId()) {
		// 切换stage
		case R.id.tv_new_download_area: //小学单选按钮
			// 课程类型和小学初中
			flagNotice = false;
			// 保存单选框点击参数至SP
			editor.putInt("ra_junior", 1).commit();
			// 数据源设置
			if (noticeList3==null) {
				Toasts.showShort(getActivity(), "小学暂时没有校园公告最新信息！");
			} else {
				noticesList.clear();
				noticesList.addAll(noticeList3);
				pAdapterPaltformNotice.notifyDataSetChanged();
			}
			// 数据源设置
			if (examList3==null) {
				Toasts.showShort(getActivity(), "小学暂时没有考试最新信息！");
			} else {
				examsList.clear();
				examsList.addAll(examList3);
				pAdapterPlatExamInformation.notifyDataSetChanged();
			}
			break;
		case R.id.tv_new_operation_guide: //初中单选按钮
			// 课程类型和小学初中
			flagNotice = true;
			// 保存单选框点击参数至SP
			editor.putInt("ra_junior", 2).commit();
			// 数据源设置
			if (noticeList4==null) {
				Toasts.showShort(getActivity(), "初中暂时没有校园公告最新信息！");
			} else {
				noticesList.clear();
				noticesList.addAll(noticeList4);
				pAdapterPaltformNotice.notifyDataSetChanged();
			}
			// 数据源设置
			if (examList4==null) {
				Toasts.showShort(getActivity(), "初中暂时没有考试最新信息！");
			} else {
				examsList.clear();
				examsList.addAll(examList4);
				pAdapterPlatExamInformation.notifyDataSetChanged();
			}
			break;
		// 更多按钮的操作
		case R.id.tv_gengduo_school_notice: //校园公告更多按钮
			// The "more" buttons only check whether the current level's cache is empty; the list
			// screen receives only flagNotice, not the items.
			if (!flagNotice) {//小学处理
				System.out.println("sdsdsadad+"+noticeList3.size());
				if(noticeList3.size()==0){
					Toasts.showShort(getActivity(), "暂时没有更多的校园公告信息！");
				}else{
				    Bundle bundle=new Bundle();
				    bundle.putBoolean("flagNotice", flagNotice);
				    Intent intent = new Intent(getActivity(), NoticeListPlatform.class);
				    intent.putExtras(bundle);
				    startActivity(intent);
				}
			} else {//初中处理
				if(noticeList4.size()==0){
					Toasts.showShort(getActivity(), "暂时没有更多的校园公告信息！");
				}else{
					Bundle bundle=new Bundle();
				    bundle.putBoolean("flagNotice", flagNotice);
				    Intent intent = new Intent(getActivity(), NoticeListPlatform.class);
				    intent.putExtras(bundle);
				    startActivity(intent);
				}
			}
			break;
		case R.id.tv_gengduo_exam_information: //考试信息更多按钮
			if (!flagNotice) {//小学处理
				if(examList3.size()==0){
					Toasts.showShort(getActivity(), "暂时没有更多的考试信息！");
				}else{
				    Bundle bundle=new Bundle();
				    bundle.putBoolean("flagNotice", flagNotice);
				    Intent intent = new Intent(getActivity(), ExamListPlatform.class);
				    intent.putExtras(bundle);
				    startActivity(intent);	
				}
			} else {//初中处理
				if(examList4.size()==0){
					Toasts.showShort(getActivity(), "暂时没有更多的考试信息！");
				}else{
					Bundle bundle=new Bundle();
				    bundle.putBoolean("flagNotice", flagNotice);
				    Intent intent = new Intent(getActivity(), ExamListPlatform.class);
				    intent.putExtras(bundle);
				    startActivity(intent);
				}
			}
			break;
		}
	}
	
	/**
	 * 获取平台校园公告和考试信息信息
	 */
	private void getNoticesOrExams() {
		// Online, the data comes from the server and is saved later; offline, it comes from the
		// local database and nothing is saved.
		if (new XutilsTask().isNetworkAvailable(getActivity())) {
			// 设置url和请求参数
			String url = Constant.REAL_HOST+"/mobile/getEandO";
			RequestParams params = new RequestParams(url);
			SPUserInfo.getInstance(getActivity()).getStage();
			System.out.println(url);
			// When no user id is stored, the "id" parameter is still sent, with an empty value.
			if (!SPUserInfo.getInstance(getActivity()).getUserId().isEmpty()) {
				params.addQueryStringParameter("id", SPUserInfo.getInstance(getActivity()).getUserId());
			} else {
				params.addQueryStringParameter("id", "");
			}
			System.out.println(params.getQueryStringParams());
			// 发送get请求
			cancelable1=x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
					System.out.println("===========获取通告信息被取消："+cancelledException.toString());
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					cancelable1.cancel();
					System.out.println("==================获取通告信息失败："+throwable.toString());
					Toasts.showShort(getActivity(), "获取公告信息失败！");
				}

				@Override
				public void onFinished() {
					cancelable1.cancel();
				}

				@Override
				public void onSuccess(String result) {
					cancelable1.cancel();
					//与服务器连接异常处理
					if(result.contains("DOCTYPE HTML")){
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(getActivity(), Login.class);
						startActivity(_intent);
					}else{
						System.out.println(result);
						if (TextUtils.isEmpty(result)) {
							Toasts.showShort(getActivity(), "暂时校园公告和考试信息没有数据!");
						} else {
							try {
								// getJSONArray throws if either key is missing. The catch then
								// skips both the display update and the save.
								JSONObject json = new JSONObject(result);
								JSONArray arrayNotice4 = json.getJSONArray("notices");
								JSONArray arrayExam4 = json.getJSONArray("exams");
								
								 list = com.alibaba.fastjson.JSONArray.parseArray(arrayExam4.toString(), JuniorExamInfo.class);
								// The loop walks the whole array but adds only while the cache has
								// fewer than three entries, so with five exams items 0, 1 and 2
								// are kept; entries already in the cache count toward the three.
								if (list.size()>0) {
									for (int i = 0; i < list.size(); i++) {
										if (examList3.size()<3) {
											examList3.add(list.get(i)); // 小学考试信息三条缓存
										}
									}
								} 
								// Notices get the same three-item caching as exams.
								list3 = com.alibaba.fastjson.JSONArray.parseArray(arrayNotice4.toString(), OaNotice.class);
								if (list3.size()>0) {
									System.out.println("11111"+list3.size());
									for (int i = 0; i < list3.size(); i++) {
										if (noticeList3.size()<3) {
											noticeList3.add(list3.get(i));//小学校园公告三条缓存
										}
									}
								}
								// Picks the caches to show from the saved level. 0 (no choice yet)
								// and 1 show the level-3 lists, 2 shows the level-4 lists, and any
								// other value leaves the displayed lists unchanged.
								int i = SharePreferenceUtil.get(getActivity(), "ra_junior", 0);
								switch (i) {
								case 0:
									examsList.clear();
									if (examList3.size()>0) {
										examsList.addAll(examList3);
									} 
									pAdapterPlatExamInformation.notifyDataSetChanged();
									noticesList.clear();
									System.out.println("大小==="+noticeList3.size());
									if (noticeList3.size()>0) {
										noticesList.addAll(noticeList3);
									}
									pAdapterPaltformNotice.notifyDataSetChanged();
									break;
								case 1:
									examsList.clear();
								 	if (examList3.size()>0) {
								 		examsList.addAll(examList3);
									} 
								 	pAdapterPlatExamInformation.notifyDataSetChanged();
								 	noticesList.clear();
									if (noticeList3.size()>0) {
										noticesList.addAll(noticeList3);
									}
									pAdapterPaltformNotice.notifyDataSetChanged();
									break;
								case 2:
									examsList.clear();
									if (examList4.size()>0) {
										examsList.addAll(examList4);
									} 
									pAdapterPlatExamInformation.notifyDataSetChanged();
									noticesList.clear();
									if (noticeList4.size()>0) {
										noticesList.addAll(noticeList4);
									}
									pAdapterPaltformNotice.notifyDataSetChanged();
									break;
								default:
									break;
								}
								// 保存到本地
								handler.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("===========解析数据并保存到本地失败："+e.toString());
							}
						}
					}
				}
			});
		} else { 
			// 无网络情况下的处理
			//小学校园公告
			try {
				// Offline data comes only from rows with stage 3, which is the stage dbUtils
				// writes on every saved row.
				String sql = "SELECT * FROM OaNotice WHERE stage = 3";
				List<DbModel> models = new DbUtil().findByCondititon(sql);
				if(models!=null&&models.size()!=0){
					for (int i = 0; i < models.size(); i++) {
						OaNotice oaNotice=new OaNotice();
						oaNotice.setStage(models.get(i).getString("stage"));
						oaNotice.setTitle(models.get(i).getString("title"));
						oaNotice.setNeiRong(models.get(i).getString("neiRong"));
						oaNotice.setAddDate(models.get(i).getString("addDate"));
						oaNotice.setAddUserName(models.get(i).getString("addUserName"));
						noticeList3.add(oaNotice);
					}
					// Trims to three by removing from the end. With five rows, i runs 5 then 4,
					// removing indexes 4 and 3, so rows 0 to 2 remain.
					if(noticeList3.size()>3){
						for(int i = noticeList3.size();i>3;i--){
							noticeList3.remove(i-1);
						}
					}
					noticesList.clear();
					noticesList.addAll(noticeList3);
					pAdapterPaltformNotice.notifyDataSetChanged();
				}else{
					Toasts.showShort(getActivity(), "小学暂时没有校园公告信息！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("=================获取小学校园公告失败："+e.toString());
			}
			//小学考试信息
			try {	
				// Exams have their own try block, so a failure reading notices still lets exams
				// load.
				String sql = "SELECT * FROM JuniorExamInfo WHERE stage = 3";
				List<DbModel> dbModels = new DbUtil().findByCondititon(sql);
				if(dbModels!=null&&dbModels.size()!=0){
					for (int i = 0; i < dbModels.size(); i++) {
						JuniorExamInfo exam3 = new JuniorExamInfo();
						exam3.setStage(dbModels.get(i).getString("stage"));
						exam3.setId(dbModels.get(i).getString("id"));
						exam3.setName(dbModels.get(i).getString("name"));
						exam3.setStarttime(dbModels.get(i).getString("starttime"));
						exam3.setEndtime(dbModels.get(i).getString("endtime"));
						exam3.setGradeId(dbModels.get(i).getString("gradeId"));
						// addPercent is the only column read as a double; the other fields are
						// read as strings.
						exam3.setAddPercent(dbModels.get(i).getDouble("addPercent"));
						exam3.setType(dbModels.get(i).getString("type"));
						exam3.setTimePhoto(dbModels.get(i).getString("timePhoto"));
						examList3.add(exam3);
					}
					if(examList3.size()>3){
						// Same end-first trim as the notices, leaving the first three rows.
						for(int i = examList3.size();i>3;i--){
							examList3.remove(i-1);
						}
					}
					examsList.clear();
					examsList.addAll(examList3);
					pAdapterPlatExamInformation.notifyDataSetChanged();
				}else{
					Toasts.showShort(getActivity(), "小学暂时没有考试信息！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("===============从本地获取初中考试信息失败："+e.toString());
			}
		}
	}
	
	/**
	 *  将服务器获得的数据存入本地
	 */
	private void dbUtils(List<OaNotice> list3,List<JuniorExamInfo>list){
		// 保存考试信息至本地
		try {
			// Replaces the stored exams: it deletes stage 2 and 3 rows, then saves every parsed
			// item tagged as stage 3 whatever its own stage was. If a save throws, rows saved
			// before it remain and the rest are skipped.
			dbUtil.deleteByCondition(JuniorExamInfo.class, WhereBuilder.b("stage", "=", "2"));
			dbUtil.deleteByCondition(JuniorExamInfo.class, WhereBuilder.b("stage", "=", "3"));
			for (int i = 0; i < list.size(); i++) {
				System.out.println("pppppppppppppppppppppppppppp");
				JuniorExamInfo examItem = new JuniorExamInfo();
				examItem.setStage("3");
				examItem.setId(list.get(i).getId());
				examItem.setName(list.get(i).getName());
				examItem.setStarttime(list.get(i).getStarttime());
				examItem.setEndtime(list.get(i).getEndtime());
				examItem.setGradeId(list.get(i).getGradeId());
				examItem.setAddPercent(list.get(i).getAddPercent());
				examItem.setType(list.get(i).getType());
				examItem.setTimePhoto(list.get(i).getTimePhoto());
				dbUtil.saveOrUpdate(examItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("====================获取小学初中考试信息失败："+e.toString());
		}
		// 保存公告信息至本地
		try {
			// A separate try block, so a failed exam save does not stop the notices. Only stage,
			// title, neiRong, addDate and addUserName are stored, which are the columns the
			// offline branch reads back.
			dbUtil.deleteByCondition(OaNotice.class, WhereBuilder.b("stage", "=", "2"));
			dbUtil.deleteByCondition(OaNotice.class, WhereBuilder.b("stage", "=", "3"));
				for (int i = 0; i < list3.size(); i++) {
					System.out.println("pppppppppppppppppppppppppppp1");
					OaNotice oaNotice = new OaNotice();
					oaNotice.setStage("3");
					oaNotice.setTitle(list3.get(i).getTitle());
					oaNotice.setNeiRong(list3.get(i).getNeiRong());
					oaNotice.setAddDate(list3.get(i).getAddDate());
					oaNotice.setAddUserName(list3.get(i).getAddUserName());
					dbUtil.saveOrUpdate(oaNotice);
				}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("====================获取小学初中公告信息失败："+e.toString());
		}
	}
	
	/**
	 * 版本更新方法
	 */
	
	public void updateVersion() {
		// 判断网络连接情况
		if (new XutilsTask().isNetworkAvailable(getActivity())) {
			// 设置url和请求参数
			String url = Constant.REAL_HOST + "/mobile/getMobileVersion";
			// Requests the version record with id 1; without a network, nothing happens.
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("id", "1");
			// 发送get请求
			cancelable2=x.http().get(params, new Callback.CommonCallback<String>() {

						@Override
						public void onCancelled(Callback.CancelledException cancelledException) {
							System.out.println("============版本更新被取消："+cancelledException.toString());
						}

						@Override
						public void onError(Throwable throwable, boolean isOnCallback) {
							cancelable2.cancel();
							System.out.println("==========版本更新失败："+throwable.toString());
						}

						@Override
						public void onFinished() {
							cancelable2.cancel();
						}

						@Override
						public void onSuccess(String result) {
							cancelable2.cancel();
							SharePreferenceUtil share=new SharePreferenceUtil(getActivity());
							// This local editor shadows the editor field inside the callback.
							SharedPreferences.Editor editor = share.getSP().edit();
							try {
								// The int versionCode is widened to double, so comparing it with
								// the int server code stays exact. Example: local 12 and server 13
								// shows the prompt and commits 13; local 14 and server 13 stores
								// nothing.
								double localVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;  
								EntityVersion version = JSON.parseObject(result, EntityVersion.class);
								int serviceVersion = version.getVersionCode();
								String strInfo = "";
								if (!TextUtils.isEmpty(version.getModifyContent())) {
									strInfo = version.getModifyContent();
								}
								if (localVersion < serviceVersion) {  // 判断服务器端与手机客户端的版本
									// The download URL is the server's PRE_HOST joined directly to
									// downloadUrl. The WiFi check result is passed to
									// checkUpdateInfo together with the change notes, which are
									// empty when the server sends none.
									VersionUpdate veUpdate = new VersionUpdate(getActivity(),version.getPRE_HOST()+version.getDownloadUrl());
									veUpdate.checkUpdateInfo(strInfo,chechNewWorkState());
									editor.putInt("currentVersion", serviceVersion).commit();
									editor.putBoolean("firstOpen", true);
								}else if (localVersion == serviceVersion) {
									editor.putInt("currentVersion", serviceVersion).commit();
									editor.putBoolean("firstOpen", true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Returns true only when WiFi is connected or connecting. Any exception, such as a null
	 * NetworkInfo on a device without WiFi, gives false.
	 */
	private boolean chechNewWorkState() {// 判断是否连接或正在连接WiFi
		boolean flag = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

}
