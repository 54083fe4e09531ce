/*
 * Shows one exam site's entries for one course in a grid and lets the teacher enter or edit each
 * entry's scores in a dialog. Two GET requests run in a chain: the first fetches the site's
 * entries, and the second fetches the results already saved for them. Each entry is then marked
 * entered or not, and the grid is bound. Confirming a dialog validates the three scores and
 * submits them. The submit callback then updates the tapped entry in place through the shared
 * dialog fields and index, and refreshes the grid.
 */
package com.evvozo.model.exam;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.ExamInfo;
import com.evvozo.entity.ExamResultEntity;
import com.evvozo.entity.SpinnerItem;
import com.evvozo.model.exam.adapter.ExamInputTeachFragAdapter;
import com.evvozo.model.exam.adapter.SpinnerItemAdapter;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class ExamFragExamInfo extends Fragment {
	private GridView examInfoList;// 每科目的考试信息列表，点击后可查看并可继续录入成绩
	private TextView course_name;
	/**
	 * Entries from the first request; the second request's callback adds state, result id and
	 * scores to these same objects, and both the adapter and the submit callback read and write
	 * them by index.
	 */
	private List<ExamInfo> examInfos;
	/**
	 * Saved results, matched to entries by their info id.
	 */
	private List<ExamResultEntity> examResults;
	private List<SpinnerItem> spinnerItems;
	private String siteId = null;
	private ExamInputTeachFragAdapter adapter;

	String examName;

	/**
	 * Index of the entry whose dialog was last confirmed; the submit callback writes into this
	 * entry, so it must be set before createExamResultDate is called.
	 */
	private int position;
	private TopBar topBar;
	private CustomPD mCustomPD;

	// Dialog中的控件
	private TextView tvr1, tvr2, tvr3;
	/**
	 * tvr4 holds the subjective score, tvr5 the objective score, tvr6 the total, and resultId the
	 * saved result's id (empty for a new entry); all are rebound on every tap, so they always
	 * refer to the latest dialog.
	 */
	private EditText tvr4, tvr5, tvr6, resultId;
	private Button btnConfirm, btnCancle;
	private Spinner stype;
	private AlertDialog dialog;
	/**
	 * Last confirmed subjective, objective and total text, copied from the dialog just before
	 * submission and reused by the submit callback.
	 */
	private String fractionz;
	private String fractionk;
	private String fraction;

	private String type;
	private String courseName = null;
	/**
	 * Parallel to examInfos: element i is true when entry i has a saved result; the adapter
	 * receives this same list.
	 */
	private List<Boolean> mListRed; // 是否已录入成绩

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.modelteach_examinput_examinfo,
				container, false);
		siteId = getArguments().getString("siteId");
		courseName = getArguments().getString("courseName");
		examName = getArguments().getString("examName");
		// initVariable must run first because initView starts mCustomPD's progress dialog.
		initVariable();
		initView(view);
		topBar.setMText(courseName + "成绩录入");
		return view;
	}

	private void initVariable() {
		try {
			mCustomPD = new CustomPD(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The three type options are built in a fixed order; indices 0, 1 and 2 match the setSelection
	 * calls used when prefilling, so reordering here means changing those too.
	 */
	private void initTypeDate() {
		spinnerItems = new ArrayList<SpinnerItem>();
		SpinnerItem spinnerItem = new SpinnerItem("正常");
		spinnerItems.add(spinnerItem);
		spinnerItem = new SpinnerItem("作弊");
		spinnerItems.add(spinnerItem);
		spinnerItem = new SpinnerItem("缺考");
		spinnerItems.add(spinnerItem);
	}

	/**
	 * topBar is looked up in the host activity, not in this fragment's view; the progress dialog
	 * started here is stopped in the second request's callback.
	 */
	private void initView(View view) {
		mCustomPD.startProgressDialog();
		examInfoList = (GridView) view.findViewById(R.id.exam_info_list);
		topBar = (TopBar) getActivity().findViewById(R.id.topbar);
		course_name = (TextView) view.findViewById(R.id.course_name);
		course_name.setText(examName);
		getExamInfoDate(siteId);
	}

	// 获取考试信息列表
	private void getExamInfoDate(String siteId) {
		String url = XutilsTask
				.makeUrl(
						getActivity(),
						SPUserInfo.getInstance(getActivity()).getHost()
								+ "/mobile/examInfoListBySiteId");
		RequestParams params = new RequestParams(url);
		// A blank siteId is left out of the query entirely.
		if (StringUtils.isNotBlank(siteId)) {
			params.addQueryStringParameter("siteId", siteId);
		}
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// A reply containing an HTML doctype is treated as not being data: the user is
				// told and sent to Login, and the second request is not made.
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else {
					examInfos = JSONArray.parseArray(result, ExamInfo.class);
					// Ids are joined with a trailing comma, e.g. ids 5 and 9 give "5,9,"; an empty
					// list gives "", and the infoIds parameter is then omitted.
					String infoIds = "";
					if (examInfos.size() > 0) {
						for (ExamInfo examInfo : examInfos) {
							infoIds += examInfo.getId() + ",";
						}
					}
					// The second request starts only from here because its callback reads
					// examInfos.
					getExamResultDate(infoIds, courseName);
				}
			}
		});
		xutilsTask.XUtilsGetTask(getActivity(), params);
	}

	// 获取已录入的成绩
	private void getExamResultDate(String infoIds, final String courseName) {
		String url = XutilsTask
				.makeUrl(
						getActivity(),
						SPUserInfo.getInstance(getActivity()).getHost()
								+ "/mobile/examResult1");
		RequestParams params = new RequestParams(url);
		if (StringUtils.isNotBlank(infoIds)) {
			params.addQueryStringParameter("infoIds", infoIds);
		}
		if (StringUtils.isNotBlank(courseName)) {
			params.addQueryStringParameter("courseName", courseName);
		}
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// Stopped before checking the reply, so the progress dialog closes on both
				// branches.
				mCustomPD.stopProgressDialog();
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else {
					examResults = JSONArray.parseArray(result,
							ExamResultEntity.class);
					// Every entry starts as not entered; only entries with a matching result are
					// switched below.
					mListRed = new ArrayList<Boolean>();
					List<String> listId = new ArrayList<String>();
					for (int i = 0; i < examInfos.size(); i++) {
						mListRed.add(false);
						examInfos.get(i).setState("未录入");
					}

					if (examResults != null) {
						for (int i = 0; i < examResults.size(); i++) {
							// listId parallels examResults, so indexOf gives the matching result;
							// when several results share an info id, the first one wins.
							listId.add(examResults.get(i).getInfoid());
						}
					}
					for (int i = 0; i < examInfos.size(); i++) {
						if (examResults != null
								&& listId.contains(examInfos.get(i).getId())) {
							// E.g. entry ids [5, 9] and result info ids [9]: entry 1 is marked
							// true and copies result 0, entry 0 stays not entered.
							int j = listId.indexOf(examInfos.get(i).getId());
							mListRed.set(i, true);
							examInfos.get(i)
									.setResultId(
											examResults.get(j).getId());
							examInfos.get(i).setFraction(
									examResults.get(j).getFraction());
							examInfos.get(i).setFractionk(
									examResults.get(j).getFractionk());
							examInfos.get(i).setFractionz(
									examResults.get(j).getFractionz());
							examInfos.get(i).setType(
									examResults.get(j).getType());
							examInfos.get(i).setState("已录入");
						}
					}
					// 动态展示考试数据
					adapter = new ExamInputTeachFragAdapter(getActivity(),
							examInfos, mListRed);

					examInfoList.setAdapter(adapter);
					examInfoList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, final int index, long id) {
									// Each tap inflates a fresh dialog layout and rebinds the
									// shared widget fields to it.
									View dialogView = LayoutInflater.from(
											getActivity()).inflate(
											R.layout.modelteach_examinput_dialog,
											null);
									tvr1 = (TextView) dialogView
											.findViewById(R.id.tv_r_1);
									tvr2 = (TextView) dialogView
											.findViewById(R.id.tv_r_2);
									tvr3 = (TextView) dialogView
											.findViewById(R.id.tv_r_3);
									tvr4 = (EditText) dialogView
											.findViewById(R.id.tv_r_4);
									tvr5 = (EditText) dialogView
											.findViewById(R.id.tv_r_5);
									tvr6 = (EditText) dialogView
											.findViewById(R.id.tv_r_6);
									resultId = (EditText) dialogView
											.findViewById(R.id.result_id);

									stype = (Spinner) dialogView
											.findViewById(R.id.type);
									btnConfirm = (Button) dialogView
											.findViewById(R.id.btn_confirm);
									btnCancle = (Button) dialogView
											.findViewById(R.id.btn_cancel);
									final String infoId = examInfos.get(index)
											.getId();
									tvr1.setText(examInfos.get(index)
											.getGarde());
									tvr2.setText(courseName);
									tvr3.setText(examInfos.get(index).getZwh());
									// 填充考试类型数据
									initTypeDate();
									stype.setAdapter(new SpinnerItemAdapter(
											getActivity(), spinnerItems));
									String state = examInfos.get(index)
											.getState();
									// Only entered entries are prefilled; a saved type outside the
									// three options leaves the spinner on its first item.
									if ("已录入".equals(state)) {
										if ("正常".equals(examInfos.get(index)
												.getType())) {
											stype.setSelection(0);
										} else if ("作弊".equals(examInfos.get(index)
												.getType())) {
											stype.setSelection(1);
										} else if ("缺考".equals(examInfos.get(index)
												.getType())) {
											stype.setSelection(2);
										}
										resultId.setText(examInfos.get(index)
												.getResultId());
										tvr4.setText(examInfos.get(index)
												.getFractionz());
										tvr5.setText(examInfos.get(index)
												.getFractionk());
										tvr6.setText(examInfos.get(index)
												.getFraction());
									}
									dialog = new AlertDialog.Builder(
											getActivity()).setView(dialogView)
											.create();
									// The title feature is removed after create and before show.
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									// When the subjective field loses focus, the total becomes
									// subjective plus objective, a blank field counting as 0; e.g.
									// "40" and "35.5" give "75.5", "40" and blank give "40.0".
									tvr4.setOnFocusChangeListener(
											new View.OnFocusChangeListener() {
												@Override
												public void onFocusChange(
														View v, boolean hasFocus) {
													if (!hasFocus) {
														Double fa =0.0;
														if (StringUtils
																.isNotBlank(tvr4
																		.getText()
																		.toString())) {
															fa += Double
																	.parseDouble(tvr4
																			.getText()
																			.toString());
														}
														if (StringUtils
																.isNotBlank(tvr5
																		.getText()
																		.toString())) {
															fa += Double
																	.parseDouble(tvr5
																			.getText()
																			.toString());
														}
														tvr6.setText(fa.toString());
													}
												}
											});
									// Same sum for the objective field, so the total is refreshed
									// whichever score field is left.
									tvr5.setOnFocusChangeListener(
											new View.OnFocusChangeListener() {
												@Override
												public void onFocusChange(
														View v, boolean hasFocus) {
													if (!hasFocus) {
														Double fa =0.0;
														if (StringUtils
																.isNotBlank(tvr4
																		.getText()
																		.toString())) {
															fa += Double
																	.parseDouble(tvr4
																			.getText()
																			.toString());
														}
														if (StringUtils
																.isNotBlank(tvr5
																		.getText()
																		.toString())) {
															fa += Double
																	.parseDouble(tvr5
																			.getText()
																			.toString());
														}
														tvr6.setText(fa.toString());
													}
												}
											});
									btnCancle
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog.cancel();
												}
											});
									btnConfirm
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Stores the tapped index in the shared field that
													// the submit callback uses.
													position = index;
													// The field still holding focus has not fired its
													// listener yet, so it is called by hand to refresh
													// the total before tvr6 is read.
													if (tvr4.hasFocus()) {
														tvr4.getOnFocusChangeListener().onFocusChange(tvr4, false);
													} else if (tvr5.hasFocus()) {
														tvr5.getOnFocusChangeListener().onFocusChange(tvr5, false);
													}
													fractionz = tvr4.getText()
															.toString();
													fractionk = tvr5.getText()
															.toString();
													fraction = tvr6.getText()
															.toString();
													// Empty for an entry without a saved result, in
													// which case createExamResultDate sends no resultId.
													String id = resultId
															.getText()
															.toString();
													SpinnerItem si = (SpinnerItem) stype
															.getSelectedItem();
													type = si.getItemName();
													// The request is made only when all three scores are
													// non-blank; otherwise the dialog stays open with a
													// toast.
													if (validateData()) {
														createExamResultDate(id,
																infoId,
																courseName,
																fraction,
																fractionz,
																fractionk, type);
													}

												}
											});
									dialog.show();
								}
							});
				}
			}

		});
		xutilsTask.XUtilsGetTask(getActivity(), params);
	}

	/**
	 * Checks subjective, objective and total in that order and toasts only the first missing one;
	 * whitespace-only text counts as empty.
	 */
	private boolean validateData() {
		boolean result = false;
		if (TextUtils.isEmpty(tvr4.getText().toString().trim())) {
			Toasts.showShort(getActivity(), "请输入主观分！");
		} else if (TextUtils.isEmpty(tvr5.getText().toString().trim())) {
			Toasts.showShort(getActivity(), "请输入客观分！");
		} else if (TextUtils.isEmpty(tvr6.getText().toString().trim())) {
			Toasts.showShort(getActivity(), "请输入总分！");
		} else {
			result = true;
		}
		return result;
	}

	// 录入成绩
	private void createExamResultDate(String resultId, String infoId,
			String courseName, final String fraction, final String fractionz,
			final String fractionk, final String type) {
		// Every non-blank argument becomes a query parameter of a GET request; blank ones are
		// omitted.
		String url = XutilsTask.makeUrl(getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost()
						+ "/mobile/addExamResult");
		RequestParams params = new RequestParams(url);
		if (StringUtils.isNotBlank(resultId)) {
			params.addQueryStringParameter("resultId", resultId);
		}
		if (StringUtils.isNotBlank(infoId)) {
			params.addQueryStringParameter("infoId", infoId);
		}
		if (StringUtils.isNotBlank(courseName)) {
			params.addQueryStringParameter("courseName", courseName);
		}
		if (StringUtils.isNotBlank(fraction)) {
			params.addQueryStringParameter("fraction", fraction);
		}
		if (StringUtils.isNotBlank(fractionz)) {
			params.addQueryStringParameter("fractionz", fractionz);
		}
		if (StringUtils.isNotBlank(fractionk)) {
			params.addQueryStringParameter("fractionk", fractionk);
		}
		if (StringUtils.isNotBlank(type)) {
			params.addQueryStringParameter("type", type);
		}
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// The server's reply text is shown as it is. The row is then marked entered with
				// the submitted values, unless the request failed; the dialog then stays open.
				mCustomPD.stopProgressDialog();
				new Toasts(getActivity(), result, 1000).show();
				if (result.equals("与服务器连接异常，请重新登陆！")) {
					return;
				}
				examInfos.get(position).setState("已录入");
				examInfos.get(position).setFraction(fraction);
				examInfos.get(position).setFractionk(fractionk);
				examInfos.get(position).setFractionz(fractionz);
				examInfos.get(position).setType(type);
				// Keeps the entered flag in step with the entry's state so the adapter shows it
				// once the grid refreshes.
				mListRed.set(position, true);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

		});
		xutilsTask.XUtilsGetTask(getActivity(), params);
	}
}
