package com.evvozo.model.leave.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvozo.entity.FileBean;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;

/**
 * 上传图片的九宫格适配器：每张已选图片一格，图片少于 MAX_PHOTOS 张时最后多一格“添加图片”。
 * 调用方以 position == list.size() 判断点中的是添加格。
 */
public class GridViewAdapterPhoto extends BaseAdapter {
	/**
	 * FragBegLeave accepts a new photo only while it holds 2 or fewer, so at most 3 are attached.
	 */
	public static final int MAX_PHOTOS = 3;
	private Context context;
	private List<FileBean> list;

	/**
	 * The list is kept by reference (FragBegLeave passes MyApplication.list), so a change to it
	 * shows after notifyDataSetChanged.
	 */
	public GridViewAdapterPhoto(Context context, List<FileBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list.size() >= MAX_PHOTOS) {
			return list.size();
		}
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == list.size()) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_addpic_unfocused));
		} else {
			// FileBean.binary holds the file path of the picture.
			holder.image.setImageBitmap(decodeThumbnail(list.get(position).getBinary()));
		}
		return convertView;
	}

	/**
	 * Decodes the file scaled down to about 100 px on its shorter side; null if it can't be read.
	 */
	private static Bitmap decodeThumbnail(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		int shorter = Math.min(options.outWidth, options.outHeight);
		while (shorter / (sample * 2) >= 100) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	static class ViewHolder {
		ImageView image;
	}
}
