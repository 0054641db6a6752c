/*
 * Owns one AvContext per room visit in a static instance. start replaces any instance with a fresh
 * one and keeps the application context; stop leaves the room and clears the instance. Callers
 * must run between start and stop, because getInstance is null otherwise.
 */
package com.zhongsou.souyue.live.avcontrollers;

import android.content.Context;

import avsdk.AvContext;

/**
 * The live's audio and video session, from entering the room to leaving it. getInstance is null
 * outside a room.
 */
public class AvController
{
    public static Context appContext;
    private static AvController instance;

    private final AvContext avContext = new AvContext();

    public static AvController getInstance()
    {
        return instance;
    }

    public static void start(Context context)
    {
        appContext = context.getApplicationContext();
        // Any earlier instance is dropped here without exitRoom being called on it.
        instance = new AvController();
    }

    public static void stop()
    {
        // A second stop finds null and does nothing.
        if (instance != null)
        {
            instance.avContext.exitRoom();
            instance = null;
        }
    }

    public AvContext getAvContext()
    {
        return avContext;
    }

    /**
     * Turns the camera preview by degrees.
     */
    public void setRotation(int rotation)
    {
        avContext.getVideoCtrl().setRotation(rotation);
    }
}
