/*
 * Holds process-wide account flags for the room. Logged-in is derived from MySelfInfo's id, and
 * restricted mode is a static flag that LiveActivity sets from its Intent.
 */
package com.zhongsou.souyue.live;

import android.text.TextUtils;

import com.zhongsou.souyue.live.model.MySelfInfo;

/**
 * The user's account as the room sees it.
 */
public class LiveAccount
{
    private static boolean restrictedMode;

    /**
     * True when the start gave a user id.
     */
    public static boolean isLoggedIn()
    {
        // A null id and an empty id both count as logged out.
        return !TextUtils.isEmpty(MySelfInfo.getInstance().getId());
    }

    /**
     * In restricted mode the card's avatar opens no home page and shared titles go as given.
     */
    public static boolean isRestrictedMode()
    {
        return restrictedMode;
    }

    public static void setRestrictedMode(boolean restricted)
    {
        restrictedMode = restricted;
    }
}
