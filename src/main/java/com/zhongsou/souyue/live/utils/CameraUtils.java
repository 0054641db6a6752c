/*
 * Finds the first camera facing a given way and reports whether its sensor orientation equals one
 * value: 270 for the back camera, 90 for the front.
 */
package com.zhongsou.souyue.live.utils;

import android.content.Context;
import android.hardware.Camera;

/**
 * Tells which camera gives its picture upside down, from how it is mounted.
 */
public class CameraUtils
{
    public static boolean backCameraNeedTurnOver(Context context)
    {
        return mountedAt(Camera.CameraInfo.CAMERA_FACING_BACK, 270);
    }

    public static boolean frontCameraNeedTurnOver(Context context)
    {
        return mountedAt(Camera.CameraInfo.CAMERA_FACING_FRONT, 90);
    }

    private static boolean mountedAt(int facing, int orientation)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing)
            {
                // Only the first camera of that facing is checked; a back camera with orientation
                // 90 gives false at once, even if a later back camera has 270.
                return info.orientation == orientation;
            }
        }
        // No camera of that facing, or no cameras at all, gives false.
        return false;
    }
}
