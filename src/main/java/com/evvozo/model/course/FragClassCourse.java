/*
 * Shows one day's timetable entries in a scrolling list by giving the list passed to the
 * constructor to an AdapterCouClass each time the view is built.
 */
package com.evvozo.model.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvozo.entity.Couclass;
import com.evvozo.model.course.adapter.AdapterCouClass;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.control.listview.ListViewScroll;

import java.util.List;

public class FragClassCourse extends Fragment {

    private ListViewScroll listViewScroll;

    /**
     * Holds the caller's list itself, so later changes to that list show up on the next view
     * build.
     */
    private List<Couclass> list ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_classcourse, container,false);
        listViewScroll = (ListViewScroll) view.findViewById(R.id.listviewscoll);
        listViewScroll.setAdapter(new AdapterCouClass(getActivity(),list));
        return view;
    }


    /**
     * A null argument leaves the field null, and that null is what the adapter then receives.
     */
    public FragClassCourse(List<Couclass> list) {
        if(list!=null){
            this.list = list;
        }

    }

    /**
     * Leaves the list null; the adapter then gets a null list.
     */
    public FragClassCourse() {
    }
}
