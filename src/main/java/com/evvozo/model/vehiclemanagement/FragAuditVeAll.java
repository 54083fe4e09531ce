/*
 * Lists locally stored ClglSend records whose status is 待上报, lets the user tick rows, and posts
 * the ticked records' ids with the user id to /mobile/updateClglSendState. Selection lives in two
 * static maps keyed by list position: LeaveAdapter's isSelected holds each row's check state and
 * the outer map holds the chosen records. The row click handler, the select buttons and getView
 * all write both maps. initData reloads the list and builds a fresh adapter on every onCreate and
 * onResume. After the server reports success, the sent records are deleted from the local
 * database, FragBegLeave is broadcast and the screen closes.
 */
package com.evvozo.model.vehiclemanagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.entity.ClglSend;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragAuditVeAll extends ActivityFrame {
	private Button agree;
    private Button disagree;
    private Button selectAll;
    private Button selectNothing;
    private ListView listView;
    private AlertDialog dialogAudit;
    private String isPerson;
    private Callback.Cancelable cancelable;
    private EditText editText;
    private String tongyi1;
    private static Boolean isNetworkAvailable;
    private String suggestion; 
    private String leaveIds;
    private static DbUtil dbUtil;
    private Button selectInverse;
    /**
     * Keys are Integer list positions boxed from int indexes, so map.remove(i) with an int removes
     * the same key that map.put(i, ...) stored. It is static so the static nested LeaveAdapter can
     * update it from getView.
     */
    private static Map<Object, ClglSend> map;
    private int checkNum = 0;
    private static LeaveAdapter adapter;
    private List<ClglSend> leaves;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar(R.layout.activity_frag_audit_leave_all, this);
        initView();
        initData();
    }

    /**
     * initData runs here as well as in onCreate, so on first start the list loads twice. Each
     * return to this screen rebuilds the adapter, whose constructor sets every row's check state
     * back to false.
     */
    @Override
    protected void onResume() {
    	initData();
    	super.onResume();
    }
    
    private void initView() {
    	dbUtil = new DbUtil();
    	map = new HashMap<Object, ClglSend>();
        selectAll = (Button) findViewById(R.id.audit_selectall);
        selectInverse = (Button) findViewById(R.id.audit_select_inverse);
        selectNothing = (Button) findViewById(R.id.audit_select_nothing);
        listView = (ListView) findViewById(R.id.audit_listview);
        agree = (Button) findViewById(R.id.audit_agree);
        disagree = (Button) findViewById(R.id.audit_disagree);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The row view's tag is the ViewHolder that getView attached, so this reaches the
                // row's checkbox; arg2 is the row position, used as the key in both isSelected and
                // map.
                LeaveAdapter.ViewHolder holder = (LeaveAdapter.ViewHolder) arg1.getTag();
                holder.checkBox.toggle();
                LeaveAdapter.getIsSelected().put(arg2, holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()) {
                	map.put(arg2, leaves.get(arg2));
                	checkNum++;
				} else {
					map.remove(arg2);
					checkNum--;
				}
            }
        });
        // The two bottom buttons are relabelled here: disagree becomes 取消 (cancel) and just closes
        // the screen, and agree becomes 上报 (report) and submits the current selection straight
        // away, without the opinion dialog.
        disagree.setText("取消");
    	disagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragAuditVeAll.this.finish();
			}
		});
        agree.setText("上报");
        agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSubmit();
			}
		});
        selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every record goes into map here, including rows not on screen. getView keeps map
				// in step for each row it redraws after notifyDataSetChanged.
				for (int i = 0; i < leaves.size(); i++) {
					LeaveAdapter.getIsSelected().put(i, true);
					map.put(i, leaves.get(i));
				}
				checkNum = leaves.size();
				adapter.notifyDataSetChanged();
			}
		});
        
        // Flips each row and updates map to match. Reading isSelected with get(i) relies on
        // initDate having stored a value for every index, since unboxing a missing entry would
        // throw.
        selectInverse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < leaves.size(); i++) {
					if (LeaveAdapter.getIsSelected().get(i)) {
						LeaveAdapter.getIsSelected().put(i, false);
						map.remove(i);
						checkNum --;
					} else {
						LeaveAdapter.getIsSelected().put(i, true);
						map.put(i, leaves.get(i));
						checkNum ++;
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
        selectNothing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < leaves.size(); i++) {
					LeaveAdapter.getIsSelected().put(i, false);
					map.remove(i);
					checkNum --;
				}
				adapter.notifyDataSetChanged();
			}
		});
    }
    /**
     * Shows a dialog that reads an opinion into suggestion and then submits. The content layout is
     * set on the window after show, and the views are looked up after that, so the buttons wired
     * here belong to that layout. Because of setCancelable(false), only the cancel button closes
     * it.
     */
    public void showLogoutDialog() {
        dialogAudit = new AlertDialog.Builder(this).create();
        View views = LayoutInflater.from(this).inflate(R.layout.dialog_item,null);
        dialogAudit.setView(views);
        dialogAudit.setCancelable(false);
        dialogAudit.show();
        dialogAudit.getWindow().setContentView(R.layout.dialog_item);
        final TextView view = (TextView) dialogAudit.findViewById(R.id.opinion_text);
        final EditText opinion_edit = (EditText) dialogAudit.findViewById(R.id.opinion_edit);
        final Button btnYes = (Button) dialogAudit.findViewById(R.id.dialog_confirm);
        Button btnNo = (Button) dialogAudit.findViewById(R.id.dialog_cancel);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	suggestion = opinion_edit.getText().toString().trim();
            	getSubmit();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialogAudit.dismiss();
            }
        });
        
    }

    public void getSubmit(){
    	RequestParams params = new RequestParams(XutilsTask.makeUrl(FragAuditVeAll.this, Constant.REAL_HOST+"/mobile/updateClglSendState"));
    	List<ClglSend> leave = new ArrayList<>();
    	// Collects the chosen records in HashMap key order, which need not match list order; with
    	// nothing chosen the list is empty.
    	for(Object key : map.keySet()){
    		leave.add(map.get(key));
    	}
    	System.out.println("======checkNum======= ：" + checkNum);
    	// Joins ids with commas and no trailing comma: ids 5, 9 and 12 give "5,9,12", and an empty
    	// selection sends an empty ids value.
    	leaveIds="";
    	for (int i = 0; i < leave.size(); i++) {
    		leaveIds += leave.get(i).getId();
    		if (i != leave.size()-1) {
				leaveIds += ",";
			}
		}
    	params.addQueryStringParameter("ids", leaveIds);
    	Log.e("TAG",leaveIds);
    	params.addQueryStringParameter("userId", SPUserInfo.getInstance(FragAuditVeAll.this).getUserId());
    	Log.e("TAG",SPUserInfo.getInstance(FragAuditVeAll.this).getUserId());
    	// On a true "success", this shows msg and broadcasts FragBegLeave, which returns
    	// ActivityVehicleLeave to its first tab. It then deletes the submitted rows from the local
    	// cache and closes the screen. On false, it only shows msg.
    	cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("TAG","按确定返回的数据为"+ result);
				 JSONObject data;
	                try {
	                    data = new JSONObject(result);
	                    Boolean success = data.getBoolean("success");
	                    if (success) {
	                        Toasts.showShort(FragAuditVeAll.this, data.getString("msg"));
	                        Intent intent = new Intent(
	                                "com.vehiclemanagement.FragBegLeave");
	                        sendBroadcast(intent);
	                        DbUtil dbUtil = new DbUtil();
	                        try {
	                            // leave is the list captured when the request was built, so only
	                            // the records actually sent are removed from the local cache, even
	                            // if the selection changed meanwhile.
	                            dbUtil.getDbManager().delete(leave);
	                        } catch (DbException e) {
	                            e.printStackTrace();
	                        }
	                        FragAuditVeAll.this.finish();
	                    } else {
	                        Toasts.showShort(FragAuditVeAll.this, data.getString("msg"));
	                    }
	                } catch (JSONException e1) {
	                    e1.printStackTrace();
	                }
					System.out.println("=============返回参数result：" + result);
			
			}
	
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("TAG","错误的原因"+ ex.toString());
			}
	
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.e("TAG","被取消的原因"+ cex.getMessage());
			}
	
			@Override
			public void onFinished() {
				// Runs after success, error or cancellation and cancels the handle returned by
				// post.
				cancelable.cancel();
			}
		});
    }
    /**
     * Rebuilds leaves from every stored ClglSend whose status equals 待上报, keeping database order,
     * and shows a toast when none qualify. A DbException is printed, and the list view keeps
     * whatever adapter it had.
     */
    private void initData() {
    	leaves = new ArrayList<ClglSend>(); 
    	try {
    		List<ClglSend> leave = new DbUtil().findAll(ClglSend.class);
    		System.out.println("============= leave.size()："+leaves.size());
    		if (leave != null) {
    			for (int i = 0; i < leave.size(); i++) {
    				if (leave.get(i).getStatus().equals("待上报")) {
    					leaves.add(leave.get(i));
					}
				}
			}
    		if (leaves == null || leaves.size() == 0) {
				Toasts.showShort(this, "没有可上报的申请");
			}
    		// The application context is used only to inflate rows in getView.
    		adapter = new LeaveAdapter(leaves, getApplication());
        	listView.setAdapter(adapter);
		} catch (DbException e) {
			e.printStackTrace();
		}		
    }

    /**
     * Its list and isSelected are static, so they are shared by every LeaveAdapter and by the
     * outer click handlers through getIsSelected. Creating a new adapter replaces the shared list.
     */
    private static class LeaveAdapter extends BaseAdapter {
        private Context context;

        private static List<ClglSend> list;

        private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
        public LeaveAdapter(List<ClglSend> list, Context context) {
            this.context = context;
            LeaveAdapter.list = list;
            initDate();
        }

        /**
         * Marks positions 0 to size-1 unchecked; it runs from the constructor, so each new adapter
         * starts with no rows checked.
         */
        private static void initDate() {
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions, matching the position keys used in isSelected and
            // map.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row and caches its views only when ListView offers no recycled row. A
            // recycled row reuses the ViewHolder in its tag, so every field must be set again
            // below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.leaveall_item, null);
                viewHolder.leavepersons = (TextView) convertView
                        .findViewById(R.id.leaveperson_all);
                viewHolder.leavereasons = (TextView) convertView
                		.findViewById(R.id.leavereason_all);
                viewHolder.leavetimes = (TextView) convertView
                		.findViewById(R.id.leavetime_all);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.audit_checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ClglSend leaveList = list.get(position);
            viewHolder.leavepersons.setText("车  牌  号 : "+ leaveList.getCarnum());
            viewHolder.leavereasons.setText("申请原因 : " + leaveList.getCause());
            viewHolder.leavetimes.setText("申请时间 : " + leaveList.getApplytime());
            viewHolder.checkBox.setChecked(getIsSelected().get(position));
            // Keeps map in step with the drawn check state; select all, select none and invert
            // also update map themselves for rows not on screen.
            if (viewHolder.checkBox.isChecked()) {
            	map.put(position, list.get(position));
            }else {
            	map.remove(position);
			}
            return convertView;
        }
        static class ViewHolder {
            TextView leavepersons;
            TextView leavereasons;
            TextView leavetimes;
            CheckBox checkBox;
        }
        public static HashMap<Integer,Boolean> getIsSelected() {
            return isSelected;
        }
        /**
         * Replaces the shared map for all adapters and for the outer click handlers.
         */
        public void setIsSelected(HashMap<Integer,Boolean> isSelected) {
            LeaveAdapter.isSelected = isSelected;
        }
    }
}
