/*
 * Builds and submits a repair request form: repair type and area spinners, contact fields,
 * urgency, a service time chosen in a dialog, a photo grid, and up to three engineer buttons that
 * open the dialer. On every resume it reloads types, areas and the department from the server, or
 * reads the local database cache when offline, unless this is the first open. Changing the type,
 * the area or the headcount calls getPerson, which fills listPerson and num, and these decide
 * which engineers commitTask sends. Commit first uploads any selected photos through commitImage,
 * and the attachment id in that response is passed on to commitTask. The selected photos live in
 * the shared static Bimp.tempSelectBitmap, which GridAdapter shows together with an add tile, and
 * a broadcast refreshes the grid when other screens change that list.
 */
package com.evvozo.model.repair.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.DbArea;
import com.evvozo.entity.EngineerInfo;
import com.evvozo.entity.FileBean;
import com.evvozo.entity.RepairType;
import com.evvozo.model.login.Login;
import com.evvozo.photo.activity.AlbumActivity;
import com.evvozo.photo.activity.GalleryActivity;
import com.evvozo.photo.util.Bimp;
import com.evvozo.photo.util.Res;
import com.evvozo.photoa.TakePhoteRepair;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.GridViewScroll;
import com.evvozo.utils.frame.MyApplication;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * Acts as the checked-change listener for the headcount radio group and as the click listener for
 * the cancel, commit and three engineer buttons, so both callbacks below switch on view ids.
 */
