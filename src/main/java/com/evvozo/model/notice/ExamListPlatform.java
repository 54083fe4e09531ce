/*
 * Shows the exam entries stored locally with stage 3 in a list under a header image, and opens a
 * detail screen for the tapped entry. onCreate reads the flagNotice extra and builds the views
 * once. onResume reloads the list from the database each time the screen returns, and the click
 * handler reads from that same shared list. The same flag chooses the title and is forwarded to
 * the detail screen.
 */
package com.evvozo.model.notice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvozo.entity.JuniorExamInfo;
import com.evvozo.model.notice.adapter.ExamListPlatformAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.ScreenUtils;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

public class ExamListPlatform extends ActivityFrame {
    private TopBar topBar;
    private ListView listView;
    /**
     * Backing list for the adapter and the source for click lookups; positions in the list view
     * index straight into it.
     */
    List<JuniorExamInfo> exam = new ArrayList<JuniorExamInfo>();
    private boolean flagNotice;
    private ImageView topImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar(R.layout.common_with_list_p, this);
        flagNotice = getIntent().getBooleanExtra("flagNotice", false);
        initView();
    }

    @Override
    public void onResume() {
        // Reloading here rather than in onCreate refreshes the list after returning from the
        // detail screen; initView has already run in onCreate, so listView is set.
        initData();
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        try {
            String sql = "SELECT * FROM JuniorExamInfo WHERE stage = 3";
            List<DbModel> dbModels = new DbUtil().findByCondititon(sql);
            // Cleared before refilling, so repeated resumes do not append duplicate rows.
            exam.clear();
            if (dbModels != null && dbModels.size() != 0) {
                for (int i = 0; i < dbModels.size(); i++) {
                    JuniorExamInfo exam3 = new JuniorExamInfo();
                    exam3.setStage(dbModels.get(i).getString("stage"));
                    exam3.setId(dbModels.get(i).getString("id"));
                    exam3.setName(dbModels.get(i).getString("name"));
                    exam3.setStarttime(dbModels.get(i).getString("starttime"));
                    exam3.setEndtime(dbModels.get(i).getString("endtime"));
                    exam3.setGradeId(dbModels.get(i).getString("gradeId"));
                    // addPercent is read as a double; every other column is copied as a string.
                    exam3.setAddPercent(dbModels.get(i).getDouble("addPercent"));
                    exam3.setType(dbModels.get(i).getString("type"));
                    exam3.setTimePhoto(dbModels.get(i).getString("timePhoto"));
                    exam.add(exam3);
                }
                // A new adapter is built over the refilled list on each load that finds rows.
                listView.setAdapter(new ExamListPlatformAdapter(this, exam));
            } else {
                // With no matching rows no adapter is set here and only a short toast is shown.
                Toasts.showShort(ExamListPlatform.this, "暂时没有考试信息！");
            }
        } catch (DbException e) {
            // Query errors are only logged to the console; no message is shown to the user.
            e.printStackTrace();
            System.out.println("==============从本地获取考试信息失败：" + e.toString());
        }
    }

    /**
     * 对各个控件赋值
     */
    private void initView() {
        topBar = (TopBar) findViewById(R.id.topbar);
        // The same flag read in onCreate picks the junior or primary section title.
        if (flagNotice) {
            topBar.setMText("初中部考试信息");
        } else {
            topBar.setMText("小学部考试信息");
        }
        listView = (ListView) findViewById(R.id.common_listview_notice);
        topImg = (ImageView) findViewById(R.id.ll_notice);
        int scrWidth = ScreenUtils.getScreenWidth(this);
        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tongzhigonggaodatu);
        int imgWidth = myBitmap.getWidth();
        int height = myBitmap.getHeight();
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) topImg.getLayoutParams();
        // Header height keeps the drawable's aspect ratio at full screen width: a 720×360 image on
        // a 1080-pixel-wide screen gives 1080 * 360 / 720 = 540. Multiplying before dividing keeps
        // the integer division from dropping precision early.
        imgLayoutParams.height = scrWidth * height / imgWidth;
        topImg.setLayoutParams(imgLayoutParams);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExamListPlatform.this, NoticeExamInformation.class);
                Bundle bundle = new Bundle();
                // The flag travels on so the detail screen knows which section it belongs to.
                bundle.putBoolean("flagNotice", flagNotice);
                // The tapped entry is passed as a Serializable extra under the key exams.
                bundle.putSerializable("exams", exam.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

}
