/*
 * A fragment that shows one month's wage report as a ten-row grid of labels and values, with the
 * month picked from two dropdown tabs for year and month. The shared field dateStr holds the
 * selected month as the request key "YYYY-MM", and both tab listeners rebuild it before calling
 * getData. When the network is up, getData fetches the month's records for the stored user code,
 * replaces the locally stored rows for that month and shows the first record. Offline, it reads
 * the same month from the local database instead, unless the app is on its first open.
 */
package com.evvozo.model.wage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.TeacherWageEntity;
import com.evvozo.listadapter.TeacherWageAdapter;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.expandtab.ExpandTabView;
import com.evvozo.utils.control.expandtab.ViewLeft;
import com.evvozo.utils.control.expandtab.ViewRight;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * @description 工资系统
 * 
 */
public class WagesSystem extends FragementFrame
{

	private View view;
	private ExpandTabView expandTabView;
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	/**
	 * Tab content views in tab order: index 0 is the year list and index 1 the month list.
	 * getPositon relies on this order to map a view to its tab title position.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	List<String> yearArrayString = new ArrayList<String>();
	List<String> monthArrayString = new ArrayList<String>();
	private TextView text;
	private String dateStr;
	private String yearStr;
	private String monthStr;
	/**
	 * Static, so the result of the latest network check is shared by every instance of this
	 * fragment.
	 */
	private static Boolean isNetworkAvailable;
	private GridView gridViewForWage;

	/**
	 * @description 初始化view
	 * 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.wages_system_new, null);
		// Must run after view is assigned, because findViewById looks up every control inside it.
		findViewById();
		return view;
	}

	/**
	 * @description 初始化页面数据
	 * 
	 */
	@Override
	public void onResume()
	{
		// Runs each time the fragment resumes, so coming back to this screen reloads whatever
		// month dateStr currently holds.
		getData();
		super.onResume();
	}

	/**
	 * @description 定义页面控件
	 * 
	 */
	private void findViewById()
	{
		text = (TextView) view.findViewById(R.id.text);
		gridViewForWage = (GridView) view.findViewById(R.id.gridViewForWage);
		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		String month = new StringBuilder().append((c.get(Calendar.MONTH) + 1))
				.append("月").toString();// 月+1，因为月是从0开始的
		String strMonth = new StringBuilder()
				.append((c.get(Calendar.MONTH) + 1)).toString();// 月+1，因为月是从0开始的
		if (strMonth.length() == 1)// 不足2位前场0，为了和请求接口日期参数一致
		{
			strMonth = "0" + strMonth;
		}
		// The first request key is the current month, so March becomes "YYYY-03".
		dateStr = new StringBuilder().append(year).append("-")
				.append(strMonth).toString();
		text.setText(new StringBuilder().append(year).append("年")
				.append((c.get(Calendar.MONTH) + 1)).append("月份工资报表")
				.toString());// 月+1，因为月是从0开始的
		// yearStr and monthStr keep the display forms of the selected year and month. Each
		// listener reuses the other part to rebuild the heading and dateStr.
		yearStr = new StringBuilder().append(year).append("年").toString();
		monthStr = new StringBuilder().append((c.get(Calendar.MONTH) + 1))
				.append("月").toString();// 月+1，因为月是从0开始的

		// Ten year options from the current year backwards: if the current year is Y, the list
		// runs Y年, (Y-1)年 down to (Y-9)年, so index 0 is always the current year.
		for (int i = 0; i < 10; i++)
		{
			yearArrayString.add(new StringBuilder().append((year - i))
					.append("年").toString());
		}
		for (int i = 0; i < 12; i++)
		{
			monthArrayString.add(new StringBuilder().append((i + 1)).append("月")
					.toString());
		}

		viewLeft = new ViewLeft(getActivity(), yearArrayString);
		viewRight = new ViewRight(getActivity(), monthArrayString);
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);

		ArrayList<String> mTextArray = new ArrayList<String>();
		// Initial tab titles are the current year (entry 0 above) and the current month, matching
		// the starting dateStr.
		mTextArray.add(yearArrayString.get(0));
		mTextArray.add(month);
		expandTabView.setValue(mTextArray, mViewArray);

		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener()
		{

			public void getValue(String distance, String showText)
			{

				onRefresh(viewLeft, showText);
				// monthStr still holds the last month chosen (the current month at first), so
				// changing the year keeps the month.
				String month = monthStr.replace("月", "");
				// Turns "Y年" into "Y-". The zero-padded month is appended below, giving "Y-07" for
				// month 7.
				dateStr = showText.replace("年", "-");
				yearStr = showText;
				text.setText(new StringBuilder().append(yearStr).append(monthStr)
						.append("份工资报表").toString());
				String strMonth = month;
				if (strMonth.length() == 1)// 不足2位前场0，为了和请求接口日期参数一致
				{
					strMonth = "0" + strMonth;
				}
				dateStr = dateStr + strMonth;
				getData();
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener()
		{
			@Override
			public void getValue(String distance, String showText)
			{
				onRefresh(viewRight, showText);
				monthStr = showText;
				// For a four-digit year the first five characters are "YYYY-". Picking 11月 then
				// turns "YYYY-07" into "YYYY-11".
				dateStr = dateStr.substring(0, 5);// 保留“年-”部分
				String month = showText.replace("月", "");
				String strMonth = month;
				if (strMonth.length() == 1)// 不足2位前场0，为了和请求接口日期参数一致
				{
					strMonth = "0" + strMonth;
				}
				dateStr = dateStr + strMonth;
				text.setText(new StringBuilder().append(yearStr).append(showText)
						.append("份工资报表").toString());
				getData();
			}
		});

	}

