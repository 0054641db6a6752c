package avsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the live video SDK's camera control (see AvContext). It keeps the values it is
 * given; a camera switch ends on the main thread, as a device's would end later.
 */
public class VideoCtrl
{
    private boolean cameraOn = true;
    private boolean flashOn;
    private int rotation;
    private float beauty;
    private float whitening;

    /**
     * Turns to the front or back camera, the flash going off, then runs onDone.
     */
    public void switchCamera(boolean front, Runnable onDone)
    {
        flashOn = false;
        new Handler(Looper.getMainLooper()).post(onDone);
    }

    public void setFlash(boolean on)
    {
        flashOn = on;
    }

    public boolean isFlashOn()
    {
        return flashOn;
    }

    public void enableCamera(boolean on)
    {
        cameraOn = on;
    }

    public void setRotation(int degrees)
    {
        rotation = degrees;
    }

    public int getRotation()
    {
        return rotation;
    }

    public void inputBeautyParam(float value)
    {
        beauty = value;
    }

    public float getBeauty()
    {
        return beauty;
    }

    public void inputWhiteningParam(float value)
    {
        whitening = value;
    }
}
