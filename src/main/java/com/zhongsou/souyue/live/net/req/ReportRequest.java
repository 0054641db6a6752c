/*
 * setParams takes hostId, liveId, reason and source values, in that order, for the report path;
 * the answer stays the raw JSON object.
 */
package com.zhongsou.souyue.live.net.req;

import com.zhongsou.souyue.live.net.LiveResponse;
import com.zhongsou.souyue.live.net.LiveResponseListener;

/**
 * Reports a live's host for a reason code, naming the app the report comes from.
 */
public class ReportRequest extends LiveResponse
{
    public ReportRequest(int requestId, LiveResponseListener listener)
    {
        super(requestId, listener, "report", "hostId", "liveId", "reason", "source");
    }
}
