/*
 * Second page of a teacher-information form, shown as a fragment: five spinners pick from fixed
 * string arrays, and text fields hold department, grade, technical title, phone and office data.
 * Department and technical-title values come from pickers built from server responses into
 * ExpandableListView dialogs. readData fills every field from shared preferences on creation and
 * again whenever the "data.broadcast.qwer" broadcast arrives; spinner listeners keep the info
 * fields in step with the selections. The submit button saves everything through savaData and
 * moves the host ActivityTeaInfo pager to page 2. initView must run before readData, because
 * readData writes into the views that initView looks up.
 */
package com.evvozo.model.newsteacher;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.BaseDictionary;
import com.evvozo.entity.BaseOrganization;
import com.evvozo.model.document.adapter.AdapterBaseOrganization;
import com.evvozo.model.newsteacher.adapter.AdapterTeaInfo2;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * View fields are assigned in initView, so every method that touches them assumes onCreateView has
 * already run.
 */
public class ActivityTeaInfo2 extends FragementFrame{
    private View view;//根布局
    private Spinner teainfo2_1,teainfo2_2,teainfo2_3,teainfo2_6,teainfo2_7;	//血型， 健康状况，政治面貌,	学科，职务信息
    private EditText teainfo2_4,teainfo2_8,teainfo2_9,teainfo2_10,teainfo2_11;//所在部门，专业技术职务，办公室电话，办公室地址
    private TextView teainfo2_5,teainfo2_submit;//任教年级，提交按钮
    /**
     * Hold the text, not the position, of the current spinner selections; readData seeds them from
     * stored values, the listeners in initSpinnerData update them, and savaData writes them back.
     */
    private String info1,info2,info3,info6,info7,info8;//用于选择血型 健康状况，政治面貌
    /**
     * Both pickers reuse this field, so each dismiss call acts on the dialog that was created most
     * recently.
     */
    private AlertDialog alertDialog;//弹出列表对话框
    /**
     * Set from the id of the department row the user picks in stvClickEvent.
     */
    private String deptId;//部门Id
    /**
     * Set from the id of the child entry the user picks in technicalDialog.
     */
    private String technicalId;	//专业技术职务Id
    /**
     * Registered in onCreateView and unregistered and cleared in onDestroyView, so each view
     * lifetime has exactly one registration.
     */
    private BroadcastReceiver dataReceiver;

    /**
     * Holds the last parsed dictionary response; parentList holds group names and childList holds
     * each group's entries, index-aligned with parentList.
     */
    private List<BaseDictionary> dicList = new ArrayList<>();
    private List<String> parentList;
    private List<ArrayList<BaseDictionary>> childList;


    /**
     * Spinner position equals array index, and the text at that index is what gets stored, so
     * renaming an entry makes previously saved values fall back to index 0 in readData.
     */
    private String[] arrBloodtype = {"未知血型","A型","B型","AB型","O型","其他血型","未定血型"};
    private String[] arrHealthy = {"健康或良好","糖尿病","神经或精神疾病","其他慢性症","有生理缺陷","聋哑","盲人","高度近视","其他缺陷",

            "残废","特等残废","一般或较弱","一等残废","二等甲级残废","二等乙级残废","三等甲级残废","三等乙级残废","其他残废","有慢性病",

            "心血管病","脑血管病","慢性呼吸系统病","慢性消化系统病","慢性肾炎","结核病"};
    private String[] arrPolitical = {"中国共产党党员","中国共产党预备党员","中国共产主义青年团团员",
            "中国国民党革命委员会会员","中国民主同盟盟员","中国民主建国会会员",
            "中国民主促进会会员","中国农工民主党党员","中国致公党党员",
            "九三学社社员","台湾民主自治同盟盟员","无党派民主人士",
            "群众"};
    private String[] arrSubject = {"政治","思想品德（政治）","语文","数学","物理","化学",
            "生物","历史与社会","地理","历史","体育与健康",
            "艺术","音乐","美术","信息技术",
            "通用技术","英语","信息技术（综合实践活动）","其他"};
    private String[] arrJob = {"学校正职","学校副职","中层正职","其他"};

