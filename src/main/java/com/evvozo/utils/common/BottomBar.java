/*
 * Custom LinearLayout that inflates a four-tab bottom bar (home, find, groups, info) and marks the
 * selected tab by swapping each icon's background. The starting tab comes from the first attribute
 * of the mBottomBar styleable in XML and defaults to 0. setSelPos re-applies the icons at run
 * time. Getters return the four tab containers so the hosting screen can attach its own click
 * handlers. Position -1 shows all four icons unselected.
 */
package com.evvozo.utils.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvozo.schoolmanageshiyuanfu.R;

public class BottomBar extends LinearLayout {
    private LinearLayout mFind;
    private LinearLayout mGroups;
    private LinearLayout mHome;
    private LinearLayout mInfo;
    private ImageView mIvFind;
    private ImageView mIvGroups;
    private ImageView mIvHome;
    private ImageView mIvInfo;
    /**
     * Assigned only from the XML attribute. setSelPos changes the icons without updating this
     * field, so getSelPos keeps returning the initial position.
     */
    private int selPos;

    public LinearLayout getmHome() {
        return this.mHome;
    }

    public LinearLayout getmFind() {
        return this.mFind;
    }

    public LinearLayout getmGroups() {
        return this.mGroups;
    }

    public LinearLayout getmInfo() {
        return this.mInfo;
    }

    public void setSelPos(int pos) {
        initBottom(pos);
    }

    public int getSelPos() {
        return this.selPos;
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent(context, attrs);
    }

    private void initContent(Context pContext, AttributeSet pAttrs) {
        TypedArray typedArray = pContext.obtainStyledAttributes(pAttrs, R.styleable.mBottomBar);
        // Index 0 is the first attribute declared in the styleable; a missing attribute gives 0,
        // the home tab.
        this.selPos = typedArray.getInt(0, 0);
        typedArray.recycle();
        // Inflated without a parent, so match-parent params are set by hand before addView.
        View _view = LayoutInflater.from(pContext).inflate(R.layout.bottom_bar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        _view.setLayoutParams(params);
        this.mHome = (LinearLayout) _view.findViewById(R.id.ll_home);
        this.mFind = (LinearLayout) _view.findViewById(R.id.ll_find);
        this.mGroups = (LinearLayout) _view.findViewById(R.id.ll_group);
        this.mInfo = (LinearLayout) _view.findViewById(R.id.ll_info);
        this.mIvHome = (ImageView) _view.findViewById(R.id.iv_home);
        this.mIvFind = (ImageView) _view.findViewById(R.id.iv_find);
        this.mIvGroups = (ImageView) _view.findViewById(R.id.iv_group);
        this.mIvInfo = (ImageView) _view.findViewById(R.id.iv_info);
        // Only values -1 through 3 call initBottom; any other value leaves the icons with the
        // backgrounds set by the layout file.
        switch (this.selPos) {
            case -1:
                initBottom(-1);
                break;
            case 0:
                initBottom(0);
                break;
            case 1:
                initBottom(1);
                break;
            case 2:
                initBottom(2);
                break;
            case 3:
                initBottom(3);
                break;
        }
        addView(_view);
    }

    /**
     * Each branch sets all four icons, so the previously selected tab is reset to its plain image;
     * values outside -1 to 3 change nothing.
     */
    private void initBottom(int pos) {
        if (pos == 0) {
            this.mIvHome.setBackgroundResource(R.drawable.bb_home_sel);
            this.mIvFind.setBackgroundResource(R.drawable.bottom_bar_find);
            this.mIvGroups.setBackgroundResource(R.drawable.bottom_bar_groups);
            this.mIvInfo.setBackgroundResource(R.drawable.bottom_bar_info);
        } else if (pos == 1) {
            this.mIvHome.setBackgroundResource(R.drawable.bottom_bar_home);
            this.mIvFind.setBackgroundResource(R.drawable.bottom_find_sel);
            this.mIvGroups.setBackgroundResource(R.drawable.bottom_bar_groups);
            this.mIvInfo.setBackgroundResource(R.drawable.bottom_bar_info);
        } else if (pos == 2) {
            this.mIvHome.setBackgroundResource(R.drawable.bottom_bar_home);
            this.mIvFind.setBackgroundResource(R.drawable.bottom_bar_find);
            this.mIvGroups.setBackgroundResource(R.drawable.bottom_groups_sel);
            this.mIvInfo.setBackgroundResource(R.drawable.bottom_bar_info);
        } else if (pos == 3) {
            this.mIvHome.setBackgroundResource(R.drawable.bottom_bar_home);
            this.mIvFind.setBackgroundResource(R.drawable.bottom_bar_find);
            this.mIvGroups.setBackgroundResource(R.drawable.bottom_bar_groups);
            this.mIvInfo.setBackgroundResource(R.drawable.bb_info_sel);
        } else if (pos == -1) {
            this.mIvHome.setBackgroundResource(R.drawable.bottom_bar_home);
            this.mIvFind.setBackgroundResource(R.drawable.bottom_bar_find);
            this.mIvGroups.setBackgroundResource(R.drawable.bottom_bar_groups);
            this.mIvInfo.setBackgroundResource(R.drawable.bottom_bar_info);
        }
    }
}