	/**
	 * @description 标记当前下拉项
	 * 
	 */
	private void onRefresh(View view, String showText)
	{
		// Calls onPressBack on the tab view before the title is updated.
		expandTabView.onPressBack();
		int position = getPositon(view);
		// getPositon returns -1 for a view not registered in mViewArray. In that case, or when the
		// title already matches, no title is set.
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText))
		{
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * @description 返回当前view所在下拉项的位置
	 * 
	 * @param tView
	 * @return position
	 */
	private int getPositon(View tView)
	{
		// Matches by reference, not equals, so only the exact instances added to mViewArray are
		// found.
		for (int i = 0; i < mViewArray.size(); i++)
		{
			if (mViewArray.get(i) == tView)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * @description 联网获取列表数据返回结果返回数据库封装对象
	 * 
	 */
	public void getData()
	{
		isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(getActivity());
		if (isNetworkAvailable)
		{
			// The endpoint is the stored host plus "/mobile/teacherWage", passed through makeUrl.
			// The query carries rq (the "YYYY-MM" key) and usercode.
			String url = XutilsTask.makeUrl(
					getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost()
							+ "/mobile/teacherWage");
			//请求webService需要的字段类
			RequestParams params = new RequestParams(url);
			// Snapshot of the month this request is for. The callback stores rows under it and
			// compares it with dateStr, which may change before the response arrives.
			final String reqDate = dateStr;
			//根据webService文档设定需要的参数
			params.addQueryStringParameter("rq", dateStr);
			params.addQueryStringParameter("usercode", SPUserInfo
					.getInstance(getActivity()).getUserCode());
			System.out.println("—工资—请求的参数是————：" + params.getQueryStringParams());
			System.out.println("_____工资_________请求的路径是____________:" + url);

			// xUtilsTask:xUtils发送网络请求工具类，传入webService解析地址，和需要的参数即可
			XutilsTask xutilsTask = new XutilsTask(
					new XutilsTask.HttpCallBack()
					{
						@Override
						public void finish(String result)
						{
							// A body containing an HTML doctype is not wage data. It is treated as
							// a lost session: a toast is shown and the login screen is opened, and
							// the grid is left as it was.
							if (result.contains("DOCTYPE HTML"))
							{
								Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
								Intent intent = new Intent(getActivity(),
										Login.class);
								startActivity(intent);
							} else
							{
								// Ten fixed labels. The info list must end up with exactly ten
								// entries in the same order, because the adapter pairs them by
								// position.
								List<String> textViewForTitle = new ArrayList<String>();
								List<String> textViewForInfo = new ArrayList<String>();
								textViewForTitle.add(" 部门编号    :  ");
								textViewForTitle.add(" 部门名称    :  ");
								textViewForTitle.add(" 工        号    :  ");
								textViewForTitle.add(" 职工姓名    :  ");
								textViewForTitle.add(" 岗位工资    :  ");
								textViewForTitle.add(" 绩效工资    :  ");
								textViewForTitle.add(" 应发金额    :  ");
								textViewForTitle.add(" 应扣金额    :  ");
								textViewForTitle.add(" 实发金额    :  ");
								textViewForTitle.add(" 应纳税额    :  ");
								// An empty body means no record for the month. The grid shows ten
								// empty values, and the local rows for that month are left
								// untouched.
								if (TextUtils.isEmpty(result))
								{
									Toasts.showShort(getActivity(), "该月尚未有工资记录");
									textViewForInfo.add(null);
									textViewForInfo.add(null);
									textViewForInfo.add(null);
									textViewForInfo.add(null);
									textViewForInfo.add(null);
									textViewForInfo.add(null);
									textViewForInfo.add(null);
									textViewForInfo.add(null);
									textViewForInfo.add(null);
									textViewForInfo.add(null);
								} else
								{
									JSONArray jsonArray = new JSONArray();
									// 将请求结果转换成实体列表
									List<TeacherWageEntity> teacherWageList = JSONArray
											.parseArray(result,
													TeacherWageEntity.class);
									TeacherWageEntity teacherWage = null;
									// Only the first record is displayed, but every parsed record
									// is written to the local database below.
									if (teacherWageList.size() > 0)
									{
										teacherWage = teacherWageList.get(0);
									} else
									{
										// With an empty array the delete below still runs, so any
										// stored rows for this month are cleared and the grid gets
										// ten nulls from the branch further down.
										Toasts.showShort(getActivity(), "该月尚未有工资记录");
									}
									//删除重复数据，重新更新本地记录
									DbUtil dbUtil = new DbUtil();
									try
									{
										// Removing all rows with rq equal to the requested month
										// first means repeated fetches of the same month replace
										// the cache instead of adding to it.
										dbUtil.deleteByCondition(
												TeacherWageEntity.class,
												WhereBuilder.b("rq", "=",
														reqDate));
										for (int i = 0; i < teacherWageList
												.size(); i++)
										{
											// Each record is copied field by field into a new
											// entity stamped with reqDate as rq, so the offline
											// query by rq can find it.
											TeacherWageEntity teacherWageEntity = new TeacherWageEntity();
											teacherWageEntity
													.setId(teacherWageList
															.get(i).getId());
											teacherWageEntity
													.setBmcode(teacherWageList
															.get(i).getBmcode());
											teacherWageEntity
													.setBmname(teacherWageList
															.get(i).getBmname());
											teacherWageEntity
													.setUsercode(teacherWageList
															.get(i)
															.getUsercode());
											teacherWageEntity
													.setUsername(teacherWageList
															.get(i)
															.getUsername());
											teacherWageEntity
													.setGwwage(teacherWageList
															.get(i).getGwwage());
											teacherWageEntity
													.setXjwage(teacherWageList
															.get(i)
															.getXjwage());
											teacherWageEntity
													.setYfje(teacherWageList
															.get(i).getYfje());
											teacherWageEntity
													.setYkje(teacherWageList
															.get(i).getYkje());
											teacherWageEntity
													.setSfje(teacherWageList
															.get(i).getSfje());
											teacherWageEntity
													.setYnse(teacherWageList
															.get(i).getYnse());
											teacherWageEntity.setRq(reqDate);
											System.out.println("______fff_____"
													+ dateStr);
											dbUtil.saveOrUpdate(teacherWageEntity);
										}
									} catch (DbException e)
									{
										e.printStackTrace();
									}
									// Empty strings and null numbers become null entries, so one
									// missing field cannot shift the values out of line with the
									// labels.
									if (teacherWage != null)
									{
										if (TextUtils.isEmpty(teacherWage
												.getBmcode()))
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getBmcode());// 部门编码
										}
										if (TextUtils.isEmpty(teacherWage
												.getBmname()))
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getBmname());// 部门名称
										}
										if (TextUtils.isEmpty(teacherWage
												.getUsercode()))
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getUsercode());// 用户编码
										}
										if (TextUtils.isEmpty(teacherWage
												.getUsername()))
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getUsername());// 用户名称
										}
										if (teacherWage.getGwwage() == null)
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getGwwage().toString());// 岗位工资
										}
										if (teacherWage.getXjwage() == null)
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getXjwage().toString());// 绩效工资
										}
										if (teacherWage.getYfje() == null)
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getYfje().toString());// 应发金额
										}
										if (teacherWage.getYkje() == null)
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getYkje().toString());// 应扣金额
										}
										if (teacherWage.getSfje() == null)
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getSfje().toString());// 实发金额
										}
										if (teacherWage.getYnse() == null)
										{
											textViewForInfo.add(null);
										} else
										{
											textViewForInfo.add(teacherWage
													.getYnse().toString());// 应纳税额
										}
									} else
									{
										textViewForInfo.add(null);
										textViewForInfo.add(null);
										textViewForInfo.add(null);
										textViewForInfo.add(null);
										textViewForInfo.add(null);
										textViewForInfo.add(null);
										textViewForInfo.add(null);
										textViewForInfo.add(null);
										textViewForInfo.add(null);
										textViewForInfo.add(null);
									}
								}
								// The grid is updated only if the selection has not changed since
								// the request was sent, so a slow reply for an earlier month
								// cannot overwrite the current one. Its rows have already been
								// saved regardless.
								if (reqDate.equals(dateStr))
								gridViewForWage
										.setAdapter(new TeacherWageAdapter(getActivity(),
												textViewForTitle,
												textViewForInfo));
							}
						}
					});
			// The request runs asynchronously, and finish receives the response body as a string.
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else
		{

			// Offline on first open there is nothing cached yet, so only a toast is shown and the
			// grid keeps its previous content.
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen())
			{

				Toasts.showShort(getActivity(), "当前网络不可用");

			} else
			{
				//查询本地数据库，获取所选月份的教师工资
				try
				{
					List<String> textViewForTitle = new ArrayList<String>();
					List<String> textViewForInfo = new ArrayList<String>();
					textViewForTitle.add(" 部门编号    :  ");
					textViewForTitle.add(" 部门名称    :  ");
					textViewForTitle.add(" 工        号    :  ");
					textViewForTitle.add(" 职工姓名    :  ");
					textViewForTitle.add(" 岗位工资    :  ");
					textViewForTitle.add(" 绩效工资    :  ");
					textViewForTitle.add(" 应发金额    :  ");
					textViewForTitle.add(" 应扣金额    :  ");
					textViewForTitle.add(" 实发金额    :  ");
					textViewForTitle.add(" 应纳税额    :  ");
					// Reads the cached rows whose rq equals the selected "YYYY-MM" key, the same
					// key the online path writes with.
					String sql = "SELECT * FROM TeacherWageEntity WHERE rq ='"
							+ dateStr + "'";
					System.out.println(sql);
					DbUtil db = new DbUtil();
					List<DbModel> List1 = db.findByCondititon(sql);
					System.out.println("===================notices:"
							+ List1.size());
					TeacherWageEntity teacherWage = null;
					if (List1.isEmpty())
					{
						Toasts.showShort(getActivity(), "该月尚未有工资记录");
						textViewForInfo.add(null);
						textViewForInfo.add(null);
						textViewForInfo.add(null);
						textViewForInfo.add(null);
						textViewForInfo.add(null);
						textViewForInfo.add(null);
						textViewForInfo.add(null);
						textViewForInfo.add(null);
						textViewForInfo.add(null);
						textViewForInfo.add(null);
					} else
					{
						if (List1.size() > 0)
						{
							List<TeacherWageEntity> teacherWageList = new ArrayList<TeacherWageEntity>();
							// Rebuilds entities from the raw row columns, reading text fields with
							// getString and amounts with getDouble.
							for (int i = 0; i < List1.size(); i++)
							{
								TeacherWageEntity te = new TeacherWageEntity();
								te.setId(List1.get(i).getString("id"));
								te.setBmcode(List1.get(i).getString("bmcode"));
								te.setBmname(List1.get(i).getString("bmname"));
								te.setUsercode(List1.get(i).getString(
										"usercode"));
								te.setUsername(List1.get(i).getString(
										"username"));
								te.setGwwage(List1.get(i).getDouble("gwwage"));
								te.setXjwage(List1.get(i).getDouble("xjwage"));
								te.setYfje(List1.get(i).getDouble("yfje"));
								te.setYkje(List1.get(i).getDouble("ykje"));
								te.setSfje(List1.get(i).getDouble("sfje"));
								te.setYnse(List1.get(i).getDouble("ynse"));
								teacherWageList.add(te);
							}
							// As online, only the first stored row for the month is displayed.
							teacherWage = teacherWageList.get(0);
						} else
						{
							Toasts.showShort(getActivity(), "该月尚未有工资记录");
						}
						if (teacherWage != null)
						{
							// Unlike the online path, values are added without empty checks, and
							// each amount is turned into text with toString.
							textViewForInfo.add(teacherWage.getBmcode());// 部门编码
							textViewForInfo.add(teacherWage.getBmname());// 部门名称
							textViewForInfo.add(teacherWage.getUsercode());// 用户编码
							textViewForInfo.add(teacherWage.getUsername());// 用户名称
							textViewForInfo
									.add(teacherWage.getGwwage().toString());// 岗位工资
							textViewForInfo
									.add(teacherWage.getXjwage().toString());// 绩效工资
							textViewForInfo
									.add(teacherWage.getYfje().toString());// 应发金额
							textViewForInfo
									.add(teacherWage.getYkje().toString());// 应扣金额
							textViewForInfo
									.add(teacherWage.getSfje().toString());// 实发金额
							textViewForInfo
									.add(teacherWage.getYnse().toString());// 应纳税额
						} else
						{
							textViewForInfo.add(null);
							textViewForInfo.add(null);
							textViewForInfo.add(null);
							textViewForInfo.add(null);
							textViewForInfo.add(null);
							textViewForInfo.add(null);
							textViewForInfo.add(null);
							textViewForInfo.add(null);
							textViewForInfo.add(null);
							textViewForInfo.add(null);
						}
					}
					// No reqDate comparison is needed here because the query runs synchronously
					// against the current dateStr.
					gridViewForWage.setAdapter(new TeacherWageAdapter(getActivity(),
							textViewForTitle, textViewForInfo));
				} catch (DbException e)
				{
					// On a database error the exception is printed and the grid is not updated.
					System.out.println("=====================e:" + e.toString());
					e.printStackTrace();
				}
			}
		}
	}
}
