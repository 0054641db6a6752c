/*
 * Shows a short toast from either a string resource id or literal text; like any Toast, it needs a
 * thread with a Looper, normally the main one.
 */
package com.zhongsou.souyue.live.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{
    public static void showRes(Context context, int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
