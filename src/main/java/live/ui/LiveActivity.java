/*
 * Opens the room. onCreate copies the Intent's user, host and live fields into the static
 * MySelfInfo, CurLiveInfo and LiveAccount state, works out whether the user is the host, joins the
 * room through EnterRoomHelper and wires a LiveMemberPanel to the helpers and views. The host
 * card, share, gift and host-only settings clicks all go through the panel; the last three are
 * dropped while the panel is throttled. The LiveCallback methods turn the panel's results into
 * toasts and view changes, and onDestroy releases the panel and leaves the room.
 */
package live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.zhongsou.souyue.live.LiveAccount;
import com.zhongsou.souyue.live.R;
import com.zhongsou.souyue.live.avcontrollers.AvController;
import com.zhongsou.souyue.live.model.CurLiveInfo;
import com.zhongsou.souyue.live.model.GiftInfo;
import com.zhongsou.souyue.live.model.MemberInfo;
import com.zhongsou.souyue.live.model.MySelfInfo;
import com.zhongsou.souyue.live.utils.ImageOptions;
import com.zhongsou.souyue.live.utils.ToastUtils;

import callback.LiveCallback;

import java.util.ArrayList;

/**
 * The live room. The Intent that opens it carries the user, the live and its gifts; the room is
 * joined and LiveMemberPanel set going.
 */
public class LiveActivity extends Activity implements LiveCallback
{
    /**
     * Set in onCreate and read by every click handler and callback below.
     */
    LiveMemberPanel panel;
    private TextView followHint;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_room);
        Intent intent = getIntent();
        // These statics are written before hostMode is worked out below, which reads the user id
        // and hostID.
        MySelfInfo.getInstance().setId(intent.getStringExtra("userId"));
        MySelfInfo.getInstance().setNickname(intent.getStringExtra("nickname"));
        CurLiveInfo.hostID = intent.getStringExtra("hostId");
        CurLiveInfo.hostName = intent.getStringExtra("hostName");
        CurLiveInfo.hostAvator = intent.getStringExtra("hostAvatar");
        CurLiveInfo.liveId = intent.getStringExtra("liveId");
        CurLiveInfo.roomNum = intent.getIntExtra("roomNum", 0);
        CurLiveInfo.shareShortUrl = intent.getStringExtra("shareUrl");
        LiveAccount.setRestrictedMode(intent.getBooleanExtra("restricted", false));
        // The user hosts only when logged in with an id equal to hostID. For example, userId "a"
        // and hostId "a" give true. A null userId gives false even when hostId is also null,
        // although TextUtils.equals alone would call two nulls equal.
        EnterRoomHelper.hostMode = LiveAccount.isLoggedIn()
                && TextUtils.equals(MySelfInfo.getInstance().getId(), CurLiveInfo.hostID);
        final String from = intent.getStringExtra("from");
        // The cast assumes the extra is an ArrayList of GiftInfo; a missing extra becomes an empty
        // list, so the gift dialog never gets null.
        ArrayList<GiftInfo> giftList = (ArrayList<GiftInfo>) intent.getSerializableExtra("gifts");
        final ArrayList<GiftInfo> gifts = giftList == null ? new ArrayList<GiftInfo>() : giftList;

        EnterRoomHelper enterRoomHelper = new EnterRoomHelper(this);
        // Joining first means AvController's instance exists before LiveHelper, which reaches the
        // SDK through getInstance, is handed to the panel.
        enterRoomHelper.joinRoom();
        panel = new LiveMemberPanel(this, intent.getIntExtra("liveType", 0));
        panel.setEnterRoomHelper(enterRoomHelper);
        panel.setLiveHelper(new LiveHelper(), intent.getStringExtra("title"));
        panel.setForshowId(intent.getStringExtra("forshowId"));
        panel.setFollowViews((TextView) findViewById(R.id.tv_follow_msg), findViewById(R.id.follow_root));
        LiveMemberPanel.requestPermissions(this);

        followHint = (TextView) findViewById(R.id.tv_follow_hint);
        ((TextView) findViewById(R.id.tv_host_name)).setText(CurLiveInfo.hostName);
        ((ZSImageView) findViewById(R.id.iv_host_avatar)).setImageURI(CurLiveInfo.hostAvator,
                ImageOptions.withPlaceholder(this, R.drawable.live_default_head_mid));
        findViewById(R.id.host_info).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The card is built from CurLiveInfo's host fields alone, then shown, queried by
                // id and given its avatar, in that order.
                MemberInfo host = new MemberInfo(CurLiveInfo.hostID, CurLiveInfo.hostName, CurLiveInfo.hostAvator);
                panel.showMemberInfo(LiveActivity.this, host);
                panel.queryUserInfo(host.getUserId());
                panel.loadAvatar(host);
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks are dropped while the panel reports throttling.
                if (!panel.isThrottled())
                {
                    panel.showShareDialog(LiveActivity.this, from);
                }
            }
        });
        findViewById(R.id.btn_gift).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!panel.isThrottled())
                {
                    // gifts is final, so the listener captures the list built above, which is
                    // never null.
                    panel.showGiftDialog(LiveActivity.this, from, gifts);
                }
            }
        });
        final View setting = findViewById(R.id.btn_setting);
        // Only the host sees the settings button.
        setting.setVisibility(EnterRoomHelper.hostMode ? View.VISIBLE : View.GONE);
        setting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!panel.isThrottled())
                {
                    int[] location = new int[2];
                    // The button's on-screen x and y go to the popup along with the button itself.
                    setting.getLocationOnScreen(location);
                    panel.showSettingPopup(setting, location);
                }
            }
        });
    }

    @Override
    public void onSetRoleResult(boolean success, int type)
    {
        // type 1 picks the set-admin label; any other value, such as 2, picks the remove-admin
        // label.
        String action = getString(type == 1 ? R.string.live_member_dialog_admin : R.string.live_member_dialog_disableadmin);
        // The toast is the target's nickname, a space and the action, followed by 成功 on success or
        // 失败 on failure.
        ToastUtils.showText(this, panel.getAdminTarget().getNickname() + " " + action + (success ? "成功" : "失败"));
    }

    @Override
    public void onSilenceResult(boolean success)
    {
        ToastUtils.showText(this, panel.getCurrentMember().getNickname() + (success ? " 已被禁言" : " 禁言失败"));
    }

    @Override
    public void onFollowHost()
    {
        // Following hides the hint for the rest of this visit; nothing here shows it again.
        followHint.setVisibility(View.GONE);
    }

    @Override
    public void onHostFollowed(String userId, String nickname)
    {
        panel.showFollowMessage(nickname + " 关注了主播");
    }

    @Override
    protected void onDestroy()
    {
        // The panel is released before the room is left; AvController.stop does nothing if
        // quitMemberRoom already ran.
        panel.release();
        AvController.stop();
        super.onDestroy();
    }
}
