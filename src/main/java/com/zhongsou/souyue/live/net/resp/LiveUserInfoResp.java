/*
 * An immutable snapshot of the user info answer, read field by field in the constructor and never
 * changed afterwards.
 */
package com.zhongsou.souyue.live.net.resp;

import org.json.JSONObject;

/**
 * A member's card in a live: the asker's role (myRole) and the target's, with 1 host, 2 admin,
 * 3 viewer and 4 super admin; isFollow is 1 when the asker follows the target.
 */
public class LiveUserInfoResp
{
    private final int myRole;
    private final int role;
    private final int charmCount;
    private final int followCount;
    private final int fansCount;
    private final int isFollow;
    private final String signature;

    public LiveUserInfoResp(JSONObject json)
    {
        // A missing or non-numeric field reads as 0, a role code none of the listed codes use; a
        // missing signature reads as the empty string, not null.
        myRole = json.optInt("myRole");
        role = json.optInt("role");
        charmCount = json.optInt("charmCount");
        followCount = json.optInt("followCount");
        fansCount = json.optInt("fansCount");
        isFollow = json.optInt("isFollow");
        signature = json.optString("signature");
    }

    public int getMyRole()
    {
        return myRole;
    }

    public int getRole()
    {
        return role;
    }

    public int getCharmCount()
    {
        return charmCount;
    }

    public int getFollowCount()
    {
        return followCount;
    }

    public int getFansCount()
    {
        return fansCount;
    }

    public int getIsFollow()
    {
        return isFollow;
    }

    public String getSignature()
    {
        return signature;
    }
}
