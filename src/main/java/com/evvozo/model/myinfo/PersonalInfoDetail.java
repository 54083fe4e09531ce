/*
 * Shows the signed-in user's profile, which is read from SPUserInfo, and lets the user replace the
 * avatar and upload it to the server. When started with a "path" extra, onCreate shrinks that
 * image into the shared bitmap field, caches it in preferences and uploads it before the views are
 * bound. onResume calls initData on every resume to refill the labels and the avatar. Tapping the
 * photo row opens a bottom popup offering the camera or the gallery. A gallery pick comes back
 * through onActivityResult, which shrinks the image, shows it and passes it to saveData for the
 * POST.
 */
package com.evvozo.model.myinfo;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvozo.photoa.ActTakePhoteHead;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.Xutil.XutilsTask.HttpCallBack;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import org.xutils.http.RequestParams;

public class PersonalInfoDetail extends ActivityFrame {

	private BottomBar bottombar;

	private CircleImageView userPhoto;
	private TextView userName, userSex, userAccount, userSchoolName,
			userGradeName, userClassName, usercode;
	private TextView tv_usercode, tv_userschoolname, tv_userGradeName,
			tv_userClassName, tv_useraccount;
	private RelativeLayout re_userphoto, re_userclass;
	private LinearLayout ll_topbar;
	private PopupWindow pop = null;

