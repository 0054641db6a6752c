/*
 * setParams takes userId, targetId and op, in that order, for the follow path; the answer stays
 * raw JSON.
 */
package com.zhongsou.souyue.live.net.req;

import com.zhongsou.souyue.live.net.LiveResponse;
import com.zhongsou.souyue.live.net.LiveResponseListener;

/**
 * Follows ("add") or unfollows ("del") targetId for userId.
 */
public class FollowRequest extends LiveResponse
{
    public FollowRequest(int requestId, LiveResponseListener listener)
    {
        super(requestId, listener, "follow", "userId", "targetId", "op");
    }
}
