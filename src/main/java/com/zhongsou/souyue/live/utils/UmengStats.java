/*
 * Passes an analytics event id and its string attributes straight to Umeng's MobclickAgent.
 */
package com.zhongsou.souyue.live.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengStats
{
    public static void onEvent(Context context, String eventId, HashMap<String, String> map)
    {
        MobclickAgent.onEvent(context, eventId, map);
    }
}
