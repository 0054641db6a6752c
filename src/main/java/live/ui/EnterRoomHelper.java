/*
 * A thin wrapper over AvController's start and stop that also finishes the Activity; hostMode is a
 * static flag LiveActivity sets before joining.
 */
package live.ui;

import android.app.Activity;

import com.zhongsou.souyue.live.avcontrollers.AvController;

/**
 * Enters and leaves the live's room for its Activity.
 */
public class EnterRoomHelper
{
    /**
     * True when the user hosts this live.
     */
    public static boolean hostMode;

    private final Activity activity;

    public EnterRoomHelper(Activity activity)
    {
        this.activity = activity;
    }

    public void joinRoom()
    {
        AvController.start(activity);
    }

    /**
     * The host's camera goes off before the host leaves.
     */
    public void quitHostRoom()
    {
        // Needs a started AvController: before joinRoom or after stop, getInstance is null and
        // this throws.
        AvController.getInstance().getAvContext().getVideoCtrl().enableCamera(false);
        quitMemberRoom();
    }

    public void quitMemberRoom()
    {
        AvController.stop();
        activity.finish();
    }
}
