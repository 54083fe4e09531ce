/*
 * Lets the user pick one of two device types from a spinner and type a count. Confirming wraps
 * both in a DerviceList, hands it to MyApplication.setDervice and closes the screen; cancelling
 * only closes it. The chosen type lives in a field written by the spinner's selection callback, so
 * the confirm handler reads whatever was selected last.
 */
package com.evvozo.model.shoot;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvozo.entity.DerviceList;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyApplication;

public class AddDervice extends ActivityFrame{
	private Spinner sp_decice;
	private EditText et_num;
	private String deviceType;

	/**
	 * Spinner entries; the adapter is built over this array, so a spinner position is also an
	 * index into it.
	 */
	private String[] type={"数码照像机","专业摄影机"};
	private Button btnYes, btnNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initTopBar(R.layout.add_update_shebei, this);
		initView();
	}

	private void initView() {
		sp_decice=(Spinner) findViewById(R.id.sbmc1_add);
		et_num=(EditText) findViewById(R.id.gs1_add);
		
		
		sp_decice.setAdapter(new ArrayAdapter(this,R.layout.sp_info_item2,type));
		sp_decice.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stays null until the first selection callback runs, and then holds the last
				// picked entry.
				deviceType=type[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		btnYes = (Button) findViewById(R.id.btnToSettingEmail_1);
		btnNo = (Button) findViewById(R.id.btnToCancelSettingEmail_1);

		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DerviceList dervice=new DerviceList();
				dervice.setDercice(deviceType);
				// The count is stored as trimmed text, not parsed, so an empty field gives an
				// empty count.
				dervice.setNum(et_num.getText().toString().trim());
				MyApplication.setDervice(dervice);
				finish();
			}
		});
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
