/*
 * Shows the details of one pending outgoing document passed in the "dispatch" intent extra, and
 * lets the user review it. When the network is available it fetches processing records and
 * attachments from the detail endpoint, displays them and caches both in the local database under
 * the document id; offline it rebuilds the same lists from that cache. The user can pick an
 * authorised person through ActivityCirculation, choose pass or reject, enter an opinion and post
 * the result to the update endpoint. onCreate must call initVariable before initView and initData,
 * because both read the dispatch object and the lists.
 */
package com.evvozo.model.document;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.Gwgl_doc_dispatch;
import com.evvozo.entity.Gwgl_relation;
import com.evvozo.entity.OaSchoolFtp;
import com.evvozo.model.document.adapter.AdapterRelations;
import com.evvozo.model.document.adapter.FileAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
* 文件未处理详情
 */

public class FileUnhandleDetail extends ActivityFrame {

    private TextView tvTitle;
    private TextView tvType;
    private TextView tvJjcd;
    private TextView tvMjbs;
    private TextView tvFgrxm;
    private TextView tvGwzy;
    private TextView tvGwzh;
    private ListViewScroll lvChuliliucheng;
    private TextView tvZw;
    private ListViewScroll lvFjlb;
    private EditText shyj;
    private RadioButton yes;
    private RadioButton no;
    private Button commit;
    private Button cancel;
    /**
     * The document being handled. Its id is the request parameter for both endpoints and the key
     * for every cached relation and attachment row.
     */
    private Gwgl_doc_dispatch dispatch;
    /**
     * Every relation record from the last server response, including records with no time. It is
     * the source for the local cache.
     */
    private List<Gwgl_relation> spRelations;
    /**
     * Records shown in the processing-flow list. Online it holds only records with a time; offline
     * it is replaced by the cache query result, which is checked for null before use.
     */
    private List<Gwgl_relation> spRelationsList;
    private DbUtil dbUtil;
    /**
     * Attachments shown in lvFjlb. A clicked row position is used directly as an index into this
     * list, so it must stay the list given to FileAdapter.
     */
    private List<OaSchoolFtp> ftpList;
    /**
     * Review result sent as "shtg": "1" means pass and "0" means reject. It starts as "1" until a
     * radio button changes it.
     */
    private String isTongguo = "1";
    private Cancelable cancelable;
    private Cancelable cancelable1;
    /**
     * Id and name of the authorised person returned by ActivityCirculation. A non-empty pid is
     * required before a review can be submitted.
     */
    private String pid;
    private String pname;
    private TextView cyry;
    /**
     * Set only from a successful detail response. Offline or after a failed parse it stays null,
     * so the commit button does nothing.
     */
    private String flag;
    /**
     * Wraps the processing-flow list. The online path hides it when no record has a time.
     */
    private LinearLayout ll_chuliliucehng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up views.
        initTopBar(R.layout.file_unhandle_detail,this);
        initVariable();
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 0, the picker launched from cyry, and result code 0 with
        // extras present. Any other result leaves the earlier pid and name unchanged.
        if(requestCode==0&&resultCode==0&&data!=null&&data.getExtras()!=null){
            pid = data.getExtras().getString("pid");
            pname = data.getExtras().getString("pname");
            cyry.setText(pname);
        }
    }

    private void initData() {
        // With no network the screen is built only from rows cached by an earlier online visit.
        if(DbUtil.isNetworkAvailable(this)) {
            String urlNews = Constant.REAL_HOST + "/mobile/fw_detail";
            RequestParams params = new RequestParams(urlNews);
            params.addQueryStringParameter("fwid", dispatch.getId());
            // The handle is kept in a field so the callbacks can cancel the request once it has
            // ended.
            cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                    System.out.println("=================请求发文未处理详情被取消：" + cex.toString());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    cancelable.cancel();
                    System.out.println("=================请求发文未处理详情失败：" + ex.toString());
                }

                @Override
                public void onFinished() {
                    cancelable.cancel();
                }

                @Override
                public void onSuccess(String result) {
                    System.out.println("================result:" + result);
                    cancelable.cancel();
                    if (TextUtils.isEmpty(result)) {
                        Toasts.showShort(FileUnhandleDetail.this, "暂无详情信息！");
                    } else {
                        // An HTML page instead of JSON is taken as a lost session, and the user is
                        // asked to log in again.
                        if (result.contains("<!DOCTYPE html>")) {
                            Toasts.showShort(FileUnhandleDetail.this, "与服务器连接异常,请重新登录！");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString and get throw JSONException when a key is missing.
                                // That jumps to the catch, which leaves the lists unchanged and
                                // skips caching.
                                flag = jsonObject.getString("flag");
                                //解析附件信息
                                ftpList = JSONArray.parseArray(jsonObject.get("ftpList").toString(), OaSchoolFtp.class);
                                //解析审批及签收信息(审批意见，签收信息，领取时间);
                                spRelations = JSONArray.parseArray(jsonObject.get("list").toString(), Gwgl_relation.class);
                                // Filters records by time. For example, with 3 records of which 2
                                // have a time, the flow list shows 2 rows and its container is
                                // made visible.
                                for (int i=0;i<spRelations.size();i++){
                                    if(!TextUtils.isEmpty(spRelations.get(i).getTime())){
                                        spRelationsList.add(spRelations.get(i));
                                    }
                                }
                                if(spRelationsList.size()>0){
                                    lvChuliliucheng.setAdapter(new AdapterRelations(FileUnhandleDetail.this, spRelationsList));
                                    ll_chuliliucehng.setVisibility(View.VISIBLE);
                                }else{
                                    ll_chuliliucehng.setVisibility(View.GONE);
                                }
                                // With attachments, the list replaces the tvZw placeholder; with
                                // none, only the placeholder shows.
                                if(ftpList.size()>0){
                                    lvFjlb.setVisibility(View.VISIBLE);
                                    tvZw.setVisibility(View.GONE);
                                    lvFjlb.setAdapter(new FileAdapter(FileUnhandleDetail.this, ftpList));
                                }else{
                                    lvFjlb.setVisibility(View.GONE);
                                    tvZw.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("================解析发文未处理详情失败：" + e.toString());
                                Toasts.showShort(FileUnhandleDetail.this, "解析详情信息失败，请稍后重试！");
                                // Returning here keeps the cached rows from earlier visits,
                                // because a parse failure never reaches the delete-and-rewrite
                                // steps below.
                                return;
                            }
                            //审批及签收信息本地化
                            try {
                                // Deletes, then re-saves, so the cache for this document always
                                // mirrors the latest response. Only records with non-empty content
                                // are saved, so the offline list can differ from the online list,
                                // which filters on time.
                                dbUtil.deleteByCondition(Gwgl_relation.class, WhereBuilder.b("target", "=", dispatch.getId()));
                                for (Gwgl_relation spRelation : spRelations) {
                                    if (!TextUtils.isEmpty(spRelation.getContent())) {
                                        // New objects copy just the five fields the offline view
                                        // needs, with target set to the document id.
                                        Gwgl_relation relation = new Gwgl_relation();
                                        relation.setTarget(dispatch.getId());
                                        relation.setContent(spRelation.getContent());
                                        relation.setTime(spRelation.getTime());
                                        relation.setName(spRelation.getName());
                                        relation.setTask(spRelation.getTask());
                                        dbUtil.saveOrUpdate(relation);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("============本地化审批意见失败："+e.toString());
                            }
                            //附件列表本地化
                            try {
                                // The flag column of cached attachments stores the document id,
                                // not the server's flag value, so the offline query filters on it.
                                dbUtil.deleteByCondition(OaSchoolFtp.class, WhereBuilder.b("flag", "=", dispatch.getId()));
                                for (OaSchoolFtp ftp : ftpList) {
                                    OaSchoolFtp fp = new OaSchoolFtp();
                                    fp.setId(ftp.getId());
                                    fp.setOldname(ftp.getOldname());
                                    fp.setNewname(ftp.getNewname());
                                    fp.setFlag(dispatch.getId());
                                    dbUtil.saveOrUpdate(fp);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                                System.out.println("===============本地化附件信息失败："+e.toString());
                            }
                        }
                    }
                }
            });
        }else{
            try {
                // Both cache reads are wrapped separately, so a failure reading one list still
                // lets the other display.
                spRelationsList = dbUtil.getDbManager().selector(Gwgl_relation.class).where("target", "=", dispatch.getId()).findAll();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("===============从本地获取审批意见失败："+e.toString());
            }
            try {
                ftpList = dbUtil.getDbManager().selector(OaSchoolFtp.class).where("flag", "=", dispatch.getId()).findAll();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("=============从本地获取附件信息失败："+e.toString());
            }
            // Offline, the flow container's visibility is not changed, so it stays as the layout
            // declares it.
            if(spRelationsList != null && spRelationsList.size()>0){
                lvChuliliucheng.setAdapter(new AdapterRelations(FileUnhandleDetail.this, spRelationsList));
            }
            if(ftpList != null && ftpList.size()>0){
                lvFjlb.setVisibility(View.VISIBLE);
                tvZw.setVisibility(View.GONE);
                lvFjlb.setAdapter(new FileAdapter(FileUnhandleDetail.this, ftpList));
            }else{
                lvFjlb.setVisibility(View.GONE);
                tvZw.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * 变量初始化
     */
    private void initVariable() {
        // Requires the launching intent to carry extras with a serialized Gwgl_doc_dispatch under
        // "dispatch"; without extras, getExtras returns null and the call on it fails.
        dispatch = (Gwgl_doc_dispatch) getIntent().getExtras().getSerializable("dispatch");
        dbUtil = new DbUtil();
        spRelations = new ArrayList<>();
        spRelationsList = new ArrayList<>();
        ftpList = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_gongwenbiaoti);
        tvGwzh = (TextView) findViewById(R.id.tv_gwzh);
        tvType = (TextView) findViewById(R.id.tv_gwleixing);
        tvJjcd = (TextView) findViewById(R.id.tv_jjcd);
        tvMjbs = (TextView) findViewById(R.id.tv_mjbs);
        tvFgrxm = (TextView) findViewById(R.id.tv_fgrxm);
        tvGwzy = (TextView) findViewById(R.id.tv_gwzy);
        tvGwzh = (TextView) findViewById(R.id.tv_gwzh);
        cyry = (TextView) findViewById(R.id.et_cyry);
        lvChuliliucheng = (ListViewScroll) findViewById(R.id.unhandle_lv_chuliliucheng);

        tvZw = (TextView) findViewById(R.id.tv_zw);
        lvFjlb = (ListViewScroll) findViewById(R.id.listview_fjlb);

        shyj = (EditText) findViewById(R.id.et_shyj);
        yes = (RadioButton) findViewById(R.id.fw_unhandled_yes);
        no = (RadioButton) findViewById(R.id.fw_unhandled_no);

        commit = (Button) findViewById(R.id.btn_unhandle_commit);
        cancel = (Button) findViewById(R.id.btn_unhandle_cancel);

        ll_chuliliucehng = (LinearLayout) findViewById(R.id.ll_chuliliucehng);

        // Each header field gets a fixed label prefix. The summary in tvGwzy is shown without one.
        tvTitle.setText("公文标题："+dispatch.getDistitle());
        tvGwzh.setText("公文字号："+dispatch.getDisfronts());
        tvType.setText("公文类型："+dispatch.getDistype());
        tvJjcd.setText("紧急程度："+dispatch.getLevelcode());
        tvMjbs.setText("密级标识："+dispatch.getDensecode());
        tvFgrxm.setText("发稿人员："+dispatch.getPersonname());
        tvGwzy.setText(dispatch.getDisexplain());


        lvFjlb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The download URL joins the stored new name with the attachment id. The original
                // name is passed on as the name for the saved file.
                String fileUrl = Constant.REAL_HOST+"/clouddisk/download/"+ftpList.get(position).getNewname()+"?id="+ftpList.get(position).getId();
                downloadfile(fileUrl, ftpList.get(position).getOldname(),FileUnhandleDetail.this);
            }
        });

        // Only the button being checked sets the value.
        yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isTongguo keeps the last checked choice.
                if (isChecked) isTongguo = "1";
            }
        });

        no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) isTongguo = "0";
            }
        });

        cyry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the document id and a caller tag to the picker. Request code 0 is what
                // onActivityResult checks for.
                Bundle bundle = new Bundle();
                bundle.putString("id",dispatch.getId());
                bundle.putString("flag","FileUnhandleDetail");
                Intent intent = new Intent(FileUnhandleDetail.this, ActivityCirculation.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission runs only when the server flag equals "审核". For any other flag, or a
                // null flag, the click is ignored.
                if("审核".equals(flag)){
                    // Checks the person first, then a non-blank opinion, and shows one message at
                    // a time.
                    if(TextUtils.isEmpty(pid)){
                        Toasts.showShort(FileUnhandleDetail.this, "请选择此次授权人员！");
                    }else if(TextUtils.isEmpty(shyj.getText().toString().trim())){
                        Toasts.showShort(FileUnhandleDetail.this, "审核意见不能为空！");
                    }else{
                        commitData();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUnhandleDetail.this.finish();
            }
        });
    }

    /**
     * 提交结果
     */
    protected void commitData() {
        if(DbUtil.isNetworkAvailable(this)){
            String urlNews = Constant.REAL_HOST + "/mobile/fw_update";
            RequestParams params = new RequestParams(urlNews);
            // The five query parameters are the document id, its process id, the pass/reject
            // value, the chosen person and the trimmed opinion.
            params.addQueryStringParameter("id",dispatch.getId());//doc.id
            params.addQueryStringParameter("processid",dispatch.getProcessid());//doc.processid
            params.addQueryStringParameter("shtg",isTongguo);//是否通过
            params.addQueryStringParameter("pid",pid);//选择授权人id
            // Trimmed the same way as the blank check in the commit listener, so a whitespace-only
            // opinion is never sent.
            params.addQueryStringParameter("shopinion",shyj.getText().toString().trim());//审核意见
            // Kept in its own handle so that it does not replace the detail request's handle.
            cancelable1 = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException cex) {
                    System.out.println("=================提交发文处理被取消:" + cex.toString());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    cancelable1.cancel();
                    System.out.println("=================提交发文处理失败:" + ex.toString());
                    Toasts.showShort(FileUnhandleDetail.this,"提交失败，请稍后重试！");
                }

                @Override
                public void onFinished() {
                    cancelable1.cancel();
                }

                @Override
                public void onSuccess(String result) {
                    cancelable1.cancel();
                    if(TextUtils.isEmpty(result)){
                        Toasts.showShort(FileUnhandleDetail.this,"暂无数据！");
                    }else{
                        if (result.contains("<!DOCTYPE html>")) {
                            Toasts.showShort(FileUnhandleDetail.this, "与服务器连接异常,请重新登录！");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getBoolean throws when "success" is missing or is not a boolean.
                                // The catch then shows a message that the outcome is unknown, not
                                // a plain failure.
                                if(jsonObject.getBoolean("success")){
                                    Toasts.showShort(FileUnhandleDetail.this,jsonObject.getString("msg"));
                                    // On success the server's message is shown and the screen
                                    // closes, returning to the caller.
                                    finish();
                                }else{
                                    Toasts.showShort(FileUnhandleDetail.this,"提交失败，请稍后重试！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                System.out.println("==============解析发文处理提交返回信息失败："+e.toString());
                                Toasts.showShort(FileUnhandleDetail.this,"无法确认提交结果，请稍后查看！");
                            }
                        }
                    }
                }
            });
        }else{
            // Without network nothing is queued; the user has to submit again later.
            Toasts.showShort(FileUnhandleDetail.this,"当前网络不可用！");
        }
    }
}
