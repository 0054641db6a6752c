/*
 * Posts userId, targetId and liveId, in that order, to user/info and parses the answer into a
 * LiveUserInfoResp that carries both the asker's role and the target's.
 */
package com.zhongsou.souyue.live.net.req;

import com.zhongsou.souyue.live.net.LiveResponse;
import com.zhongsou.souyue.live.net.LiveResponseListener;
import com.zhongsou.souyue.live.net.resp.LiveUserInfoResp;

import org.json.JSONObject;

/**
 * Asks for targetId's card in a live, as userId sees it.
 */
public class UserInfoRequest extends LiveResponse
{
    public UserInfoRequest(int requestId, LiveResponseListener listener)
    {
        super(requestId, listener, "user/info", "userId", "targetId", "liveId");
    }

    @Override
    public Object parse(JSONObject json)
    {
        return new LiveUserInfoResp(json);
    }
}
