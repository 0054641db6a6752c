/*
 * A single shared holder for the current user, created eagerly once per process.
 * LiveActivity.onCreate overwrites id and nickname from its Intent each time the room opens.
 */
package com.zhongsou.souyue.live.model;

/**
 * The signed-in user: id and nickname come from the start, the role in this live from the
 * server's user info answer.
 */
public class MySelfInfo
{
    private static final MySelfInfo INSTANCE = new MySelfInfo();

    private String id;
    private String nickname;
    /**
     * Same codes as LiveUserInfoResp's myRole; 0 until set.
     */
    private int role;

    public static MySelfInfo getInstance()
    {
        return INSTANCE;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public int getRole()
    {
        return role;
    }

    public void setRole(int role)
    {
        this.role = role;
    }
}
