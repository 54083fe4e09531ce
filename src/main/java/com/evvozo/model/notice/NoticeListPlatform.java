/*
 * Activity that lists campus notices read only from the local OaNotice table, keeping the rows
 * whose stage is 3. onCreate reads flagNotice and sets up the title, the banner and the click
 * handler. onResume calls initData, which rebuilds the list from a raw SQL query and attaches a
 * fresh adapter each time. Tapping a row opens NoticePlatformDetail with that OaNotice and the
 * same flagNotice.
 */
package com.evvozo.model.notice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvozo.entity.OaNotice;
import com.evvozo.model.notice.adapter.NoticeListPlatformAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

public class NoticeListPlatform extends ActivityFrame {
	
	private ListView listView;
	private ImageView topImg;
	private boolean flagNotice;
	
	private TopBar topBar;
	/**
	 * Cleared and refilled on each initData, so list positions match the adapter rows that clicks
	 * refer to.
	 */
	List<OaNotice> notice =new ArrayList<OaNotice>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.common_with_list_p, this);
		flagNotice=getIntent().getBooleanExtra("flagNotice",false);
		initView();
	}
	
	@Override
	public void onResume() {
		initData();
		super.onResume();
	}
	private void initData(){
		
		try{
			// Only rows whose stage column is 3 are selected.
			String sql="SELECT * FROM OaNotice WHERE stage = 3";
			List<DbModel> models = new DbUtil().findByCondititon(sql);
			notice.clear();
			System.out.println("sssssssssssdddddddddddddd"+(models!=null?models.size():0));
			if (models!=null&&models.size()!=0) {
				for(int i=0;i<models.size();i++){
					OaNotice info =new OaNotice();
					// Each column is read from the DbModel by name and copied into the OaNotice
					// field of the same meaning.
					info.setStage(models.get(i).getString("stage"));
					info.setId(models.get(i).getString("id"));
					info.setTitle(models.get(i).getString("title"));
					info.setNeiRong(models.get(i).getString("neiRong"));
					info.setAddDate(models.get(i).getString("addDate"));
					info.setAddUserName(models.get(i).getString("addUserName"));
					notice.add(info);
				}
			}else{
				// With no rows, an empty adapter is still set below, which clears any earlier
				// list.
				Toasts.showShort(NoticeListPlatform.this, "暂时没有校园公告信息！");
			}
			listView.setAdapter(new NoticeListPlatformAdapter(NoticeListPlatform.this, notice));
			
		}catch (DbException e) {
			e.printStackTrace();
			System.out.println("===============从本地获取校园公告信息失败："+e.toString());
		}
	}
	private void initView(){
		topBar=(TopBar) findViewById(R.id.topbar);
		// flagNotice true gives the junior-school title. The same flag is passed on to the detail
		// screen.
		if (flagNotice) {
			topBar.setMText("初中部校园公告");
		}else {
			topBar.setMText("小学部校园公告");
		}
		
		listView = (ListView) findViewById(R.id.common_listview_notice);
		topImg = (ImageView) findViewById(R.id.ll_notice);
		int scrWidth = ScreenUtils.getScreenWidth(NoticeListPlatform.this);
		Bitmap myBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tongzhigonggaodatu);
		int imgWidth = myBitmap.getWidth();
		int height = myBitmap.getHeight();
		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) topImg
				.getLayoutParams();
		// Same aspect-ratio scaling as the other notice screens: screen width times image height
		// divided by image width.
		imgLayoutParams.height = scrWidth * height / imgWidth;
		topImg.setLayoutParams(imgLayoutParams);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(NoticeListPlatform.this,
						NoticePlatformDetail.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagNotice",flagNotice);
				// arg2 is the row position, which matches the index in notice because the adapter
				// was built from that list.
				bundle.putSerializable("notices", notice.get(arg2));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
}
