/*
 * A LiveStatusResp typed for the silence answer; it reads nothing beyond status.
 */
package com.zhongsou.souyue.live.net.resp;

import org.json.JSONObject;

/**
 * The answer to silencing a member.
 */
public class LiveSilenceResp extends LiveStatusResp
{
    public LiveSilenceResp(JSONObject json)
    {
        super(json);
    }
}
