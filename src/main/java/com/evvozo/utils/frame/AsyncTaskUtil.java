/*
 * Runs one HTTP POST off the main thread and hands the reply to a subclass. A constructor stores
 * the address, optional parameters and a context that must be an Activity. doInBackground picks
 * the HttpUtil.post overload from whichever parameters are set, and onPostExecute passes the reply
 * to checkResult on the main thread. checkResult unwraps a JSON envelope, shows server messages as
 * toasts, redirects to Login on a relogin marker, and only then calls the subclass's onMainThread.
 */
package com.evvozo.utils.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvozo.model.login.Login;
import com.evvozo.utils.common.CustomPD;
import com.evvozo.utils.common.HttpUtil;
import com.evvozo.utils.common.Toasts;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AsyncTaskUtil extends AsyncTask<String, Integer, String> {

    private String url;
    private Map<String, Object> map;
    private Context context;
    private Activity activity;
    private List<Map<String, Object>> mapList;
    private CustomPD mCustomPD;

    @Override
    protected String doInBackground(String... params) {
        String strResult;
        // A parameter list wins over a single map; with neither set, the request is sent with no
        // parameters.
        if (url != null && mapList != null) {
            strResult = HttpUtil.post(url, mapList, context);
        } else {
            if (map == null) {
                strResult = HttpUtil.post(url, context);
            } else {
                strResult = HttpUtil.post(url, map, context);
            }
            System.out.println("----返回的数据：" + strResult);
        }
        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        checkResult(result);
    }

    public void checkResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                onMainThread(result);
            } else {
                // A reply holding this marker sends the user to Login, unless that screen is
                // already showing, and onMainThread is not called at all.
                if (result.contains("SXSYZX_RELOGOIN")) {
                    System.out.println("------1111");
                    if (activity.getClass() != Login.class) {
                        activity.startActivity(new Intent(activity, Login.class));
                    }
                    System.out.println("------222");
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A reply without a success key throws here, and the catch below lets the
                        // raw text reach onMainThread.
                        String str = json.getString("success");
                        // A false success shows msg and returns, so the subclass gets no callback
                        // for a failed request.
                        if ("false".equals(str)) {
                            Toasts.showLong(context, json.getString("msg"));
                            return;
                        }
                        // The callback receives only the data field as text. A JSON null data
                        // value comes back as "null", which still reaches onMainThread after the
                        // msg toast.
                        result = json.getString("data");
                        if ("null".equals(result)) {
                            Toasts.showLong(context, json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    onMainThread(result);
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside onMainThread, is printed and swallowed
            // here.
            e.printStackTrace();
        }
    }

    /**
     * @param url 网络请求地址
     * @param context 上下文(用于与通信栏的交互)
     */
    public AsyncTaskUtil(String url, Context context) {
        this.url = url;
        this.context = context;
        // The cast throws ClassCastException at construction when the context is not an Activity,
        // such as an application context.
        activity = (Activity) context;

    }

    /**
     * @param url 网络请求地址
     * @param map url的请求参数 当使用RequestParams时请勿用此构造
     * @param context 上下文(用于与通信栏的交互)
     */
    public AsyncTaskUtil(String url, Map map, Context context) {
        this.url = url;
        this.map = map;
        this.context = context;
        activity = (Activity) context;
    }

    /**
     * @param url 网络请求地址
     * @param map url的请求参数 当使用RequestParams时请勿用此构造
     * @param context 上下文(用于与通信栏的交互)
     * @param mCustomPD 自定义进度条需要的CustomPD对象
     */
    public AsyncTaskUtil(String url, Map map, Context context, CustomPD mCustomPD) {
        this.url = url;
        this.map = map;
        this.context = context;
        this.mCustomPD = mCustomPD;
        activity = (Activity) context;

    }

    public AsyncTaskUtil(String url, Context context, CustomPD mCustomPD) {

        this.url = url;
        this.context = context;
        this.mCustomPD = mCustomPD;
        activity = (Activity) context;
    }

    /**
     * @param url 网络请求地址
     * @param mapList url的请求参数列表
     * @param context 上下文(用于与通信栏的交互)
     */
    public AsyncTaskUtil(String url, List<Map<String, Object>> mapList, Context context) {
        this.url = url;
        this.mapList = mapList;
        this.context = context;
        activity = (Activity) context;
    }

    /**
     * @param url 网络请求地址
     * @param mapList url的请求参数列表
     * @param context 上下文(用于与通信栏的交互)
     * @param mCustomPD 自定义进度条需要的CustomPD对象
     */
    public AsyncTaskUtil(String url, List<Map<String, Object>> mapList, Context context, CustomPD mCustomPD) {
        this.url = url;
        this.mapList = mapList;
        this.context = context;
        this.mCustomPD = mCustomPD;
        activity = (Activity) context;
    }

    /**
     * Called on the main thread with the unwrapped data, or with the reply as received when it is
     * empty or not valid JSON.
     */
    public abstract void onMainThread(String result);

}
