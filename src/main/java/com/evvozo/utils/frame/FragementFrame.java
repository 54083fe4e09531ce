package com.evvozo.utils.frame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evvozo.schoolmanageshiyuanfu.R;

public class FragementFrame extends Fragment {

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    private OnClick onClick;

    private Fragment current;

    public interface OnClick {
        public void onfinish(View view);
    }

    /**
     * Every child is added under the same tag, and from is the fragment last switched to, or
     * whatever the manager finds for the tag when none is known yet.
     * Later switches hide that fragment and add or reshow to, so children stay attached instead of
     * being replaced.
     */
    public void switchContent(Fragment to) {

        Fragment from = current != null ? current : getChildFragmentManager().findFragmentByTag("fragmentTag");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out);

        if (from == null) {
            transaction.add(R.id.vp_ment, to, "fragmentTag").commit();
        } else if (!to.isAdded()) {
            transaction.hide(from).add(R.id.vp_ment, to, "fragmentTag").commit();
        } else {
            transaction.hide(from).show(to).commit();
        }
        current = to;
    }

}
