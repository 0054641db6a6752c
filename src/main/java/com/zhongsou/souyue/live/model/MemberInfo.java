/*
 * A mutable member record. Id, nickname and avatar are fixed at construction from what the caller
 * already knows. Role, counts, follow state and signature start at zero or null and are filled
 * later through setters, so a card shown before the answer arrives shows those defaults.
 */
package com.zhongsou.souyue.live.model;

/**
 * A member of the live room as the member card shows it. Role, counts, follow state and
 * signature come from the server's user info answer.
 */
public class MemberInfo
{
    private String userId;
    private String nickname;
    private String userImage;
    /**
     * Role codes as LiveUserInfoResp reads them: 1 host, 2 admin, 3 viewer, 4 super admin; 0 until
     * set.
     */
    private int role;
    private int charmCount;
    private int followCount;
    private int fansCount;
    /**
     * 1 when the asker follows this member, as LiveUserInfoResp reports it; 0 otherwise and before
     * any answer.
     */
    private int isFollow;
    private String signature;

    public MemberInfo(String userId, String nickname, String userImage)
    {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getUserImage()
    {
        return userImage;
    }

    public int getRole()
    {
        return role;
    }

    public void setRole(int role)
    {
        this.role = role;
    }

    public int getCharmCount()
    {
        return charmCount;
    }

    public void setCharmCount(int charmCount)
    {
        this.charmCount = charmCount;
    }

    public int getFollowCount()
    {
        return followCount;
    }

    public void setFollowCount(int followCount)
    {
        this.followCount = followCount;
    }

    public int getFansCount()
    {
        return fansCount;
    }

    public void setFansCount(int fansCount)
    {
        this.fansCount = fansCount;
    }

    public int getIsFollow()
    {
        return isFollow;
    }

    public void setIsFollow(int isFollow)
    {
        this.isFollow = isFollow;
    }

    public String getSignature()
    {
        return signature;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }
}
