/*
 * An immutable gift, Serializable so that a list of gifts can travel in LiveActivity's Intent
 * extra "gifts"; GiftAdapter shows its name.
 */
package com.zhongsou.souyue.live.model;

import java.io.Serializable;

/**
 * A gift of the room: its name, and the page that shows it.
 */
public class GiftInfo implements Serializable
{
    private final String name;
    private final String gifUrl;

    public GiftInfo(String name, String gifUrl)
    {
        this.name = name;
        this.gifUrl = gifUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getGifUrl()
    {
        return gifUrl;
    }
}
