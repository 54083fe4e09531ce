/*
 * Lists items, each with a label and a three-button radio group mapped to grades A, B and C. The
 * chosen grades live in the static scores map, keyed by row position as a string, so they survive
 * view recycling and every instance of the adapter shares them. Each bind restores the row's
 * buttons from the map, then attaches a listener that writes new choices back.
 */
package com.evvozo.model.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterSumbitS extends AdapterBase{
	private List<String> mList;
	private Context mContext;
    /**
     * Keys are positions as strings, such as "3", and values are "A", "B" or "C". Because the map
     * is static, entries remain after the adapter is gone until something clears them.
     */
    public static Map<String,String> scores = new HashMap<String, String>();
	
	public AdapterSumbitS(Context pContext, List<String> datas) {
		super(pContext, datas);
		mList = datas;
		mContext = pContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			//关联布局文件
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sumbit_comment_button, null);
			vh = new ViewHolder();
			vh.courseName = (TextView) convertView.findViewById(R.id.tv_sumbit_pingjia1);
            vh.rg = (RadioGroup) convertView.findViewById(R.id.rg_sumbit_1);
            vh.rg_1 = (RadioButton) convertView.findViewById(R.id.rg_sumbit_1_rb1);
            vh.rg_2 = (RadioButton) convertView.findViewById(R.id.rg_sumbit_1_rb2);
            vh.rg_3 = (RadioButton) convertView.findViewById(R.id.rg_sumbit_1_rb3);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.courseName.setText(mList.get(position) + "  :");
        // The listener is removed first because check() and clearCheck() fire
        // OnCheckedChangeListener; otherwise restoring a recycled row would write the previous
        // row's grade under this position.
        vh.rg.setOnCheckedChangeListener(null);
        String grade = scores.get(position + "");
        if ("A".equals(grade)) {
            vh.rg.check(R.id.rg_sumbit_1_rb1);
        } else if ("B".equals(grade)) {
            vh.rg.check(R.id.rg_sumbit_1_rb2);
        } else if ("C".equals(grade)) {
            vh.rg.check(R.id.rg_sumbit_1_rb3);
        } else {
            vh.rg.clearCheck();
        }
        // Example: picking the second button in row 3 stores scores["3"]="B". Any other id, such
        // as -1 from a cleared group, leaves the map unchanged.
        vh.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rg_sumbit_1_rb1 :
                        scores.remove(position + "");
                        scores.put(position + "","A");
                        break;
                    case R.id.rg_sumbit_1_rb2:
                        scores.remove(position + "");
                        scores.put(position +"","B");
                        break;
                    case R.id.rg_sumbit_1_rb3:
                        scores.remove(position + "");
                        scores.put(position + "","C");
                        break;
                }
            }
        });
		return convertView;
	}
	static class ViewHolder{
		TextView courseName;
        RadioGroup rg;
        RadioButton rg_1,rg_2,rg_3;
	}
}
