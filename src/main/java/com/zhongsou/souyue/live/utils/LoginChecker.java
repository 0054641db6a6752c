/*
 * check returns true only when an active network exists and is connected; otherwise it shows a
 * short toast saying the network is unavailable and returns false.
 */
package com.zhongsou.souyue.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks that the network is up before an action that needs the server.
 */
public class LoginChecker
{
    public static boolean check(Context context)
    {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            return true;
        }
        ToastUtils.showText(context, "网络不可用，请检查网络设置");
        return false;
    }
}
