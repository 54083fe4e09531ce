/*
 * Sends GET and POST requests through xUtils and passes the response text to the HttpCallBack
 * given in the constructor. Each request stores its Cancelable in one shared field, and the
 * callbacks cancel it once a result arrives; a second request on the same instance overwrites that
 * field. GET and POST handle failure differently. On error, GET hands a fixed reconnect message to
 * finish, while POST only shows a toast and does not call finish. The no-argument constructor
 * leaves callBack null, so it must be assigned before any reply arrives.
 */
package com.evvozo.utils.Xutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvozo.model.login.Login;
import com.evvozo.utils.common.ActivityBase;
import com.evvozo.utils.common.Toasts;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XutilsTask extends ActivityBase {
    private Callback.Cancelable cancelable;
    public HttpCallBack callBack;
    private String msg = "";

    /**
     * Receives the response body. It receives the fixed reconnect message instead when the reply
     * is an HTML page or, for GET only, when the request failed.
     */
    public interface HttpCallBack {
        void finish(String str);
    }

    public XutilsTask() {
    }

    public XutilsTask(HttpCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Sets a cache age of 60000 ms, one minute, so xUtils may answer a repeat of the same GET
     * within that time from its cache.
     */
    public void XUtilsGetTask(final Context context, RequestParams params) {
        System.out.println("================请求参数:" + params.getQueryStringParams());
        params.setCacheMaxAge(60000L);
        this.cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                XutilsTask.this.cancelable.cancel();
                System.out.println("================返回的数据为：" + s);
                // an HTML page instead of data means the server session is gone
                if (s.contains("!DOCTYPE HTML")) {
                    s = "与服务器连接异常，请重新登陆！";
                }
                XutilsTask.this.callBack.finish(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("=============请求失败的原因是：" + throwable.toString());
                XutilsTask.this.cancelable.cancel();
                // msg starts as "", so the Login screen opens only if msg has been set to the
                // reconnect message.
                if (XutilsTask.this.msg.equals("与服务器连接异常，请重新登陆！")) {
                    System.out.println("=================msg:" + XutilsTask.this.msg);
                    XutilsTask.this.openActivity(Login.class, null);
                }
                // b is true when finish itself threw, so it already had the reply.
                if (!b) {
                    XutilsTask.this.callBack.finish("与服务器连接异常，请重新登陆！");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                System.out.println("===========请求被取消的原因是：" + e.getMessage());
                Toasts.showShort(context, "请求被取消！");
            }

            @Override
            public void onFinished() {
                XutilsTask.this.cancelable.cancel();
            }
        });
    }

    /**
     * Forces UTF-8 on the request. Unlike GET, no cache age is set, and on error the caller's
     * finish is never invoked.
     */
    public void XUtilsPostTask(final Context context, RequestParams params) {
        System.out.println("================请求参数:" + params.toString());
        params.setCharset("UTF-8");
        this.cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The handle is released here and again in onFinished; the body already received
                // is still passed on below.
                XutilsTask.this.cancelable.cancel();
                System.out.println("================返回的数据为：" + s);
                // an HTML page instead of data means the server session is gone
                if (s.contains("!DOCTYPE HTML")) {
                    s = "与服务器连接异常，请重新登陆！";
                }
                XutilsTask.this.callBack.finish(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("=============请求失败的原因是：" + throwable.toString());
                Toasts.showShort(context, "请求失败!");
                System.out.println("=============请求失败的原因是：" + throwable.toString());
                XutilsTask.this.cancelable.cancel();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toasts.showShort(context, "请求被取消！");
            }

            @Override
            public void onFinished() {
                XutilsTask.this.cancelable.cancel();
            }
        });
    }

    /**
     * Returns metod unchanged after logging it; context is not read.
     */
    public static String makeUrl(Context context, String metod) {
        System.out.println("============请求地址:" + metod);
        return metod;
    }

    /**
     * Same check as the static DbUtil.isNetworkAvailable: false unless an active network is both
     * connected and in state CONNECTED.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            return false;
        }
        return false;
    }
}
