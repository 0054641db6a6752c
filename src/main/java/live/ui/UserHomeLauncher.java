/*
 * Opens host-app screens by implicit intent: each action is the host package name followed by a
 * fixed activity path.
 */
package live.ui;

import android.content.Context;
import android.content.Intent;

import com.zhongsou.souyue.live.utils.LiveShareUtils;

/**
 * Opens the host app's user home page and login screen, which the host app holds.
 */
public class UserHomeLauncher
{
    public static void startUserHome(Context context, long userId)
    {
        // No component is set, so the action must match an activity the host app declares, or
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(LiveShareUtils.getAppPackage(context) + ".live.activity.UserHomeActivity");
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startLogin(Context context)
    {
        context.startActivity(new Intent(LiveShareUtils.getAppPackage(context) + ".live.activity.LoginActivity"));
    }
}
