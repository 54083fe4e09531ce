/*
 * Builds a tabbed repair screen whose layout, tab headers and pages depend on the user's role as
 * read from SPUserInfo. onCreateView inflates the role's layout and wires each header to jump the
 * pager to its index. initView then wires the Next button, and initPager builds the role's
 * fragment list and the page-change handler that highlights the active header. The pages are
 * served by MyAdapter on the child fragment manager. Header arrays and fragment list are shared
 * state: header i belongs to page i, so both must follow the same order for a role.
 */
package com.evvozo.model.repair.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityRepair extends FragementFrame {

    /**
     * Holds the "path" argument when the fragment is opened with one.
     */
    private String bis;
    private View view;
    private HorizontalScrollView horizontalScrollView;
    private FragRepairReport repairReport;
    private ViewPager viewPager_main;
    private List<Fragment> fragmentList;
    private CheckedTextView textView1, textView2, textView3, textView4, textView5, textView6;
    private ImageView imageview1, imageview2, imageview3, imageview4, imageview5, imageview6;

    /**
     * These arrays hold only the headers and underline images present in the chosen layout, so
     * index i always refers to the tab for page i.
     */
    private CheckedTextView[] textViews;
    private ImageView[] imageViews;
    private ImageButton btnNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The role picks the layout and header count: six for the repair admin, four for the
        // repair worker, two for the A or T user type. initPager adds pages for the same role, and
        // the header count should equal the page count there.
        if (SPUserInfo.getInstance(getActivity()).isRepairAdmin()) {
            // 如果是主管
            view = inflater.inflate(R.layout.simple_tabs, null);
            horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal);
            viewPager_main = (ViewPager) view.findViewById(R.id.pager1);

            textView1 = (CheckedTextView) view.findViewById(R.id.textview11);
            textView2 = (CheckedTextView) view.findViewById(R.id.textview12);
            textView3 = (CheckedTextView) view.findViewById(R.id.textview13);
            textView4 = (CheckedTextView) view.findViewById(R.id.textview14);
            textView5 = (CheckedTextView) view.findViewById(R.id.textview15);
            textView6 = (CheckedTextView) view.findViewById(R.id.textview16);

            imageview1 = (ImageView) view.findViewById(R.id.imageview11);
            imageview2 = (ImageView) view.findViewById(R.id.imageview12);
            imageview3 = (ImageView) view.findViewById(R.id.imageview13);
            imageview4 = (ImageView) view.findViewById(R.id.imageview14);
            imageview5 = (ImageView) view.findViewById(R.id.imageview15);
            imageview6 = (ImageView) view.findViewById(R.id.imageview16);

            textViews = new CheckedTextView[]{textView1, textView2, textView3, textView4, textView5, textView6};
            imageViews = new ImageView[]{imageview1, imageview2, imageview3, imageview4, imageview5, imageview6};

            for (int i = 0; i < textViews.length; i++) {
                // The tag stores the tab index so the click handler can turn the tapped header
                // into a page number; for example, tapping the third header selects page 2.
                textViews[i].setTag(i);
                textViews[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewPager_main
                                .setCurrentItem((Integer) v.getTag());
                    }
                });
                // Marks the first header and its underline blue as the starting selection,
                // matching page 0, which the pager shows first.
                textViews[0].setTextColor(getResources()
                        .getColor(R.color.blue_true));
                imageViews[0].setBackgroundColor(getResources().getColor(
                        R.color.blue_true));
            }

        } else if (SPUserInfo.getInstance(getActivity()).isRepair()) {
            // 如果是维修工
            view = inflater.inflate(R.layout.simple_tabs_1, null);
            horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_1);
            viewPager_main = (ViewPager) view.findViewById(R.id.pager_2);
            textView1 = (CheckedTextView) view.findViewById(R.id.textview21);
            textView2 = (CheckedTextView) view.findViewById(R.id.textview22);
            textView3 = (CheckedTextView) view.findViewById(R.id.textview23);
            textView4 = (CheckedTextView) view.findViewById(R.id.textview24);

            imageview1 = (ImageView) view.findViewById(R.id.imageview21);
            imageview2 = (ImageView) view.findViewById(R.id.imageview22);
            imageview3 = (ImageView) view.findViewById(R.id.imageview23);
            imageview4 = (ImageView) view.findViewById(R.id.imageview24);

            textViews = new CheckedTextView[]{textView1, textView2, textView3, textView4};
            imageViews = new ImageView[]{imageview1, imageview2, imageview3, imageview4};

            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setTag(i);
                textViews[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewPager_main
                                .setCurrentItem((Integer) v.getTag());
                    }
                });
                textViews[0].setTextColor(getResources()
                        .getColor(R.color.blue_true));
                imageViews[0].setBackgroundColor(getResources().getColor(
                        R.color.blue_true));
            }

        } else if ("A".equals(SPUserInfo.getInstance(getActivity())
                .getUserType())
                || "T".equals(SPUserInfo.getInstance(getActivity())
                .getUserType())) {
            // 返回老师和校长申请的报修信息记录
            view = inflater.inflate(R.layout.simple_tabs_2, null);
            // No horizontal scroll view is looked up in this two-tab layout, which is why
            // onPageSelected scrolls only for the admin and repair roles.
            viewPager_main = (ViewPager) view.findViewById(R.id.pager_3);

            textView1 = (CheckedTextView) view.findViewById(R.id.textview31);
            textView2 = (CheckedTextView) view.findViewById(R.id.textview32);

            imageview1 = (ImageView) view.findViewById(R.id.imageview31);
            imageview2 = (ImageView) view.findViewById(R.id.imageview32);

            textViews = new CheckedTextView[]{textView1, textView2};
            imageViews = new ImageView[]{imageview1, imageview2};

            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setTag(i);
                textViews[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewPager_main
                                .setCurrentItem((Integer) v.getTag());
                    }
                });
                textViews[0].setTextColor(getResources()
                        .getColor(R.color.blue_true));
                imageViews[0].setBackgroundColor(getResources().getColor(
                        R.color.blue_true));
            }
        }


        // repairReport must exist before the arguments are set on it below and before initPager
        // adds it as the first page.
        repairReport = new FragRepairReport();


        // initView finds btn_next inside view, so it runs only after a layout is inflated. It must
        // also run before initPager, which may hide that button.
        this.initView();


        //判断是否带参跳转
        if (this.getArguments() != null) {
            Bundle bundle = this.getArguments();
            // Arguments reach the report fragment only when they carry a "path" string, and the
            // whole bundle is passed on, not just that key. This happens before the adapter is
            // attached.
            if (bundle.getString("path") != null) {
                bis = this.getArguments().getString("path");
                bundle = this.getArguments();
                repairReport.setArguments(bundle);
            }
        }

        initPager();
        // The child fragment manager nests the pages inside this fragment. The adapter receives
        // the list built by initPager.
        MyAdapter pagerAdapter = new MyAdapter(getChildFragmentManager(), fragmentList);
        viewPager_main.setAdapter(pagerAdapter);

        return view;
    }

    /**
     * Serves pages straight from the given list: page n is fragment n and the page count is the
     * list size, so list order is tab order.
     */
    class MyAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentsList = null;

        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        public MyAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
            super(fm);
            this.fragmentsList = fragmentsList;
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {

            return this.fragmentsList.size();
        }

    }


    private void initView() {

        btnNext = (ImageButton) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves one page forward. ViewPager clamps an index past the last page, so
                // pressing Next on the last page leaves it there.
                int nextPage = viewPager_main.getCurrentItem();
                viewPager_main.setCurrentItem(++nextPage);
            }
        });
    }

    private void initPager() {
        FragRepairMyNewTasks fragRepairNewTasks = new FragRepairMyNewTasks();
        FragRepairMyHistoryTasks fragRepairMyHistoryTasks = new FragRepairMyHistoryTasks();
        FragRepairHistoryTasks fragRepairHistoryTasks = new FragRepairHistoryTasks();
        FragMyTaskCount fragTaskCount = new FragMyTaskCount();
        FrageTotalTaskCount frageTotalTaskCount = new FrageTotalTaskCount();
        fragmentList = new ArrayList<>();
        // Each role's list starts with repairReport, and its order must line up with the header
        // order in that role's layout.
        if (SPUserInfo.getInstance(getActivity()).isRepair()) {
            // 如果是维修工
            fragmentList.add(repairReport);
            fragmentList.add(fragRepairNewTasks);
            fragmentList.add(fragRepairHistoryTasks);
            fragmentList.add(fragTaskCount);
        } else if (SPUserInfo.getInstance(getActivity()).isRepairAdmin()) {
            // 如果是主管
            fragmentList.add(repairReport);
            fragmentList.add(fragRepairNewTasks);
            fragmentList.add(fragRepairHistoryTasks);
            fragmentList.add(fragRepairMyHistoryTasks);
            fragmentList.add(fragTaskCount);
            fragmentList.add(frageTotalTaskCount);
        } else if ("A".equals(SPUserInfo.getInstance(getActivity())
                .getUserType())
                || "T".equals(SPUserInfo.getInstance(getActivity())
                .getUserType())) {
            // 返回老师和校长申请的报修信息记录
            fragmentList.add(repairReport);
            fragmentList.add(fragRepairHistoryTasks);
        }


        // A list of two pages or fewer, as for the A or T user type, hides the Next button.
        if (fragmentList.size() <= 2) {
            btnNext.setVisibility(View.GONE);
        }


        viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The selected header gets blue text and a blue underline, and every other header
                // gets gray text and a transparent underline, so only one tab is highlighted at a
                // time.
                for (int i = 0; i < textViews.length; i++) {
                    if (i == arg0) {
                        textViews[arg0].setTextColor(getResources()
                                .getColor(R.color.blue_true));
                        imageViews[arg0].setBackgroundColor(getResources().getColor(
                                R.color.blue_true));
                        if (SPUserInfo.getInstance(getActivity())
                                .isRepairAdmin()
                                || SPUserInfo
                                .getInstance(getActivity())
                                .isRepair()) {
                            // Later tabs scroll the header strip so they stay visible. For
                            // example, header width 200 and page 4 give 200 * 4 - 90 * 2 = 620
                            // pixels. Pages 0 to 2 scroll back to the start.
                            if (i > 2) {
                                horizontalScrollView.smoothScrollTo(
                                        textViews[arg0].getWidth() * i - 90 * 2, 0);
                            } else {
                                horizontalScrollView.smoothScrollTo(0, 0);
                            }
                        }

                    } else {
                        textViews[i].setTextColor(getResources()
                                .getColor(R.color.gray_666666));
                        imageViews[i].setBackgroundColor(getResources().getColor(
                                R.color.transparent));
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
}
