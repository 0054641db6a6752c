/*
 * Camera, flash and room messages go through the current AvController's VideoCtrl or AvContext, so
 * every call needs a joined room. frontCamera changes only when the SDK's switch callback runs,
 * and exiting stops messages while the room is being left.
 */
package live.ui;

import com.zhongsou.souyue.live.avcontrollers.AvController;

import avsdk.VideoCtrl;

/**
 * The host's camera and the room's messages, through the video SDK.
 */
public class LiveHelper
{
    private boolean frontCamera = true;
    private boolean exiting;

    private static VideoCtrl videoCtrl()
    {
        // Fetched fresh on each call, because AvController's instance changes per room; outside a
        // room, getInstance is null and this throws.
        return AvController.getInstance().getAvContext().getVideoCtrl();
    }

    public boolean isFrontCamera()
    {
        return frontCamera;
    }

    /**
     * The switch ends when the SDK says so; until then isFrontCamera tells the camera it left.
     * The SDK turns the flash off with the switch.
     */
    public void switchCamera()
    {
        // The target is computed before the call, so the callback records the camera that was
        // actually asked for.
        final boolean front = !frontCamera;
        videoCtrl().switchCamera(front, new Runnable()
        {
            @Override
            public void run()
            {
                frontCamera = front;
            }
        });
    }

    public void toggleFlash()
    {
        // Reads the current flash state from the SDK and asks for the opposite.
        videoCtrl().setFlash(!videoCtrl().isFlashOn());
    }

    /**
     * Sends a command to everyone in the room; nothing is sent once the room is being left.
     */
    public void sendCustomCmd(int cmd, String param)
    {
        if (!exiting)
        {
            // The message is the command and the parameter joined by a colon: cmd 5 with "on"
            // sends "5:on", and a null param sends "5:null".
            AvController.getInstance().getAvContext().sendRoomMessage(cmd + ":" + param);
        }
    }

    public void setExiting(boolean exiting)
    {
        this.exiting = exiting;
    }
}
