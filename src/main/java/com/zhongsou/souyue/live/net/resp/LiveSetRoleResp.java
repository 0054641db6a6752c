/*
 * A LiveStatusResp for admin changes, kept as its own type so this answer can be told apart.
 */
package com.zhongsou.souyue.live.net.resp;

import org.json.JSONObject;

/**
 * The answer to setting or removing an admin.
 */
public class LiveSetRoleResp extends LiveStatusResp
{
    public LiveSetRoleResp(JSONObject json)
    {
        super(json);
    }
}
