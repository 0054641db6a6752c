/*
 * Reads a single integer status from the answer JSON.
 */
package com.zhongsou.souyue.live.net.resp;

import org.json.JSONObject;

/**
 * An answer that only says whether it was done: status 1 is done, 0 refused.
 */
public class LiveStatusResp
{
    private final int status;

    public LiveStatusResp(JSONObject json)
    {
        // optInt gives 0 when status is missing or not a number, so a malformed answer reads as
        // refused.
        status = json.optInt("status");
    }

    public int getStatus()
    {
        return status;
    }
}
