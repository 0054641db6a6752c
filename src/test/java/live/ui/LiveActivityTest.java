/*
 * Drives LiveActivity under Robolectric, one test per room feature, while a LiveServer on
 * localhost:18080 answers the member panel's requests. Each test builds a room intent with room(),
 * opens it with open(), then taps views or calls the panel directly. Server answers come back
 * first on the RequestManager worker and then on the main looper, so settle() must follow every
 * action that sends a request before the card or a toast is read. The server is rebuilt for each
 * test. MySelfInfo, AvController and the MobclickAgent event list are static and carry over from
 * one test to the next.
 */
package live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zhongsou.souyue.live.R;
import com.zhongsou.souyue.live.avcontrollers.AvController;
import com.zhongsou.souyue.live.model.GiftInfo;
import com.zhongsou.souyue.live.model.MemberInfo;
import com.zhongsou.souyue.live.model.MySelfInfo;
import com.zhongsou.souyue.live.net.req.SetAdminRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import avsdk.VideoCtrl;
import server.LiveServer;

/**
 * Each job of the live room, started from LiveActivity as the host app starts it, against the
 * stand-in live server. The seed makes 10001 the host of live 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest
{
    /**
     * Expected prefix of every launched action and the source recorded with a report, as
     * LiveShareUtils.getAppPackage gives it in this run.
     */
    private static final String PACKAGE = "com.zhongsou.souyue.live";

    /**
     * A new server per test, so follows, admins, silences and reports never carry over between
     * tests.
     */
    private LiveServer server;

    @Before
    public void startServer() throws Exception
    {
        // The seed path is resolved against the working directory, so the tests must run from the
        // module root.
        server = new LiveServer(LiveServer.load("stubs/server/live.properties"));
        // Binds localhost:18080 again for each test; a server still bound from an earlier test
        // would make this bind fail, which is why stopServer runs after each one.
        server.start(18080);
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    private static Intent room(String userId)
    {
        // A single gift, whose URL giftTapOpensItsPage expects back as the page's source_url.
        ArrayList<GiftInfo> gifts = new ArrayList<GiftInfo>();
        gifts.add(new GiftInfo("玫瑰", "http://localhost/gift/rose.gif"));
        Intent intent = new Intent();
        // room(null) opens the room as a tourist; "10001" equals hostId and opens it as the host;
        // "10002" opens it as a viewer.
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", "小红");
        intent.putExtra("hostId", "10001");
        intent.putExtra("hostName", "主播");
        intent.putExtra("hostAvatar", "");
        intent.putExtra("liveId", "1001");
        // Expected back as the share intent's avroomId.
        intent.putExtra("roomNum", 7);
        intent.putExtra("shareUrl", "http://localhost/s/1001");
        intent.putExtra("title", "我的直播");
        intent.putExtra("forshowId", "f1");
        intent.putExtra("liveType", 1);
        intent.putExtra("from", "Live");
        intent.putExtra("gifts", gifts);
        return intent;
    }

    private static LiveActivity open(Intent intent)
    {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // panel's views exist before a test touches them.
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // Drops the permission request, so that only what a job starts is read back.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Lets the request worker finish, then runs the answers it posted to the main thread.
     */
    private static void settle() throws Exception
    {
        // The empty task queues behind any request already handed to the executor. Waiting on it
        // covers those requests only if the executor runs its tasks one at a time in submission
        // order.
        RequestManager.getInstance().executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
            }
        }).get();
        // Runs the callbacks that the finished requests posted, which fill the card and show
        // toasts; callbacks delayed past the current clock stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog showCard(LiveActivity activity, String userId, String nickname) throws Exception
    {
        // The card opens at once with the given id and nickname; the server's values reach it only
        // after queryUserInfo and settle.
        activity.panel.showMemberInfo(activity, new MemberInfo(userId, nickname, ""));
        activity.panel.queryUserInfo(userId);
        settle();
        return activity.panel.memberInfoDialog;
    }

    private static String text(Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup()
    {
        // The latest popup shown anywhere in the application, so it is read right after the tap
        // that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void roomOpensWithPermissionsAndSettingsForTheHostOnly()
    {
        // Clears any controller left over from an earlier test, so the assertNotNull below proves
        // that this launch created one.
        AvController.stop();
        LiveActivity host = open(room("10001"));
        // The permission request stays readable even though open() dropped the started activity
        // that came with it.
        assertTrue(Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertNotNull(AvController.getInstance());
        // Only the host sees the settings button; 10002 is a viewer of live 1001.
        assertEquals(View.VISIBLE, host.findViewById(R.id.btn_setting).getVisibility());
        assertEquals(View.GONE, open(room("10002")).findViewById(R.id.btn_setting).getVisibility());
    }

    @Test
    public void followBannerShowsQueuedMessagesOneAtATime()
    {
        LiveActivity activity = open(room("10002"));
        TextView message = (TextView) activity.findViewById(R.id.tv_follow_msg);
        View banner = activity.findViewById(R.id.follow_root);
        // The first message shows after idle(); the second, posted while the first is still up,
        // waits in the queue.
        activity.panel.showFollowMessage("甲 关注了主播");
        shadowOf(Looper.getMainLooper()).idle();
        activity.panel.showFollowMessage("乙 关注了主播");
        // Timed from the second post: at 500 ms the first message is still up, by 2500 ms the
        // second has replaced it, and by 5500 ms, with nothing left in the queue, the banner is
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("甲 关注了主播", message.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("乙 关注了主播", message.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void noCardForTouristsAndNoActionRowOnTheUsersOwnCard()
    {
        LiveActivity activity = open(room("10002"));
        // The nickname 游客 and an empty nickname both count as tourists; neither opens a card, so
        // the field is still null after both calls.
        activity.panel.showMemberInfo(activity, new MemberInfo("10003", "游客", ""));
        activity.panel.showMemberInfo(activity, new MemberInfo("10003", "", ""));
        assertNull(activity.panel.memberInfoDialog);
        // On the viewer's own id (10002) the card hides its bottom action row; on any other id the
        // row shows.
        activity.panel.showMemberInfo(activity, new MemberInfo("10002", "小红", ""));
        assertEquals(View.GONE, activity.panel.memberInfoDialog.findViewById(R.id.bottom_layout).getVisibility());
        activity.panel.showMemberInfo(activity, new MemberInfo("10003", "小明", ""));
        assertEquals(View.VISIBLE, activity.panel.memberInfoDialog.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void userInfoFillsTheCardAndTheHostsActionsOnAViewer() throws Exception
    {
        LiveActivity host = open(room("10001"));
        Dialog card = showCard(host, "10002", "小明");
        // /user/info returns myRole from the server's role table; 10001 hosts live 1001, so the
        // panel stores role 1 in MySelfInfo.
        assertEquals(1, MySelfInfo.getInstance().getRole());
        // isFollow is 0 on a fresh server, so the left button offers to follow. Target 10002 is a
        // plain viewer (role 3), so the right button offers to make it admin and the admin row
        // shows.
        assertEquals("+ 关注", text(card, R.id.tv_left));
        assertEquals("设为管理员", text(card, R.id.tv_right));
        assertEquals(host.getString(R.string.live_member_dialog_sign), text(card, R.id.tv_member_sign));
        assertEquals(View.VISIBLE, card.findViewById(R.id.admin_layout).getVisibility());
    }

    @Test
    public void followAndUnfollow() throws Exception
    {
        LiveActivity viewer = open(room("10002"));
        // The host's id as another String, as a member list would give it.
        Dialog card = showCard(viewer, String.valueOf(10001), "主播");
        // charmCount comes from the seed's charm entry for the target id, which /user/info passes
        // through unchanged.
        assertEquals("520", text(card, R.id.tv_charm));
        // /follow adds 10001 to 10002's follow set. On success the panel shows a toast, sends one
        // room message through the AvContext, hides the follow hint and puts the viewer's own
        // follow line in the banner.
        card.findViewById(R.id.tv_left).performClick();
        settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("8:"), AvController.getInstance().getAvContext().getRoomMessages());
        assertEquals(View.GONE, viewer.findViewById(R.id.tv_follow_hint).getVisibility());
        assertEquals("小红 关注了主播", ((TextView) viewer.findViewById(R.id.tv_follow_msg)).getText().toString());

        // Tapping the host info refetches the host's card. fansCount is now 1, counted over every
        // user's follow set. isFollow is now 1, so the same left button unfollows.
        viewer.findViewById(R.id.host_info).performClick();
        settle();
        assertEquals("1", text(card, R.id.tv_funs));
        card.findViewById(R.id.tv_left).performClick();
        settle();
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        // With the server down the follow fails.
        viewer.findViewById(R.id.host_info).performClick();
        settle();
        // With the server stopped, the next request fails and the panel shows the failure toast.
        server.stop();
        card.findViewById(R.id.tv_left).performClick();
        settle();
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followWhileNotLoggedInOpensTheLoginPrompt() throws Exception
    {
        LiveActivity tourist = open(room(null));
        // The tourist's follow tap opens the login prompt and sends no request.
        tourist.findViewById(R.id.host_info).performClick();
        settle();
        tourist.panel.memberInfoDialog.findViewById(R.id.tv_left).performClick();
        assertEquals(tourist.getString(R.string.live_tourist_login_dialog),
                text(ShadowDialog.getLatestDialog(), R.id.dialog_message_info));
    }

    @Test
    public void setAndRemoveAdmin() throws Exception
    {
        LiveActivity host = open(room("10001"));
        // The host (role 1) makes viewer 10002 (role 3) an admin; /admin allows this and adds
        // 10002 to live 1001's admins.
        showCard(host, "10002", "小明").findViewById(R.id.tv_right).performClick();
        settle();
        assertEquals("小明 设为管理员成功", ShadowToast.getTextOfLatestToast());
        // A new card refetches the roles: 10002 is now role 2, so the right button offers to
        // remove the admin.
        Dialog card = showCard(host, "10002", "小明");
        assertEquals("取消管理员", text(card, R.id.tv_right));
        card.findViewById(R.id.tv_right).performClick();
        settle();
        assertEquals("小明 取消管理员成功", ShadowToast.getTextOfLatestToast());

        // The server refuses a viewer.
        SetAdminRequest request = new SetAdminRequest(10031, host.panel);
        request.setParams("10003", "10002", "1001", "add");
        RequestManager.getInstance().send(host, request);
        settle();
        assertEquals("小明 设为管理员失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silenceThroughItsConfirmDialog() throws Exception
    {
        LiveActivity host = open(room("10001"));
        // The gag button only opens a confirm dialog; nothing is sent until dialog_confirm is
        // tapped.
        showCard(host, "10002", "小明").findViewById(R.id.tv_gag_this).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.live_member_silence_dialog), text(confirm, R.id.dialog_message_info));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // /silence accepts because the asker, the host, is not role 3 and the target 10002 is.
        settle();
        assertEquals("小明 已被禁言", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportReachesTheServer() throws Exception
    {
        LiveActivity viewer = open(room("10002"));
        viewer.findViewById(R.id.host_info).performClick();
        // No settle before this: the report is sent from the card before its user info arrives, so
        // it relies only on the host and live ids from the room intent.
        viewer.panel.memberInfoDialog.findViewById(R.id.jubao).performClick();
        PopupWindow popup = latestPopup();
        ((ListView) popup.getContentView().findViewById(R.id.srp_poptitle_gridview)).performItemClick(null, 0, 0);
        settle();
        assertEquals(Arrays.asList("report: host 10001 of live 1001, reason 1, from " + PACKAGE), server.getReports());
        assertFalse(popup.isShowing());
    }

    @Test
    public void avatarOpensUserHomeExceptInRestrictedMode()
    {
        LiveActivity viewer = open(room("10002"));
        viewer.findViewById(R.id.host_info).performClick();
        viewer.panel.memberInfoDialog.findViewById(R.id.iv_member_icon).performClick();
        // The avatar tap goes through UserHomeLauncher.startUserHome: the action is the package
        // plus the UserHomeActivity path, and the string id arrives as the long extra 10001.
        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PACKAGE + ".live.activity.UserHomeActivity", home.getAction());
        assertEquals(10001L, home.getLongExtra("userId", 0));

        // With restricted set, the avatar tap starts nothing.
        LiveActivity restricted = open(room("10002").putExtra("restricted", true));
        restricted.findViewById(R.id.host_info).performClick();
        restricted.panel.memberInfoDialog.findViewById(R.id.iv_member_icon).performClick();
        assertNull(shadowOf(restricted).getNextStartedActivity());
    }

    @Test
    public void loginPromptLeavesTheRoomAndOpensLogin()
    {
        LiveActivity tourist = open(room(null));
        tourist.panel.showLoginDialog();
        // Confirming the prompt drops the controller and finishes the room, then starts the action
        // that UserHomeLauncher.startLogin builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertNull(AvController.getInstance());
        assertTrue(tourist.isFinishing());
        assertEquals(PACKAGE + ".live.activity.LoginActivity", shadowOf(tourist).getNextStartedActivity().getAction());

        LiveActivity offline = open(room(null));
        // With no active network, confirming only closes the prompt; the room, its controller and
        // the activity stack stay as they were.
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.panel.showLoginDialog();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(prompt.isShowing());
        assertNotNull(AvController.getInstance());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void shareStartsTheShareIntentWithStats()
    {
        LiveActivity viewer = open(room("10002"));
        viewer.findViewById(R.id.btn_share).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_live_dialog)).performItemClick(null, 2, 2);
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PACKAGE + ".live.activity.LiveShareActivity", share.getAction());
        assertEquals(2, share.getIntExtra("shareChannelId", -1));
        assertEquals(7, share.getIntExtra("avroomId", 0));
        // Expected empty even though room() sets a title.
        assertEquals("", share.getStringExtra("liveTitle"));
        assertTrue(MobclickAgent.getEvents().contains("interaction.share {title=微信}"));
    }

    @Test
    public void giftTapOpensItsPage()
    {
        LiveActivity viewer = open(room("10002"));
        viewer.findViewById(R.id.btn_gift).performClick();
        ViewGroup row = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.vp_share_live_dialog);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        Intent page = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.zhongsou.souyue.activity.WebSrcViewActivity", page.getComponent().getClassName());
        assertEquals("http://localhost/gift/rose.gif", page.getStringExtra("source_url"));
    }

    @Test
    public void settingsPopupDrivesFlashCameraAndBeauty()
    {
        // Registers one back-facing camera with orientation 270 before the room opens, so the
        // activity finds it when it sets up the camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        LiveActivity host = open(room("10001"));
        host.findViewById(R.id.btn_setting).performClick();
        View popup = latestPopup().getContentView();
        VideoCtrl video = AvController.getInstance().getAvContext().getVideoCtrl();

        popup.findViewById(R.id.tv_live_setting_flash).performClick();
        // Before any camera switch, the flash tap is refused with a toast and the flash stays off.
        assertEquals(host.getString(R.string.live_cant_switch_camera), ShadowToast.getTextOfLatestToast());
        assertFalse(video.isFlashOn());

        popup.findViewById(R.id.tv_live_setting_changecamera).performClick();
        // The switch finishes later: the rotation is still 0 at 900 ms and is 180 by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, video.getRotation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(180, video.getRotation());

        // After the switch, the flash turns on and the popup's label changes to the close text.
        popup.findViewById(R.id.tv_live_setting_flash).performClick();
        assertTrue(video.isFlashOn());
        assertEquals(host.getString(R.string.live_setting_flash_close),
                ((TextView) popup.findViewById(R.id.flash_text)).getText().toString());

        // Beauty toggles: the first tap sets 1.35 and the second sets it back to 0.
        popup.findViewById(R.id.tv_live_setting_beauty).performClick();
        assertEquals(1.35f, video.getBeauty(), 0.0001f);
        popup.findViewById(R.id.tv_live_setting_beauty).performClick();
        assertEquals(0f, video.getBeauty(), 0f);
    }

    @Test
    public void secondTapWithinThrottleIsIgnored()
    {
        LiveActivity viewer = open(room("10002"));
        viewer.findViewById(R.id.btn_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.dismiss();
        // This tap comes right after the first one, inside the throttle window, so no new share
        // dialog opens and the dismissed one stays hidden.
        viewer.findViewById(R.id.btn_share).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void releaseDismissesSettingsAndStopsTheBanner()
    {
        LiveActivity host = open(room("10001"));
        View setting = host.findViewById(R.id.btn_setting);
        setting.performClick();
        PopupWindow popup = latestPopup();
        host.panel.showFollowMessage("甲 关注了主播");
        // release() dismisses the settings popup, puts the setting button back on its up icon and
        // hides the banner; idle() first runs whatever is already due on the main looper.
        host.panel.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.icon_setting_up, shadowOf(setting.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, host.findViewById(R.id.follow_root).getVisibility());
    }

    @Test
    public void loadAvatarShowsTheDefaultForAMemberWithoutImage()
    {
        LiveActivity viewer = open(room("10002"));
        viewer.panel.showMemberInfo(viewer, new MemberInfo("10001", "主播", ""));
        ImageView avatar = (ImageView) viewer.panel.memberInfoDialog.findViewById(R.id.iv_member_icon);
        // A member with an empty avatar URL shows live_default_head_mid at once; loadAvatar later
        // replaces it with live_tourist_head, which is checked after 100 ms.
        assertEquals(R.drawable.live_default_head_mid, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        viewer.panel.loadAvatar(new MemberInfo("10001", "主播", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.live_tourist_head, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardActionsFollowTheViewersAndTheTargetsRoles()
    {
        // Rows are the viewer's role 1 to 4, columns the target's; each cell is the right-hand
        // action, then + where the admin row shows.
        String[][] table = {
            {"个人主页", "取消管理员+", "设为管理员+", "个人主页"},
            {"个人主页", "个人主页", "个人主页+", "个人主页"},
            {"个人主页", "个人主页", "个人主页", "个人主页"},
            {"个人主页", "取消管理员+", "设为管理员+", ""},
        };
        // One activity serves all 16 cells. Each pass sets the viewer's role in MySelfInfo and the
        // target's role on a new member, opens the card, then applies both roles with
        // showMemberLevel.
        LiveActivity viewer = open(room("10002"));
        for (int myRole = 1; myRole <= 4; myRole++)
        {
            for (int targetRole = 1; targetRole <= 4; targetRole++)
            {
                // MySelfInfo is a singleton, so role 4 from the last pass stays set for any test
                // that runs after this one.
                MySelfInfo.getInstance().setRole(myRole);
                MemberInfo member = new MemberInfo("10003", "小明", "");
                member.setRole(targetRole);
                viewer.panel.showMemberInfo(viewer, member);
                viewer.panel.showMemberLevel(member);
                Dialog card = viewer.panel.memberInfoDialog;
                boolean adminRow = card.findViewById(R.id.admin_layout).getVisibility() == View.VISIBLE;
                // Role numbers follow LiveServer: 1 host, 2 admin, 3 viewer, 4 super admin. For
                // example, viewer 1 on target 3 expects 设为管理员 with the admin row, and viewer 4 on
                // target 4 expects an empty right button and no row.
                assertEquals("viewer " + myRole + ", target " + targetRole, table[myRole - 1][targetRole - 1],
                        text(card, R.id.tv_right) + (adminRow ? "+" : ""));
            }
        }
    }
}
