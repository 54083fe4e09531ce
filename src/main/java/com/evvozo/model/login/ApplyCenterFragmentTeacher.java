/*
 * Builds a teacher's home grid of app shortcuts under a header image sized to the screen width,
 * and sends taps on each tile to an activity. The tile list lives in dataSourceList, which the
 * SimpleAdapter renders. Three paths change that list in place: drag-to-reorder, the expand tile
 * that appends ten more shortcuts, and upData, which collapses the grid back to the first seven
 * tiles plus the expand tile. Each change is followed by notifyDataSetChanged so the grid redraws
 * from the same list. Routing reads a tile's label rather than its position, so reordering does
 * not change where a tile leads.
 */
package com.evvozo.model.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.evvozo.model.applyres.ActivityApplyGet;
import com.evvozo.model.course.StuCourse;
import com.evvozo.model.document.ActivityDispatch;
import com.evvozo.model.document.ActivityDocument;
import com.evvozo.model.exam.chart.ui.ColorLevelMultiLineTeaActivity;
import com.evvozo.model.frame.MainFrameToTeacher;
import com.evvozo.model.leave.ActivityLeave;
import com.evvozo.model.login.adapter.ApplyCenterAdapter;
import com.evvozo.model.meeting.MeetingActivity;
import com.evvozo.model.shoot.ShootMActivity;
import com.evvozo.model.task.TaskDetail;
import com.evvozo.model.vehiclemanagement.ActivityVehicleLeave;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.DragGridView;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ApplyCenterFragmentTeacher extends Fragment

