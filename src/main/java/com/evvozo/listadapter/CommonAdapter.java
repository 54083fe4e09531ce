/*
 * Binds any list of items to a row layout by reading fields from each item and writing them into
 * text views, pairing fieldArray[i] with viewIdArray[i]. View ids are given directly or resolved
 * from R.id names through RUtil. A set of selected positions is kept alongside. render, an empty
 * hook for subclasses, runs after each row is filled and after each toggle, so a subclass can show
 * the selected state.
 */
package com.evvozo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.base.ExpressionUtil;
import com.evvozo.utils.base.RUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CommonAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;
	private int layoutId;
	private String[] fieldArray; // 需要取值的属性
	private int[] viewIdArray; // view id

	/**
	 * Selection is stored by position, not by item, so it stays with the index if the list is
	 * reordered or changed.
	 */
	private Set<Integer> selectItemSet = new HashSet<Integer>();

	public CommonAdapter(Context context, List<T> list, int layoutId,
			String[] fieldArray, String[] idNameArray) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.fieldArray = fieldArray;
		// Names are resolved once at construction, so each name must match an R.id entry, in the
		// same order as fieldArray.
		this.viewIdArray = RUtil.parseValue(idNameArray, R.id.class); // 将view id名称转化为view id
	}

	public CommonAdapter(Context context, List<T> list, int layoutId,
			String[] fieldArray, int[] viewIdArray) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.fieldArray = fieldArray;
		this.viewIdArray = viewIdArray;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutId,
						null);
			}

			// viewIdArray needs at least as many entries as fieldArray. A missing id, or a view
			// that is not a TextView, throws and is caught below.
			for (int i = 0; i < fieldArray.length; i++) {
				TextView view = (TextView) convertView
						.findViewById(viewIdArray[i]);
				Object value = ExpressionUtil.getValue(fieldArray[i],
						list.get(position));

				// A null value clears the text, so a recycled row does not keep the previous
				// text.
				if (value == null) {
					view.setText("");
				} else {
					// Collections and arrays become one line per element, so a list holding A and
					// B shows A and B on two lines.
					if (value instanceof Collection) {
						view.setText(StringUtils.join((Collection<?>) value, "\n"));
					} else if (value.getClass().isArray()) {
						view.setText(joinArray(value));
					} else {
						view.setText(value.toString());
					}
				}
			}

			// 渲染（如果需要多选可以重写该方法）
			render(convertView, position, selectItemSet.contains(position));
		} catch (Exception e) {
			// Any failure while filling the row is printed, and the partly filled row is still
			// returned.
			System.out
					.println("-------------------cuowo----------------------");
			System.out.println(e.toString());
			System.out
					.println("-------------------cuowo----------------------");
		}
		return convertView;
	}

	/**
	 * Reads any array through reflection, primitive ones included, so int[] {1, 2} joins to 1 and
	 * 2 on separate lines.
	 */
	private static String joinArray(Object array) {
		List<Object> items = new ArrayList<Object>();
		for (int k = 0; k < Array.getLength(array); k++) {
			items.add(Array.get(array, k));
		}
		return StringUtils.join(items, "\n");
	}

	public void render(View convertView, int position, boolean selected) {

	}

	public void selectItem(int position) {
		selectItemSet.add(position);
	}

	public void unselectItem(int position) {
		selectItemSet.remove(position);
	}

	public Set<Integer> getSelectItem() {
		return selectItemSet;
	}

	public boolean isSelected(int position) {
		return selectItemSet.contains(position);
	}

	/**
	 * Flips the selection of one position and re-renders the given view at once, without notifying
	 * the adapter.
	 */
	public void toggleSelect(int position, View convertView) {
		if (isSelected(position)) {
			unselectItem(position);
		} else {
			selectItem(position);
		}
		render(convertView, position, isSelected(position));
	}
}
