/*
 * Base FragmentActivity that registers each instance with ExitApplication in onCreate and removes
 * it in onDestroy. It also offers helpers that start another activity with either a Bundle or one
 * Serializable extra, and that show a toast.
 */
package com.evvozo.utils.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

public class ActivityBase extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    /**
     * A null bundle starts the target activity with no extras.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent _intent = new Intent(this, pClass);
        if (pBundle != null) {
            _intent.putExtras(pBundle);
        }
        System.out.println("-----activity:" + pClass.getName());
        startActivity(_intent);
    }

    /**
     * Puts pMyObject under key pName; TMyObject extends Serializable so it can be carried as an
     * Intent extra.
     */
    protected void openActivity(Class<?> pClass, TMyObject pMyObject, String pName) {
        Intent _intent = new Intent(this, pClass);
        if (pMyObject != null) {
            _intent.putExtra(pName, pMyObject);
        }
        System.out.println("-----activity:" + pClass.getName());
        startActivity(_intent);
    }

    protected void showMsg(String pMsg, int pTime) {
        Toasts _toast = new Toasts(this, pMsg, pTime);
        _toast.show();
    }

    public interface TMyObject extends Serializable {
    }
}
