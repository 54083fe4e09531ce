/*
 * Shows one homework assignment built from values passed in the launching Intent, and lets the
 * user fold its detail panels open and shut. onCreate copies the extras into fields first
 * (initDate) and then binds and fills the views (initView), so initView relies on className and
 * the other strings already being set. The top bar's clickable area closes the screen. Tapping the
 * header row re1 switches between an expanded state and a collapsed one. Expanded shows re2 and
 * re3 with highlight colors and the c_shang icon; collapsed hides both, uses gray and dark text
 * and the c_xia icon.
 */
package com.evvozo.model.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.TopBar;

/**
 * 查看作业详情
 */
public class TaskDetailOne extends Activity {
	private TextView time, title, date, class_name, neirong_detail;
	private RelativeLayout re1, re2, re3;
	private TopBar topbar;
	/**
	 * Filled from Intent extras under the same keys that TaskStudent's item click puts.
	 */
	private String id,workMain,className,qxDate,createDate;
	private ImageView im;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("--------------");
		setContentView(R.layout.activity_task_detail_one);
		// Must run before initView, which reads the fields this sets.
		initDate();
		initView();
		topbar = (TopBar) findViewById(R.id.topbar);
		topbar.getLl().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		re1 = (RelativeLayout) findViewById(R.id.re1);
		re2 = (RelativeLayout) findViewById(R.id.re2);
		re3 = (RelativeLayout) findViewById(R.id.re3);
		class_name = (TextView) findViewById(R.id.class_name);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		neirong_detail = (TextView) findViewById(R.id.neirong_detail);
		date = (TextView) findViewById(R.id.date);
		im = (ImageView) findViewById(R.id.im);
		view = findViewById(R.id.view);
		System.out.println("班级名字"+className);
		// Drops the first four characters of the class name before showing it, so "abcdX" shows
		// "X"; className must be non-null and at least four characters long, otherwise substring
		// throws.
		String s=className.substring(4);
		class_name.setText(s);
		// The title and the body text below both show workMain.
		title.setText(workMain);
		time.setText("发布时间："+createDate);
		neirong_detail.setText(workMain);
		// The deadline value gets a 天 suffix, so a qxDate of "3" shows as "3天".
		date.setText(qxDate+"天");
		// 点击标题栏展开或收起详情
		re1.setOnClickListener(new View.OnClickListener() {

			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@Override
			public void onClick(View v) {
				// The visibility of re2 is the only state kept: GONE means collapsed, so a tap
				// expands, and re3 always follows re2.
				if (re2.getVisibility()==View.GONE) {
					re2.setVisibility(View.VISIBLE);
					re3.setVisibility(View.VISIBLE);
					re1.setBackgroundColor(Color.parseColor("#21BC56"));
					im.setBackgroundDrawable(getResources().getDrawable(R.drawable.c_shang));
					view.setBackgroundColor(Color.parseColor("#ffffff"));
					class_name.setTextColor(Color.parseColor("#ffffff"));
					title.setTextColor(Color.parseColor("#ffffff"));
					time.setTextColor(Color.parseColor("#ffffff"));
					
				} else {
					re2.setVisibility(View.GONE);
					re3.setVisibility(View.GONE);
					im.setBackgroundDrawable(getResources().getDrawable(R.drawable.c_xia));
					// The collapsed colors come from color resources in another package's R class,
					// while the expanded colors are parsed literals.
					re1.setBackgroundColor(getResources().getColor(com.example.tst.R.color.white));
					view.setBackgroundColor(getResources().getColor(com.example.tst.R.color.gray));
					class_name.setTextColor(Color.parseColor("#333333"));
					title.setTextColor(Color.parseColor("#333333"));
					time.setTextColor(Color.parseColor("#a6a6a6"));
				}

			}
		});

	}

	/**
	 * Copies the five string extras; a key the caller did not put leaves its field null.
	 */
	private void initDate() {
		Intent i =getIntent();
		workMain=i.getStringExtra("workMain");
		className=i.getStringExtra("className");
		qxDate=i.getStringExtra("qxDate");
		createDate=i.getStringExtra("createDate");
		id=i.getStringExtra("id");
	}
}