	/**
	 * Request codes matched in onActivityResult; gallery() is the only place here that starts an
	 * activity for a result, and it sends CHOOSE_PICTURE.
	 */
	private final int TAKE_BIG_PICTURE = 1;
	// 大头像裁剪后的标示
	private final int CROP_BIG_PICTURE = 2;
	private final int CHOOSE_PICTURE = 3;
	private final static String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 临时文件
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	private View parentView;
	private LinearLayout ll_popup;
	/**
	 * Avatar picked during this screen's life. It is null until a photo arrives. initData shows it
	 * in preference to the stored photo, and saveData refuses to upload while it is null.
	 */
	private Bitmap bitmap;
	// 家长
	private LinearLayout llParent;
	private TextView parentName, parentPhone, parentSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.personal_info_detail, this);
		// A "path" extra means an image file is waiting. It is downscaled, cached under "photo"
		// and uploaded here, before initView runs, which is why initView later pushes the same
		// bitmap into the view.
		if (getIntent().getStringExtra("path") != null) {

			String path = getIntent().getStringExtra("path");
			// 返回缩小后的图片，避免内存溢出
			bitmap = getSmallBitmap(path);
			SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
					this);
			Editor editor = sharePreferenceUtil.getEditor();
			editor.putString("photo", Img2Binary.getBitmapByte(bitmap))
					.commit();
			saveData();
		}
		initView();

	}

	/**
	 * Picks a whole-number downscale factor from the bounds that a bounds-only decode wrote into
	 * options. For example, a 1200 wide by 1600 high image with a 120 by 200 target gives
	 * heightRatio round(1600/200)=8 and widthRatio round(1200/120)=10. The smaller value, 8,
	 * yields 150x200, so neither side ends up under its target. An image that fits inside both
	 * limits returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decodes in two passes. The first pass, with inJustDecodeBounds set, reads only the width and
	 * height without allocating pixels. The second pass decodes at the sample size computed for a
	 * 120-wide, 200-high target. A file that cannot be decoded yields null.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, 120, 200);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		return bm;
	}

	/**
	 * Back closes the screen, but the event is still passed to super instead of being consumed, so
	 * the return value is whatever super reports.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			finish();
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs after onCreate has bound the views, so initData can write to them; repeating it on each
	 * resume refreshes the fields after returning from another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
		if (resultCode == -1) {
			switch (requestCode) {
			case TAKE_BIG_PICTURE:
				saveData();
				break;
			case CROP_BIG_PICTURE:
				if (imageUri != null) {
					userPhoto.setImageBitmap(bitmap);
					// 保存头像到后台
					saveData();
				}
				break;
			// The gallery returns a content Uri, so the MediaStore DATA column is queried to turn
			// it into a file path that getSmallBitmap can decode.
			case CHOOSE_PICTURE:
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					bitmap = getSmallBitmap(picturePath);
					userPhoto.setImageBitmap(bitmap);
					// 保存头像到后台
					saveData();
				}
				break;
			}
		}

	}

	/**
	 * Binds every view that initData and the popup use. It must run before the first initData call
	 * in onResume.
	 */
	private void initView() {
		/* 定义头部标题部分 */
		// 设置自定义字体
		Typeface face = Typeface.createFromAsset(getAssets(),
				"PingFangRegular.ttf"); // 根据路径得到Typeface
		// 导航栏部分

		ll_topbar = (LinearLayout) findViewById(R.id.ll_topbar);
		bottombar = (BottomBar) findViewById(R.id.bottombar);
		re_userphoto = (RelativeLayout) findViewById(R.id.re_userphoto);
		re_userclass = (RelativeLayout) findViewById(R.id.re_userclass);

		userPhoto = (CircleImageView) findViewById(R.id.img_userphoto);
		userName = (TextView) findViewById(R.id.detail_username);
		userSex = (TextView) findViewById(R.id.detail_usersex);
		usercode = (TextView) findViewById(R.id.detail_usercode);
		tv_usercode = (TextView) findViewById(R.id.tv_user_code);
		tv_useraccount = (TextView) findViewById(R.id.tv_useraccount);
		userAccount = (TextView) findViewById(R.id.detail_useraccount);
		tv_userschoolname = (TextView) findViewById(R.id.tv_userschoolname);
		userSchoolName = (TextView) findViewById(R.id.detail_userschoolname);

		tv_userGradeName = (TextView) findViewById(R.id.tv_usergrade);
		userGradeName = (TextView) findViewById(R.id.detail_usergrade);
		tv_userClassName = (TextView) findViewById(R.id.tv_userclass);
		userClassName = (TextView) findViewById(R.id.detail_userclass);

		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		parentName = (TextView) findViewById(R.id.parentname);
		parentPhone = (TextView) findViewById(R.id.parentphone);
		parentSex = (TextView) findViewById(R.id.parentsex);

		ll_topbar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		if (bitmap != null) {
			userPhoto.setImageBitmap(bitmap);
		}

		// The photo picker opens only while a network is available, since choosing a photo leads
		// straight to an upload.
		re_userphoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (new XutilsTask().isNetworkAvailable(getApplicationContext())) {

					initPhoto();
				} else {
					Toasts.showShort(PersonalInfoDetail.this, "没有网络连接请检查网络");
				}

			}
		});
	}

	/**
	 * Fills the screen from SPUserInfo. For user type "C", the parent section shows the signed-in
	 * user's own name, phone and sex, while the main rows show the child's fields. The avatar
	 * comes from the in-memory bitmap first, then the stored photo string, then a default drawable
	 * chosen by the user's sex. Row labels are then switched for types "A" and "T".
	 */
	private void initData() {
		System.out.println("===============================wei1212"
				+ SPUserInfo.getInstance(this).getUserSex());
		System.out.println("===============================wei12123"
				+ SPUserInfo.getInstance(this).getUserCode());

		if ("C".equals(SPUserInfo.getInstance(this).getUserType())) {

			llParent.setVisibility(View.VISIBLE);
			parentName.setText(SPUserInfo.getInstance(this).getUserName());
			parentPhone.setText(SPUserInfo.getInstance(this).getUserPhone());
			// A stored sex of "1" is shown as blank in the parent section; any other value is
			// shown as stored.
			if (SPUserInfo.getInstance(this).getUserSex().equals("1")) {
				parentSex.setText("");
			} else {
				parentSex.setText(SPUserInfo.getInstance(this).getUserSex());
			}

			if (bitmap == null) {
				if (!TextUtils.isEmpty(SPUserInfo.getInstance(this).getPhoto())) {
					userPhoto.setImageBitmap(Img2Binary
							.convertStringToIcon(SPUserInfo.getInstance(this)
									.getPhoto()));
				} else {
					// Only "女" and "男" pick a default drawable; any other sex value leaves the
					// layout's image as it is.
					if ("女".equals(SPUserInfo.getInstance(this).getUserSex())) {

						userPhoto.setImageResource(R.drawable.userinfo_girl);

					} else if ("男".equals(SPUserInfo.getInstance(this)
							.getUserSex())) {
						userPhoto.setImageResource(R.drawable.userinfo_boy);
					}
				}
			} else {
				userPhoto.setImageBitmap(bitmap);
			}

			userName.setText(SPUserInfo.getInstance(this).getChildUserName());
			userAccount.setText(SPUserInfo.getInstance(this)
					.getChildUserAccount());
			userSex.setText(SPUserInfo.getInstance(this).getChildUserSex());
			usercode.setText(SPUserInfo.getInstance(this).getChildUserCode());

		} else {
			if (bitmap == null) {
				if (!TextUtils.isEmpty(SPUserInfo.getInstance(this).getPhoto())) {
					userPhoto.setImageBitmap(Img2Binary
							.convertStringToIcon(SPUserInfo.getInstance(this)
									.getPhoto()));
				} else {
					if ("女".equals(SPUserInfo.getInstance(this).getUserSex())) {

						userPhoto.setImageResource(R.drawable.userinfo_girl);

					} else if ("男".equals(SPUserInfo.getInstance(this)
							.getUserSex())) {
						userPhoto.setImageResource(R.drawable.userinfo_boy);
					}
				}
			} else {
				userPhoto.setImageBitmap(bitmap);
			}

			userName.setText(SPUserInfo.getInstance(this).getUserName());
			userAccount.setText(SPUserInfo.getInstance(this).getUserAccount());
			userSex.setText(SPUserInfo.getInstance(this).getUserSex());
			usercode.setText(SPUserInfo.getInstance(this).getUserCode());

		}

		if (!"C".equals(SPUserInfo.getInstance(this).getUserType())) {
		userName.setText(SPUserInfo.getInstance(this).getUserName());
		userAccount.setText(SPUserInfo.getInstance(this).getUserAccount());
		userSex.setText(SPUserInfo.getInstance(this).getUserSex());
		usercode.setText(SPUserInfo.getInstance(this).getUserCode());
		}
		// Type "A" gets student labels with school, grade and class. Type "T" reuses the school
		// and grade rows for political status and administrative post and hides the class row.
		// Other types keep the labels from the layout.
		if (SPUserInfo.getInstance(this).getUserType().equals("A")) {
			tv_usercode.setText("学  籍  号");
			tv_useraccount.setText("学生账号");
			tv_userschoolname.setText("在读学校");
			tv_userGradeName.setText("在读年级");
			tv_userClassName.setText("在读班级");

			userSchoolName
					.setText(SPUserInfo.getInstance(this).getSchoolName());
			userGradeName.setText(SPUserInfo.getInstance(this).getGradeName());
			userClassName.setText(SPUserInfo.getInstance(this).getClassName());

		} else if (SPUserInfo.getInstance(this).getUserType().equals("T")) {
			tv_usercode.setText("教工编号");
			tv_useraccount.setText("教师账号");
			tv_userschoolname.setText("政治面貌");
			tv_userGradeName.setText("行政职务");
			re_userclass.setVisibility(View.GONE);
			userSchoolName
					.setText(SPUserInfo.getInstance(this).getPolitical());
			userGradeName.setText(SPUserInfo.getInstance(this)
					.getAdministrative());

		}

	}

	/**
	 * 初始化添加图片对话框的内容
	 */
	private void initPhoto() {
		// A new popup is built on every tap. The window is dimmed to 0.6 while it shows, and
		// poponDismissListener restores full opacity however the popup closes. The empty
		// BitmapDrawable background works together with setOutsideTouchable so that a touch
		// outside the popup dismisses it.
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(false);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		// 设置屏幕变暗
		backgroundAlpha(0.6f);

		pop.setOnDismissListener(new poponDismissListener());

		parentView = getLayoutInflater().inflate(
				R.layout.activity_repair_report, null);

		Button btn1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button btn2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button btn3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// This screen finishes before the camera screen opens, so no onActivityResult can reach
		// this instance. A camera photo can only come back through a new start carrying a "path"
		// extra, which onCreate handles.
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				openActivity(ActTakePhoteHead.class, null);
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gallery();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});

		// The panel slides in with the animation and is anchored to the bottom of the window's
		// decor view.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Changes the alpha of the whole activity window: 0.6 while the popup is open and 1 to restore
	 * it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Opens the system picker over external images; the picked Uri arrives in the CHOOSE_PICTURE
	 * branch of onActivityResult.
	 */
	private void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, CHOOSE_PICTURE);
	}

	/**
	 * Uploads the current bitmap to the host plus "/mobile/updateUserPhoto". The photo goes in the
	 * body; id and userType go in the query string and belong to the child for type "C", otherwise
	 * to the signed-in user. With no bitmap or no network, only a toast is shown.
	 */
	private void saveData() {
		if (bitmap == null) {
			Toasts.showShort(PersonalInfoDetail.this, "请选择头像!");
		} else {
			String url = XutilsTask.makeUrl(this,
					SPUserInfo.getInstance(this).getHost()
							+ "/mobile/updateUserPhoto");
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("photo", Img2Binary.getBitmapByte(bitmap));
			System.out
					.println("------------------------------------------------");
			if ("C".equals(SPUserInfo.getInstance(this).getUserType())) {

				params.addQueryStringParameter("id", SPUserInfo
						.getInstance(this).getChildId());
				params.addQueryStringParameter("userType", SPUserInfo
						.getInstance(this).getChildUserType());
			} else {
				params.addQueryStringParameter("id", SPUserInfo
						.getInstance(this).getUserId());
				params.addQueryStringParameter("userType", SPUserInfo
						.getInstance(this).getUserType());
			}

			XutilsTask xutilsTask = new XutilsTask(new HttpCallBack() {

				@Override
				public void finish(String result) {
					System.out.println("___________result_____________" + result);
					// Only the exact reply "true" counts as success. Only then is the photo
					// re-cached under "photo", so a failed upload leaves the cache as it was,
					// apart from any caching already done in onCreate.
					if ("true".equals(result)) {
						Toasts.showShort(PersonalInfoDetail.this, "修改成功");
						SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
								PersonalInfoDetail.this);
						// 保存头像信息
						Editor editor = sharePreferenceUtil.getEditor();
						editor.putString("photo",
								Img2Binary.getBitmapByte(bitmap)).commit();
					}

				}
			});
			if (xutilsTask.isNetworkAvailable(this)) {
				xutilsTask.XUtilsPostTask(this, params);
			} else {
				Toasts.showShort(PersonalInfoDetail.this, "没有网络连接请检网络！");
			}
		}

	}

	/**
	 * 添加图片成功后背景颜色变回平常状态
	 * 
	 */
	public class poponDismissListener implements OnDismissListener {

		/**
		 * Restores the window opacity lowered in initPhoto; every way of closing the popup (any of
		 * the three buttons or an outside touch) ends here.
		 */
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
}
