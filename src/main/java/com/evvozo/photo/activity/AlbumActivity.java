package com.evvozo.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.photo.util.Bimp;
import com.evvozo.photo.util.ImageItem;
import com.evvozo.photo.util.PublicWay;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.Toasts;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: every picture of the device's gallery (newest first) in a grid; tapping a picture picks it
 * or drops it, up to PublicWay.num pictures in all. 完成 makes the picks the new
 * Bimp.tempSelectBitmap (pictures picked before keep their place) and tells the report screen to
 * refresh its grid ("data.broadcast.action"); 取消 and back leave the earlier picks unchanged.
 */
public class AlbumActivity extends Activity implements View.OnClickListener {
	/** Paths of all pictures of the gallery */
	private List<String> imagePaths = new ArrayList<String>();
	/** Paths picked so far, in the order they were picked */
	private List<String> selected = new ArrayList<String>();
	private Button btnOk;
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		for (ImageItem item : Bimp.tempSelectBitmap) {
			selected.add(item.getImagePath());
		}
		loadImages();

		TextView tvEmpty = (TextView) findViewById(R.id.album_empty);
		tvEmpty.setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
		btnOk = (Button) findViewById(R.id.album_ok);
		btnOk.setOnClickListener(this);
		findViewById(R.id.album_cancel).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.album_grid);
		adapter = new AlbumAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = imagePaths.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= PublicWay.num) {
					Toasts.showShort(AlbumActivity.this, "最多选择" + PublicWay.num + "张图片");
					return;
				} else {
					selected.add(path);
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		showCount();
	}

	/**
	 * Reads the file paths of the gallery's pictures, newest first.
	 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					imagePaths.add(path);
				}
			}
		} finally {
			cursor.close();
		}
	}

	private void showCount() {
		btnOk.setText("完成(" + selected.size() + "/" + PublicWay.num + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_ok:
			savePicks();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.album_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds Bimp.tempSelectBitmap from the picks: an item picked before is kept (with its
	 * decoded bitmap), a new pick becomes a new item.
	 */
	private void savePicks() {
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		for (String path : selected) {
			ImageItem item = null;
			for (ImageItem old : Bimp.tempSelectBitmap) {
				if (path.equals(old.getImagePath())) {
					item = old;
					break;
				}
			}
			if (item == null) {
				item = new ImageItem();
				item.setImagePath(path);
			}
			items.add(item);
		}
		Bimp.tempSelectBitmap.clear();
		Bimp.tempSelectBitmap.addAll(items);
		// The report grid's loader counts max up to the number of pictures, so it must not be
		// left above it.
		if (Bimp.max > Bimp.tempSelectBitmap.size()) {
			Bimp.max = Bimp.tempSelectBitmap.size();
		}
		sendBroadcast(new Intent("data.broadcast.action"));
	}

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.item_album_grid, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.album_item_image);
				holder.check = (CheckBox) convertView.findViewById(R.id.album_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = imagePaths.get(position);
			// Loaded off the main thread and reduced to the tile's size.
			Picasso.with(AlbumActivity.this).load(new File(path)).resize(200, 200)
					.centerCrop().into(holder.image);
			holder.check.setChecked(selected.contains(path));
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView image;
		CheckBox check;
	}
}
