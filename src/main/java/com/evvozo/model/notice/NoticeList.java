/*
 * Fragment that lists notices, fetched from the server when a network is reported and read from
 * the local database otherwise. Each onResume calls initData. When online, it requests
 * /mobile/getEandO with the user id, parses the "notices" array, drops entries without a title or
 * content, caps the shown list at 30 and replaces the stored Notice table with that list. When
 * offline, it loads the stored rows and trims them to 30. A reply with an HTML doctype or a
 * relogin marker sends the user to Login instead. The static isNetworkAvailable is set by initData
 * and read by the item-click handler together with the notice field.
 */
package com.evvozo.model.notice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvozo.entity.Notice;
import com.evvozo.listadapter.NoticeListAdapter;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class NoticeList extends FragementFrame {

	private ListView listView;
	private View view;
	private ImageView topImg;
	/**
	 * Holds the records parsed from the server; item clicks index into this list by position.
	 */
	List<Notice> notice = new ArrayList<Notice>();
	/**
	 * Because it is static, one value is shared by all instances. It is set on each initData and
	 * read on item clicks.
	 */
	private static Boolean isNetworkAvailable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_with_list, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		// Data is reloaded on every return to the fragment, not only when it is first created.
		initData();
		super.onResume();
	}

	private void initData() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(getActivity());
		if (isNetworkAvailable == true) {
			String url = XutilsTask.makeUrl(getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost()
							+ "/mobile/getEandO");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("userId", SPUserInfo
					.getInstance(getActivity()).getUserId());

			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

				@Override
				public void finish(String result) {
					// A reply containing an HTML doctype is treated as a lost session: a toast is
					// shown and Login is opened.
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(getActivity(), Login.class);
						startActivity(_intent);
					} else if (!TextUtils.isEmpty(result)) {
						// This marker string also opens Login, and the reply is not parsed.
						if (result.contains("SXSYZX_RELOGOIN")) {
							Intent _intent = new Intent(getActivity(),
									Login.class);
							startActivity(_intent);
						} else {
							try {
								JSONObject resultJson = new JSONObject(result);
								JSONArray arrayNotice4 = resultJson
										.getJSONArray("notices");
								// fastjson maps the org.json array's text into a list of Notice
								// objects.
								notice = com.alibaba.fastjson.JSONArray
										.parseArray(arrayNotice4.toString(),
												Notice.class);

							} catch (JSONException e1) {
								e1.printStackTrace();
								Toasts.showShort(getActivity(), "数据解析异常！");
								// On a parse failure the method returns early, leaving the adapter
								// and the stored rows as they were.
								return;
							}
							if (notice.size() != 0) {
								Log.d("fqq", "nnotice==============="
										+ notice.get(0).getNeiRong());
								Log.d("fqq", "notice==============="
										+ notice.get(0).getAddDate());
							}

							if (notice.size() == 0) {
								Toasts.showShort(getActivity(), "暂时没有通知公告信息！");
							} else {
								List<Notice> noticeList = new ArrayList<Notice>();
								// Entries with an empty title or content are removed from notice
								// itself, and the kept ones are copied into noticeList. The loop
								// stops at 30 kept. For example, with 40 items where item 2 is
								// blank, item 2 is removed, later items shift down, and the loop
								// ends once 30 are kept.
								for (int i = 0; i < notice.size(); i++) {
									if (TextUtils.isEmpty(notice.get(i).getTitle())
											|| TextUtils.isEmpty(notice.get(i).getNeiRong())){
										
										notice.remove(i);
										// the next item has moved into slot i
										i--;
									}else {
										noticeList.add(notice.get(i));
									}
									if (noticeList.size() >= 30) {
										break;
									}
								}
								listView.setAdapter(new NoticeListAdapter(
										getActivity(), noticeList));
								try {
									DbUtil db = new DbUtil();
									// The table is cleared before saving, so the stored rows match
									// only the list just shown, which the offline branch then
									// reads.
									db.deleteAll(Notice.class);
									for (int i = 0; i < noticeList.size(); i++) {
										// Only id, title, content, date and author are copied into
										// a fresh Notice before it is saved.
										Notice Item = new Notice();
										Item.setId(noticeList.get(i).getId());
										Item.setTitle(noticeList.get(i)
												.getTitle());
										Item.setNeiRong(noticeList.get(i)
												.getNeiRong());
										Item.setAddDate(noticeList.get(i)
												.getAddDate());
										Item.setAddUserName(noticeList.get(i)
												.getAddUserName());
										db.saveOrUpdate(Item);
										Log.d("fqq", "dbutil========="
												+ db);
									}
									SharePreferenceUtil sp = new SharePreferenceUtil(
											getActivity());
									sp.getEditor().putBoolean("notice", true);

								} catch (DbException e) {
									System.out
											.println("==================数据保存出错"
													+ e.toString());
									e.printStackTrace();
								}

							}
						}

					}
				}

			});
			xutilsTask.XUtilsGetTask(getActivity(), params);

		} else {

			try {
				DbUtil dbutil = new DbUtil();
				List<Notice> Notices = dbutil
						.findAll(Notice.class);
				Log.d("fqq", "meiwang的数据============" + Notices);
				if (!Notices.isEmpty()) {
					// Rows are trimmed from the end. For example, 35 rows removes indices 34 down
					// to 30, leaving the first 30.
					for (int i = Notices.size(); i > 30; i--) {
						Notices.remove(i - 1);
					}
					listView.setAdapter(new NoticeListAdapter(getActivity(),
							Notices));
				} else {
					Toasts.showShort(getActivity(), "暂时没有通知公告信息！");
				}
			} catch (DbException e) {
				System.out.println("=====================e:" + e.toString());
				e.printStackTrace();
			}
		}

	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.common_listview);
		topImg = (ImageView) view.findViewById(R.id.ll);

		int scrWidth = ScreenUtils.getScreenWidth(getActivity());
		Bitmap myBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tongzhigonggaodatu);
		int imgWidth = myBitmap.getWidth();
		int height = myBitmap.getHeight();
		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) topImg
				.getLayoutParams();
		// The banner height keeps the drawable's aspect ratio at full screen width. For example, a
		// 1080 px screen and a 720x360 image give 1080*360/720 = 540.
		imgLayoutParams.height = scrWidth * height / imgWidth;
		topImg.setLayoutParams(imgLayoutParams);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The detail screen opens only if the last initData saw a network; otherwise a
				// toast is shown.
				if (isNetworkAvailable == true) {
					Intent intent = new Intent(getActivity(),
							NoticeDetail.class);
					Bundle bundle = new Bundle();
					// The Notice at the tapped position is passed under the "notice" key.
					bundle.putSerializable("notice", notice.get(arg2));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toasts.showShort(getActivity(), "未连接网络");

				}

			}
		});
	}
}
