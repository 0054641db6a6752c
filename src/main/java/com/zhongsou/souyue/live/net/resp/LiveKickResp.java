package com.zhongsou.souyue.live.net.resp;

import org.json.JSONObject;

/**
 * The answer to kicking a member.
 */
public class LiveKickResp extends LiveStatusResp
{
    public LiveKickResp(JSONObject json)
    {
        super(json);
    }
}
