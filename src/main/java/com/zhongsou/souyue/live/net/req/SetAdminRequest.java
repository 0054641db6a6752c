/*
 * Posts userId, targetId, liveId and op, in that order, to the admin path and turns the answer
 * into a LiveSetRoleResp, whose status 1 means the role change was done.
 */
package com.zhongsou.souyue.live.net.req;

import com.zhongsou.souyue.live.net.LiveResponse;
import com.zhongsou.souyue.live.net.LiveResponseListener;
import com.zhongsou.souyue.live.net.resp.LiveSetRoleResp;

import org.json.JSONObject;

/**
 * Makes targetId an admin of a live ("add") or no longer one ("del"), asked by userId.
 */
public class SetAdminRequest extends LiveResponse
{
    public SetAdminRequest(int requestId, LiveResponseListener listener)
    {
        super(requestId, listener, "admin", "userId", "targetId", "liveId", "op");
    }

    @Override
    public Object parse(JSONObject json)
    {
        return new LiveSetRoleResp(json);
    }
}
