/*
 * Holds one pending request (context, form pairs and URL) plus a status flag that the request
 * helpers share, and sends the request once the device is online. GotInfoUtil.doRequest fills the
 * request fields, marks the status as fail and calls autoConnect. When online, autoConnect posts
 * at once; otherwise a background thread checks every three seconds, shows a network-failure toast
 * each round, and posts when a connection appears. The request fields are cleared after each post.
 * init must be called with an activity first, or isOnline returns false and autoConnect does
 * nothing.
 */
package com.fenmetix.libsupersdk.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class NetworkManager {
    private static NetworkManager instance = new NetworkManager();

    // 判断是否接通网络的方法
    public boolean isOnline() {
        boolean ret = false;
        // Without an activity from init there is no ConnectivityManager to ask, so the device
        // counts as offline.
        if (mActivity != null) {
            ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // A connection that is still being set up counts as online, so a request may be sent
            // before the link is fully up.
            ret = netInfo != null && netInfo.isConnectedOrConnecting();
        }
        return ret;

    }

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    private Context context = null;
    private ArrayList<NameValuePair> nameValuePair = null;
    private String url = null;
    /**
     * Starts as fail; GotInfoUtil's response and cancel handlers set it to ok.
     */
    private String status = FAIL;
    private Activity mActivity = null;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<NameValuePair> getNameValuePair() {
        return nameValuePair;
    }

    public void setNameValuePairs(ArrayList<NameValuePair> nameValuePair) {
        this.nameValuePair = nameValuePair;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Clears the request but not the activity or the status, so the next autoConnect needs fresh
     * fields from a new doRequest.
     */
    private void reset() {
        context = null;
        url = null;
        nameValuePair = null;
    }

    private String getStatus() {
        return status;
    }

    private void setStatus(String status) {
        this.status = status;
    }

    public void setFail() {
        setStatus(FAIL);
    }

    public void setOk() {
        setStatus(OK);
    }

    public boolean isOk() {
        // status is never null: it starts at FAIL and is only ever set to FAIL or OK.
        return status.equals(OK);
    }

    private static final String FAIL = "fail";
    private static final String OK = "ok";
    private static final int TIME = 3000;

    public Activity getActivity() {
        return mActivity;
    }

    public void init(Activity mActivity) {
        this.mActivity = mActivity;
    }

    private Thread autoConnect = null; // 等待网络恢复后发送请求的线程

    public synchronized void autoConnect() {
        if (mActivity == null) {
            return;
        }

        // A missing field means no request is pending, for example after reset, and the call
        // returns without starting a wait.
        if (context == null || nameValuePair == null || url == null) {
            return;
        }

        if (isOnline()) {
            GotInfoUtil.post(context, nameValuePair, url);
            // Post and reset here run under this method's lock and, when called from
            // GotInfoUtil.doRequest, under GotInfoUtil's class lock as well.
            reset();
        } else {
            // Each offline call stops a thread already waiting before it starts a new one.
            stopAutoConnect();
            autoConnect = new Thread() {
                @Override
                public void run() {
                    try {
                        // 在手机联网检测未通过之前，每三秒检测一次，并显示联网失败的提示
                        while (!NetworkManager.getInstance().isOnline()) {
                            // 显示联网失败的提示
                            MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(MelleRelInst.instance().getmActivity(), "联网失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                            LogUtil.d("loop in autoConnect");
                            // When stopAutoConnect interrupts the thread, sleep throws
                            // InterruptedException, which ends the loop without posting.
                            sleep(TIME);
                        }
                        LogUtil.d("network is ok, request server");

                        // Reads the fields when the network returns, not when waiting began, so a
                        // request set in between is the one sent; a reset meanwhile leaves them
                        // null and post returns without sending. GotInfoUtil's lock keeps a
                        // doRequest from setting them between the post and the reset.
                        synchronized (GotInfoUtil.class) {
                            GotInfoUtil.post(context, nameValuePair, url);
                            reset();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            autoConnect.start();
        }
    }

    public void stopAutoConnect() {
        LogUtil.d("stop network ");
        if (autoConnect != null) {
            Thread stopThread = autoConnect;
            autoConnect = null;
            // The field is cleared before the interrupt, so a later autoConnect starts fresh. A
            // thread already past its wait loop still posts.
            stopThread.interrupt();
        }

    }

}
