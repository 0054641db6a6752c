/*
 * Drives the viewer-facing panels of a live room: a member card dialog with follow, silence and
 * admin actions, share and gift sheets, a report list, a host camera settings popup, and a queue
 * of follow notices shown one at a time. User actions build requests that are sent through
 * RequestManager with this object as listener, and onSuccess and onFailure route each result by
 * its numeric request id, mostly to a toast, a LiveCallback call or a redraw of the member card.
 * The member card is built in two steps: showMemberInfo lays out what is known locally, and
 * showMemberLevel fills counts, follow state and role-dependent buttons once a user-info response
 * arrives. Dialogs and popups are created lazily and reused across calls, and release clears
 * pending handler messages and dismisses the settings popup.
 */
package live.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.zhongsou.souyue.live.LiveAccount;
import com.zhongsou.souyue.live.R;
import com.zhongsou.souyue.live.avcontrollers.AvController;
import com.zhongsou.souyue.live.model.CurLiveInfo;
import com.zhongsou.souyue.live.model.GiftInfo;
import com.zhongsou.souyue.live.model.MemberInfo;
import com.zhongsou.souyue.live.model.MySelfInfo;
import com.zhongsou.souyue.live.net.LiveResponse;
import com.zhongsou.souyue.live.net.LiveResponseListener;
import com.zhongsou.souyue.live.net.req.FollowRequest;
import com.zhongsou.souyue.live.net.req.ReportRequest;
import com.zhongsou.souyue.live.net.req.SetAdminRequest;
import com.zhongsou.souyue.live.net.req.SilenceUserRequest;
import com.zhongsou.souyue.live.net.req.UserInfoRequest;
import com.zhongsou.souyue.live.net.resp.LiveSetRoleResp;
import com.zhongsou.souyue.live.net.resp.LiveSilenceResp;
import com.zhongsou.souyue.live.net.resp.LiveUserInfoResp;
import com.zhongsou.souyue.live.utils.CameraUtils;
import com.zhongsou.souyue.live.utils.DpUtils;
import com.zhongsou.souyue.live.utils.ImageOptions;
import com.zhongsou.souyue.live.utils.LiveCountdown;
import com.zhongsou.souyue.live.utils.LiveShareUtils;
import com.zhongsou.souyue.live.utils.LoginChecker;
import com.zhongsou.souyue.live.utils.SxbLog;
import com.zhongsou.souyue.live.utils.ToastUtils;
import com.zhongsou.souyue.live.utils.UmengStats;
import com.zhongsou.souyue.live.views.LiveDialog;
import com.zhongsou.souyue.live.views.customviews.HorizontalListView;

import adapters.GiftAdapter;
import adapters.MemberListAdapter;
import adapters.ShareAdapter;
import callback.LiveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Listener for every request this panel sends; the context given to the constructor must also
 * implement LiveCallback.
 */
public class LiveMemberPanel implements LiveResponseListener
{
    static final String TAG = LiveMemberPanel.class.getName();

    /**
     * The cast throws ClassCastException if cxt does not implement LiveCallback. liveType is
     * compared with 1 when deciding whether to record the set-admin analytics event, and release
     * resets it to 0.
     */
    public LiveMemberPanel(Context cxt, int liveType)
    {
        this.context = cxt;
        this.liveCallback = (LiveCallback) cxt;
        this.liveType = liveType;
    }

    /**
     * Must be set before the login prompt's confirm button is used, because that path calls
     * quitHostRoom or quitMemberRoom on it.
     */
    public final void setEnterRoomHelper(EnterRoomHelper enterRoomHelper)
    {
        this.enterRoomHelper = enterRoomHelper;
    }

    /**
     * The helper is needed by the settings popup, the login prompt and the follow-host path; the
     * title is passed on to shareLive when a share channel is picked.
     */
    public final void setLiveHelper(LiveHelper liveHelper, String liveTitle)
    {
        this.liveHelper = liveHelper;
        this.liveTitle = liveTitle;
    }

    /**
     * The share sheet reads this field at click time, so a new title takes effect without
     * rebuilding the sheet.
     */
    public final void setLiveTitle(String liveTitle)
    {
        this.liveTitle = liveTitle;
    }
    /**
     * Passed through unchanged as the mForshowId extra of each share intent.
     */
    public final void setForshowId(String forshowId)
    {
        this.forshowId = forshowId;
    }