{
	private SharedPreferences.Editor editor;
	private View view;
	private DragGridView gridView;
     
		private static Boolean isNetworkAvailable;
		/**
		 * Shared by the adapter, the drag listener, the click listener and upData. Each map holds
		 * an item_image drawable id and an item_text label, the two keys the SimpleAdapter binds
		 * to the cell views. It must be changed only in place, because the adapter keeps this same
		 * list.
		 */
		private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
		SimpleAdapter mSimpleAdapter;
		ApplyCenterAdapter adapter;
		private ImageView imageView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.yingyongzhongxin1, null);
			editor = new SharePreferenceUtil(getActivity()).getEditor();
             // initView must run after view is inflated, since every lookup goes through
             // view.findViewById.
             initView();
			return view;

		}



	private void initView() {
		
		imageView = (ImageView) view.findViewById(R.id.kk);
		//数据获取计算需要的
        int  scrWidth = ScreenUtils.getScreenWidth(getActivity());
		 Bitmap myBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.laoshi);
		 int imgWidth = myBitmap.getWidth();
		 int imgHeight = myBitmap.getHeight();
		// The cast assumes the header ImageView sits in a RelativeLayout; any other parent throws
		// ClassCastException.
		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		//根据图片的宽高比,来动态设置imageView的高度
		imgLayoutParams.height = scrWidth * imgHeight / imgWidth;
		// The height keeps the bitmap's aspect ratio at full screen width, and multiplying before
		// dividing limits integer truncation. For example, a 1080 screen and a 720×360 bitmap give
		// 1080*360/720 = 540.
		imageView.setLayoutParams(imgLayoutParams);
		gridView=(DragGridView)view.findViewById(R.id.gridview);
		// The fragment keeps this field when its view is rebuilt and onCreateView runs again, so
		// clearing first prevents the tiles from being added twice.
		dataSourceList.clear();
		
       // There are eight starting tiles, and the expand tile starts last, at index 7.
       HashMap<String, Object> item= new HashMap<String, Object>();
		
			item.put("item_image", R.drawable.laoshi1);
			item.put("item_text", "我的课表");
			dataSourceList.add(item);
			
			item = new HashMap<String, Object>();
			item.put("item_image", R.drawable.laoshi2);
			item.put("item_text", "会议管理");
			dataSourceList.add(item);
			
			item = new HashMap<String, Object>();
			item.put("item_image", R.drawable.laoshi3);
			item.put("item_text", "成长树");
			dataSourceList.add(item);
			
			item = new HashMap<String, Object>();
			item.put("item_image", R.drawable.laoshi4);
			item.put("item_text", "校本课程");
			dataSourceList.add(item);

			item = new HashMap<String, Object>();
			item.put("item_image", R.drawable.laoshi5);
			item.put("item_text", "成绩系统");
			dataSourceList.add(item);

			item = new HashMap<String, Object>();
			item.put("item_image", R.drawable.laoshi6);
			item.put("item_text", "报修平台");
			dataSourceList.add(item);

		item = new HashMap<String, Object>();
			item.put("item_image", R.drawable.laoshi7);
			item.put("item_text", "通知公告");
			dataSourceList.add(item);


			item = new HashMap<String, Object>();
			item.put("item_image", R.drawable.gengduolaoshi);
			item.put("item_text", "查看更多");
			dataSourceList.add(item);


			mSimpleAdapter = new SimpleAdapter(getActivity(),
					dataSourceList, R.layout.grid_item,
					new String[] { "item_image", "item_text" }, new int[] {
							R.id.item_image, R.id.item_text });
			gridView.setAdapter(mSimpleAdapter);
        gridView.setOnChangeListener(new DragGridView.OnChanageListener() {

        		@Override
        		public void onChange(int from, int to) {
        			// Moves the dragged tile from `from` to `to` by adjacent swaps, shifting the
        			// tiles in between one step. For example, from=1, to=3 swaps (1,2) then (2,3),
        			// so the tile at 1 lands at 3 and the old tiles at 2 and 3 move to 1 and 2.
        			// The final set writes the saved tile at `to`, where the swaps have already
        			// placed it; when from equals to, nothing moves.
        			HashMap<String, Object> temp = dataSourceList.get(from);
        			
        			//逐个交换，把拖动的项移到目标位置
        			if(from < to){
        				for(int i=from; i<to; i++){
        					Collections.swap(dataSourceList, i, i+1);
        				}
        			}else if(from > to){
        				for(int i=from; i>to; i--){
        					Collections.swap(dataSourceList, i, i-1);
        				}
        			}
        			dataSourceList.set(to, temp);
        			// Redraws the grid from the reordered list.
        			mSimpleAdapter.notifyDataSetChanged();
        			
        		}
        		
        	});
        	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

        		@Override
        		public void onItemClick(AdapterView<?> parent, View view, int position,
        				long id) {
            	
        			// A fresh bundle and MainFrameToTeacher intent are made on each tap. Only the
        			// FragName cases use them, each passing its own FragName integer.
        			Bundle bundle=new Bundle();
        			Intent intent=new Intent(getActivity(),MainFrameToTeacher.class);
        			// The label, not the position, picks the target, so taps stay correct after
        			// drags or expansion. Labels without a case fall to default and do nothing.
        			String item = (String) dataSourceList.get(position).get("item_text");
					switch (item){
						case  "我的课表":
							Intent intent1 = new Intent(getActivity(), StuCourse.class);
							startActivity(intent1);
							break;
						case "成绩系统":
							Intent intent2 = new Intent(getActivity(), ColorLevelMultiLineTeaActivity.class);
							startActivity(intent2);
							break;
						case "通知公告":
							bundle.putInt("FragName", 0);
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case "成长树":
							bundle.putInt("FragName", 13);
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case "工资系统":
							bundle.putInt("FragName", 11);
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case "校本课程":
							bundle.putInt("FragName", 9);
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case "报修平台":
							bundle.putInt("FragName", 7);
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case "学生评价":
							bundle.putInt("FragName", 10);
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case "请示报告":
							bundle.putInt("FragName", 14);
							intent.putExtras(bundle);
							startActivity(intent);
							break;

						case  "作业管理":
							Intent intent6 = new Intent(getActivity(), TaskDetail.class);
							startActivity(intent6);
							break;
						case  "会议管理":
							Intent intent5 = new Intent(getActivity(), MeetingActivity.class);
							startActivity(intent5);
							break;
						case  "摄影管理":
							Intent intent7 = new Intent(getActivity(), ShootMActivity.class);
							startActivity(intent7);
							break;
						case  "请假系统":
							Intent intent8 = new Intent(getActivity(), ActivityLeave.class);
							startActivity(intent8);
							break;
						case  "办公用品":
							Intent intent9 = new Intent(getActivity(), ActivityApplyGet.class);
							startActivity(intent9);
							break;
						case  "发文管理":
							Intent intent10 = new Intent(getActivity(), ActivityDispatch.class);
							startActivity(intent10);
							break;
						case  "收文管理":
							Intent intent11 = new Intent(getActivity(), ActivityDocument.class);
							startActivity(intent11);
							break;
						case  "车辆管理":
							Intent intent2V = new Intent(getActivity(), ActivityVehicleLeave.class);
							startActivity(intent2V);
							break;
						case "查看更多":
							// Removes the tapped expand tile by identity and appends ten more
							// shortcuts, growing the list from 8 to 17 entries (indices 0–16), the
							// size upData expects.
							dataSourceList.remove(dataSourceList.get(position));
							HashMap<String, Object> item6= new HashMap<String, Object>();
							item6.put("item_image", R.drawable.laoshi8);
							item6.put("item_text", "车辆管理");
							dataSourceList.add(item6);
							HashMap<String, Object> item1= new HashMap<String, Object>();
							item1.put("item_image", R.drawable.laoshi9);
							item1.put("item_text", "学生评价");
							dataSourceList.add(item1);
							HashMap<String, Object> item2= new HashMap<String, Object>();
							item2.put("item_image", R.drawable.laoshi10);
							item2.put("item_text", "工资系统");
							dataSourceList.add(item2);
							HashMap<String, Object> item3= new HashMap<String, Object>();
							item3.put("item_image", R.drawable.laoshi11);
							item3.put("item_text", "办公用品");
							dataSourceList.add(item3);
							HashMap<String, Object> item4= new HashMap<String, Object>();
							item4.put("item_image", R.drawable.laoshi12);
							item4.put("item_text", "请示报告");
							dataSourceList.add(item4);
							HashMap<String, Object> item5= new HashMap<String, Object>();
							item5.put("item_image", R.drawable.laoshi13);
							item5.put("item_text", "摄影管理");
							dataSourceList.add(item5);
							HashMap<String, Object> item7= new HashMap<String, Object>();
							item7.put("item_image", R.drawable.laoshi14);
							item7.put("item_text", "发文管理");
							dataSourceList.add(item7);
							HashMap<String, Object> item8= new HashMap<String, Object>();
							item8.put("item_image", R.drawable.laoshi15);
							item8.put("item_text", "收文管理");
							dataSourceList.add(item8);
							HashMap<String, Object> item9= new HashMap<String, Object>();
							item9.put("item_image", R.drawable.laoshi16);
							item9.put("item_text", "请假系统");
							dataSourceList.add(item9);
							HashMap<String, Object> item10= new HashMap<String, Object>();
							item10.put("item_image", R.drawable.xuesheng08);
							item10.put("item_text", "作业管理");
							dataSourceList.add(item10);

							mSimpleAdapter.notifyDataSetChanged();
							// Hides the header image and shows a view looked up in the host
							// activity, so the host's layout must contain R.id.tv_main_login.
							imageView.setVisibility(View.GONE);
							getActivity().findViewById(R.id.tv_main_login).setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
    			

        		}
        		
        	});
	}
      /**
       * Collapses the expanded grid by removing positions 16 down to 7, highest first, so each
       * removal does not shift the indices still to be removed. That leaves seven tiles, and the
       * expand tile is then re-appended at index 7. At least 17 entries are required, or remove
       * throws IndexOutOfBoundsException. After drags, it removes whatever tiles sit at those
       * positions, not necessarily the ten appended ones.
       */
      public void upData(){
		dataSourceList.remove(16);
		dataSourceList.remove(15);
		dataSourceList.remove(14);
		dataSourceList.remove(13);
		dataSourceList.remove(12);
		dataSourceList.remove(11);
		dataSourceList.remove(10);
		dataSourceList.remove(9);
		dataSourceList.remove(8);
		dataSourceList.remove(7);

		HashMap<String, Object> item1= new HashMap<String, Object>();

		item1.put("item_image", R.drawable.gengduolaoshi);
		item1.put("item_text", "查看更多");
		dataSourceList.add(item1);

		mSimpleAdapter.notifyDataSetChanged();
		imageView.setVisibility(View.VISIBLE);
	  }
		
}
