/*
 * Edits the first page of a teacher's profile: photo, staff number, name, sex, nationality or
 * region, ethnicity, birth date, ID type and ID number. Field values are kept in shared
 * preferences under keys teainfo1_2 to teainfo1_9. readData copies them into the widgets on every
 * resume and whenever the registered broadcast arrives, and savaData writes them back. Spinner
 * choices reach storage through info4, info5, info6 and info8, which the selection listeners fill.
 * The photo comes from a gallery pick, a crop result or a path held by the host activity. check
 * requires a photo and the text fields before saving and moving the host's pager to page 1.
 */
package com.evvozo.model.newsteacher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvozo.photoa.ActTakePhoteHeadTea;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.IDCard;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.FileNotFoundException;
import java.util.Date;

/**
 * One click handler serves both the photo view and the save text, switching on the view id.
 */
public class ActivityTeaInfo1 extends FragementFrame implements View.OnClickListener {
	private View view;
	private ImageView teainfo1_1;//照片
	private EditText teainfo1_2;//教工号
	private EditText teainfo1_3;//姓名
	private Spinner teainfo1_4;//性别
	private Spinner teainfo1_5;//国籍  地区
	private Spinner teainfo1_6;//民族
	private EditText teainfo1_7;//出生日期
	private Spinner teainfo1_8;//证件类型
	private EditText teainfo1_9;//证件号码
	/**
	 * Current photo, set by readData from SPUserInfo's stored photo and by the crop and gallery
	 * results; check refuses to save while it is null.
	 */
	private Bitmap bitmap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_teainfo_1, container, false);
		initView();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			     readData();
			}
		};
		// The receiver is registered on the hosting activity, so it must be unregistered on that
		// same activity in onDestroyView; each broadcast re-runs readData and refreshes every
		// widget from storage.
		getActivity().registerReceiver(receiver, new IntentFilter("data.broadcast.qwer"));
		return view;
	}
	private BroadcastReceiver receiver;
	@Override
	public void onDestroyView() {
		// Nulling after unregistering stops a second onDestroyView from unregistering again, which
		// Android rejects with an exception.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		// When the host activity holds a photo path, the photo is decoded at reduced size, shown
		// and stored under "photo" before readData runs. readData then sets the bitmap field from
		// SPUserInfo; bm itself is never assigned to that field.
		if(((ActivityTeaInfo) getActivity()).getBis()!=null){
			String s=((ActivityTeaInfo) getActivity()).getBis();
			Bitmap bm=getSmallBitmap(s);
			if(bm!=null){
				teainfo1_1.setImageBitmap(bm);
			}
			SharedPreferences.Editor et = new SharePreferenceUtil(getActivity()).getEditor();
			et.putString("photo", Img2Binary.getBitmapByte(bm)).commit();
		}
		readData();
		super.onResume();
	}
	/**
	 * Returns the smaller of the rounded height and width ratios, or 1 when the image already
	 * fits. For a 300x250 image against 120x200, the height ratio is round(1.25)=1 and the width
	 * ratio is round(2.5)=3, so the result is 1. For a 1200x2000 image, both ratios are 10.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight){
	    final int width = opts.outWidth;
	    final int height = opts.outHeight;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        final int heightRatio = Math.round((float) height / (float) reqHeight);
	        final int widthRatio = Math.round((float) width / (float) reqWidth);
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	    }
	    return inSampleSize;
	}
/**
*
* @param path 路径
* @return Bitmap
*/
public static Bitmap getSmallBitmap(String path){
	// The first decode only fills outWidth and outHeight, without pixels, so the sample size for a
	// 120 by 200 target is known before any real decoding. decodeFile returns null for a file it
	// cannot decode.
	final BitmapFactory.Options opts = new BitmapFactory.Options();
	opts.inJustDecodeBounds = true;
	BitmapFactory.decodeFile(path, opts);
	opts.inSampleSize = calculateInSampleSize(opts, 120, 200);

	// Without clearing the bounds-only flag, the second decode would also return no bitmap.
	opts.inJustDecodeBounds = false;
	return BitmapFactory.decodeFile(path, opts);
}

	private void initView() {
		if (SPUserInfo.getInstance(getActivity()).isRepair()) {

		} else if (SPUserInfo.getInstance(getActivity()).isRepairAdmin()) {

		}
		
		teainfo1_1=(ImageView) view.findViewById(R.id.teainfo1_1);
		teainfo1_2=(EditText) view.findViewById(R.id.teainfo1_2);
		teainfo1_3=(EditText) view.findViewById(R.id.teainfo1_3);
		teainfo1_4=(Spinner) view.findViewById(R.id.teainfo1_4);
		teainfo1_5=(Spinner) view.findViewById(R.id.teainfo1_5);
		teainfo1_6=(Spinner) view.findViewById(R.id.teainfo1_6);
		teainfo1_7=(EditText) view.findViewById(R.id.teainfo1_7);
		teainfo1_8=(Spinner) view.findViewById(R.id.teainfo1_8);
		teainfo1_9=(EditText) view.findViewById(R.id.teainfo1_9);


		teainfo1_1.setOnClickListener(this);
		save=(TextView) view.findViewById(R.id.save);
		save.setOnClickListener(this);

		// Spinner positions equal array indexes, which readData's selection lookup and the
		// selection listeners both depend on.
		teainfo1_4.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arrSex));
		teainfo1_5.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arrNationality));
		teainfo1_6.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arrNation));
		teainfo1_8.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.sp_info_item, arrType));

		initSpinnerData();
	}
	private String info4;  //性别
	private String info5;  //国籍地区
	private String info6; //民族
	private String info8;  //证件类型
	private TextView save;
	private void readData() {
		bitmap = Img2Binary.convertStringToIcon(SPUserInfo.getInstance(getActivity())
				.getPhoto());
		if (bitmap != null) {
			teainfo1_1.setImageBitmap(bitmap);
		}
		teainfo1_2.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "teainfo1_2", ""));
		teainfo1_3.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "teainfo1_3", ""));
		teainfo1_7.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "teainfo1_7", ""));
		teainfo1_9.setText((CharSequence) SharePreferenceUtil.get(getActivity(), "teainfo1_9", ""));

		// Stored sex values may carry the suffix 性; stripping it turns "男性" into "男", so it can
		// match arrSex.
		info4 = SharePreferenceUtil.get(getActivity(), "teainfo1_4",
				arrSex[0]);
		if (!TextUtils.isEmpty(info4) && info4.contains("性")) {
			info4 = info4.replace("性", "");
		}
		// The linear scan keeps the last matching index, and a value missing from the array falls
		// back to position 0. A stored empty nationality therefore selects the later of the two
		// empty entries in arrNationality.
		int index=0;
		for (int i = 0; i < arrSex.length; i++) {
			if (info4.equals(arrSex[i])) {
				index=i;
			}
		}
		teainfo1_4.setSelection(index);

		index=0;
		info5 = SharePreferenceUtil.get(getActivity(), "teainfo1_5",
				arrNationality[0]);
		for (int i = 0; i < arrNationality.length; i++) {
			if (info5.equals(arrNationality[i])) {
				index=i;
			}
		}
		teainfo1_5.setSelection(index);

		index=0;
		info6 = SharePreferenceUtil.get(getActivity(), "teainfo1_6",
				arrNation[0]);
		for (int i = 0; i < arrNation.length; i++) {
			if (info6.equals(arrNation[i])) {
				index=i;
			}
		}
		teainfo1_6.setSelection(index);

		index=0;
		info8 = SharePreferenceUtil.get(getActivity(), "teainfo1_8",
				arrType[0]);
		for (int i = 0; i < arrType.length; i++) {
			if (info8.equals(arrType[i])) {
				index=i;
			}
		}
		teainfo1_8.setSelection(index);
	}



	/**
	 * Each listener copies the chosen array element into its info field. savaData stores those
	 * fields rather than reading the spinners, and check tests info8 for the ID type.
	 */
	private void initSpinnerData() {
			teainfo1_4.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info4 = arrSex[position];
			}
		});
		
		teainfo1_5.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info5=arrNationality[position];
			}
		});
		
		teainfo1_6.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info6=arrNation[position];
			}
		});

		// Tapping the birth-date field opens a date-only dialog; the time picker and its label are
		// hidden.
		teainfo1_7.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// 调用系统DatePicker获得日期
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				final View _view = inflater.inflate(R.layout.canlendar_time,
						null);
				Button btn_cancel = (Button) _view.findViewById(R.id.btn_cancel);
				Button btn_commit = (Button) _view.findViewById(R.id.btn_commit);
				final DatePicker dp = (DatePicker) _view
						.findViewById(R.id.date);
				TimePicker tp = (TimePicker) _view.findViewById(R.id.time);
				tp.setVisibility(View.GONE);
				TextView tvSel = (TextView) _view.findViewById(R.id.tvSel);
				tvSel.setVisibility(View.GONE);

				try {
					Date date = new Date();
					// Integer division drops the last five digits of the millisecond time, so
					// 1,234,567,890,123 becomes 1,234,567,800,000. The maximum date is therefore
					// now or up to 100 seconds earlier, which blocks future birth dates.
					long ltime = date.getTime() / 100000 * 100000;
					dp.setMaxDate(ltime);
				} catch (Exception e) {
					e.printStackTrace();
				}

				final AlertDialog ad = new AlertDialog.Builder(getActivity())
						.create();
				// Android requires window features to be requested before the dialog is shown, so
				// this must stay ahead of show().
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setView(_view, 0, 0, 0, 0);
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

						// DatePicker months are zero-based, hence the +1, and there is no zero
						// padding: 5 March 2001 becomes "2001-3-5".
						String str = dp.getYear() + "-" + (dp.getMonth() + 1)
								+ "-" + dp.getDayOfMonth();
						teainfo1_7.setText(str);
						ad.dismiss();
					}
				});
			}
		});
		
		teainfo1_8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				info8=arrType[position];
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			check();
			break;
		case R.id.teainfo1_1:
			init();
			break;

		default:
			break;
		}
	}

	/**
	 * Rules are tested in order and only the first failure is shown: photo, staff number, name, ID
	 * number, then ID format. Because of the && order, IDCard.verify runs on every number, but its
	 * result only matters when the type is 居民身份证.
	 */
	private void check() {
		if (bitmap == null) {
			Toasts.showLong(getActivity(), "请您设置头像！");
		} else if (TextUtils.isEmpty(teainfo1_2.getText().toString().trim())) {
			Toasts.showLong(getActivity(), "请输入教工编号！");
		} else if (TextUtils.isEmpty(teainfo1_3.getText().toString().trim())) {
			Toasts.showLong(getActivity(), "请输入教工姓名！");
		} else if (TextUtils.isEmpty(teainfo1_9.getText().toString().trim())) {
			Toasts.showLong(getActivity(), "请输入证件号码！");
		} else if(!new IDCard().verify(teainfo1_9.getText().toString().trim()) && info8.equals("居民身份证")){
			Toasts.showLong(getActivity(), "请输入正确的身份证号码！");
		} else {
			// On success, data is saved before the host's pager moves to its second page.
			savaData();
			((ActivityTeaInfo) getActivity()).mPager.setCurrentItem(1);
		}
	}

	/**
	 * Text fields are trimmed before storing. The photo goes through the editor with commit, which
	 * writes synchronously, and a true teainfo_save flag is stored alongside the fields.
	 */
	public void savaData(){
		SharedPreferences.Editor et = new SharePreferenceUtil(getActivity()).getEditor();
		if(bitmap != null) {
			et.putString("photo", Img2Binary.getBitmapByte(bitmap)).commit();
		}
		SharePreferenceUtil.put(getActivity(), "teainfo1_2", teainfo1_2.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "teainfo1_3", teainfo1_3.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "teainfo1_4", info4);
		SharePreferenceUtil.put(getActivity(), "teainfo1_5", info5);
		SharePreferenceUtil.put(getActivity(), "teainfo1_6", info6);
		SharePreferenceUtil.put(getActivity(), "teainfo1_7", teainfo1_7.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "teainfo1_8", info8);
		SharePreferenceUtil.put(getActivity(), "teainfo1_9", teainfo1_9.getText().toString().trim());
		SharePreferenceUtil.put(getActivity(), "teainfo_save", true);
	}

	private View parentView;
	private LinearLayout ll_popup;
	private PopupWindow pop = null;

	private void init() {
		parentView = ActivityTeaInfo1.this.view;

		pop = new PopupWindow(getActivity());

		View view = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup or the Back key dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		// Dims the whole activity window while the popup is open; the dismiss listener restores
		// full opacity.
		backgroundAlpha(0.6f);

		pop.setOnDismissListener(new poponDismissListener());

		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity is started without a request code and the host activity is
				// finished, so no result from it reaches this fragment's onActivityResult.
				Intent i = new Intent(getActivity(), ActTakePhoteHeadTea.class);
				startActivity(i);
				pop.dismiss();
				getActivity().finish();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gallery();
				pop.dismiss();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Alpha applies to the entire activity window, not just this fragment's view.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Fires on every dismissal path (camera, gallery, cancel or outside touch), so the dimming is
	 * always undone.
	 */
	public class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * The request codes steer onActivityResult: a camera result starts a crop of imageUri, the
	 * crop result is decoded from that same file, and a gallery pick is decoded at reduced size.
	 */
	private final int TAKE_BIG_PICTURE = 1; // 调用本地单反相机获取大图回调函数的表示
	private final int CROP_BIG_PICTURE = 2; // 截取大图并显示到界面
	private final int CHOOSE_PICTURE = 3; //获取手机本地相册图片
	/**
	 * The crop intent writes its output to this file URI, and decodeUriAsBitmap reads it back from
	 * there.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1.jpg"; // 大图存储的地址
	private static final int RESULT_OK = 0;
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the request code is switched on. The gallery branch is the only one that reads
		// data, and it does nothing when data is null.
		switch (requestCode) {
			case TAKE_BIG_PICTURE:
				cropImageUri(imageUri, CROP_BIG_PICTURE);
				break;

			case CROP_BIG_PICTURE:

				if (imageUri != null) {
					bitmap = decodeUriAsBitmap(imageUri);
					teainfo1_1.setImageBitmap(bitmap);
				}

				break;

			case CHOOSE_PICTURE:
				if (data != null) {
					//获取图片路径
					Uri selectedImage = data.getData();
					// Queries the picked image's file path from MediaStore's DATA column so
					// getSmallBitmap can decode it from disk at reduced size.
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn,
							null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					bitmap = getSmallBitmap(picturePath);
					if (bitmap != null) {
						teainfo1_1.setImageBitmap(bitmap);
						SharedPreferences.Editor et = new SharePreferenceUtil(getActivity()).getEditor();
						et.putString("photo", Img2Binary.getBitmapByte(bitmap)).commit();
					} else {
						// When decoding fails, the placeholder image is shown and the bitmap field
						// stays null, so check will block saving.
						teainfo1_1.setImageResource(R.drawable.image_selector);
					}
				}
				break;
		}
	}

	/**
	 * Returns null when the URI cannot be opened, and the caller passes that result straight to
	 * the image view.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Requests a crop with a 1 to 1.5 aspect and 295x410 output. With return-data false and
	 * EXTRA_OUTPUT set to the input URI, the cropped image replaces the source file rather than
	 * coming back in the result intent.
	 */
	private void cropImageUri(Uri uri, int requestCode) {
		Intent intent1 = new Intent("com.android.camera.action.CROP");
		intent1.setDataAndType(uri, "image/*");
		intent1.putExtra("crop", "true");
		intent1.putExtra("aspectX", 1);
		intent1.putExtra("aspectY", 1.5);
		intent1.putExtra("outputX", 295);
		intent1.putExtra("outputY", 410);
		intent1.putExtra("scale", true);
		intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent1.putExtra("return-data", false);
		intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent1.putExtra("noFaceDetection", true);
		startActivityForResult(intent1, requestCode);
	}

	private void gallery() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, CHOOSE_PICTURE);
	}

	/*
	 * 输入法监听器，当输入法所处的界面有非输入框的地方点击时，要将输入法收起
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger-down event, hides the soft keyboard when an EditText has focus and the touch
		// falls outside it. Returning false leaves the event unconsumed.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getActivity().getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return false;
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
	 * 因为当用户点击EditText时没必要隐藏
	 *
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Bounds use strict inequalities, so the edge counts as outside. For a field at left 20
		// and width 300, right is 320, and a touch at raw x 320 hides the keyboard.
		if ((v != null) && (v instanceof EditText)) {
			System.out.println("2----" + v.getClass());
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏软键盘(只能在fragment中使用)
	 *
	 * @param token
	 */
	private void hideSoftInput(IBinder token) {
		// A view that is not attached to a window has no token, so the keyboard call is skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * In every option array below, each string is stored as the value itself and its index is the
	 * spinner position. Index 0 is the default when nothing matching is stored.
	 */
	private String[] arrNation={"汉族","蒙古族","回族","藏族","维吾尔族","苗族","彝族","壮族","布依族","朝鲜族","满族","侗族","瑶族","白族","土家族","哈尼族","哈萨克族","傣族","黎族","傈僳族","低族","畲族","高山族","拉祜族","水族","东乡族","纳西族","景颇族","柯尔克孜族","土族","达翰尔族","仫佬族","羌族","布朗族","撒拉族","毛南族","仡佬族","锡伯族","阿昌族","普米族","塔吉克族","怒族","乌孜别克族","俄罗斯族","鄂温克族","德昂族","保安族","裕固族","京族","塔塔尔族","独龙族","鄂伦春族","赫哲族","门巴族","珞巴族","基诺族"};
																	
	private String[] arrNationality={"中国", "阿尔巴尼亚", "南极洲", "阿尔及利亚", "美属萨摩亚", "安道尔", "安哥拉", "安提瓜和巴布达", "阿塞拜疆", "阿根廷", "澳大利亚", "奥地利", "巴哈马", "巴林", "孟加拉国", "亚美尼亚", "巴巴多斯", "比利时", "百慕大", "不丹", "玻利维亚", "波黑", "博茨瓦纲", "布韦岛", "巴西", "伯利兹", "英属印度洋领土", "所罗门群岛", "英属维尔京群岛", "文莱", "英国", "保加利亚", "缅甸", "布隆迪", "白俄罗斯", "东浦寨", "喀麦隆", "加拿大", "佛得角", "开曼群岛", "中非", "斯里兰卡", "乍得", "智利", "台湾", "圣诞岛", "科科斯（基林）群岛", "哥伦比亚", "科摩罗", "马约特", "刚果（布）", "刚果（金）", "库克群岛", "哥斯达黎加", "克罗地亚", "古巴", "塞浦路斯", "美国", "捷克", "贝宁", "丹麦", "多米尼克", "多米尼加共和国", "厄瓜多尔", "萨尔瓦多", "赤道几内亚", "埃塞俄比亚", "厄立特里亚", "爱沙尼亚", "法罗群岛", "福克兰群岛（马尔维尼斯）", "南乔治亚岛和南桑德韦奇岛", "斐济", "芬兰", "法国", "法属波利尼西亚", "法属南部邻土", "吉布提", "加蓬", "格鲁吉亚", "冈比亚", "加纳", "直布罗陀", "基里巴斯", "德国", "希腊", "格陵兰", "格林纳达", "瓜德罗普", "关岛", "危地马拉", "几内亚", "圭亚那", "海底", "赫德岛和麦克唐纳岛", "梵蒂冈", "洪都拉斯", "香港", "匈牙利", "冰岛", "印度", "印度尼西亚", "伊朗", "伊拉克", "爱尔兰", "巴勒斯坦", "以色列", "意大利", "科特迪瓦", "牙买加", "日本", "哈萨克斯坦", "阿富汗", "约旦", "肯尼亚", "朝鲜", "韩国", "科威特", "吉尔吉斯斯坦", "老挝", "黎巴嫩", "莱索托", "拉脱维亚", "利比里亚", "利比亚", "列支敦士登", "立陶宛", "卢森堡", "", "", "澳门", "马拉加斯加", "马拉维", "马来西亚", "马里", "马耳他", "马提尼克", "毛里塔尼亚", "毛里求斯", "墨西哥", "摩纳哥", "蒙古", "摩尔多瓦", "蒙特塞拉特", "摩洛哥", "莫桑比克", "阿曼", "纳米比亚", "瑙鲁", "尼泊尔", "荷兰", "荷属安地列斯", "阿鲁巴", "新克里多尼亚", "瓦努阿图", "新西兰", "尼加拉瓜", "尼日尔", "尼日利亚", "纽埃", "诺福克岛", "挪威", "北马里亚纳", "美国本土外小岛屿", "密克罗尼西亚联邦", "马绍尔群岛", "帕劳", "巴基斯坦", "巴拿马", "巴布亚新几内亚", "巴拉圭", "秘鲁", "菲律宾", "皮特凯恩群岛", "波兰", "葡萄牙", "几内亚比绍", "东帝汶", "波多黎各", "卡塔尔", "留尼汪", "罗马尼亚", "俄罗斯联邦", "卢旺达", "圣赫勒那", "圣基茨和尼维斯", "安圭拉", "圣卢西亚", "圣皮埃尔和密克隆", "圣文森特和格林纳丁斯", "圣马力诺", "圣多美和普林西比", "沙特阿拉伯", "塞内加尔", "塞舌尔", "塞拉利昂", "新加坡", "斯洛伐克", "越南", "斯洛文尼亚", "索马里", "南非", "津巴布韦", "西班牙", "西沙哈拉", "苏丹", "苏里南", "斯瓦尔巴群岛", "斯威士兰", "瑞典", "瑞士", "叙利亚", "塔吉克斯坦", "泰国", "多哥", "托克劳", "汤加", "特立尼达和多巴哥", "阿联酋", "突尼斯", "土耳其", "土库曼斯坦", "特克斯科斯群岛", "图瓦卢", "乌干达", "乌克兰", "前南马其顿", "埃及", "坦桑尼亚", "美术维尔金群岛", "布基纳法索", "乌拉圭", "乌兹别克斯坦", "委内瑞拉", "瓦利斯和福图纳", "萨摩亚", "也门", "南斯拉夫", "赞比亚"};
	private String[] arrSex={"男", "女"};
	/**
	 * Only the first entry of this list turns on the ID-number format check in check.
	 */
	private String[] arrType={"居民身份证", "军官证", "武警警官证", "士兵证", "军队离退休干部证", "残疾人证", "残疾军人证(1-8)", "护照", "港澳同胞回乡证", "港澳同胞来往内地通行证", "中华人民共和国往来内地通行证", "台湾居民来往大陆通行证", "大陆居民往来台湾通行证", "外国人居留证", "外交官证", "领事馆证", "海员证", "香港身份证", "台湾身份证", "澳门身份证", "外国人身份证证件", "高校毕业生创业证", "就业失业登记证", "台胞证", "退休证", "离休证", "其他证件"}; 
}
