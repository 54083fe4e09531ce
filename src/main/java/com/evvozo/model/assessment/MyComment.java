/*
 * Fragment that shows evaluation records, choosing its flow from the stored user type. For type
 * "T" it loads the teacher's classes and then the students of the first class. It then builds a
 * two-tab class/student picker, and picking a student loads that student's assessment rows into a
 * list whose rows open HistoryMyComment. For type "A" it loads the user's own assessment plans
 * into a plain list whose items open MyCommentDetail. When offline and not on first open, class
 * and student lists come from rows cached in the local database by the online calls; a response
 * holding an HTML doctype marker sends the user to Login. The teacher flow shares classId,
 * studentList, the parallel name/id lists and the isFrist flag across its callbacks.
 */
package com.evvozo.model.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.ClassEntity;
import com.evvozo.entity.StudentInfo1;
import com.evvozo.entity.StudentInfoComment;
import com.evvozo.entity.StudentInfoComment1;
import com.evvozo.model.assessment.adapter.AdapterMyComment;
import com.evvozo.model.assessment.adapter.AdapterMyCommentTea;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.expandtab.ExpandTabView;
import com.evvozo.utils.control.expandtab.ViewLeft;
import com.evvozo.utils.control.expandtab.ViewRight;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class MyComment extends Fragment {
	private ExpandTabView expandtab_view;
	private View view;
	private ListViewScroll lvT;
	private AdapterMyCommentTea adapter;
	private ListView listView;
	private List<StudentInfoComment> list;
	/**
	 * Static, so it is shared by every instance; each request method reassigns it from a fresh
	 * network check just before it is unboxed in the if.
	 */
	private static Boolean isNetworkAvailable;

	/**
	 * Stays true until the first non-empty student list builds the picker views; later student
	 * lists only refresh the existing right picker.
	 */
	private boolean isFrist = true;
	/**
	 * Replaced by each student load, online or offline; getComment indexes into it with the
	 * position found in strStuList, so both must describe the same students in the same order.
	 */
	private List<StudentInfo1> studentList = new ArrayList<StudentInfo1>();
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	/**
	 * Id of the class whose students are shown: set to the first class after loading and changed
	 * by the left picker.
	 */
	private String classId = "";
    private String viewRightStr;
    /**
     * Set to "选择班级" for teachers and changed only when a class is picked in the left tab. The
     * right picker compares against that string, so a student can be picked only after a class has
     * been picked explicitly, even though the first class's students are already loaded.
     */
    private String viewLeftStr;
    private List<ClassEntity> classList = new ArrayList<ClassEntity>();  //年级及班级信息
    /**
     * Holds the left picker at index 0 and the right picker at index 1; that index is also the tab
     * position used for titles.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    private List<String> stage = new ArrayList<String>();	
	private List<String> strStuList = new ArrayList<String>();  //学生数组
	/**
	 * Parallel to strClassList: the id at index i belongs to the class name at index i.
	 */
	private List<String> strClassListid = new ArrayList<String>();//班级数组
	private List<String> strClassList = new ArrayList<String>();  //班级数组
	private DbUtil dbUtil = new DbUtil(); 
	/**
	 * Owned jointly with AdapterMyCommentTea, so it is changed in place and never reassigned; a
	 * row click reads the same list.
	 */
	private List<StudentInfoComment1> stuList = new ArrayList<StudentInfoComment1>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The stored user type picks layout and flow; any other type leaves view null, so the
		// fragment returns no view and only shows a toast.
		if ("T".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {// 老师
			view = inflater.inflate(R.layout.student_assessment, null);
			viewLeftStr = "选择班级";
			initView();
			initData();
		} else if ("A".equals(SPUserInfo.getInstance(getActivity())
				.getUserType())) {// 学生
			// The student flow uses a different layout; addView must run before getData because
			// the callback writes into list and listView.
			view = inflater.inflate(R.layout.activity_courseselect, null);
			addView();
			getData();
		} else {
			Toasts.showShort(getActivity(), "您暂无评价");
		}
		return view;
	}
	/**
	 *添加View组件 
	 */
	private void addView(){
		listView=(ListView) view.findViewById(R.id.comment);
	    list=new ArrayList<StudentInfoComment>();
	}
	
	/**
	 * 初始化教师端视图
	 */
	private void initView() {
		expandtab_view = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		lvT = (ListViewScroll) view.findViewById(R.id.comment1);
		// The adapter wraps stuList itself, which getComment later refills.
		adapter = new AdapterMyCommentTea(getActivity(), stuList);
		lvT.setAdapter(adapter);
		lvT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The row object is passed under key "Comment1"; the cast needs
				// StudentInfoComment1 to be Serializable or it throws at click time.
				bundle.putSerializable("Comment1", (Serializable) stuList.get(position));
				Intent intent = new Intent(getActivity(),HistoryMyComment.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * 获取学生评价信息
	 */
	private void getData() {
		// Requests the logged-in user's own assessment plans, keyed by userId in the query string.
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			String url=XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(
		    		getActivity()).getHost()+"/mobile/getAssessListByStuId");
			RequestParams params=new RequestParams(url);
			params.addQueryStringParameter("userId", SPUserInfo.getInstance(
                    getActivity()).getUserId());
			XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
				
				@Override
				public void finish(String result) {
					// The callback can arrive after the fragment is detached; returning here
					// avoids using a null Activity for toasts and intents.
					if (getActivity() == null) {
						return;
					}
					// A body holding an HTML doctype marker is treated as a lost session and sends
					// the user to Login.
					if(result.contains("DOCTYPE HTML")){
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(getActivity(),Login.class);
						startActivity(_intent);
					}else{
					// An empty JSON array only shows a toast; no adapter is set, so the list stays
					// blank.
					if ("[]".equals(result)) {
						Toasts.showShort(getActivity(), "暂时没有任何评价信息！");
					}else {
					if(!TextUtils.isEmpty(result)){
						System.out.println("学生自己评价："+result);
						try {
							// planId is read with getString, so a missing key throws, skipping the
							// adapter setup below; the plan name is read leniently with optString.
							JSONArray jsonArray = new JSONArray(result);
							for (int i = 0; i < jsonArray.length(); i++) {
								StudentInfoComment comment = new StudentInfoComment();
								JSONObject jsonObject=jsonArray.optJSONObject(i);
								comment.setPlanId(jsonObject.getString("planId"));
								comment.setName(jsonObject.optJSONObject("stuAssessPlan").optString("name"));
								list.add(comment);
							}
							// The adapter is created only after all items parsed, over the list
							// built fresh in addView.
							listView.setAdapter(new AdapterMyComment(getActivity(),list));
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(getActivity(),MyCommentDetail.class);
									// Passes the chosen StudentInfoComment under key "Comment".
									intent.putExtra("Comment", (Serializable) list.get(position));
									startActivity(intent);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
				
				}
			});
			xutilsTask.XUtilsGetTask(getActivity(), params);
		}else {
			// Offline, the student flow has no local cache: it shows a toast on first open and
			// otherwise does nothing.
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			}
		}
}
	/**
	 * 加载班级信息
	 */
	private void initData() {
		getClassDate();
	}
	
	/**
	 * Online, fetches the head teacher's classes by userId and schoolId and caches them; offline
	 * and not on first open, rebuilds the class list from rows with flag 1.
	 */
	public void getClassDate(){
		// 判断是否有网络
				isNetworkAvailable = new XutilsTask()
						.isNetworkAvailable(getActivity());
				if (isNetworkAvailable) {
					String url=XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(
					    		getActivity()).getHost()+"/mobile/getHeadTeacherClassList");
					RequestParams params=new RequestParams(url);
					params.addQueryStringParameter("userId", SPUserInfo.getInstance(
                            getActivity()).getUserId());
					params.addQueryStringParameter("schoolId",
							SPUserInfo.getInstance(getActivity()).getSchoolId());
					XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
						
						@Override
						public void finish(String result) {
							if (getActivity() == null) {
								return;
							}
							// Besides the HTML marker, an exact connection-error message also
							// sends the user to Login.
							if(result.contains("DOCTYPE HTML") || result.equals("与服务器连接异常，请重新登陆！")){
								Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
								Intent _intent = new Intent(getActivity(),Login.class);
								startActivity(_intent);
							}else{
							if ("[]".equals(result)) {
								// An empty result resets classList but never calls initClassData,
								// so no picker or student load happens.
								classList = new ArrayList<ClassEntity>();
								Toasts.showShort(getActivity(), "没有匹配的班级信息");
							} else {
								if(TextUtils.isEmpty(result)){
									classList = new ArrayList<ClassEntity>();
									Toasts.showShort(getActivity(), "没有匹配的班级信息");
								}else{
								System.out.println("banji"+result);
								classList = com.alibaba.fastjson.JSONArray.parseArray(result,
										ClassEntity.class);

								// The UI is fed before the cache is written, so a database failure
								// below still leaves the picker working.
								initClassData(classList);
								try {
									// 操作数据库（班级信息数据）
									dbUtil.deleteByCondition(ClassEntity.class,WhereBuilder.b("flag", "=", "1"));
									for (int i = 0; i < classList.size(); i++) {
										ClassEntity classEntity = new ClassEntity();
										classEntity.setId(classList.get(i).getId());
										classEntity.setName(classList.get(i).getName());
										classEntity.setStage(classList.get(i).getStage());
										classEntity.setTermType(classList.get(i).getTermType());
										classEntity.setSchoolYearId(classList.get(i).getSchoolYearId());
										classEntity.setGradeType(classList.get(i).getGradeType());
										classEntity.setRound(classList.get(i).getRound());
										classEntity.setClassname(classList.get(i).getClassname());
										classEntity.setFlag(1);
										dbUtil.saveOrUpdate(classEntity);
									}
								} catch (DbException e) {
									e.printStackTrace();
									System.out.println("=============="
											+ "操作学生评价中教师所带班级信息失败："
											+ e.toString());
								}
							}
				
							}
					}
				}
					});
					xutilsTask.XUtilsGetTask(getActivity(), params);
				} else {
					if (SPUserInfo.getInstance(getActivity()).isFirstOpen()){
						Toasts.showShort(getActivity(), "当前网络不可用！");
					}else{
						try {
							// 查询本地数据
							String sql = "SELECT * FROM ClassEntity WHERE  flag = 1";
							List<DbModel> dbModels = dbUtil.findByCondititon(sql);
							// This local list shadows the field, so the classList field is not
							// updated offline.
							List<ClassEntity> classList = new ArrayList<ClassEntity>();
							for (int i = 0; i < dbModels.size(); i++) {
								ClassEntity classEntity = new ClassEntity();
								classEntity.setId(dbModels.get(i).getString("id"));
								classEntity.setName(dbModels.get(i).getString("name"));
								classEntity.setClassname(dbModels.get(i).getString("classname"));
								classEntity.setStage(dbModels.get(i).getString("stage"));
								classList.add(classEntity);
							}
							initClassData(classList);
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("==============从本地取班级信息是失败: " + e.toString());
							Toasts.showShort(getActivity(), "没有匹配的班级信息");
						}
					}

				}
		
	}
	/**
	 * Example: names [A, B, A] with ids [1, 2, 3] give strClassList [A, B] and strClassListid [1,
	 * 2]; the first id found for a name wins. Class 1 then becomes classId and its students are
	 * loaded. An empty list returns without touching the picker.
	 */
	private void initClassData(List<ClassEntity> classlist) {
		if ((!classlist.isEmpty()) && classlist.size() > 0) {
			strClassList.clear();
			strClassListid.clear();
			for (int i = 0; i < classlist.size(); i++) {
				if(!strClassList.contains(classlist.get(i).getName())){
					strClassList.add(classlist.get(i).getName());
					strClassListid.add(classlist.get(i).getId());
					stage.add(classlist.get(i).getStage());
				}
			}
			System.out.println("———看看你有木有——classId——："+strClassListid.get(0));
			// 第一个班级设置为默认班级
			classId = strClassListid.get(0);
			
			getStudentDate(classId);
		}
	}

	/**
	 * 获取班级学生信息
	 * 
	 * @param classId
	 */
	public void getStudentDate(final String classId) {
		// 判断是否有网络
				isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
				// Loads the students of one class by yearId and classId; offline and not on first
				// open, it reads the rows cached under that class id instead.
				if (isNetworkAvailable) {
					String url=XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(
				    		getActivity()).getHost()+"/mobile/getStuListByYearClassId");
					RequestParams params=new RequestParams(url);
					params.addQueryStringParameter("yearId", SPUserInfo.getInstance(
                            getActivity()).getYearId());
					// classId is final so the callback can use it as the cache key after the
					// request returns.
					params.addQueryStringParameter("classId", classId);
					XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
						
						@Override
						public void finish(String result) {
							if (getActivity() == null) {
								return;
							}
							// XutilsTask hands over a lost session's HTML page as this very message.
							if(!TextUtils.isEmpty(result) && (result.contains("DOCTYPE HTML") || result.equals("与服务器连接异常，请重新登陆！"))){
								Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
								Intent _intent = new Intent(getActivity(),Login.class);
								startActivity(_intent);
							}else if(!TextUtils.isEmpty(result)){
								// studentList is replaced and shown before caching, so a database
								// failure does not hide the students.
								studentList=JSON.parseArray(result,StudentInfo1.class);
								initStudentInfo(studentList);
							try {
								// 保存学生信息到本地数据库
								dbUtil.deleteByCondition(StudentInfo1.class,WhereBuilder.b("flag", "=", classId));
								for (int i = 0; i < studentList.size(); i++) {
									StudentInfo1 studentInfo = new StudentInfo1();
									studentInfo.setFlag(classId);
									studentInfo.setId(studentList.get(i).getId());
									studentInfo.setUsername(studentList.get(i).getUsername());
									dbUtil.saveOrUpdate(studentInfo);
								}
							} catch (DbException e) {
								e.printStackTrace();
								System.out.println("============="+ "操作学生评价中教师所带班级学生信息失败："+ e.toString());
							}
							}else {
								Toasts.showShort(getActivity(), "暂时匹配的学生信息！");
							}
						}
					});
					xutilsTask.XUtilsGetTask(getActivity(), params);
				} else {
					if (SPUserInfo.getInstance(getActivity()).isFirstOpen()){
						Toasts.showShort(getActivity(), "当前网络不可用！");
						}else{
							// 没有网络，从本地获取数据
							try {
								// 单引号转义，避免拼接进SQL时破坏语句
								String sql = "SELECT id,userName FROM StudentInfo1 WHERE  flag = '"
										+ String.valueOf(classId).replace("'", "''") + "'";
								// Example: class id a'b is matched as flag = 'a''b'.
								List<DbModel> dbModels = dbUtil.findByCondititon(sql);
								// Replaced, not appended, so getComment positions line up with the
								// offline list.
								studentList = new ArrayList<StudentInfo1>();
								for (int i = 0; i < dbModels.size(); i++) {
									StudentInfo1 studentInfo = new StudentInfo1();
									studentInfo.setId(dbModels.get(i).getString("id"));
									studentInfo.setUsername(dbModels.get(i).getString("userName"));
									studentList.add(studentInfo);
								}
								initStudentInfo(studentList);
							} catch (Exception e) {
								e.printStackTrace();
								Toasts.showShort(getActivity(), "没有匹配的学生信息");
								System.out.println("==========="+ "查询学生评价中教师所带班级学生信息失败："+ e.toString());
							}
						}
				}
	}

	/**
	 * 初始化学生信息
	 * 
	 * @param studentList
	 *            学生信息集合
	 */
	private void initStudentInfo(List<StudentInfo1> studentList) {
		// Names are copied into strStuList in studentList order, so a picker index maps straight
		// back to a student.
		System.out.println("=================学生信息："+studentList.size());
		if ((!studentList.isEmpty()) && studentList.size() != 0) {
			strStuList.clear();
			System.out.println("=============="
					+ "studentList是否为空:"
					+ ((!studentList.isEmpty()) && studentList.size() > 0));
			if ((!studentList.isEmpty()) && studentList.size() > 0) {
				for (int i = 0; i < studentList.size(); i++) {
					StudentInfo1 st = studentList.get(i);
					strStuList.add(st.getUsername());
				}
			}
			// Checked before isFrist flips, so the first call skips it while viewRight does not
			// exist yet.
			if (!isFrist) {
				viewRight.notifyDatasetChanged(getActivity(), strStuList);
			}

			System.out.println("==========isFrist:" + isFrist);
			// 第一次创建两个组件的View对象
			
			if (isFrist) {
				System.out.println("===================strClassList:" + (strClassList.size()) + 
						"===strStuList:" + strStuList.size());
				// Cleared before building, so every later student load takes the refresh path
				// instead of creating new views.
				isFrist = false;
				viewLeft = new ViewLeft(getActivity(), strClassList);
				viewRight = new ViewRight(getActivity(), strStuList);

				// Order matters: getPositon and setTitle("选择学生", 1) rely on left at 0 and right at
				// 1.
				mViewArray.add(viewLeft);
				mViewArray.add(viewRight);
					
				ArrayList<String> mTextArray = new ArrayList<String>();
				mTextArray.add("选择班级");
				mTextArray.add("选择学生");
				expandtab_view.setValue(mTextArray, mViewArray);

				// 给左边控件赋值
				viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						// Closes the popup and puts the chosen class name on the left tab title.
						onRefresh(viewLeft, showText);
						// 改变了班级信息后 重新请求数据
						int index = strClassList.indexOf(showText);
						classId = strClassListid.get(index);
						// 拿到学生信息
						getStudentDate(classId);
						// A new class invalidates the student choice, so the right tab title goes
						// back to its prompt.
						expandtab_view.setTitle("选择学生", 1);
						viewRightStr = "选择学生";
						viewLeftStr = showText;

					}
				});
			// 老师选择学生控件的监听事件
				viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						// Until a class is picked in the left tab, a student pick only shows a
						// toast and updates the tab title.
						if("选择班级".equals(viewLeftStr)){
							Toasts.showLong(getActivity(), "请选择班级");
							onRefresh(viewRight, showText); 
						}else{
						// strStuList is built from studentList in the same order, but an empty reload
						// keeps the older names; getComment refuses an index studentList lacks.
						int index=strStuList.indexOf(showText);
						onRefresh(viewRight, showText);
						viewRightStr = showText;
						getComment(index);
						}

					}

				});
			}
			}else {
				// An empty list keeps strStuList and the right picker as they were.
				Toasts.showShort(getActivity(), "没有匹配的学生信息");
			}
		}
	
	/**
	 * 获取学生评价信息
	 * @param position
	 */
	private void getComment(final int position) {
		// Rejects -1 from indexOf and any index beyond the current studentList.
		if (position < 0 || position >= studentList.size()) {
			Toasts.showShort(getActivity(), "没有匹配的学生信息");
			return;
		}
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {
        	String url=XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(
		    		getActivity()).getHost()+"/mobile/getAssessByStuIdPId");
			RequestParams params=new RequestParams(url);
			// The student id is read at request time from the chosen position.
			params.addBodyParameter("stuId", studentList.get(position).getId());
			params.addBodyParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
			XutilsTask xutilsTask=new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					if (getActivity() == null) {
						return;
					}
					if(result.contains("DOCTYPE HTML")){
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(getActivity(),Login.class);
						startActivity(_intent);
					}else{
						// An empty array shows a toast and leaves stuList as it was.
						if("[]".equals(result)){
							Toasts.showShort(getActivity(), "无匹配数据");
						}else {
							if(!TextUtils.isEmpty(result)){
								try {
									// Rows go into a temporary list and replace stuList only after
									// all parsed; every field uses getString, so one missing key
									// aborts the whole response.
									List<StudentInfoComment1> ls = new ArrayList<StudentInfoComment1>();
			                        JSONArray array = new JSONArray(result);
									for (int i = 0; i < array.length(); i++) {
										JSONObject json = array.getJSONObject(i);
										StudentInfoComment1 stu = new StudentInfoComment1();
										stu.setTName(json.getString("TNAME"));
										stu.setYName(json.getString("YNAME"));
										// The student id is not in the response; it is copied from
										// the selected student.
										stu.setStudentId(studentList.get(position).getId());
										stu.setPID(json.getString("PID"));
										stu.setParentsOpinions(json.getString("PARENTSOPINIONS"));
										stu.setDisciplinaryrecords(json.getString("DISCIPLINARYRECORDS"));
										stu.setBehaviorComment(json.getString("BEHAVIORCOMMENT"));
										stu.setBehaviorGrade(json.getString("BEHAVIORGRADE"));
										stu.setPersonalComment(json.getString("PERSONALCOMMENT"));
										stu.setDuties(json.getString("DUTIES"));
										stu.setGrouprComment(json.getString("GROUPRCOMMENT"));
										stu.setRNAME(json.getString("RNAME"));
										stu.setRSCORE(json.getString("RSCORE"));
										ls.add(stu);
									}
									// Refilled in place because the adapter holds this same list
									// instance.
									stuList.clear();
									stuList.addAll(ls);
									adapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
									// On any parse failure the list is emptied so rows of a
									// previous student are not left on screen.
									stuList.clear();
									adapter.notifyDataSetChanged();
								}
							}
						}	
					}
				}
			});
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			// Offline, assessments are not cached; only a first-open toast is shown.
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(),"当前网络不可用");
			}
		}
	}
	/**
	 * Closes the open popup, then sets the tab title for the view's position only when it differs;
	 * a view not in mViewArray gives -1 and no title change.
	 */
	private void onRefresh(View view, String showText) {
		expandtab_view.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
			expandtab_view.setTitle(showText, position);
		}

	}
	/**
	 * Matches by identity, not equals: viewRight gives 1, an unknown view gives -1.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;

	}
}
