/*
 * Small lookups for sharing and reporting: the host app's package, which is reused as a report's
 * source, and the charm label from the live_charm_name string resource.
 */
package com.zhongsou.souyue.live.utils;

import android.content.Context;

import com.zhongsou.souyue.live.R;

public class LiveShareUtils
{
    /**
     * The host app's package, which prefixes the actions of its screens.
     */
    public static String getAppPackage(Context context)
    {
        return context.getPackageName();
    }

    /**
     * Where a report comes from: the app's package.
     */
    public static String getReportSource(Context context)
    {
        return getAppPackage(context);
    }

    public static String getCharmName(Context context)
    {
        return context.getString(R.string.live_charm_name);
    }
}
