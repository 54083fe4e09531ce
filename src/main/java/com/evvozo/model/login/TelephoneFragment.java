/*
 * Shows a two-group contact list of classmates and teachers, but only for users whose stored type
 * is "A". Every other user sees the shuju view instead and no request is made. For type "A",
 * getData sends a GET request with the stored user id. Its callback parses the stuList and tchList
 * arrays into child lists and sets a TongXunADAPTER on the expandable list. Group titles in lista
 * and child lists in list2 share the same index order, so groups and children must be added in the
 * same order.
 */
package com.evvozo.model.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.evvozo.entity.Guanxi;
import com.evvozo.model.login.adapter.TongXunADAPTER;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class TelephoneFragment extends Fragment {
	private View view;
	private RelativeLayout shuju;
	private ExpandableListView ec;
	/**
	 * Group titles, index-aligned with list2: index 0 is classmates, index 1 is teachers.
	 */
	private List<String> lista = new ArrayList<String>();
	private List<List<Guanxi>> list2 = new ArrayList<List<Guanxi>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.telephone, null);

		shuju = (RelativeLayout) view.findViewById(R.id.shuju);
		ec = (ExpandableListView) view.findViewById(R.id.expand);

		// Both lists are fields, so they outlive a recreated view. Clearing them first stops the
		// titles and the groups from being added twice.
		if ("A".equals(SPUserInfo.getInstance(getActivity()).getUserType())) {
			lista.clear();
			list2.clear();
			lista.add("同学");
			lista.add("教师");
			getData();
		}else{
			// Users of any other type get this view and no network request.
			shuju.setVisibility(View.VISIBLE);
		}
		return view;

	}

	private void getData() {
		// The URL is the stored host plus the path, passed through makeUrl. The user id goes in
		// the query as stuid.
		String url = XutilsTask.makeUrl(
				getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost()
						+ "/mexam/getstutxl");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("stuid", SPUserInfo.getInstance(getActivity())
				.getUserId());
		System.out.println(params.getQueryStringParams());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// The response can arrive after the fragment has detached. getActivity is then
				// null, so the callback returns before using it.
				if (getActivity() == null) {
					return;
				}
				// An HTML page in the response is taken as a lost session: a toast is shown and
				// Login is opened instead of parsing.
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else if (!TextUtils.isEmpty(result)) {
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						// Classmate entries read the key "userName", but teacher entries read
						// "USERNAME". optString gives an empty name when the key is absent.
						JSONArray array = jsonObject.optJSONArray("stuList");
						List<Guanxi> list = new ArrayList<Guanxi>();
						for (int i = 0; i < array.length(); i++) {
							Guanxi guanxi = new Guanxi();
							guanxi.setUserName(array.optJSONObject(i).optString(
											"userName"));
							list.add(guanxi);
						}
						// Classmates are added before teachers to match the lista order. Swapping
						// them would put each group under the wrong title.
						list2.add(list);

						JSONArray array2 = jsonObject.optJSONArray("tchList");
						List<Guanxi> list3 = new ArrayList<Guanxi>();
						for (int i = 0; i < array2.length(); i++) {
							Guanxi guanxi = new Guanxi();
							guanxi.setUserName(array2.optJSONObject(i).optString("USERNAME"));
							System.out.println(guanxi.getUserName()+"========");
							list3.add(guanxi);
						}
						list2.add(list3);
						// A new adapter is set on every successful response, built over the same
						// shared lists.
						ec.setAdapter(new TongXunADAPTER(lista, list2,
								getActivity()));
						System.out.println("fdgdfgd");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		// Without a network nothing is sent, and the list stays empty with no message.
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} 
	}

	/**
	 * Same URL, callback and parsing as getData, but the user id is sent as tid instead of stuid.
	 */
	private void initData() {
		String url = XutilsTask.makeUrl(
				getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost()
						+ "/mexam/getstutxl");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("tid", SPUserInfo.getInstance(getActivity())
				.getUserId());
		System.out.println(params.getQueryStringParams());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				if (result.contains("DOCTYPE HTML")) {
					Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else if (!TextUtils.isEmpty(result)) {
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						JSONArray array = jsonObject.optJSONArray("stuList");
						List<Guanxi> list = new ArrayList<Guanxi>();
						for (int i = 0; i < array.length(); i++) {
							Guanxi guanxi = new Guanxi();
							guanxi.setUserName(array.optJSONObject(i).optString(
											"userName"));
							list.add(guanxi);
						}
						list2.add(list);

						JSONArray array2 = jsonObject.optJSONArray("tchList");
						List<Guanxi> list3 = new ArrayList<Guanxi>();
						for (int i = 0; i < array2.length(); i++) {
							Guanxi guanxi = new Guanxi();
							guanxi.setUserName(array2.optJSONObject(i).optString("USERNAME"));
							System.out.println(guanxi.getUserName()+"========");
							list3.add(guanxi);
						}
						list2.add(list3);
						ec.setAdapter(new TongXunADAPTER(lista, list2,
								getActivity()));
						System.out.println("fdgdfgd");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		if (xutilsTask.isNetworkAvailable(getActivity())) {
			xutilsTask.XUtilsGetTask(getActivity(), params);
		}
	}
}
