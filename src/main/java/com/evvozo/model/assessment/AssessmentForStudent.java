/*
 * Fragment holding two tabs whose visibility and labels depend on the stored user type, and which
 * swaps in a new child screen when a tab is tapped. initView runs from onCreateView, after the
 * layout is inflated, so every lookup finds its view. It hides tabs by role, wires the click
 * listeners and finally clicks one tab so a screen shows at once. Tapping a tab turns its label
 * blue and the other grey before calling switchContent.
 */
package com.evvozo.model.assessment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.entity.CommentInfo;
import com.evvozo.model.assessment.adapter.AdapterExapLookUp;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.control.listview.ExpandableLVScroll;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

public class AssessmentForStudent extends FragementFrame {

	private ListViewScroll gv_my_assessment;
	private ExpandableLVScroll exlv_find;
	private View view;
	private LinearLayout ll_exam_1, ll_exam_2,ll_exam_3;
	private LinearLayout quanbu;
	private TextView tv1,tv2,tv3;
	private AdapterExapLookUp adapterEx;
	private List<CommentInfo> list = new ArrayList<CommentInfo>();
	private List<CommentInfo> commentInfoList = new ArrayList<CommentInfo>();
	private static Boolean isNetworkAvailable;
	DbUtil dbUtil = new DbUtil();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.student_find_assessment, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(){
		ll_exam_1 = (LinearLayout) view.findViewById(R.id.ll_ment_1);
		ll_exam_2 = (LinearLayout) view.findViewById(R.id.ll_ment_2);
		quanbu = (LinearLayout) view.findViewById(R.id.quanbu);
		tv1=(TextView)view.findViewById(R.id.tv_ment_1);
		tv2=(TextView)view.findViewById(R.id.tv_ment_2);
		 // User type "T" keeps the second tab and renames it, hiding the first when roleId is "2";
		 // "A" keeps both; any other type, null included, loses the second tab.
		 if("T".equals(SPUserInfo.getInstance(getActivity()).getUserType())){
			 
			 // roleId falls back to "0" when nothing is stored, so only an explicitly saved "2"
			 // hides the first tab.
			 String roldIds=SharePreferenceUtil.get(getActivity(),"roleId", "0");
				if(roldIds.equals("2")){
					ll_exam_1.setVisibility(View.GONE);
				}
			  tv2.setText("查看学生评价");
			 }else if("A".equals(SPUserInfo.getInstance(getActivity()).getUserType())){
			    
		}else{
			ll_exam_2.setVisibility(View.GONE);
		}
		ll_exam_1 = (LinearLayout) view.findViewById(R.id.ll_ment_1);
		ll_exam_2 = (LinearLayout) view.findViewById(R.id.ll_ment_2);
		ll_exam_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv1.setTextColor(Color.parseColor("#50A9F9"));
				tv2.setTextColor(Color.parseColor("#353535"));
				// A new fragment is built on every tap, so tapping the same tab twice passes a
				// fresh instance each time.
				switchContent(new HopeComment());
			}
		});

		ll_exam_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv1.setTextColor(Color.parseColor("#353535"));
				tv2.setTextColor(Color.parseColor("#50A9F9"));
				switchContent(new MyComment());
			}
		});
		// Opens the first tab on start. When that tab is GONE (teachers with roleId "2"),
		// the second tab is opened instead.
		if (ll_exam_1.getVisibility() == View.GONE) {
			ll_exam_2.performClick();
		} else {
			ll_exam_1.performClick();
		}
	}
}
