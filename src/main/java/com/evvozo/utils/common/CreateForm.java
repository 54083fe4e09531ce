/*
 * Builds a vertical Android form from a list of row maps and later reads the entered values back.
 * The constructor inflates each row's "layout" resource in list order. Rows that have an "id" are
 * filled according to their "type", and the view holding that row's value is kept in callBack
 * under the id. getView returns the container, and getValue walks callBack to turn each kept view
 * into an id-to-value map.
 */
package com.evvozo.utils.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateForm {

    private List mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private List views;
    private LinearLayout linearLayout; // 返回view
    /**
     * Maps each row id to the view that holds that row's value; createView fills it and getValue
     * reads it. A repeated id keeps only the later row's view, because HashMap.put replaces the
     * earlier entry.
     */
    private Map<String, Object> callBack;


    public CreateForm(Context context, List<Map<String, Object>> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The whole form is built here, so data must be non-null and every row must carry a
        // "layout" key; without that key, map.get returns null and toString throws
        // NullPointerException.
        createView(data);
    }

    /**
     * Starts with a fresh container and callBack, so the views and ids always match the rows of
     * this one call.
     */
    private void createView(List<Map<String, Object>> data) {
        views = new ArrayList();
        linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        callBack = new HashMap<String, Object>();
        View view;
        for (Map<String, Object> map : data) {
            boolean ishaveid = map.containsKey("id");
            // The layout id is parsed from its string form, so it may be stored as an Integer or a
            // numeric String; a non-numeric value throws NumberFormatException.
            int layout = Integer.parseInt(map.get("layout").toString());
            // With a null parent, the root's layout_ attributes from the XML are not applied; the
            // row gets default LinearLayout params when it is added below.
            view = mInflater.inflate(layout, null);
            // -1 matches no case, so a row with an id but no type is still shown but is neither
            // filled nor registered.
            int type = -1;
            if(map.containsKey("type")){
                type = Integer.parseInt(map.get("type").toString());
            }
            if(ishaveid) {
                // Every case expects the row layout to contain R.id.label and R.id.text, plus
                // R.id.filebtn for type 4 and R.id.datebtn for type 6. It also expects the map to
                // hold "label" (and "btnLabel" for type 4); a missing view or key ends in a
                // NullPointerException. Other type values do nothing here.
                switch (type) {
                    case 1:
                        TextView tView = (TextView) view.findViewById(R.id.label);
                        tView.setText(map.get("label").toString());
                        final TextView textView = (TextView) view.findViewById(R.id.text);
                        textView.setText(map.get("text").toString());
                        if(ishaveid){
                            callBack.put(map.get("id").toString(), textView);
                        }
                        break;
                    case 2:
                        TextView t = (TextView) view.findViewById(R.id.label);
                        t.setText(map.get("label").toString());
                        EditText e = (EditText) view.findViewById(R.id.text);
                        e.setText(map.get("text").toString());
                        e.setInputType(InputType.TYPE_CLASS_PHONE); //设置输入时限制为数字类型
                        if(ishaveid){
                            callBack.put(map.get("id").toString(), e);
                        }
                        break;
                    case 3:
                        TextView checkboxlabel = (TextView) view.findViewById(R.id.label);
                        checkboxlabel.setText(map.get("label").toString());
                        CheckBox checkbox = (CheckBox) view.findViewById(R.id.text);
                        // A Boolean sets the checked state; any other value becomes the box's
                        // caption, and the checked state stays as the layout defines it.
                        Object value = map.get("text");
                        if (value instanceof Boolean)
                            checkbox.setChecked((Boolean) value);
                        else
                            checkbox.setText(value.toString());
                        if(ishaveid){
                            callBack.put(map.get("id").toString(), checkbox);
                        }
                        break;
                    case 4:
                        TextView editlabel = (TextView) view.findViewById(R.id.label);
                        editlabel.setText(map.get("label").toString());
                        final TextView fileText = (TextView) view.findViewById(R.id.text);
                        Button button = (Button) view.findViewById(R.id.filebtn);
                        button.setText(map.get("btnLabel").toString());
                        // The text view, not the button, is what gets registered, so getValue
                        // returns that text view's content.
                        ListenEvent.fileBrowse(button, fileText);

                        if(ishaveid){
                            callBack.put(map.get("id").toString(), fileText);
                        }
                        break;
                    case 5:
                        TextView spinnerLable = (TextView) view.findViewById(R.id.label);
                        spinnerLable.setText(map.get("label").toString());
                        // Type 5 uses a Button as a drop-down: its tag carries the selection, and
                        // getValue returns that tag. "text" must be a String[] of choices, or the
                        // cast throws ClassCastException.
                        final Button spinner = (Button) view.findViewById(R.id.text);
                        // 绑定数据
                        final String[] datas = (String[]) map.get("text");
                        final Boolean bo = map.containsKey("textindex");
                        // Optional int[] of values parallel to datas. It must be at least as long
                        // as datas, or choosing an item past its end throws
                        // ArrayIndexOutOfBoundsException.
                        final int[] textIndex = bo ? (int[]) map.get("textindex"):new int[]{};
                        //默认第一个值
                        spinner.setTag(new Object[]{0});
                        spinner.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Reads slot 0 of the current tag, so the dialog reopens with the
								// last chosen item checked.
								int selectindex = Integer.parseInt(((Object[])spinner.getTag())[0].toString());
								new AlertDialog.Builder(mContext)
					            .setTitle("\u0461\ufffd\ufffd")
					            .setSingleChoiceItems(datas, selectindex, new DialogInterface.OnClickListener()
				                {

				                    @Override
				                    public void onClick(DialogInterface dialog, int which)
				                    {
				                    	spinner.setText(datas[which]);
				                    	if(bo){
				                    		 // Example: datas {"A","B","C"} with textindex
				                    		 // {10,20,30}; tapping "B" sets the text to "B" and
				                    		 // the tag to {1, 20, "B"}. Without textindex, the tag
				                    		 // would be {1, 0, "B"}.
				                    		 Object[] obj = new Object[]{which,textIndex[which],datas[which]};
				                    		 spinner.setTag(obj);
				                    	}else{
				                    		spinner.setTag(new Object[]{which,0,datas[which]});
				                    	}
				                    	
				                        // Dismissing inside the item listener makes one tap both
				                        // pick and close, since the dialog is built with no
				                        // buttons.
				                        dialog.dismiss();
				                    }
				                }).create().show();
								
							}
						});
                       
                        if(ishaveid){
                            callBack.put(map.get("id").toString(), spinner);
                        }
                        break;
                    case 6:
                        TextView dateLable = (TextView) view.findViewById(R.id.label);
                        dateLable.setText(map.get("label").toString());
                        final TextView dataText = (TextView) view.findViewById(R.id.text);
                        final Button pickdate = (Button) view.findViewById(R.id.datebtn);
                        // This date field is put in callBack, so getValue returns its text.
                        ListenEvent.showDataPick(mContext, pickdate,dataText,1);
                        if(ishaveid){
                            callBack.put(map.get("id").toString(), dataText);
                        }
                        break;
                }
            }
            // Every row is added in list order, including rows with no id or an unmatched type.
            linearLayout.addView(view);
        }

    }
    

    public View getView(){
        return this.linearLayout;
    }

    /**
     * Builds a new map on each call from the views' current state. The keys are the ids registered
     * by createView, and a form with none gives an empty map.
     */
    public Map getValue(){
        Map<String,Object> returnback = new HashMap<String,Object>();
        Set<String> key = callBack.keySet();
        for (Iterator it = key.iterator(); it.hasNext(); ) {
            String id =  (String) it.next();
            View v = (View) callBack.get(id);
            // CheckBox 是 Button 的子类，需先判断
            if(v instanceof CheckBox) {
                returnback.put(id,(Object) ((CheckBox)v).isChecked());
            }
            else if(v instanceof Button) {
                returnback.put(id,v.getTag());
            }
            else if(v instanceof TextView) {
                // Reached by types 1, 2, 4 and 6. The value is the CharSequence from getText, so
                // callers need toString() to get a String.
                returnback.put(id,(Object) ((TextView)v).getText());
            }
            else if(v instanceof EditText) {
                returnback.put(id,(Object) ((TextView)v).getText());
            }
            else if(v instanceof Spinner) {
                returnback.put(id,((Spinner)v).getSelectedItem());
            }
        }
        return returnback;
    }


}
