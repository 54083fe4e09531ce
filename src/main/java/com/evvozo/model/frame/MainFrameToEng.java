/*
 * Engineer-role shell activity with a top bar only. The intent's "FragName" picks one of three
 * sections (notices, repair or personal center) to show. Any other value, including the default
 * -1, shows nothing.
 */
package com.evvozo.model.frame;

import android.os.Bundle;
import android.view.View;

import com.evvozo.model.login.MainActivityOfEng;
import com.evvozo.model.myinfo.PersonalCenter;
import com.evvozo.model.notice.NoticeList;
import com.evvozo.model.repair.activity.ActivityRepair;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyApplication;

public class MainFrameToEng extends ActivityFrame {
	private TopBar topBar;
	private BottomBar  bottomBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.main_frame, this);
		initView();

		initFragment(this.getIntent().getIntExtra("FragName", -1));
	}

	private void initView() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.getLl().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// MyApplication.clearRepairPictures is set to 1 before returning to this role's main screen.
				MyApplication.clearRepairPictures = 1;
				openActivity(MainActivityOfEng.class, null);
			}
		});
		bottomBar = (BottomBar)findViewById(R.id.bottombar);
		// The bottom bar is always hidden, so the top bar is the only way back to the main screen.
		bottomBar.setVisibility(View.GONE);
	}

	private void initFragment(int value) {
		System.out.println("====================initFragment:value=" + value);
		switch (value) {
		case 0:// 通知公告
			topBar.setMText("通知公告");
			switchContent(new NoticeList());
			break;
		// The repair fragment gets no bitmap argument here, unlike the admin and parent frames.
		case 1:// 报修平台
			topBar.setMText("报修平台");
			switchContent(new ActivityRepair());
			break;
		case 2:// 个人中心
			topBar.setMText("个人中心");
			switchContent(new PersonalCenter());
			break;
		}
	}
}