    /**
     * The order matters: inflate, then look up views and attach adapters, then load stored values
     * into those views.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_teainfo_2,container,false);
        initView();
        readData();

        //动态注册广播 这样确保不会接受不到广播
        dataReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                readData();
            }
        };
        // Registered on the host activity, which is why onDestroyView unregisters through
        // getActivity() as well.
        getActivity().registerReceiver(dataReceiver, new IntentFilter("data.broadcast.qwer"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check stops a second unregister, which would throw IllegalArgumentException
        // because the receiver is no longer registered.
        if (dataReceiver != null) {
            getActivity().unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    private void initView(){
        teainfo2_1 = (Spinner) view.findViewById(R.id.teainfo2_1);
        teainfo2_2 = (Spinner) view.findViewById(R.id.teainfo2_2);
        teainfo2_3 = (Spinner) view.findViewById(R.id.teainfo2_3);
        teainfo2_4 = (EditText) view.findViewById(R.id.teainfo2_4);
        teainfo2_5 = (TextView) view.findViewById(R.id.teainfo2_5);
        teainfo2_6 = (Spinner) view.findViewById(R.id.teainfo2_6);
        teainfo2_7 = (Spinner) view.findViewById(R.id.teainfo2_7);
        teainfo2_8 = (EditText) view.findViewById(R.id.teainfo2_8);
        teainfo2_9 = (EditText) view.findViewById(R.id.teainfo2_9);
        teainfo2_10 = (EditText) view.findViewById(R.id.teainfo2_10);
        teainfo2_11 = (EditText) view.findViewById(R.id.teainfo2_11);

        // Each adapter is built from the same array its listener reads, so a position reported by
        // the spinner indexes that array directly.
        teainfo2_1.setAdapter(new ArrayAdapter(getActivity(),R.layout.sp_info_item,arrBloodtype));
        teainfo2_2.setAdapter(new ArrayAdapter(getActivity(),R.layout.sp_info_item,arrHealthy));
        teainfo2_3.setAdapter(new ArrayAdapter(getActivity(),R.layout.sp_info_item,arrPolitical));
        teainfo2_6.setAdapter(new ArrayAdapter(getActivity(),R.layout.sp_info_item,arrSubject));
        teainfo2_7.setAdapter(new ArrayAdapter(getActivity(),R.layout.sp_info_item,arrJob));

        // Listeners are attached only after the adapters are set, so every reported position falls
        // inside the matching array.
        initSpinnerData();

        //所在部门点击事件
        teainfo2_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click also focuses the EditText and may raise the keyboard, so the keyboard
                // is hidden before the picker dialog opens.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                deptInfoDialog();//调用弹出菜单
            }
        });

        teainfo2_submit = (TextView) view.findViewById(R.id.teainfo2_submit);
        teainfo2_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data is saved before the page changes; the cast assumes the host activity is
                // ActivityTeaInfo and would throw ClassCastException otherwise.
                savaData();
                ((ActivityTeaInfo) getActivity()).mPager.setCurrentItem(2);
            }
        });

        //专业技术职务
        teainfo2_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                // The dialog opens only from the request callback, so nothing appears until a
                // non-empty response arrives.
                initTechnical();
            }
        });

    }

    //专业技术职务弹出列框
    public void technicalDialog(){
        // A new dialog and list are built on every call; alertDialog and mainlistview are
        // overwritten, so they now refer to this picker.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.tree1, null);
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        // The content view is set after show(), replacing the dialog's default layout with the
        // inflated tree view.
        alertDialog.getWindow().setContentView(view);
        mainlistview= (ExpandableListView) view.findViewById(R.id.main_expandablelistview);
        mainlistview.setAdapter(new AdapterTeaInfo2(parentList, childList, getActivity()));
        mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index childList directly, which works because
                // the adapter was given the same parentList and childList.
                teainfo2_8.setText(childList.get(groupPosition).get(childPosition).getName());
                technicalId = childList.get(groupPosition).get(childPosition).getId();
                alertDialog.dismiss();
                return false;
            }
        });

    }
    /**
     * Requests the dictionary entries of type TECHNICAL from the host stored in SPUserInfo and
     * groups them into parentList and childList for technicalDialog.
     */
    public void initTechnical(){
        String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/dictionaryCombo");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("typeCode", "TECHNICAL");
        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
                if(!TextUtils.isEmpty(result)){
                    // Each response replaces dicList, and both group lists are rebuilt below, so
                    // opening the picker twice does not duplicate entries.
                    dicList = JSONArray.parseArray(result, BaseDictionary.class);//非键值对的参数获取转化

                    parentList = new ArrayList<>();
                    childList = new ArrayList<>();
                    ArrayList<BaseDictionary> baseList = new ArrayList<>();

                    // Grouping depends on response order: an entry whose parentId equals the fixed
                    // id starts a new group, and later entries go into the list of the most recent
                    // group. For example, [G1, a, b, G2, c] gives parentList [G1, G2] and
                    // childList [[a, b], [c]]; entries that come before the first group land in a
                    // list that childList never holds.
                    for (int i = 0; i < dicList.size(); i++) {
                        // Assumes every entry has a non-null parentId, since equals is called on
                        // it.
                        if (dicList.get(i).getParentId().equals("620B6305-D37E-4A02-830F-C102BD5CEEEA") && !parentList.contains(dicList.get(i).getId())) {
                            parentList.add(dicList.get(i).getName());
                            baseList = new ArrayList<>();
                            childList.add(baseList);
                        }

                        // Entries whose name is already a group name are not added as children;
                        // this keeps each group entry out of its own child list, but a child with
                        // the same name as a group is dropped too.
                        if (!parentList.contains(dicList.get(i).getName())) {
                            BaseDictionary childBaseDictionary = new BaseDictionary();
                            childBaseDictionary.setId(dicList.get(i).getId());
                            childBaseDictionary.setName(dicList.get(i).getName());
                            childBaseDictionary.setParentId(dicList.get(i).getParentId());
                            baseList.add(childBaseDictionary);
                        }
                    }
                    //调用弹出列表框
                    technicalDialog();
                }else{
                    Toasts.showShort(getActivity(), "没有找到任何专业技术职务信息！");
                }
            }
        });
        // The request runs asynchronously; finish receives the response body, and an empty body
        // shows the toast instead of the dialog.
        xutilsTask.XUtilsGetTask(getActivity(), params);
    }

    /**
     * Points at the list inside the latest dialog; initDeptInfo's callback sets its adapter, so it
     * must be assigned before that request is sent.
     */
    ExpandableListView mainlistview=null;
    /**
     * Replaced by each department response; stvClickEvent indexes into it, so it must match the
     * groups the adapter was built from.
     */
    private List<BaseOrganization> organizationList= new ArrayList<>();//所有部门信息
    private List<String > parentOrgList = new ArrayList<>();//父类部门列表信息
    private List<List<List<BaseOrganization>>> childOrgList = new ArrayList<>();//子类部门列表信息
    /**
     * Fetches the organization tree and shows each returned organization as a group, with its
     * children as the rows under it.
     */
    private void initDeptInfo(){
        String url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/base/retrieveOrganizationTree");
        RequestParams params = new RequestParams(url);
        XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
            @Override
            public void finish(String result) {
                if (TextUtils.isEmpty(result)) {
                    Toasts.showShort(getActivity(), "没有找到任何部门信息！");
                } else {

                    organizationList = JSON.parseArray(result, BaseOrganization.class);
                    // An empty array leaves the list without an adapter, so the dialog shows no
                    // rows.
                    if (organizationList.size()>0){
                        for (int i=0;i<organizationList.size();i++){
                            // An empty parentId marks a top-level organization.
                            if(TextUtils.isEmpty(organizationList.get(i).getParentId())){  //传的是否为空
                                parentOrgList.add(organizationList.get(i).getOrganizationName());
                            }
                            if (organizationList.get(i).getChildren().size()>0){
                                for (int j=0;j<organizationList.get(i).getChildren().size();j++){
                                    if (organizationList.get(i).getChildren().get(j).getParentId().equals(organizationList.get(i).getParentId())){
                                    childOrgList.add((List) organizationList.get(i).getChildren().get(j));
                                }
                                }
                            }
                        }
                        // 一级部门为分组，其下属部门为子项
                        List<ArrayList<BaseOrganization>> children = new ArrayList<>();
                        // Builds one child list per organization, in the same order as
                        // organizationList; for example, two organizations with 3 and 0 children
                        // give [[x, y, z], []].
                        for (BaseOrganization org : organizationList) children.add(new ArrayList<>(org.getChildren()));
                        // The adapter receives the same organizationList that stvClickEvent reads,
                        // which keeps group and child positions consistent between display and
                        // click.
                        mainlistview.setAdapter(new AdapterBaseOrganization(organizationList, children, getActivity()));
                    }
                }
            }
        });
        xutilsTask.XUtilsGetTask(getActivity(),params);
    }

    ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // The group position selects the organization, and the child position selects the
            // entry in its children list, matching the lists built in initDeptInfo.
            BaseOrganization dept = organizationList.get(groupPosition).getChildren().get(childPosition);
            teainfo2_4.setText(dept.getOrganizationName());
            deptId = dept.getId();
            alertDialog.dismiss();
            return false;
        }
    };

    /**
     * Builds the department dialog, wires the list and its click handler, then starts the request,
     * so the list stays empty until the response arrives.
     */
    public void deptInfoDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.tree, null);
        alertDialog = new AlertDialog.Builder(getActivity())
                .create();
        alertDialog.setTitle("部门信息");
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);

        ExpandableListView view1 = (ExpandableListView) view.findViewById(R.id.tree_list);
        // Must be assigned before initDeptInfo, because that method's callback sets the adapter on
        // mainlistview.
        mainlistview = view1;
        view1.setOnChildClickListener(stvClickEvent);
        initDeptInfo();
        // Both buttons only close the dialog, because a child click has already written the name
        // and id.
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    //读取初始化数据
    private void readData(){

        // Stored values are cast to CharSequence, so these keys must hold strings; the phone field
        // shows its default text as a hint when nothing is stored.
        teainfo2_4.setText((CharSequence) SharePreferenceUtil.get(getActivity(),"teainfo2_4", ""));
        teainfo2_5.setText((CharSequence) SharePreferenceUtil.get(getActivity(),"teainfo2_5", ""));
        teainfo2_8.setText((CharSequence) SharePreferenceUtil.get(getActivity(),"teainfo2_8", ""));
        teainfo2_9.setText((CharSequence) SharePreferenceUtil.get(getActivity(),"teainfo2_9", ""));
        // The hint shows only while the phone field text is empty.
        teainfo2_9.setHint("没有电话号码");
        // Prints the stored phone value to standard output, using the hint text as the default.
        System.out.println("________teainfo2_9___________________:"+SharePreferenceUtil.get(getActivity(),"teainfo2_9", "没有电话号码"));
        teainfo2_10.setText((CharSequence) SharePreferenceUtil.get(getActivity(),"teainfo2_10", ""));
        teainfo2_11.setText((CharSequence) SharePreferenceUtil.get(getActivity(),"teainfo2_11",""));


        // Maps the stored text back to a position; a value missing from the array leaves index 0.
        // For example, a stored "AB型" gives i1 = 3, and an unknown value selects "未知血型".
        info1 = SharePreferenceUtil.get(getActivity(),"teainfo2_1",arrBloodtype[0]);
        int i1=0;
        for(int i=0;i<arrBloodtype.length;i++){
            if(info1.equals(arrBloodtype[i])){
                i1=i;
            }
        }
        teainfo2_1.setSelection(i1);

        // The same text-to-position lookup is repeated for health, political status, subject and
        // job below.
        info2 = SharePreferenceUtil.get(getActivity(),"teainfo2_2",arrHealthy[0]);
        int i2=0;
        for(int i=0;i<arrHealthy.length;i++){
            if(info2.equals(arrHealthy[i])){
                i2=i;
            }
        }
        teainfo2_2.setSelection(i2);
        info3 = SharePreferenceUtil.get(getActivity(),"teainfo2_3",arrPolitical[0]);
        int i3=0;
        for(int i=0;i<arrPolitical.length;i++){
            if(info3.equals(arrPolitical[i])){
                i3=i;
            }
        }
        teainfo2_3.setSelection(i3);

        info6 = SharePreferenceUtil.get(getActivity(),"teainfo2_6",arrSubject[0]);
        int i6=0;
        for(int i=0;i<arrSubject.length;i++){
            if(info6.equals(arrSubject[i])){
                i6=i;
            }
        }
        teainfo2_6.setSelection(i6);
        info7 = SharePreferenceUtil.get(getActivity(),"teainfo2_7",arrJob[0]);
        int i7=0;
        for(int i=0;i<arrJob.length;i++){
            if(info7.equals(arrJob[i])){
                i7=i;
            }
        }
        teainfo2_7.setSelection(i7);



    }
    //数据存储
    public void savaData(){
        // Spinner values are stored as text through the info fields, and readData maps them back
        // to positions.
        SharePreferenceUtil.put(getActivity(),"teainfo2_1",info1);
        SharePreferenceUtil.put(getActivity(),"teainfo2_2",info2);
        SharePreferenceUtil.put(getActivity(),"teainfo2_3",info3);
        // Text fields are stored trimmed, so leading and trailing spaces are not kept between
        // sessions.
        SharePreferenceUtil.put(getActivity(),"teainfo2_4",teainfo2_4.getText().toString().trim());
        SharePreferenceUtil.put(getActivity(),"teainfo2_5",teainfo2_5.getText().toString().trim());
        SharePreferenceUtil.put(getActivity(),"teainfo2_6",info6);
        SharePreferenceUtil.put(getActivity(),"teainfo2_7",info7);
        SharePreferenceUtil.put(getActivity(),"teainfo2_8",teainfo2_8.getText().toString().trim());
        SharePreferenceUtil.put(getActivity(),"teainfo2_9",teainfo2_9.getText().toString().trim());
        SharePreferenceUtil.put(getActivity(),"teainfo2_10",teainfo2_10.getText().toString().trim());
        SharePreferenceUtil.put(getActivity(),"teainfo2_11",teainfo2_11.getText().toString().trim());
        // This flag is written as true on every save, whatever the field contents are.
        SharePreferenceUtil.put(getActivity(), "teainfo_save", true);

    }

    //初始化各个spinner数据
    private void initSpinnerData(){
        // Each listener turns the reported position into array text, relying on the adapter having
        // been built from the same array.
        teainfo2_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                info1 = arrBloodtype[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        teainfo2_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                info2 = arrHealthy[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        teainfo2_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                info3 = arrPolitical[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        teainfo2_6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                info6 = arrSubject[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        teainfo2_7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                info7 = arrJob[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 可设置是否隐藏输入法
     *
     * @param ev 点击事件
     * @return 是否隐藏
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN and always returns false, so the touch is never reported as
        // consumed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The focused view comes from the activity, so it can be any view on screen, not only
            // this fragment's fields.
            View v = getActivity().getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return  false;
    }

    /**
     * 根据点击位置和当前输入获取焦点位置判断是否隐藏输入法
     *
     * @param v 当前输入焦点
     * @param event 点击位置
     * @return 是否隐藏输入法
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // 判断当前输入框是否处于输入法状态
        boolean b = false;
        // Only a focused EditText can lead to hiding; any other view or a null view returns false.
        if(v != null && (v instanceof EditText)){
            System.out.println("2----"+v.getClass());
            int[] l = {0,0};
            // Bounds are built from the view's window position and size; for example, left 100 and
            // width 200 give right 300, so a raw X of 350 is outside and returns true.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 此处为editText的上下左右位置点击范围
            if(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom){
                b = false;
            }else{
                b = true;
            }
        }
        return b;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(IBinder token) {
        // Without a window token there is nothing to hide the keyboard from, so the method returns
        // without calling InputMethodManager.
        if (null == token) {
            return;
        } else {
            ((InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
