/*
 * Unlike Umeng's SDK, onEvent here uploads nothing; it logs and keeps events.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK, whose reporting server can't be had here: it logs each event
 * and keeps it, so that a run can read the events back.
 */
public class MobclickAgent
{
    private static final List<String> events = new ArrayList<String>();

    public static void onEvent(Context context, String eventId, Map<String, String> map)
    {
        String event = eventId + " " + map;
        Log.i("MobclickAgent", event);
        events.add(event);
    }

    public static List<String> getEvents()
    {
        return events;
    }
}