public class FragRepairReport extends Fragment implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Type names from the last online fetch, with the placeholder entry removed, in spinner order;
	 * getType uses it to reselect a restored type by position.
	 */
	private List<String> listSpinner;
	/**
	 * Engineers from the latest getPerson result; indexes 0, 1 and 2 match btn_person1,
	 * btn_person2 and btn_person3 for dialing and for the strString array built in commitTask.
	 */
	private List<EngineerInfo> listPerson;
	/**
	 * Kept in the same order as the area spinner's items, so the area selection listeners read
	 * areaId and stage with the spinner position as the index.
	 */
	private List<DbArea> areaList;
	private View view;
	private Spinner spType;
	private Spinner spArea;
	private EditText etUnit;
	private EditText etContact;
	private EditText etPhone;
	private EditText etDetail;
	private EditText etTime;
	private RadioButton state_rb1;
	private RadioButton state_rb2;
	private RadioGroup rg_numPerson;
	private RadioButton numPerson_1;
	private RadioButton numPerson_2;
	private RadioButton numPerson_3;
	private Button btn_cancel;
	private Button btn_commit;
	private Button btn_person1;
	private Button btn_person2;
	private Button btn_person3;
	private AlertDialog ad;
	/**
	 * Set from the selected area and sent to the engineer query as "areaType"; it stays null until
	 * an area selection event arrives.
	 */
	private String areaId;
	/**
	 * Set together with areaId from the selected area; it is sent both to the engineer query and
	 * with the submitted report.
	 */
	private String stage;
	/**
	 * Image file path taken from the fragment arguments under "path"; when it is non-empty, commit
	 * goes through commitImage even if the grid holds no photos.
	 */
	private String bis;
	private Bitmap bitmap;
	private ImageView iv;

	/**
	 * Holds the arguments once the form has been restored from them; being non-null stops initData
	 * from restoring again on later resumes, and getType and getArea read the saved "spType" and
	 * "spArea" values from it to reselect those spinners.
	 */
	private Bundle bundle;
	/**
	 * Urgency code written into the photo bundle: 1 when state_rb1 is checked, otherwise 2.
	 */
	private int i;
	/**
	 * Headcount code written into the photo bundle as "numPerson_1": 1, 2 or 3, matching the
	 * checked headcount radio button.
	 */
	private int j;

	TextView repair_width;

	/**
	 * Set to 1, 2 or 3 by the headcount radio group; sent as "number" to the engineer query, caps
	 * how many cached engineers are shown offline, and must be non-zero for commitImage to upload.
	 */
	private int number = 1; // 报修人数

	private static final int TAKE_PICTURE = 1;
	public static Bitmap bimap;
	/**
	 * Container hidden by the offline branch of getPerson when the engineer cache lookup returns
	 * null.
	 */
	private LinearLayout linearLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset to 0 so that onPause keeps the selected pictures, unless other code sets the flag
		// to 1 before the fragment pauses.
		MyApplication.clearRepairPictures = 0;
		view = inflater.inflate(R.layout.activity_repair_report, container,
				false);
		// The receiver is registered with each created view and unregistered in onDestroyView; a
		// broadcast with this action only makes the photo grid redraw.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		getActivity().registerReceiver(broadcastReceiver, filter);
		// initView must run first because everything after it reads the widget fields; Init also
		// needs the inflated view to find the grid and the popup anchor.
		initView();
		initVariable();
		Res.init(getActivity());
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		Init();
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the type, area and department lists are refetched after
		// returning from the album or gallery; the bundle check inside keeps the argument restore
		// to a single pass.
		initData();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registerReceiver call in onCreateView, so each created view has exactly
		// one registration.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Replaces the static adapter with a fresh instance whose update() starts the loading
		// thread against the current Bimp state; the static field then no longer refers to this
		// fragment's grid adapter.
		adapter = new GridAdapter(getActivity());
		adapter.update();
	}

	@Override
	public void onPause() {
		// Only when the flag is 1 is the shared selection emptied and Bimp.max reset; otherwise
		// the chosen photos survive a trip to the album or gallery screens.
		if (MyApplication.clearRepairPictures == 1) {
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			adapter.notifyDataSetChanged();
		}
		super.onPause();
	}

	/************************************************拍照****************************************************/

	private View parentView;

	/**
	 * Bottom popup offering camera, album and cancel; it is shown when the grid's add tile is
	 * tapped and dims the window until it is dismissed.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup;

	/**
	 * Static and reassigned in Init, in onDestroy and after an upload; the broadcast receiver, the
	 * handler and onPause notify whichever instance it holds at that moment.
	 */
	public static GridAdapter adapter;

	private GridViewScroll noScrollgridview;

	public void Init() {

		// The parent view is removed from the inflated layout, but the reference is kept as the
		// anchor passed to showAtLocation.
		parentView = view.findViewById(R.id.parent);
		ViewGroup vg = (ViewGroup) parentView.getParent();
		vg.removeView(parentView);

		pop = new PopupWindow(getActivity());

		View popupView = getActivity().getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) popupView.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background drawable lets touches outside the popup dismiss it together with
		// setOutsideTouchable(true).
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(false);
		pop.setOutsideTouchable(true);
		pop.setContentView(popupView);

		// The dismiss listener puts the window alpha back to 1.0 after it was dimmed to 0.6 when
		// the popup was shown.
		pop.setOnDismissListener(new poponDismissListener());

		Button bt1 = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
		// photo() copies the form into an intent for TakePhoteRepair, then the host activity
		// finishes, so the form state carries on only through that intent's extras.
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo();
				getActivity().finish();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Opens the album with request code 1; this class does not override onActivityResult, so
		// the grid picks up new picks through onResume and the broadcast receiver.
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AlbumActivity.class);
				startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(
						R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		noScrollgridview = (GridViewScroll) view
				.findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(getActivity());
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("fdgfgfgd");
				// Position equal to the selection size is the trailing add tile (see getCount).
				// With 2 photos, positions 0 and 1 open GalleryActivity with "ID" 0 or 1, and
				// position 2 dims the window and shows the popup.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					System.out.println("aaaaaaaaa");
					backgroundAlpha(0.6f);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(getActivity(),
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	/**
	 * Shows Bimp.tempSelectBitmap followed by an add tile, holding at most 9 photos; it keeps no
	 * list of its own and reads the shared static list each time it is drawn.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// With n photos below 9 there are n+1 cells, the last being the add tile; at 9 photos
			// the count stays 9, so no add tile appears. For example 3 photos give 4 cells and 9
			// photos give 9.
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		/**
		 * Callers only use positions, so no item object or id is exposed.
		 */
		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are recycled through the ViewHolder tag, so only a new row inflates the
			// layout and looks up the image view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The tile at the selection size shows the add icon, decoded again for each bind;
			// every other position shows the stored bitmap at that index.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the thread that constructs the adapter; message 1 calls notifyDataSetChanged
		 * on the static adapter field, which need not be this instance.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Runs off the main thread and raises Bimp.max one step at a time until it reaches the
		 * selected-image count, posting a refresh for each step. The handler delivers those
		 * refreshes on the thread that constructed this adapter.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						// Each step sends one refresh. Starting from max 0 with 3 photos, the loop
						// raises max three times, then sends one final refresh and exits, 4
						// messages in all. If max is already at or past the size, only the final
						// message is sent.
						if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Restores full window opacity whenever the photo popup closes for any reason.
	 */
	public class poponDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			backgroundAlpha(1.0f);
		}
	}

	/**
	 * Changes the alpha of the whole host activity window: 0.6 while the popup is open, 1.0 after
	 * it is dismissed.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * Packs the form into extras under the same keys that initData reads back from the arguments,
	 * so the names must stay in step on both sides.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(getActivity(),
				TakePhoteRepair.class);
		// 保存inTent数据
		String str1 = (String) spType.getSelectedItem();
		String str2 = (String) spArea.getSelectedItem();
		String str3 = etUnit.getText().toString().trim();
		String str4 = etContact.getText().toString().trim();
		String str5 = etPhone.getText().toString().trim();
		String str6 = etDetail.getText().toString().trim();
		Bundle bundle = new Bundle();
		bundle.putString("spType", str1);
		bundle.putString("spArea", str2);
		bundle.putString("etUnit", str3);
		bundle.putString("etContact", str4);
		bundle.putString("etPhone", str5);
		bundle.putString("etDetail", str6);
		
		// Urgency travels as an int: 1 for state_rb1, 2 for anything else, including when neither
		// button is checked.
		if (state_rb1.isChecked()) {
			i = 1;
			bundle.putInt("state_rb1", i);
		} else {
			i = 2;
			bundle.putInt("state_rb1", i);
		}
		String str7 = etTime.getText().toString().trim();
		bundle.putString("etTime", str7);
		// Only the engineer button texts for the checked headcount are saved; when no headcount
		// button is checked, neither the button texts nor "numPerson_1" are added.
		if (numPerson_1.isChecked()) {
			j = 1;
			String str8 = btn_person1.getText().toString().trim();
			bundle.putString("btn_person1", str8);
			bundle.putInt("numPerson_1", j);
		} else if (numPerson_2.isChecked()) {
			j = 2;
			String str8 = btn_person1.getText().toString().trim();
			String str9 = btn_person2.getText().toString().trim();
			bundle.putString("btn_person1", str8);
			bundle.putString("btn_person2", str9);
			bundle.putInt("numPerson_1", j);
		} else if (numPerson_3.isChecked()) {
			j = 3;
			String str8 = btn_person1.getText().toString().trim();
			String str9 = btn_person2.getText().toString().trim();
			String str10 = btn_person3.getText().toString().trim();
			bundle.putString("btn_person1", str8);
			bundle.putString("btn_person2", str9);
			bundle.putString("btn_person3", str10);
			bundle.putInt("numPerson_1", j);

		}
		openCameraIntent.putExtras(bundle);
		startActivity(openCameraIntent);
	}

	/************************************************拍照****************************************************/

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Shows as many engineer buttons as the chosen headcount, stores it in number, then
		// reloads engineers. For example, choosing 2 shows buttons 1 and 2, but the online
		// response can hide them again if the server returns fewer engineers.
		if (group.getId() == R.id.rg_numPerson) {
			switch (checkedId) {
			case R.id.numPerson_1:
				btn_person1.setVisibility(View.VISIBLE);
				btn_person2.setVisibility(View.GONE);
				btn_person3.setVisibility(View.GONE);
				number = 1;
				getPerson();
				break;
			case R.id.numPerson_2:
				btn_person1.setVisibility(View.VISIBLE);
				btn_person2.setVisibility(View.VISIBLE);
				btn_person3.setVisibility(View.GONE);
				number = 2;
				getPerson();
				break;
			case R.id.numPerson_3:
				btn_person1.setVisibility(View.VISIBLE);
				btn_person2.setVisibility(View.VISIBLE);
				btn_person3.setVisibility(View.VISIBLE);
				number = 3;
				getPerson();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each engineer button dials the phone of the engineer at the same index with ACTION_DIAL,
		// which opens the dialer without placing the call; the size checks keep the index inside
		// listPerson.
		case R.id.btn_person1:
			if (listPerson == null || listPerson.size() == 0)
				return;
			Intent intent1 = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + listPerson.get(0).getEngPhone()));
			startActivity(intent1);
			break;
		case R.id.btn_person2:
			if (listPerson == null || listPerson.size() < 2)
				return;
			Intent intent2 = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + listPerson.get(1).getEngPhone()));
			startActivity(intent2);
			break;
		case R.id.btn_person3:
			if (listPerson == null || listPerson.size() < 3)
				return;
			Intent intent3 = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + listPerson.get(2).getEngPhone()));
			startActivity(intent3);
			break;
		case R.id.btn_commit:
			// Commit takes the upload path when there are grid photos or an argument image path;
			// commitImage then calls commitTask with the returned attachment id. With neither,
			// commitTask receives null as the attachment id.
			if (Bimp.tempSelectBitmap.size() > 0) {
				commitImage();
			} else if (bis != null && !bis.equals("")) {
				commitImage();
			} else {
				commitTask(null);
			}
			break;
		case R.id.btn_cancel:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	// 获取网络数据判断网络是否存在
	private static Boolean isNetworkAvailable = null;

	/**
	 * The network flag is set first because getType, getArea and getPerson unbox it to choose
	 * between the server and the cache; getDepartment always goes to the server.
	 */
	private void initData() {

		isNetworkAvailable = new XutilsTask()
				.isNetworkAvailable(getActivity());

		getType();
		getArea();
		getDepartment();
		// Restores the form once from the arguments, and only when they hold a "path". Setting the
		// headcount radio here fires onCheckedChanged, which reloads the engineers.
		if (getArguments() != null && bundle == null) {
			if (getArguments().getString("path") != null) {
				bis = getArguments().getString("path");
				bundle = getArguments();
				etUnit.setText(bundle.getString("etUnit").toString().trim());
				etContact.setText(bundle.getString("etContact").toString()
						.trim());
				etPhone.setText(bundle.getString("etPhone").toString().trim());
				etDetail
						.setText(bundle.getString("etDetail").toString().trim());
				if (bundle.getInt("state_rb1") == 1) {
					state_rb1.setChecked(true);
				} else {
					state_rb2.setChecked(true);
				}
				etTime.setText(bundle.getString("etTime").toString().trim());
				if (bundle.getInt("numPerson_1") == 1) {
					numPerson_1.setChecked(true);
					btn_person1.setText(bundle.getString("btn_person1")
							.toString().trim());
				} else if (bundle.getInt("numPerson_1") == 2) {
					numPerson_2.setChecked(true);
					btn_person1.setText(bundle.getString("btn_person1")
							.toString().trim());
					btn_person2.setText(bundle.getString("btn_person2")
							.toString().trim());
				} else if (bundle.getInt("numPerson_1") == 3) {
					numPerson_3.setChecked(true);
					btn_person1.setText(bundle.getString("btn_person1")
							.toString().trim());
					btn_person2.setText(bundle.getString("btn_person2")
							.toString().trim());
					btn_person3.setText(bundle.getString("btn_person3")
							.toString().trim());
				}
				// The argument image is decoded at reduced size by getSmallBitmap and shown in the
				// preview view, which is otherwise left as the layout defines it.
				bitmap = getSmallBitmap(bis);
				iv.setVisibility(View.VISIBLE);
				iv.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * Empty lists stop the engineer button checks and the area listeners from meeting null before
	 * the first server or cache result arrives.
	 */
	private void initVariable() {
		listPerson = new ArrayList<EngineerInfo>();
		areaList = new ArrayList<DbArea>();
	}

	private void initView() {
		linearLayout = (LinearLayout) view.findViewById(R.id.qwerty);
		repair_width = (TextView) view.findViewById(R.id.repair_width);
		spType = (Spinner) view.findViewById(R.id.sp_type);
		spArea = (Spinner) view.findViewById(R.id.sp_area);
		etUnit = (EditText) view.findViewById(R.id.et_department);
		etContact = (EditText) view.findViewById(R.id.et_contact);
		etPhone = (EditText) view.findViewById(R.id.et_tel);
		etDetail = (EditText) view.findViewById(R.id.et_detail);
		etTime = (EditText) view.findViewById(R.id.et_time);
		state_rb1 = (RadioButton) view.findViewById(R.id.state_rb1);
		state_rb2 = (RadioButton) view.findViewById(R.id.state_rb2);
		rg_numPerson = (RadioGroup) view.findViewById(R.id.rg_numPerson);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_commit = (Button) view.findViewById(R.id.btn_commit);
		btn_person1 = (Button) view.findViewById(R.id.btn_person1);
		btn_person2 = (Button) view.findViewById(R.id.btn_person2);
		btn_person3 = (Button) view.findViewById(R.id.btn_person3);
		numPerson_1 = (RadioButton) view.findViewById(R.id.numPerson_1);
		numPerson_2 = (RadioButton) view.findViewById(R.id.numPerson_2);
		numPerson_3 = (RadioButton) view.findViewById(R.id.numPerson_3);
		iv = (ImageView) view.findViewById(R.id.iv);

		btn_cancel.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		btn_person1.setOnClickListener(this);
		btn_person2.setOnClickListener(this);
		btn_person3.setOnClickListener(this);

		// 赋值
		etContact.setText(SPUserInfo.getInstance(getActivity()).getUserName());
		etPhone.setText(SPUserInfo.getInstance(getActivity()).getUserPhone());

		// 日历
		etTime.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.canlendar_time, null);
				Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) view.findViewById(R.id.date);
				final TimePicker time = (TimePicker) view
						.findViewById(R.id.time);
				try {
					Date date = new Date();
					// The current time is rounded down to a multiple of 100000 ms, for example
					// 1234567 becomes 1200000, and used as the picker's minimum so earlier days
					// cannot be chosen; a failure here is only logged.
					long ltime = date.getTime() / 100000 * 100000;
					dp.setMinDate(ltime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				time.setIs24HourView(true);

				ad = new AlertDialog.Builder(getActivity()).create();
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(view, 0, 0, 0, 0);
				ad.show();
				btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				btn_commit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// DatePicker months are 0-based, so 1 is added, and no field is
						// zero-padded. For example, day 5 of March at 9:05 gives "year-3-5 9:5:00"
						// with the picked year in front.
						String str = dp.getYear() + "-" + (dp.getMonth() + 1)
								+ "-" + dp.getDayOfMonth();
						str = str + " " + time.getCurrentHour() + ":"
								+ time.getCurrentMinute() + ":" + "00";
						etTime.setText(str);
						ad.dismiss();
					}
				});
			}
		});

		// 单选按钮
		rg_numPerson.setOnCheckedChangeListener(this);

		// Any type change reloads the engineers with the currently stored areaId and stage.
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getPerson();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Placeholder listener; getArea replaces it once area data is loaded, and that listener
		// also sets areaId and stage before reloading engineers.
		spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getPerson();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Online, the server's JSON string array becomes the type spinner and replaces the RepairType
	 * cache; offline, the cached names are used unless this is the first open, which only shows a
	 * toast and leaves the spinner empty.
	 */
	private void getType() {
		if (isNetworkAvailable) {
			// 调用接口
			String url = XutilsTask.makeUrl(getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost()
							+ "/repairs/findEngJSON");
			RequestParams params = new RequestParams(url);
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

				@Override
				public void finish(String result) {
					// 解析数据
					try {
						// 存数据库
						DbUtil dbUtil = new DbUtil();
						dbUtil.deleteAll(RepairType.class);
						List<String> list = JSON.parseArray(result, String.class);
						listSpinner = new ArrayList<String>();
						for (int i = 0; i < list.size(); i++) {
							// The placeholder entry is dropped from the spinner and from the
							// cache. The RepairType table is cleared first so the cache holds only the
							// latest list for offline use.
							if ("请选择".equals(list.get(i))) {
								continue;
							} else {
								listSpinner.add(list.get(i));
								// 存数据库
								RepairType repairType = new RepairType();
								repairType.setTypeName(list.get(i));
								dbUtil.saveOrUpdate(repairType);
							}
						}
						spType.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item,
										listSpinner));
						// Reselects a restored type by exact string match; passing true to
						// setSelection animates the change and triggers the type listener, which
						// reloads the engineers.
						for (int i = 0, f = listSpinner.size(); i < f; i++) {
							if (bundle != null) {
								if (bundle.getString("spType").equals(
										listSpinner.get(i).toString())) {
									spType.setSelection(i, true);
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				try {

					DbUtil dbUtil = new DbUtil();
					// The offline list is built from the cached type names in the order the
					// database returns them; no restored selection is applied on this path.
					List<RepairType> list = dbUtil.findAll(RepairType.class);

					List<String> listSpinner = new ArrayList<String>();
					for (int i = 0; i < list.size(); i++) {
						if ("请选择".equals(list.get(i))) {
							continue;
						} else {
							listSpinner.add(list.get(i).getTypeName());
						}

					}
					spType.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.sp_info_item,
									listSpinner));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取维修区域
	private void getArea() {

		// Area names are added in the same order as areaList, so a spinner position indexes
		// straight into areaList.
		final List<String> areas = new ArrayList<String>();
		if (isNetworkAvailable) {
			// 调用接口
			String url = XutilsTask.makeUrl(getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost()
							+ "/repairs/findTaskArea");
			RequestParams params = new RequestParams(url);
			// The area list is scoped by the stored user's stage and user id.
			params.addQueryStringParameter("stage",
					SPUserInfo.getInstance(getActivity()).getStage());
			params.addQueryStringParameter("uid",
					SPUserInfo.getInstance(getActivity()).getUserId());
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

				@Override
				public void finish(String result) {
					// 解析数据
					if (!TextUtils.isEmpty(result)) {
						DbUtil dbUtil = new DbUtil();
						try {
							// 存数据库
							dbUtil.deleteAll(DbArea.class);
							// The parsed list replaces areaList and is written one by one to the
							// cleared DbArea cache; a database error stops the loop, leaving the
							// names collected so far.
							areaList = JSON.parseArray(result, DbArea.class);
							if (areaList.size() > 0) {
								for (int i = 0; i < areaList.size(); i++) {
									// 存数据库
									DbArea dbArea = new DbArea();
									dbArea.setAreaId(areaList.get(i).getAreaId());
									dbArea.setAreaName(areaList.get(i)
											.getAreaName());
									dbArea.setAreaUser(areaList.get(i)
											.getAreaUser());
									dbArea.setIsLeaf(areaList.get(i).getIsLeaf());
									dbArea.setSchoolId(areaList.get(i)
											.getSchoolId());
									dbArea.setStage(areaList.get(i).getStage());
									dbArea.setUserPhone(areaList.get(i)
											.getUserPhone());
									dbUtil.saveOrUpdate(dbArea);
									areas.add(areaList.get(i).getAreaName());
								}
							}
						} catch (DbException e) {
							e.printStackTrace();
						}

						// The adapter is set even after a database error, showing whatever names
						// were collected, and a restored area is then reselected by name.
						spArea.setAdapter(new ArrayAdapter<String>(getActivity(),
										R.layout.sp_info_item, areas));
						for (int i = 0, f = areas.size(); i < f; i++) {
							if (bundle != null) {
								if (bundle.getString("spArea").equals(
										areas.get(i).toString())) {
									spArea.setSelection(i, true);
									break;
								}
							}
						}
						// From here on, area selections copy areaId and stage from areaList at the
						// same position before reloading the engineers.
						spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								areaId = areaList.get(position).getAreaId();
								stage = areaList.get(position).getStage();
								getPerson();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					} else {
						// An empty response leaves the area spinner and areaList as they were and
						// shows a toast.
						Toasts.showShort(getActivity(), "暂无维修区域信息！");
					}
				}
			});
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				try {
					DbUtil dbUtil = new DbUtil();
					// Offline, the cached areas replace areaList and get the same position-based
					// listener as the online path; any exception shows the no-area toast.
					areaList = dbUtil.findAll(DbArea.class);
					if (areaList.size() > 0) {
						for (int i = 0; i < areaList.size(); i++) {
							areas.add(areaList.get(i).getAreaName());
						}
					}
					spArea.setAdapter(new ArrayAdapter<String>(getActivity(),
							R.layout.sp_info_item, areas));
					spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									areaId = areaList.get(position).getAreaId();
									stage = areaList.get(position).getStage();
									getPerson();
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
				} catch (Exception e) {
					Toasts.showShort(getActivity(), "暂无维修区域信息！");
					e.printStackTrace();
				}
			}
		}
	}

	// 获取维修人员
	private void getPerson() {
		// Online, the server picks engineers for the selected type, area, headcount and stage; the
		// result replaces listPerson, the EngineerInfo cache, num and the engineer buttons.
		if (isNetworkAvailable) {
			// 调用接口
			String url = XutilsTask.makeUrl(getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost()
							+ "/repairs/engineerDataAuto");
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("typeName",
					(String) spType.getSelectedItem());
			params.addQueryStringParameter("areaType", areaId);
			params.addQueryStringParameter("number", number + "");
			params.addQueryStringParameter("stage", stage);
			params.addQueryStringParameter("uid",
					SPUserInfo.getInstance(getActivity()).getUserId());
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

				@Override
				public void finish(String result) {
					System.out.println("报修人数+" + result);
					// A response containing an HTML page is treated as a lost session: a toast
					// appears and the login screen is started.
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(getActivity(), "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(
								getActivity(),
								Login.class);
						startActivity(_intent);
					} else
						try {
							listPerson = JSON.parseArray(result,
									EngineerInfo.class);
							// 清空数据库
							DbUtil dbUtil = new DbUtil();
							// The engineer cache is cleared and refilled with name, phone, service
							// count and user id from the new list, so offline use sees only the
							// latest result.
							dbUtil.deleteAll(EngineerInfo.class);
							if (!listPerson.isEmpty()) {
								// 存数据库
								for (int i = 0; i < listPerson.size(); i++) {
									EngineerInfo engineerInfo = new EngineerInfo();
									engineerInfo.setEngName(listPerson.get(i)
											.getEngName());
									engineerInfo.setEngPhone(listPerson.get(i)
											.getEngPhone());
									engineerInfo.setServerCount(listPerson
											.get(i).getServerCount());
									engineerInfo.setUserId(listPerson.get(i)
											.getUserId());
									dbUtil.saveOrUpdate(engineerInfo);
								}
							}
							if (listPerson.isEmpty()) {
								System.out.println("}}}}}}}}");
								num = 0;
								btn_person1.setText(null);
								btn_person2.setText(null);
								btn_person3.setText(null);
								btn_person1.setVisibility(View.GONE);
								btn_person2.setVisibility(View.GONE);
								btn_person3.setVisibility(View.GONE);
								repair_width.setVisibility(View.GONE);
							} else {
								// num is set from the server's engineer list (0 when it is empty). It
								// decides how many engineers commitTask sends.
								num = listPerson.size();
								// Only lists of 1, 2 or 3 engineers update the buttons; a larger
								// list sets num but leaves the button texts and visibility as they
								// were.
								if (num == 1) {
									btn_person1.setText(listPerson.get(0).getEngName()
											+ "：" + listPerson.get(0).getEngPhone());
									btn_person2.setText(null);
									btn_person3.setText(null);
									btn_person1.setVisibility(View.VISIBLE);
									btn_person2.setVisibility(View.GONE);
									btn_person3.setVisibility(View.GONE);
									repair_width.setVisibility(View.VISIBLE);
								} else if (num == 2) {
									btn_person1.setText(listPerson.get(0).getEngName()
											+ "：" + listPerson.get(0).getEngPhone());
									btn_person2.setText(listPerson.get(1).getEngName()
											+ "：" + listPerson.get(1).getEngPhone());
									btn_person3.setText(null);
									btn_person1.setVisibility(View.VISIBLE);
									btn_person2.setVisibility(View.VISIBLE);
									btn_person3.setVisibility(View.GONE);
									repair_width.setVisibility(View.VISIBLE);
								} else if (num == 3) {
									btn_person1.setText(listPerson.get(0).getEngName()
											+ "：" + listPerson.get(0).getEngPhone());
									btn_person2.setText(listPerson.get(1).getEngName()
											+ "：" + listPerson.get(1).getEngPhone());
									btn_person3.setText(listPerson.get(2).getEngName()
											+ "：" + listPerson.get(2).getEngPhone());
									btn_person1.setVisibility(View.VISIBLE);
									btn_person2.setVisibility(View.VISIBLE);
									btn_person3.setVisibility(View.VISIBLE);
									repair_width.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			});
			xutilsTask.XUtilsGetTask(getActivity(), params);
		} else {
			if (SPUserInfo.getInstance(getActivity()).isFirstOpen()) {
				Toasts.showShort(getActivity(), "当前网络不可用");
			} else {
				try {
					DbUtil dbUtil = new DbUtil();
					// Offline, the cached engineers become listPerson; when the lookup returns
					// null, the container and all engineer buttons are hidden.
					listPerson = dbUtil.findAll(EngineerInfo.class);
					if (new DbUtil().findAll(EngineerInfo.class) == null) {
						linearLayout.setVisibility(View.GONE);
						btn_person1.setVisibility(View.GONE);
						btn_person2.setVisibility(View.GONE);
						btn_person3.setVisibility(View.GONE);
						repair_width.setVisibility(View.GONE);
					} else {
						// Shows the smaller of the chosen headcount and the cached count. For
						// example, headcount 3 with 2 cached engineers shows two buttons, and
						// headcount 1 with 5 cached shows one.
						int count = number;
						if (listPerson.size() <= count) {
							count = listPerson.size();
						}
						if (count == 1) {
							btn_person1.setText(listPerson.get(0).getEngName()
									+ "：" + listPerson.get(0).getEngPhone());
							btn_person1.setVisibility(View.VISIBLE);
							btn_person2.setVisibility(View.GONE);
							btn_person3.setVisibility(View.GONE);
						} else if (count == 2) {
							btn_person1.setText(listPerson.get(0).getEngName()
									+ "：" + listPerson.get(0).getEngPhone());
							btn_person2.setText(listPerson.get(1).getEngName()
									+ "：" + listPerson.get(1).getEngPhone());
							btn_person1.setVisibility(View.VISIBLE);
							btn_person2.setVisibility(View.VISIBLE);
							btn_person3.setVisibility(View.GONE);
						} else if (count == 3) {
							btn_person1.setText(listPerson.get(0).getEngName()
									+ "：" + listPerson.get(0).getEngPhone());
							btn_person2.setText(listPerson.get(1).getEngName()
									+ "：" + listPerson.get(1).getEngPhone());
							btn_person3.setText(listPerson.get(2).getEngName()
									+ "：" + listPerson.get(2).getEngPhone());
							btn_person1.setVisibility(View.VISIBLE);
							btn_person2.setVisibility(View.VISIBLE);
							btn_person3.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Static, so the five-second resubmit window is shared by every instance and survives the
	 * fragment being recreated.
	 */
	private static long lastClickTime = 0;
	public static final long INTERVAL = 5 * 1000;
	/**
	 * Engineer count from the latest online getPerson result; commitTask sends this many
	 * engineers, and 0 blocks submission.
	 */
	int num = 0;

	// 提交报修单
	private void commitTask(String result) {
		// Description and service time are required; the checks run in that order and stop at the
		// first missing field, before the throttle is checked or updated.
		if (TextUtils.isEmpty(etDetail.getText().toString().trim())) {
			Toasts.showShort(getActivity(), "请输入故障描述");
		} else if (TextUtils.isEmpty(etTime.getText().toString().trim())) {
			Toasts.showShort(getActivity(), "请选择服务时间");
		} else {
			// 5秒中之内不能二次提交
			long time = Calendar.getInstance().getTimeInMillis();
			System.out.println("=============点击间隔："
					+ (time - lastClickTime));
			// Times are in milliseconds. A second tap 3000 ms after an accepted one is rejected,
			// since 3000 <= 5000, while a tap 6000 ms later goes through. The stamp is taken
			// before the engineer check, so a rejected "no engineer" attempt also starts a new
			// window.
			if (time - lastClickTime <= INTERVAL) {
				Toasts.showShort(getActivity(), "正在提交，请勿重复提交...");
			} else {
				Toasts.showShort(getActivity(), "正在提交派单，请稍后...");
				lastClickTime = time;
				// 调用接口
				String url = XutilsTask.makeUrl(getActivity(),
						SPUserInfo.getInstance(getActivity()).getHost()
								+ "/repairs/createJSON");
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("logCreateType",
						(String) spType.getSelectedItem());
				params.addQueryStringParameter("logCreateUnit", etUnit.getText()
						.toString().trim());
				params.addQueryStringParameter("logCreateName", etContact
						.getText().toString().trim());
				params.addQueryStringParameter("logCreatePhone", etPhone
						.getText().toString().trim());
				params.addQueryStringParameter("logCreateUid",
						SPUserInfo.getInstance(getActivity()).getUserId());
				params.addQueryStringParameter("logCreateDesc", etDetail
						.getText().toString().trim());
				// Attachment id from the image upload response, or null when the report is sent
				// without photos.
				params.addQueryStringParameter("logAnnexId", result);
				params.addQueryStringParameter("stage", stage);
				params.addQueryStringParameter("uid",
						SPUserInfo.getInstance(getActivity()).getUserId());
				// Urgency is sent as "1" or "2"; when neither radio button is checked, the
				// parameter is left out.
				if (state_rb1.isChecked()) {
					params.addQueryStringParameter("logCreateUrgent", "1");
				} else if (state_rb2.isChecked()) {
					params.addQueryStringParameter("logCreateUrgent", "2");
				}
				params.addQueryStringParameter("time", etTime.getText()
						.toString().trim());

				String[] strString = null;

				if (num == 0) {
					Toasts.showShort(getActivity(), "没有维修人员");
				} else {
					// Each engineer is encoded as "userId/name/phone", for example "7/name/phone"
					// for user id 7, and the array is sent in the request as strString.
					if (num == 1) {
						String a = listPerson.get(0).getUserId() + "/"
								+ listPerson.get(0).getEngName() + "/"
								+ listPerson.get(0).getEngPhone();
						strString = new String[] { a };
					} else if (num == 2) {
						String a = listPerson.get(0).getUserId() + "/"
								+ listPerson.get(0).getEngName() + "/"
								+ listPerson.get(0).getEngPhone();
						String b = listPerson.get(1).getUserId() + "/"
								+ listPerson.get(1).getEngName() + "/"
								+ listPerson.get(1).getEngPhone();
						strString = new String[] { a, b };
					} else if (num == 3) {
						String a = listPerson.get(0).getUserId() + "/"
								+ listPerson.get(0).getEngName() + "/"
								+ listPerson.get(0).getEngPhone();
						String b = listPerson.get(1).getUserId() + "/"
								+ listPerson.get(1).getEngName() + "/"
								+ listPerson.get(1).getEngPhone();
						String c = listPerson.get(2).getUserId() + "/"
								+ listPerson.get(2).getEngName() + "/"
								+ listPerson.get(2).getEngPhone();
						strString = new String[] { a, b, c };
					}
					params.addParameter("strString", strString);
					XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

						@Override
						public void finish(String result) {
							// "1" means success: the shared photo selection is cleared and the
							// host activity finishes. "-1" shows a failure toast, and any other
							// response is ignored.
							if ("1".equals(result)) {
								Toasts.showLong(getActivity(), "提交成功！");
								Bimp.tempSelectBitmap.clear();
								Bimp.max = 0;
								getActivity().finish();
							} else if ("-1".equals(result)) {
								Toasts.showLong(getActivity(), "提交失败！请稍后再试！");
							}
						}
					});
					xutilsTask.XUtilsPostTask(getActivity(), params);
				}
			}
		}
	}

	private void commitImage() {
		// number is 1 to 3 from the headcount radio group and starts at 1, so this branch is
		// normally taken; the upload does not look at num.
		if (number != 0) {
			List<FileBean> cList = new ArrayList<FileBean>();
			System.out.println("-----------size:" + Bimp.tempSelectBitmap.size());
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				try {
					FileBean po = new FileBean();
					// Only the file name after the last slash is sent, for example
					// "/sdcard/DCIM/a.jpg" becomes "a.jpg", together with the bitmap converted by
					// Img2Binary; a photo that throws is skipped and the rest are still uploaded.
					String fileName = Bimp.tempSelectBitmap.get(i)
							.getImagePath();
					if (fileName.contains("/")) {
						fileName = fileName.substring(fileName
								.lastIndexOf("/") + 1);
					}
					System.out.println("-----------image path:" + fileName);
					po.setPath(fileName);
					String byt = Img2Binary.getBitmapByte(Bimp.tempSelectBitmap
							.get(i).getBitmap());
					po.setBinary(byt);
					cList.add(po);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The argument image is appended last and is downsampled through getSmallBitmap before
			// conversion, so it is uploaded at the reduced size.
			if (bis != null && !bis.equals("")) {
				FileBean po = new FileBean();
				String fileName = bis
						.substring(bis.lastIndexOf("/") + 1);
				System.out.println("-----------image path:" + fileName);
				po.setPath(fileName);
				String byt = Img2Binary.getBitmapByte(getSmallBitmap(bis));
				po.setBinary(byt);
				cList.add(po);
			}
			// All files travel as a single JSON array in the "jsonList" parameter, tagged with the
			// user id.
			String strlist = JSON.toJSONString(cList);
			String url2 = XutilsTask.makeUrl(
					getActivity(),
					SPUserInfo.getInstance(getActivity()).getHost()
							+ "/repairs/uploadAndroid");
			RequestParams params2 = new RequestParams(url2);
			params2.addQueryStringParameter("user",
					SPUserInfo.getInstance(getActivity()).getUserId());
			params2.addParameter("jsonList", strlist);
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

				@Override
				public void finish(String result) {
					// After any response the grid gets a new adapter; the "data" field of the JSON
					// reply then becomes the attachment id passed to commitTask, and a reply that
					// is not JSON or lacks "data" shows the failure toast instead.
					adapter = new GridAdapter(getActivity());
					adapter.update();
					noScrollgridview.setAdapter(adapter);
					try {
						JSONObject json = new JSONObject(result);
						commitTask(json.getString("data"));
					} catch (JSONException e) {
						Toasts.showLong(getActivity(), "提交失败！请稍后再试！");
						e.printStackTrace();
					}
				}
			});
			// The upload is sent with XUtilsGetTask, the same helper the data loads use.
			xutilsTask.XUtilsGetTask(getActivity(), params2);
		} else {
			Toasts.showShort(getActivity(), "没有维修人员");
		}

	}

	// 获取登陆部门
	private void getDepartment() {
		// 调用接口
		String url = XutilsTask.makeUrl(getActivity(),
				SPUserInfo.getInstance(getActivity()).getHost()
						+ "/repairs/jsonEngineer");
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("userId",
				SPUserInfo.getInstance(getActivity()).getUserId());
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// 解析数据
				if ("与服务器连接异常，请重新登陆！".equals(result)) {
					Toasts.showShort(getActivity(), result);
				} else if (!TextUtils.isEmpty(result)) {
					// The raw response text is used as the unit name. An empty response, or a failed
					// request, leaves the existing text.
					etUnit.setText(result);
				}
			}
		});
		xutilsTask.XUtilsGetTask(getActivity(), params);
	}

	/**
	 * Any broadcast with the registered action redraws the grid through the static adapter,
	 * picking up changes made to Bimp.tempSelectBitmap by other screens.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新GridView显示
			adapter.notifyDataSetChanged();
		}

	};

	/**
	 * Calculates the sample size for decoding within the requested bounds.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// The smaller of the two rounded ratios is used, so neither side shrinks much below its
		// target. For a 1000-wide, 600-high image with target 120 by 200, heightRatio is 3 and
		// widthRatio is 8, giving 3. An image already within both bounds keeps 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decodes a downsampled bitmap from the given file path.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the image size into options and returns no pixels, which
		// gives calculateInSampleSize the raw dimensions without allocating a full bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 120, 200);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		// The second decode uses the computed sample size with a fixed target of 120 wide by 200
		// high, so a 480 by 800 image comes back at 120 by 200.
		return BitmapFactory.decodeFile(filePath, options);
	}

}
