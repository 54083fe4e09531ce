package com.evvozo.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.photo.util.Bimp;
import com.evvozo.schoolmanageshiyuanfu.R;

/**
 * 预览: the picked pictures (Bimp.tempSelectBitmap) one at a time, swiped sideways, starting at
 * the picture of the extra "ID" (its index). 删除 drops the picture shown from the picks and tells
 * the report screen to refresh its grid ("data.broadcast.action"); once none is left the screen
 * closes. 完成 and back close it.
 */
public class GalleryActivity extends Activity implements View.OnClickListener {
	private ViewPager pager;
	private TextView tvCount;
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		tvCount = (TextView) findViewById(R.id.gallery_count);
		Button btnDel = (Button) findViewById(R.id.gallery_del);
		btnDel.setOnClickListener(this);
		Button btnOk = (Button) findViewById(R.id.gallery_ok);
		btnOk.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.gallery_pager);
		adapter = new GalleryAdapter();
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount();
			}
		});
		int id = getIntent().getIntExtra("ID", 0);
		if (id >= 0 && id < Bimp.tempSelectBitmap.size()) {
			pager.setCurrentItem(id, false);
		}
		showCount();
	}

	private void showCount() {
		int size = Bimp.tempSelectBitmap.size();
		tvCount.setText(size == 0 ? "0/0" : (pager.getCurrentItem() + 1) + "/" + size);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_del:
			if (Bimp.tempSelectBitmap.isEmpty()) {
				finish();
				break;
			}
			Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
			// The report grid's loader counts max up to the number of pictures, so it must not
			// be left above it.
			if (Bimp.max > Bimp.tempSelectBitmap.size()) {
				Bimp.max = Bimp.tempSelectBitmap.size();
			}
			sendBroadcast(new Intent("data.broadcast.action"));
			if (Bimp.tempSelectBitmap.isEmpty()) {
				setResult(RESULT_OK);
				finish();
			} else {
				adapter.notifyDataSetChanged();
				showCount();
			}
			break;
		case R.id.gallery_ok:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GalleryActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Every page is built again after a delete, so each shows the picture now at its index.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
