/*
 * Shows exam timetables and exam-room assignments for a chosen exam and grade. Data comes from the
 * server when the network is up, and otherwise from a local database cache. Creating the view
 * wires two spinners, then chains requests: the teacher-stage call leads to the exam-name and
 * grade lists, which fill the spinners. Each spinner selection stores its id in shared fields and
 * refetches both the timetable and the room list with the current exam and grade ids. Successful
 * replies overwrite the cached rows, keyed by the exam id joined to the grade id, so a later
 * offline visit can rebuild the same lists.
 */
package com.evvozo.model.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.ExamAreaInfo;
import com.evvozo.entity.ExamSubject;
import com.evvozo.entity.ExamTime;
import com.evvozo.entity.StuGrade;
import com.evvozo.model.exam.adapter.ExamAreaAdapter;
import com.evvozo.model.exam.adapter.ExamNameInfoAdapter;
import com.evvozo.model.exam.adapter.ExamTimeAdapter;
import com.evvozo.model.exam.adapter.GradeAdapter;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class FragTeachExamInfo extends Fragment {
	private View view;
	private Spinner examNames;
	private Spinner grades;
	private TextView exams;
	private ListViewScroll examTimeList;
	private ListViewScroll examAreaList;
	/**
	 * Latest timetable rows. Each reply or cache read replaces this list and hands it to a new
	 * ExamTimeAdapter.
	 */
	private List<ExamTime> examTimes;
	/**
	 * Latest room rows. The item-click listeners read this field at click time, so a tap opens the
	 * entry at that position in whichever list was loaded last.
	 */
	private List<ExamAreaInfo> examAreas;
	private LinearLayout kaoshianpaiLayout;
	private LinearLayout jiankaoLayout;
	/**
	 * Backs the exam spinner. The selection listener indexes it by spinner position, so both
	 * loaders replace it just before setting that spinner's adapter.
	 */
	List<ExamSubject> examSubjectsList = new ArrayList<>();
	/**
	 * Backs the grade spinner, indexed by position in the same way as the exam list.
	 */
	List<StuGrade> gradeList = new ArrayList<>();
	/**
	 * Current selection, set by the spinner listeners. Request callbacks compare their captured
	 * ids with these fields, and examName is passed to the room detail screen.
	 */
	private String examId;
	private String gradeId;
	private String examName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view must be stored before initView runs, because initView finds every widget
		// through it.
		view = inflater.inflate(R.layout.modelteach_examinfo, container, false);
		initView();
		return view;

	}

	private void initView() {
		examNames = (Spinner) view.findViewById(R.id.exam_name_1);
		grades = (Spinner) view.findViewById(R.id.grade_name_1);
		exams = (TextView) view.findViewById(R.id.exam);
		examTimeList = (ListViewScroll) view.findViewById(R.id.exam_time_list);
		examAreaList = (ListViewScroll) view.findViewById(R.id.exam_area_list);
		kaoshianpaiLayout = (LinearLayout) view.findViewById(R.id.kaoshianpai);
		jiankaoLayout = (LinearLayout) view.findViewById(R.id.jiankao);

		examNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Both lists are refetched with the new exam id and whichever grade id is current.
				// The grade id may still be null, and the request methods leave null or blank ids
				// out of the query.
				examId = examSubjectsList.get(position).getId();
				examName = examSubjectsList.get(position).getName();
				getExamTimeData(examId, gradeId);
				getExamAreaData(examId, gradeId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		grades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Mirrors the exam listener: the new grade id is paired with the current exam id,
				// which may still be unset.
				gradeId = gradeList.get(position).getId();
				getExamTimeData(examId, gradeId);
				getExamAreaData(examId, gradeId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Loading starts only after both listeners are attached, so the handlers are in place once
		// the loaders fill the spinners.
		getTeacherStageData();
	}

	/**
	 * 获取任课阶段信息
	 */
	private void getTeacherStageData() {
		String id = SPUserInfo.getInstance(getActivity()).getUserId();
		String url = XutilsTask.makeUrl(
				getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost()
						+ "/mobile/teacherStage");
		final RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("userId", id);
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// The reply can arrive after the fragment is detached; with no activity there is
				// nothing to show, so the callback stops.
				if (getActivity() == null) {
					return;
				}
				// A body containing an HTML doctype means a page came back instead of data. This
				// is treated as a lost session: the user is told and sent to the login screen.
				if(result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent loginIntent = new Intent(getActivity(), Login.class);
					startActivity(loginIntent);
				} else {
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(getActivity(), "没有数据！");
					} else if (result.equals("与服务器连接异常，请重新登陆！")) {
						Toasts.showShort(getActivity(), result);
					} else {
						// The literal "0" means no stage. Any other body is kept under the "stage"
						// preference key. In both cases the exam name list is loaded next.
						if(!result.equals("0")) {
							new SharePreferenceUtil(getActivity()).getEditor().putString("stage", result).commit();
							getExammNameInfo(result);
						} else {
							getExammNameInfo(null);
						}
					}
				}
				
			}
		});
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			// On first open there is no cache yet, so only a notice appears. Later opens go
			// straight to the exam-name step, which reads its own cache.
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				getExammNameInfo(null);
			}
		}
	}

	private void getExammNameInfo(String teastage) {
		String url = XutilsTask.makeUrl(
				getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost()
						+ "/mobile/examNameList");
		final RequestParams params = new RequestParams(url);
		if(SPUserInfo.getInstance(getActivity()).isAdmin()) {
		}
		// The user id is the only query parameter sent.
		params.addQueryStringParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@SuppressWarnings({ "deprecation", "unchecked" })
			@Override
			public void finish(String result) {
				if(result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent loginIntent = new Intent(getActivity(), Login.class);
					startActivity(loginIntent);
				} else {
					try {
						if (!TextUtils.isEmpty(result)) {
							// The body is a JSON object holding two arrays, under the keys
							// "examNameList" and "gardeList", spelled as written.
							JSONObject json = new JSONObject(result);
							examSubjectsList = JSON.parseArray(json.getString("examNameList"),ExamSubject.class);
							DbUtil dbUtil = new DbUtil();
							// Each table is emptied before saving, so the cache holds only the
							// latest list. Only id and name are copied into fresh entities.
							dbUtil.deleteAll(ExamSubject.class);
							for (int i = 0; i < examSubjectsList.size(); i++) {
								ExamSubject subject = new ExamSubject();
								subject.setId(examSubjectsList.get(i).getId());
								subject.setName(examSubjectsList.get(i).getName());
								dbUtil.saveOrUpdate(subject);
							}
							
							gradeList = JSON.parseArray(json.getString("gardeList"),StuGrade.class);
							dbUtil.deleteAll(StuGrade.class);
							for (int i = 0; i < gradeList.size(); i++) {
								StuGrade subject = new StuGrade();
								subject.setId(gradeList.get(i).getId());
								subject.setName(gradeList.get(i).getName());
								dbUtil.saveOrUpdate(subject);
							}
							// Adapters are set after both lists are replaced, because the
							// selection listeners index those fields by position.
							examNames.setAdapter(new ExamNameInfoAdapter(getActivity(), examSubjectsList));
							grades.setAdapter(new GradeAdapter(getActivity(), gradeList));
						} else {
							Toasts.showShort(getActivity(), "暂无考试信息!");
						}
					} catch (DbException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				// Offline after the first open, both spinners are filled from the cached tables.
				// Any failure shows a no-match notice.
				try {
					DbUtil dbUtil = new DbUtil();
					examSubjectsList = dbUtil.findAll(ExamSubject.class);
					gradeList = dbUtil.findAll(StuGrade.class);
					examNames.setAdapter(new ExamNameInfoAdapter(getActivity(), examSubjectsList));
					grades.setAdapter(new GradeAdapter(getActivity(), gradeList));
				} catch (Exception e) {
					Toasts.showShort(getActivity(), "无匹配数据");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取考试时间安排数据
	 */
	private void getExamTimeData(final String examId,final String gradeId) {
		String url = XutilsTask.makeUrl(
				getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost()
						+ "/mobile/examTime");
		final RequestParams params = new RequestParams(url);
		// Blank ids are omitted, so the server receives only the ids selected so far.
		if(StringUtils.isNotBlank(examId))
		params.addQueryStringParameter("examId", examId);
		if(StringUtils.isNotBlank(gradeId))
		params.addQueryStringParameter("gradeId", gradeId);
		
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				if(result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent loginIntent = new Intent(getActivity(), Login.class);
					startActivity(loginIntent);
				} else {
					// examId and gradeId here are the values captured when the request was made.
					// Say exam "5" was requested and the user then picked exam "6": this reply no
					// longer matches the field and is dropped, so it cannot overwrite the newer
					// list.
					if (!TextUtils.equals(examId, FragTeachExamInfo.this.examId) || !TextUtils.equals(gradeId, FragTeachExamInfo.this.gradeId)) {
						return;
					}
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(getActivity(), "暂无数据");
					} else {
						JSONArray jsonArray = new JSONArray();
						// The body is parsed as a JSON array of ExamTime rows.
						examTimes = jsonArray.parseArray(result, ExamTime.class);
						try {
							if (examTimes.size() != 0) {
								// 本地缓存以考试ID与年级ID拼接作为键
								DbUtil dbUtil = new DbUtil();
								// Cached rows use one joined key: exam "12" with grade "3" is
								// stored under "123". Old rows for that key are deleted first, so
								// a refetch replaces them rather than appending.
								dbUtil.deleteByCondition(ExamTime.class, WhereBuilder.b("examId", "=", examId+gradeId));
								for (int i = 0; i < examTimes.size(); i++) {
									ExamTime et = new ExamTime();
									et.setExamId(examId+gradeId);
									et.setCourse(examTimes.get(i).getCourse());
									et.setStime(examTimes.get(i).getStime());
									et.setEtime(examTimes.get(i).getEtime());
									et.setTime(examTimes.get(i).getTime());
									dbUtil.saveOrUpdate(et);
								}
								// kaoshianpaiLayout is shown only when the reply had rows.
								kaoshianpaiLayout.setVisibility(View.VISIBLE);
							} else {
								Toasts.showShort(getActivity(), "暂无时间信息！");
								kaoshianpaiLayout.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A null or empty parse becomes a new empty list, so the adapter always
						// gets a list and the view is cleared.
						if (examTimes == null || examTimes.size() == 0) {
							examTimes = new ArrayList<>();
						}
						examTimeList.setAdapter(new ExamTimeAdapter(getActivity(),examTimes));
					}
				}
			}

		});

		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				try {
					DbUtil dbUtil = new DbUtil();
					// The offline read uses the same joined key. Any single quote is doubled so
					// the key remains one SQL string literal.
					String sql = "SELECT * FROM ExamTime WHERE examId ='"+(examId+gradeId).replace("'", "''")+"'";
					List<DbModel> list = dbUtil.findByCondititon(sql);
					// Rebuilt rows carry only the four display columns; the joined key is not
					// copied back.
					examTimes = new ArrayList<ExamTime>();
					for (int i = 0; i < list.size(); i++) {
						ExamTime et = new ExamTime();
						et.setCourse(list.get(i).getString("course"));
						et.setStime(list.get(i).getString("stime"));
						et.setEtime(list.get(i).getString("etime"));
						et.setTime(list.get(i).getString("time"));
						examTimes.add(et);
					}
					// The section is shown by default, then hidden again when the cache held
					// nothing for this key.
					kaoshianpaiLayout.setVisibility(View.VISIBLE);
					if (examTimes.size() == 0) {
						Toasts.showShort(getActivity(), "暂无时间信息！");
						kaoshianpaiLayout.setVisibility(View.GONE);
					}

					examTimeList.setAdapter(new ExamTimeAdapter(getActivity(),examTimes));
				} catch (Exception e) {
					// A failed read hides the timetable section and shows the no-time notice.
					kaoshianpaiLayout.setVisibility(View.GONE);
					Toasts.showShort(getActivity(), "暂无时间信息！");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取考场信息
	 */
	private void getExamAreaData(final String examId,final String gradeId) {
		String url = XutilsTask.makeUrl(
				getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost()
						+ "/mobile/examAreaList");
		final RequestParams params = new RequestParams(url);
		if(StringUtils.isNotBlank(examId))
		params.addQueryStringParameter("examId", examId);
		if(StringUtils.isNotBlank(gradeId))
		params.addQueryStringParameter("gradeId", gradeId);
		
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				if(result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent loginIntent = new Intent(getActivity(), Login.class);
					startActivity(loginIntent);
				} else {
					// Same stale-reply check as the timetable request: a reply for an exam or
					// grade no longer selected is ignored.
					if (!TextUtils.equals(examId, FragTeachExamInfo.this.examId) || !TextUtils.equals(gradeId, FragTeachExamInfo.this.gradeId)) {
						return;
					}
					JSONArray jsonArray = new JSONArray();
					// If parsing yields null, the size check throws into the catch below, and the
					// list is then replaced by an empty one.
					examAreas = jsonArray.parseArray(result, ExamAreaInfo.class);
					try {
						if (examAreas.size() != 0) {
							DbUtil dbUtil = new DbUtil();
							// Uses the same examId+gradeId key as the timetable, but in the room
							// table, after clearing old rows for that key.
							dbUtil.deleteByCondition(ExamAreaInfo.class, WhereBuilder.b("examId", "=", examId+gradeId));
							for (int i = 0; i < examAreas.size(); i++) {
								ExamAreaInfo info = new ExamAreaInfo();
								info.setExamId(examId+gradeId);
								info.setExamPlaceName(examAreas.get(i).getExamPlaceName());
								info.setGradeId(examAreas.get(i).getGradeId());
								info.setGradeName(examAreas.get(i).getGradeName());
								info.setRoomName(examAreas.get(i).getRoomName());
								info.setTeacher1(examAreas.get(i).getTeacher1());
								info.setTeacher2(examAreas.get(i).getTeacher2());
								info.setTotalNumber(examAreas.get(i).getTotalNumber());
								dbUtil.saveOrUpdate(info);
							}

							// jiankaoLayout is shown only when rooms were returned.
							jiankaoLayout.setVisibility(View.VISIBLE);
						} else {
							Toasts.showShort(getActivity(), "暂无考场信息！");
							jiankaoLayout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (examAreas == null || examAreas.size() == 0) {
						examAreas = new ArrayList<>();
					}
					examAreaList.setAdapter(new ExamAreaAdapter(getActivity(),examAreas));
					// A tap opens ExamAreaDetail with the current exam name under "examname" and
					// the tapped row under "examArea". The row is cast to Serializable so the
					// Bundle can carry it.
					examAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Bundle bundle = new Bundle();
							bundle.putString("examname", examName);
							bundle.putSerializable("examArea", (Serializable) examAreas.get(arg2));
							Intent intent = new Intent(getActivity(),ExamAreaDetail.class);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
					});
				}
			}
		});
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				try {
					DbUtil dbUtil = new DbUtil();
					// Same quote-doubled joined key as the timetable cache, applied to the room
					// table.
					String sql = "SELECT * FROM ExamAreaInfo WHERE examId ='"+(examId+gradeId).replace("'", "''")+"'";
					List<DbModel> list = dbUtil.findByCondititon(sql);
					examAreas = new ArrayList<ExamAreaInfo>();
					for (int i = 0; i < list.size(); i++) {
						ExamAreaInfo info = new ExamAreaInfo();
						info.setExamPlaceName(list.get(i).getString("examPlaceName"));
						info.setGradeId(list.get(i).getString("gradeId"));
						info.setGradeName(list.get(i).getString("gradeName"));
						info.setRoomName(list.get(i).getString("roomName"));
						info.setTeacher1(list.get(i).getString("teacher1"));
						info.setTeacher2(list.get(i).getString("teacher2"));
						info.setTotalNumber(list.get(i).getString("totalNumber"));
						examAreas.add(info);
					}
					jiankaoLayout.setVisibility(View.VISIBLE);
					if (examAreas.size() == 0) {
						Toasts.showShort(getActivity(), "暂无考场信息！");
						jiankaoLayout.setVisibility(View.GONE);
					}

					examAreaList.setAdapter(new ExamAreaAdapter(getActivity(),examAreas));
					// Same detail-screen launch as the online path, over the rows read from cache.
					examAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Bundle bundle = new Bundle();
							bundle.putString("examname", examName);
							bundle.putSerializable("examArea", (Serializable) examAreas.get(arg2));
							Intent intent = new Intent(getActivity(),ExamAreaDetail.class);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
					});
				} catch (Exception e) {
					// On a read failure the room section is hidden and the no-room notice is
					// shown.
					jiankaoLayout.setVisibility(View.GONE);
					Toasts.showShort(getActivity(), "暂无考场信息！");
					e.printStackTrace();
				}
			}
		}
	}
}
