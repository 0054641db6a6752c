/*
 * Posts userId, targetId, liveId and roomNum, in that order, to the silence path; roomNum goes as
 * a string like the rest, and the answer becomes a LiveSilenceResp.
 */
package com.zhongsou.souyue.live.net.req;

import com.zhongsou.souyue.live.net.LiveResponse;
import com.zhongsou.souyue.live.net.LiveResponseListener;
import com.zhongsou.souyue.live.net.resp.LiveSilenceResp;

import org.json.JSONObject;

/**
 * Silences targetId in a live's room, asked by userId.
 */
public class SilenceUserRequest extends LiveResponse
{
    public SilenceUserRequest(int requestId, LiveResponseListener listener)
    {
        super(requestId, listener, "silence", "userId", "targetId", "liveId", "roomNum");
    }

    @Override
    public Object parse(JSONObject json)
    {
        return new LiveSilenceResp(json);
    }
}