    /**
     * Pending follow notices, created on the first showFollowMessage call together with both
     * animations; notices are shown in arrival order.
     */
    private LinkedBlockingQueue<String> followMsgQueue;
    private TextView tvFollowMsg;
    private View followRootView;
    private TranslateAnimation followInAnim;
    private Animation followOutAnim;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this panel, so the
     * panel must be built on the UI thread. What 1 shows the next queued notice and what 2 starts
     * the slide-out; the two animation listeners post them to each other, forming a loop that runs
     * until the queue is empty.
     */
    private Handler uiHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
            {
                // poll returns null on an empty queue, which ends the loop: nothing becomes
                // visible and no further message is scheduled.
                String showMsg = followMsgQueue.poll();
                if (!TextUtils.isEmpty(showMsg))
                {
                    tvFollowMsg.setText(showMsg);
                    // VISIBLE from here marks the chain as busy before the first frame.
                    followRootView.setVisibility(View.VISIBLE);
                    followRootView.startAnimation(followInAnim);
                }
                break;
            }
            case 2:
            {
                // Reached 1000 ms after the slide-in ends; the slide-out's end listener hides the
                // view and asks for the next notice.
                followRootView.startAnimation(followOutAnim);
                break;
            }
            }
        }
    };

    /**
     * Must be called before showFollowMessage, whose handlers and listeners read both views
     * without null checks.
     */
    public final void setFollowViews(TextView followMsg, View followRootView)
    {
        this.tvFollowMsg = followMsg;
        this.followRootView = followRootView;
    }

    /**
     * Null messages are ignored. Example: three calls in quick succession queue A, B and C; only
     * the first finds the view hidden with no pending 1, so A slides in, stays for a second,
     * slides out, and B and C then follow in turn through the handler loop.
     */
    public final void showFollowMessage(String followMsg)
    {
        if(followMsgQueue == null)
        {
            followMsgQueue = new LinkedBlockingQueue<String>();
            // The cast requires live_follow_in to load as a single translate animation, not a set.
            followInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(context,
                    R.anim.live_follow_in);
            followInAnim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    followRootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Keeps each notice on screen for 1000 ms after it has slid in.
                    uiHandler.sendEmptyMessageDelayed(2, 1000);
                }
            });
            followOutAnim = AnimationUtils.loadAnimation(context, R.anim.live_follow_out);
            followOutAnim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The next poll runs only after this callback returns, so the view is already
                    // GONE. If the queue is empty it stays hidden; otherwise the next poll makes it
                    // visible again.
                    uiHandler.sendEmptyMessage(1);
                    followRootView.setVisibility(View.GONE);
                }
            });
        }
        if (followMsg != null)
        {
            followMsgQueue.add(followMsg);
            // While the view is visible or a poll is pending the running chain will reach the
            // new entry, so sending 1 again would skip ahead of it.
            if (followRootView.getVisibility() != View.VISIBLE && !uiHandler.hasMessages(1))
            {
                uiHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * On API 23 and above, requests in one batch, with request code 0, every listed permission not
     * yet granted. Below API 23 nothing is requested. Nothing is requested when all are already
     * granted.
     */
    public static void requestPermissions(Activity cxt)
    {
        List<String> permissionsList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (cxt.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (cxt.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (cxt.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(Manifest.permission.WAKE_LOCK);
            }

            if (cxt.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }

            if (permissionsList.size() != 0)
            {
                // The grant results return to the activity's onRequestPermissionsResult with
                // request code 0.
                cxt.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 0);
            }
        }
    }

    /**
     * Reused for every member card; its content view is replaced on each showMemberInfo call.
     */
    Dialog memberInfoDialog;

    /**
     * Time in ms of the last call that isThrottled let through; it starts at 0, so the first call
     * always passes.
     */
    private long lastClickTime;

    /**
     * Shared by the login prompt and the silence confirmation: whichever path creates it first
     * fixes the layout, and each path rebinds the message text and confirm button before showing
     * it.
     */
    LiveDialog silenceDialog;

    /**
     * Member last confirmed for silencing; returned by getCurrentMember.
     */
    MemberInfo selectedMember;
    /**
     * Member whose card was last requested; set even when showMemberInfo returns early, and
     * updated in place by the user-info response.
     */
    private MemberInfo targetMember;

    /**
     * Member last sent an add or remove admin request; returned by getAdminTarget.
     */
    private MemberInfo adminTarget;

    /**
     * Shows the bottom member card for info; members with an empty nickname or the tourist
     * nickname get no card. Only locally known data is laid out here; for other users tvLeft and
     * tvRight are cleared and get their text and handlers from showMemberLevel once the user-info
     * response arrives.
     */
    public final void showMemberInfo(Activity cxt, MemberInfo info)
    {
        targetMember = info;
        if (TextUtils.isEmpty(info.getNickname()) || TextUtils.equals(info.getNickname(), context.getString(R.string.live_tourist)))
        {
            return;
        }
        // Created with the first activity passed in and reused; later calls only rebuild its
        // content.
        if (memberInfoDialog == null)
            memberInfoDialog = new Dialog(cxt, R.style.host_info_dlg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            memberInfoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Setting the content view again gives fresh child views, so every listener below is bound
        // anew on each call.
        memberInfoDialog.setContentView(R.layout.user_info_dialog_layout);
        Display d = cxt.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Window dlgwin = memberInfoDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        // Stretches the bottom-anchored card to the full display width.
        lp.width = d.getWidth();
        memberInfoDialog.getWindow().setAttributes(lp);

        memberInfoDialog.getWindow().setWindowAnimations(R.style.sharelivedialog); // 添加动画

        memberInfoDialog.show();

        avatarView = (ZSImageView) memberInfoDialog.findViewById(R.id.iv_member_icon);
        TextView nameText = (TextView) memberInfoDialog.findViewById(R.id.tv_member_name);
        tvLeft = (TextView) memberInfoDialog.findViewById(R.id.tv_left);
        TextView meilizhi = (TextView) memberInfoDialog.findViewById(R.id.meilizhi);
        meilizhi.setText(LiveShareUtils.getCharmName(AvController.appContext));
        tvRight = (TextView) memberInfoDialog.findViewById(R.id.tv_right);
       // For the host the avatar comes from the current live info, with a placeholder, rather than
       // from the member record.
       if(TextUtils.equals(CurLiveInfo.getHostID(), info.getUserId())){
           avatarView.setImageURI(CurLiveInfo.getHostAvator(), ImageOptions.withPlaceholder(context, R.drawable.live_default_head_mid));
       }else{
           avatarView.setImageURI(info.getUserImage(), ImageOptions.defaultOptions(context));
       }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LiveAccount.isRestrictedMode()){
                    // The user id must parse as a long, or parseLong throws NumberFormatException
                    // on this click.
                    UserHomeLauncher.startUserHome(context, Long.parseLong(info.getUserId()));
                    memberInfoDialog.dismiss();
                }
            }
        });

        TextView jubao = (TextView) memberInfoDialog.findViewById(R.id.jubao);
        // The report entry stays only on the host's card; the report request sends the host id and
        // live id, not the member's.
        if (!TextUtils.equals(CurLiveInfo.getHostID(), info.getUserId())) {
            jubao.setVisibility(View.GONE);
        }
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SxbLog.i(TAG, "举报这个用户");
                // When LoginChecker.check returns false the card is closed instead of opening the
                // report list.
                if (!LoginChecker.check(context)) {
                    memberInfoDialog.dismiss();
                } else {
                    View parentView = cxt.findViewById(R.id.root_view);
                    // The popup, its list and adapter are built once; the item listener reads
                    // reportItems and is reused by later reports.
                    if (reportPopup == null)
                    {
                        LayoutInflater layoutInflater =
                                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popUpView = layoutInflater.inflate(R.layout.jubao_poptitile, null);
                        ListView reportListView = (ListView) popUpView.findViewById(R.id.srp_poptitle_gridview);
                        if (reportAdapter == null)
                        {
                            reportItems = new ArrayList<String>();
                            reportItems.add("政治谣言");
                            reportItems.add("色情低俗");
                            reportItems.add("未成年人");
                            reportItems.add("驾驶吸烟");
                            reportItems.add("其他");
                            reportAdapter = new MemberListAdapter(context, reportItems);
                        }
                        reportListView.setAdapter(reportAdapter);
                        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
                            {
                                // Reason codes are 1-based: the first item sends "1", the fifth
                                // sends "5". Positions past the last reason send nothing.
                                if (position < reportItems.size())
                                {
                                    // Id 23165 has no case in onSuccess or onFailure, so the
                                    // result is not handled and the thanks toast appears right
                                    // after sending.
                                    ReportRequest liveReportRequest = new ReportRequest(23165, LiveMemberPanel.this);
                                    liveReportRequest.setParams(CurLiveInfo.hostID, CurLiveInfo.liveId,
                                            "" + (position+1), LiveShareUtils.getReportSource(AvController.appContext));
                                    RequestManager.getInstance().send(context, liveReportRequest);
                                    Toast.makeText(context, "感谢您的举报，我们会尽快处理", Toast.LENGTH_SHORT)
                                            .show();
                                }

                                // Any item click closes the popup, whether or not a report was
                                // sent.
                                reportPopup.dismiss();
                            }
                        });

                        reportPopup = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        View.OnClickListener windowClickListener = new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                reportPopup.dismiss();
                            }
                        };
                        popUpView.findViewById(R.id.tv_cancel).setOnClickListener(windowClickListener);
                    }
                    reportPopup.setFocusable(true); // 让poppuwindow获得焦点
                    reportPopup.setOutsideTouchable(true);
                    reportPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {

                        }
                    });
                    // update applies the focus and outside-touch flags before the popup is shown
                    // at the bottom of root_view.
                    reportPopup.update();
                    reportPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    // The member card closes so that only the report list remains on screen.
                    memberInfoDialog.dismiss();
                }
            }
        });
        // The host's name comes from the live info; other members use their nickname.
        if (TextUtils.equals(info.getUserId(), CurLiveInfo.getHostID()))
        {
            nameText.setText(CurLiveInfo.getHostName());
        }
        else
        {
            nameText.setText(info.getNickname());
        }

        View bottom_layout = memberInfoDialog.findViewById(R.id.bottom_layout);

        // On one's own card the action row is hidden and the divider takes a 15 dp top margin in
        // its place.
        if (TextUtils.equals(MySelfInfo.getInstance().getId(), info.getUserId()))
        {
            bottom_layout.setVisibility(View.GONE);

            View bottom_line = memberInfoDialog.findViewById(R.id.bottom_line);
            // The divider is full width and 1 px high; its margin is converted from dp with the
            // screen density, so 15 dp is 45 px at density 3.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams.topMargin = (int)
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
            bottom_line.setLayoutParams(layoutParams);
        }
        else {
            bottom_layout.setVisibility(View.VISIBLE);
            // Cleared so a previous member's labels do not show until showMemberLevel fills them.
            tvLeft.setText("");
            tvRight.setText("");
        }
    }

    /**
     * Report list popup, built on the first report and reused.
     */
    PopupWindow reportPopup = null;
    /**
     * Used for resources, toasts, request sending and starting activities; the constructor also
     * casts it to LiveCallback.
     */
    Context context;
    LiveCallback liveCallback;
    /**
     * Report reasons in display order; index plus one is the reason code sent.
     */
    ArrayList<String> reportItems;
    private MemberListAdapter reportAdapter;
    /**
     * Views of the current card, found again on each showMemberInfo call and read later by
     * loadAvatar, configureAdminMenu and showMemberLevel.
     */
    private ZSImageView avatarView;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Found again on each showMemberLevel call.
     */
    private TextView tvGagThis;
    private TextView tvKickThis;
    private ViewGroup adminLayout;

    /**
     * A res-scheme URI whose path is the drawable resource id, used by loadAvatar when a member
     * has no image.
     */
    Uri defaultAvatarUri = new Uri.Builder().scheme("res")
            .path(String.valueOf(R.drawable.live_tourist_head)).build();

    /**
     * Sets the card's right-hand button: 1 opens the target's home page, 2 sends an add-admin
     * request with id 10031, 3 sends a remove-admin request with id 10032; any other value leaves
     * the button unchanged. Listeners read targetMember when clicked, not when configured.
     */
    private void configureAdminMenu(int function)
    {
        switch (function)
        {
        case 1:
            tvRight.setText(R.string.live_member_dialog_jump_homecenter);
            tvRight.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UserHomeLauncher.startUserHome(context, Long.parseLong(targetMember.getUserId()));
                    memberInfoDialog.dismiss();
                }
            });
            break;
        case 2:
            tvRight.setText(R.string.live_member_dialog_admin);
            tvRight.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SetAdminRequest request = new SetAdminRequest(10031, LiveMemberPanel.this);
                    request.setParams(MySelfInfo.getInstance().getId(), targetMember.getUserId(),
                            CurLiveInfo.getLiveId(), "add");
                    RequestManager.getInstance().send(context, request);
                    // The analytics event is recorded only for live type 1.
                    if(LiveMemberPanel.this.liveType == 1){
                        UmengStats.onEvent(LiveMemberPanel.this.context, "interaction.setadmin", new HashMap<String, String>());
                    }
                    // Recorded after sending; getAdminTarget returns it.
                    adminTarget = targetMember;
                }
            });
            break;
        case 3:
            tvRight.setText(R.string.live_member_dialog_disableadmin);
            tvRight.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SetAdminRequest request = new SetAdminRequest(10032, LiveMemberPanel.this);
                    request.setParams(MySelfInfo.getInstance().getId(), targetMember.getUserId(),
                            CurLiveInfo.getLiveId(), "del");
                    RequestManager.getInstance().send(context, request);
                    adminTarget = targetMember;
                }
            });
            break;
        default:
            break;
        }
    }

    /**
     * Follows userId as the logged-in user; the result shows a toast under id 10013 in onSuccess
     * or onFailure.
     */
    public final void followUser(String userId)
    {
        FollowRequest followRequest = new FollowRequest(10013, this);
        followRequest.setParams(MySelfInfo.getInstance().getId(), userId, "add");
        RequestManager.getInstance().send(context, followRequest);
    }

    /**
     * Unfollows userId as the logged-in user; the result shows a toast under id 10014.
     */
    public final void unfollowUser(String userId)
    {
        FollowRequest followRequest = new FollowRequest(10014, this);
        followRequest.setParams(MySelfInfo.getInstance().getId(), userId, "del");
        RequestManager.getInstance().send(context, followRequest);
    }

    /**
     * The response, id 10019, updates the caller's own role and targetMember and redraws the card
     * through showMemberLevel; a failure has no case in onFailure and changes nothing.
     */
    public final void queryUserInfo(String userId)
    {
        UserInfoRequest userInfoRequest = new UserInfoRequest(10019, this);
        userInfoRequest.setParams(MySelfInfo.getInstance().getId(), userId, CurLiveInfo.getLiveId());
        RequestManager.getInstance().send(context, userInfoRequest);
    }

    /**
     * Does nothing until a member card has been shown. The 100 ms post targets the avatar view
     * captured now, so a card rebuilt in the meantime keeps its own image.
     */
    public final void loadAvatar(final MemberInfo memberInfo)
    {
        if (avatarView != null)
        {
            final ZSImageView avatar = avatarView;
            final String userImage = memberInfo.getUserImage();
            avatar.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Empty or null image URLs fall back to the local default avatar.
                    if (!TextUtils.isEmpty(userImage))
                    {
                        avatar.setImageURI(userImage, ImageOptions.defaultOptions(context));
                    }
                    else
                    {
                        avatar.setImageURI(defaultAvatarUri, ImageOptions.defaultOptions(context));
                    }
                }
            } , 100);

        }
    }



    /**
     * Prompts the user to log in. Confirming marks the live helper as exiting, leaves the room
     * through the host or member path chosen by EnterRoomHelper.hostMode, then opens the login
     * screen; both helpers must have been set.
     */
    public final void showLoginDialog(){
        if (silenceDialog == null)
        {
            silenceDialog = new LiveDialog(context, R.layout.live_dialog);
            Button btnCancel = (Button) silenceDialog.findViewById(R.id.dialog_cancel);
            silenceDialog.setCanceledOnTouchOutside(false);
            btnCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    silenceDialog.dismiss();
                }
            });
        }
        TextView tipView = (TextView) silenceDialog.findViewById(R.id.dialog_message_info);
        tipView.setText(context.getResources().getString(R.string.live_tourist_login_dialog));
        Button btnConfirm = (Button) silenceDialog.findViewById(R.id.dialog_confirm);
        btnConfirm.setText(R.string.btn_sure);
        // The confirm listener is replaced on every call because the silence confirmation reuses
        // this dialog with its own listener.
        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!LoginChecker.check(context)){
                    silenceDialog.dismiss();
                }else {
                    liveHelper.setExiting(true);
                    if (EnterRoomHelper.hostMode){
                        enterRoomHelper.quitHostRoom();
                    }else {
                        enterRoomHelper.quitMemberRoom();
                    }
                    UserHomeLauncher.startLogin(context);
                    silenceDialog.dismiss();
                }
            }
        });
        silenceDialog.show();
    }

    /**
     * Member from the last silence confirmation, or null before any.
     */
    public final MemberInfo getCurrentMember(){
        return selectedMember;
    }

    /**
     * Member from the last admin button click, or null before any.
     */
    public final MemberInfo getAdminTarget(){
        return adminTarget;
    }

    private Dialog giftDialog;
    private Dialog shareDialog;
    private String liveTitle;

    /**
     * Built on the first call only, so the activity and from of that call are kept for every later
     * share, while liveTitle and forshowId are read from the fields at click time.
     */
    public final void showShareDialog(Activity cxt, String from)
    {
        if (shareDialog == null)
        {
            shareDialog = new Dialog(cxt, R.style.host_info_dlg);
            shareDialog.setContentView(R.layout.live_share_live_dialog_layout);
            Display disp = cxt.getWindowManager().getDefaultDisplay();
            Window dlgwin = shareDialog.getWindow();
            WindowManager.LayoutParams lp = dlgwin.getAttributes();
            dlgwin.setGravity(Gravity.BOTTOM);
            lp.width = disp.getWidth();
            shareDialog.getWindow().setAttributes(lp);
            shareDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);
            GridView gv = (GridView) shareDialog.findViewById(R.id.gv_share_live_dialog);
            ShareAdapter liveShareAdapter = new ShareAdapter(cxt);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // When LoginChecker.check returns false the sheet closes; position 0 also
                    // needs a logged-in account and shows the login prompt otherwise.
                    if (!LoginChecker.check(context))
                    {
                        shareDialog.dismiss();
                    }
                    else if (position == 0 && !LiveAccount.isLoggedIn())
                    {
                        shareDialog.dismiss();
                        showLoginDialog();
                    }
                    else
                    {
                        // Positions 0 to 5 map to the same channel id; any other position leaves
                        // -1, which shareLive passes on with an empty analytics label.
                        int shareChannelId = -1;
                        switch (position)
                        {
                        case 0:
                            shareChannelId = 0;
                            break;
                        case 1:
                            shareChannelId = 1;
                            break;
                        case 2:
                            shareChannelId = 2;
                            break;
                        case 3:
                            shareChannelId = 3;
                            break;
                        case 4:
                            shareChannelId = 4;
                            break;
                        case 5:
                            shareChannelId = 5;
                            break;
                        default:
                            break;
                        }
                        LiveMemberPanel.shareLive(cxt, shareChannelId, liveTitle, from, forshowId);
                        shareDialog.dismiss();
                    }
                }
            });
            gv.setAdapter(liveShareAdapter);
        }
        shareDialog.show();

    }



    /**
     * As with the share sheet, the dialog, adapter and item listener are built on the first call,
     * so later calls show the gift list given on that first call.
     */
    public final void showGiftDialog(Activity cxt, String from, final ArrayList<GiftInfo> giftInfos)
    {
        if (giftDialog == null)
        {
            giftDialog = new Dialog(cxt, R.style.host_info_dlg);
            giftDialog.setContentView(R.layout.gift_show_manager_dialog_layout);
            Display disp = cxt.getWindowManager().getDefaultDisplay();
            Window dlgwin = giftDialog.getWindow();
            WindowManager.LayoutParams lp = dlgwin.getAttributes();
            dlgwin.setGravity(Gravity.BOTTOM);
            lp.width = disp.getWidth();
            giftDialog.getWindow().setAttributes(lp);
            giftDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);
            HorizontalListView giftListView = (HorizontalListView) giftDialog.findViewById(R.id.vp_share_live_dialog);
            GiftAdapter giftAdapter = new GiftAdapter(context, giftInfos);
            giftListView.bindAdapter(giftAdapter);
            giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Each gift opens its gif URL in a web activity named by class within this
                    // app's package; position must be within giftInfos.
                    GiftInfo info = giftInfos.get(position);
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(), "com.zhongsou.souyue.activity.WebSrcViewActivity");
                    intent.putExtra("source_url", info.getGifUrl());
                    intent.putExtra("page_type", "interactWeb");
                    context.startActivity(intent);
                }
            });

        }
        giftDialog.show();
    }


    /**
     * Starts the share activity through an implicit action built from the app package and fills it
     * from the current live info. A title equal to the default title string is sent as empty
     * unless restricted mode is on. Example: channel 2 from "Live" records interaction.share with
     * that channel's label before the activity starts; a from other than "Live" or "Live_meeting"
     * records nothing.
     */
    public static void shareLive(Activity cxt, int shareChannelId, String liveTitle, String from, String forshowId)
    {
        Intent intent = new Intent();
        intent.setAction(LiveShareUtils.getAppPackage(AvController.appContext) + ".live.activity.LiveShareActivity");
        intent.putExtra("livehostname", CurLiveInfo.getHostName());
        intent.putExtra("shareChannelId", shareChannelId);
        intent.putExtra("blogShareUrl", CurLiveInfo.getShareShortUrl());
        intent.putExtra("mUrl", CurLiveInfo.getShareShortUrl());
        intent.putExtra("imageUrl", CurLiveInfo.getHostAvator());
        intent.putExtra("avroomId", CurLiveInfo.getRoomNum());
        intent.putExtra("hostId", CurLiveInfo.getHostID());
        intent.putExtra("liveId", CurLiveInfo.getLiveId());
        intent.putExtra("mForshowId", forshowId);
        intent.putExtra("from", from);
        intent.putExtra("liveTitle", !LiveAccount.isRestrictedMode() && TextUtils.equals(liveTitle,
                cxt.getString(
                        R.string.text_live_default_title)) ? "" : liveTitle);
        String upEventStr = "";
        // Channel ids 0 to 5 each have an analytics label; -1 or any other id keeps it empty.
        switch (shareChannelId)
        {
        case 0:
            upEventStr = "搜悦好友";
            break;
        case 1:
            upEventStr = "微博";
            break;
        case 2:
            upEventStr = "微信";
            break;
        case 3:
            upEventStr = "朋友圈";
            break;
        case 4:
            upEventStr = "QQ";
            break;
        case 5:
            upEventStr = "QQ空间";
            break;
        default:
            break;
        }
        if (TextUtils.equals(from, "Live_meeting"))
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", upEventStr);
            UmengStats.onEvent(cxt, "meeting.share",
                    map);
        }else if(TextUtils.equals(from, "Live")) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", upEventStr);
            UmengStats.onEvent(cxt, "interaction.share",
                    map);
        }
        cxt.startActivity(intent);
    }

    private PopupWindow settingPopup = null;
    private int popupX;
    private int popupY;

    /**
     * Shows the host settings popup above the anchor with its pressed background; dismissing
     * restores the normal one. The popup, its handlers and its position are set up on the first
     * call only, so location from later calls is not used.
     */
    public final void showSettingPopup(final View parentView, int[] location)
    {
        parentView.setBackgroundResource(R.drawable.icon_setting_down);
        if (settingPopup == null)
        {
            LayoutInflater layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View popUpView = layoutInflater.inflate(R.layout.live_host_setting, null);
            final TextView flash_text = (TextView) popUpView.findViewById(R.id.flash_text);
            final TextView changecamera_text = (TextView) popUpView.findViewById(R.id.changecamera_text);
            final TextView beauty_text = (TextView) popUpView.findViewById(R.id.beauty_text);
            final ImageView flash_image = (ImageView) popUpView.findViewById(R.id.flash_text_image);
            final ImageView changecamera_image = (ImageView) popUpView.findViewById(R.id.changecamera_text_image);
            final ImageView beauty_image = (ImageView) popUpView.findViewById(R.id.beauty_text_image);
            View tv_live_setting_flash = popUpView.findViewById(R.id.tv_live_setting_flash);
            View tv_live_setting_changecamera = popUpView.findViewById(R.id.tv_live_setting_changecamera);
            View tv_live_setting_beauty = popUpView.findViewById(R.id.tv_live_setting_beauty);

            // The camera label starts dimmed when isFrontCamera is false.
            if(!liveHelper.isFrontCamera()) {
                changecamera_text.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                changecamera_image.setImageResource(R.drawable.live_setting_camera_close);
            }

            tv_live_setting_flash.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Flash is refused with a toast while isFrontCamera is true; otherwise the
                    // label flips between its open and close texts, chosen by comparing the
                    // current label text.
                    if(liveHelper.isFrontCamera()) {
                        ToastUtils.showRes(context, R.string.live_cant_switch_camera);
                    }else{
                        liveHelper.toggleFlash();
                        if(TextUtils.equals(context.getString(R.string.live_setting_flash_open), flash_text.getText().toString())){
                            flash_text.setText(context.getString(R.string.live_setting_flash_close));
                            flash_text.setTextColor(context.getResources().getColor(R.color.white));
                            flash_image.setImageResource(R.drawable.live_setting_flash_close);
                        }else{
                            flash_text.setText(context.getString(R.string.live_setting_flash_open));
                            flash_text.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                            flash_image.setImageResource(R.drawable.live_setting_flash_open);
                        }
                    }
                }
            });

            tv_live_setting_changecamera.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // After each switch the flash label returns to its open state. When
                    // isFrontCamera is then true, 180 is applied if the back camera needs turning,
                    // else 0 if the front one does; otherwise the checks run the other way round.
                    liveHelper.switchCamera();
                    flash_text.setText(context.getString(R.string.live_setting_flash_open));
                    flash_text.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                    flash_image.setImageResource(R.drawable.live_setting_flash_open);
                    if(liveHelper.isFrontCamera()) {
                        changecamera_text.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                        changecamera_image.setImageResource(R.drawable.live_setting_camera_close);

                        SxbLog.e("后置", "open");
                        if(CameraUtils.backCameraNeedTurnOver(context)) {
                            SxbLog.e("后置", "backCameraNeedTurnOver " + 180);
                            if(AvController.getInstance() != null){
                                // The rotation is posted 1000 ms later on a Handler of the
                                // clicking thread, and only when an AvController instance exists
                                // at posting time.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AvController.getInstance().setRotation(180);
                                    }
                                }, 1000);
                            }
                        }else if(CameraUtils.frontCameraNeedTurnOver(context)){
                            SxbLog.e("后置", "frontCameraNeedTurnOver " + 0);
                            if(AvController.getInstance() != null){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AvController.getInstance().setRotation(0);
                                    }
                                }, 1000);
                            }
                        }
                    }else{
                        changecamera_text.setTextColor(context.getResources().getColor(R.color.white));
                        changecamera_image.setImageResource(R.drawable.live_setting_camera_open);

                        SxbLog.e("前置", "open");
                        if(CameraUtils.frontCameraNeedTurnOver(context)) {
                            SxbLog.e("前置", "frontCameraNeedTurnOver " + 180);
                            if(AvController.getInstance() != null){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AvController.getInstance().setRotation(180);
                                    }
                                }, 1000);
                            }
                        }else if(CameraUtils.backCameraNeedTurnOver(context)){
                            SxbLog.e("前置", "backCameraNeedTurnOver " + 0);
                            if(AvController.getInstance() != null){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AvController.getInstance().setRotation(0);
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            });

            tv_live_setting_beauty.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggles between off, with levels 0 and 0, and levels 15 and 15, which
                    // progressToValue turns into 1.35 for both beauty and whitening; beautyEnabled
                    // starts false, so the first click turns it on.
                    if(beautyEnabled){
                        setBeautyLevel(0, 0);
                        beautyEnabled = false;
                        beauty_text.setText(context.getString(R.string.live_setting_beauty_open));
                        beauty_text.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                        beauty_image.setImageResource(R.drawable.live_setting_beauty_open);
                    }else{
                        setBeautyLevel(15, 15);
                        beautyEnabled = true;
                        beauty_text.setText(context.getString(R.string.live_setting_beauty_close));
                        beauty_text.setTextColor(context.getResources().getColor(R.color.white));
                        beauty_image.setImageResource(R.drawable.live_setting_beauty_close);
                    }
                }
            });

            // A 100 by 125 dp focusable popup; the transparent background drawable lets a touch
            // outside dismiss it.
            settingPopup = new PopupWindow(popUpView, DpUtils.dip2px(context, 100),
                    DpUtils.dip2px(context, 125));
            settingPopup.setFocusable(true); // 让poppuwindow获得焦点
            settingPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Center the popup horizontally above the anchor view
            popupX = location[0]-(settingPopup.getWidth()-parentView.getWidth())/2;
            // Example: an anchor at x 500 and 100 px wide with a 300 px popup gives x 400; y is
            // the anchor's top minus the popup height, so the popup sits directly above it.
            popupY = location[1]-settingPopup.getHeight();
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    parentView.setBackgroundResource(R.drawable.icon_setting_up);
                }
            });

        }

        // With no gravity, popupX and popupY are taken as absolute screen coordinates.
        settingPopup.showAtLocation(parentView,Gravity.NO_GRAVITY,popupX,popupY);
    }

    /**
     * State of the beauty toggle; starts off.
     */
    private boolean beautyEnabled = false;

    /**
     * Applies both levels on the 0-100 progress scale; needs an AvController instance with an AV
     * context.
     */
    public static void setBeautyLevel(int beauty_level, int white_level){
        AvController.getInstance().getAvContext().getVideoCtrl().inputBeautyParam(progressToValue(beauty_level));
        AvController.getInstance().getAvContext().getVideoCtrl().inputWhiteningParam(progressToValue(white_level));
    }

    // Maps a 0-100 progress value onto the 0-9 range of the video SDK
    private static float progressToValue(int progress) {
        SxbLog.d("shixu", "progress: " + progress);
        // Example: 15 gives 9 * 15 / 100 = 1.35, and 100 gives 9.0.
        return 9.0f * progress / 100;
    }

    /**
     * Routes each response by the id given to its request. Follow and unfollow show toasts; user
     * info refreshes the card; admin and silence results go to the LiveCallback as true only when
     * the response status is 1; admin, silence and id 10026 results close the card if it is
     * showing. Other ids are ignored.
     */
    @Override
    public void onSuccess(LiveResponse request)
    {
        switch (request.getRequestId())
        {
        case 10013://关注
            ToastUtils.showText(context, context.getString(R.string.live_follow_success));
            break;
        case 10014://取消关注
            ToastUtils.showText(context, context.getString(R.string.live_cancel_follow_success));
            break;
        case 10019://获取用户信息
        {
            LiveUserInfoResp resp = (LiveUserInfoResp) request.getResponse();

            // The own role is stored first because showMemberLevel reads it to choose the buttons.
            MySelfInfo.getInstance().setRole(resp.getMyRole());

            // targetMember is null only before any card request; the response values are copied
            // onto it and the card redraws only if it is still showing.
            if (targetMember != null){

                targetMember.setRole(resp.getRole());
                targetMember.setCharmCount(resp.getCharmCount());
                targetMember.setFollowCount(resp.getFollowCount());
                targetMember.setFansCount(resp.getFansCount());
                targetMember.setIsFollow(resp.getIsFollow());
                targetMember.setSignature(resp.getSignature());
                showMemberLevel(targetMember);

            }
            break;
        }
        case 10031://设置管理员
        {
            LiveSetRoleResp resp = (LiveSetRoleResp) request.getResponse();

            // The second argument is 1 for an add-admin result and 2 for a removal, matching
            // onFailure.
            if(resp.getStatus() == 1)
                liveCallback.onSetRoleResult(true, 1);
            else
                liveCallback.onSetRoleResult(false, 1);

            if (memberInfoDialog.isShowing())
                memberInfoDialog.dismiss();
            break;
        }
        case 10032://取消管理员
        {
            LiveSetRoleResp resp = (LiveSetRoleResp) request.getResponse();

            if(resp.getStatus() == 1)
                liveCallback.onSetRoleResult(true, 2);
            else
                liveCallback.onSetRoleResult(false, 2);

            if (memberInfoDialog.isShowing())
                memberInfoDialog.dismiss();
            break;
        }
        case 10025://设置禁言
        {

            LiveSilenceResp resp = (LiveSilenceResp) request.getResponse();
            if (resp.getStatus() == 1)
                liveCallback.onSilenceResult(true);
            else
                liveCallback.onSilenceResult(false);
            if (memberInfoDialog.isShowing())
                memberInfoDialog.dismiss();
            break;
        }
        case 10026://踢人
        {
            if (memberInfoDialog.isShowing())
                memberInfoDialog.dismiss();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Fills the shown card from member's counts, follow state and role; does nothing if the card
     * is absent or hidden. Setup runs in order: follow button, own-card overrides, silence button,
     * then the role switch, which can override the right-hand button set for one's own card.
     */
    void showMemberLevel(final MemberInfo member)
    {
        if (memberInfoDialog != null && memberInfoDialog.isShowing())
        {
            int myRole = MySelfInfo.getInstance().getRole();
            int targetRole = member.getRole();

            TextView follows = (TextView) memberInfoDialog.findViewById(R.id.tv_follows);
            follows.setText(String.valueOf(member.getFollowCount()));

            TextView fans = (TextView) memberInfoDialog.findViewById(R.id.tv_funs);
            fans.setText(String.valueOf(member.getFansCount()));

            TextView meilizhi = (TextView) memberInfoDialog.findViewById(R.id.tv_charm);
            meilizhi.setText(String.valueOf(member.getCharmCount()));

            TextView signature = (TextView) memberInfoDialog.findViewById(R.id.tv_member_sign);
            if (TextUtils.isEmpty(member.getSignature()))
                signature.setText(R.string.live_member_dialog_sign);
            else
                signature.setText(member.getSignature());

            final TextView left = (TextView) memberInfoDialog.findViewById(R.id.tv_left);
            // isFollow 0 shows the follow label, 1 and 2 the followed label; any other value keeps
            // the current text.
            if (member.getIsFollow() == 0)
            {
                left.setText("+ 关注");
                left.setTextColor(context.getResources().getColor(R.color.kejin_nor));
            }
            else if (member.getIsFollow() == 1 || member.getIsFollow() == 2)
            {
                left.setText("已关注");
                left.setTextColor(context.getResources().getColor(R.color.btn_member_follow));
            }

            left.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // isFollow is read at click time; it is not changed here and the card closes
                    // after each click, so it reflects the last user-info response.
                    if(!LoginChecker.check(context)){
                        memberInfoDialog.dismiss();
                    }else if(!LiveAccount.isLoggedIn()){
                        memberInfoDialog.dismiss();
                        showLoginDialog();
                    }else {

                        if (member.getIsFollow() == 0)
                        {
                            if(!LoginChecker.check(context)){
                                memberInfoDialog.dismiss();
                                return;
                            }
                            SxbLog.i(TAG, "关注这个用户");
                            followUser(member.getUserId());
                            // Following the host also notifies the LiveCallback, sends custom
                            // command 8 through the live helper and reports the viewer's id and
                            // nickname through onHostFollowed.
                            if (TextUtils.equals(member.getUserId(), CurLiveInfo.getHostID()))
                            {
                                liveCallback.onFollowHost();
                            }
                            if (TextUtils.equals(member.getUserId(), CurLiveInfo.getHostID()))
                            {
                                liveHelper.sendCustomCmd(8, "");
                                if(liveCallback != null)
                                    liveCallback.onHostFollowed(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname());
                            }
                        }
                        else if (member.getIsFollow() == 1 || member.getIsFollow() == 2)
                        {
                            if(!LoginChecker.check(context)){
                                memberInfoDialog.dismiss();
                                return;
                            }
                            SxbLog.i(TAG, "取消这个用户");
                            unfollowUser(member.getUserId());
                        }
                        memberInfoDialog.dismiss();
                    }
                }
            });

            adminLayout = (ViewGroup) memberInfoDialog.findViewById(R.id.admin_layout);
            tvGagThis = (TextView) memberInfoDialog.findViewById(R.id.tv_gag_this);
            tvKickThis = (TextView) memberInfoDialog.findViewById(R.id.tv_kick_this);
            // On one's own card the admin row and follow button are hidden, and in restricted mode
            // the right-hand button too.
            if (TextUtils.equals(member.getUserId(), MySelfInfo.getInstance().getId()))
            {
                adminLayout.setVisibility(View.INVISIBLE);
                tvLeft.setVisibility(View.INVISIBLE);
                if(LiveAccount.isRestrictedMode()){
                    tvRight.setVisibility(View.INVISIBLE);
                }else{
                    configureAdminMenu(1);
                }
            }
            // Silencing asks for confirmation first; only the confirm button records
            // selectedMember and sends request 10025 with the live id and room number, whose
            // result reaches onSilenceResult.
            tvGagThis.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View v)
                {
                    SxbLog.i(TAG, "禁言这个用户");
                    if(!LoginChecker.check(context)){
                        memberInfoDialog.dismiss();
                    }else {
                        if (silenceDialog == null)
                        {
                            silenceDialog = new LiveDialog(context, R.layout.live_dialog_title);
                            Button btnCancel = (Button) silenceDialog.findViewById(R.id.dialog_cancel);
                            silenceDialog.setCanceledOnTouchOutside(false);
                            btnCancel.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    silenceDialog.dismiss();
                                }
                            });
                        }
                        TextView tipView = (TextView) silenceDialog.findViewById(R.id.dialog_message_info);
                        tipView.setText(context.getResources().getString(R.string.live_member_silence_dialog));
                        Button btnConfirm = (Button) silenceDialog.findViewById(R.id.dialog_confirm);
                        btnConfirm.setText(R.string.live_dialog_silence_member);
                        btnConfirm.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if(!LoginChecker.check(context)){
                                    silenceDialog.dismiss();
                                }else {
                                    selectedMember = member;
                                    SilenceUserRequest silenceUserRequest = new SilenceUserRequest(10025, LiveMemberPanel.this);
                                    silenceUserRequest.setParams(MySelfInfo.getInstance().getId(), member.getUserId(),
                                            CurLiveInfo.getLiveId(), String.valueOf(CurLiveInfo.getRoomNum()));
                                    RequestManager.getInstance().send(context, silenceUserRequest);
                                    silenceDialog.dismiss();
                                }
                            }
                        });
                        silenceDialog.show();
                        memberInfoDialog.dismiss();
                    }
                }
            });
            // The kick control stays hidden on this card.
            tvKickThis.setVisibility(View.INVISIBLE);

            // The right-hand action and admin controls depend on both the viewer's and the target's role
            switch (myRole)
            {
            // Viewer role 1: targets of role 1 or 4 get the home-page button and no admin row;
            // role 2 gets remove-admin and role 3 add-admin, both with the admin row. Other target
            // roles keep the earlier setup.
            case 1:
            {
                if (targetRole == 4)
                {
                    configureAdminMenu(1);
                    adminLayout.setVisibility(View.INVISIBLE);
                }
                if (targetRole == 1)
                {
                    configureAdminMenu(1);
                    adminLayout.setVisibility(View.INVISIBLE);
                }
                else if (targetRole == 2)
                {
                    configureAdminMenu(3);
                    adminLayout.setVisibility(View.VISIBLE);
                }
                else if (targetRole == 3)
                {
                    configureAdminMenu(2);
                    adminLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Viewer role 2 always gets the home-page button; the admin row shows only for targets
            // of role 3.
            case 2:
            {
                configureAdminMenu(1);
                if (targetRole == 4)
                    adminLayout.setVisibility(View.INVISIBLE);
                else if (targetRole == 1)
                adminLayout.setVisibility(View.INVISIBLE);
                else if (targetRole == 2)
                    adminLayout.setVisibility(View.INVISIBLE);
                else if (targetRole == 3)
                    adminLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Viewer role 3 gets the home-page button and never the admin row.
            case 3:
            {
                configureAdminMenu(1);
                adminLayout.setVisibility(View.INVISIBLE);
                break;
            }
            // Viewer role 4: a role 1 target gets a grey home-page label with no click action;
            // roles 2 and 3 get the remove and add admin buttons with the admin row; other roles
            // keep the earlier setup.
            case 4:
                if (targetRole == 1)
                {
                    tvRight.setText(R.string.live_member_dialog_jump_homecenter);
                    tvRight.setTextColor(context.getResources().getColor(R.color.gray_66));
                    tvRight.setOnClickListener(null);
                    adminLayout.setVisibility(View.INVISIBLE);
                }
                else if (targetRole == 2)
                {
                    configureAdminMenu(3);
                    adminLayout.setVisibility(View.VISIBLE);
                }
                else if (targetRole == 3)
                {
                    configureAdminMenu(2);
                    adminLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:

                break;
            }
        }
    }

    /**
     * Cancelled and cleared by release.
     */
    private LiveCountdown liveCountdown;

    /**
     * Only follow, unfollow and admin failures are handled; any other failing request changes
     * nothing.
     */
    @Override
    public void onFailure(LiveResponse request)
    {
        switch (request.getRequestId())
        {
        case 10013:
            ToastUtils.showText(context, context.getString(R.string.live_follow_fail));
            break;
        case 10014:
            ToastUtils.showText(context, context.getString(R.string.live_cancel_follow_fail));
            break;
        case 10031:
        {
            liveCallback.onSetRoleResult(false, 1);
            break;
        }
        case 10032:
        {
            liveCallback.onSetRoleResult(false, 2);
            break;
        }
        default:
            break;
        }
    }


    /**
     * Returns true for calls within 1500 ms of the last call that returned false, without moving
     * that time. Example: calls at 10000, 11000 and 11600 ms return false, true and false.
     */
    public final boolean isThrottled()
    {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1500)
        {

            return true;
        }
        else
        {
            lastClickTime = nowTime;
            return false;
        }
    }

    private int liveType;
    private String forshowId;
    private EnterRoomHelper enterRoomHelper;
    private LiveHelper liveHelper;

    /**
     * Call when the room closes: resets liveType, dismisses the settings popup if showing and
     * cancels the countdown if one was set.
     */
    public final void release(){
        liveType = 0;

        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }

        // Drops every pending follow notice step, including a delayed slide-out and a queued show.
        uiHandler.removeCallbacksAndMessages(null);

        if(liveCountdown != null){
            liveCountdown.cancel();
            liveCountdown = null;
        }
    }
}
