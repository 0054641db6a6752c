/*
 * Static fields for the live being shown, written in LiveActivity.onCreate from its Intent and
 * kept until the next room overwrites them.
 */
package com.zhongsou.souyue.live.model;

/**
 * The live the room shows, set by the start.
 */
public class CurLiveInfo
{
    public static String hostID;
    public static String liveId;
    public static String hostName;
    public static String hostAvator;
    public static String shareShortUrl;
    /**
     * 0 when the Intent carries no roomNum.
     */
    public static int roomNum;

    public static String getHostID()
    {
        return hostID;
    }

    public static String getLiveId()
    {
        return liveId;
    }

    public static String getHostName()
    {
        return hostName;
    }

    public static String getHostAvator()
    {
        return hostAvator;
    }

    public static String getShareShortUrl()
    {
        return shareShortUrl;
    }

    public static int getRoomNum()
    {
        return roomNum;
    }
}
