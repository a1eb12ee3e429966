/*
 * Shows a draggable floating ball over the game's activity and, beside it, a popup menu of
 * agreement, privacy, email, more-game, music and notice buttons. showFloat polls on the main
 * handler until the foreground activity matches a stored game activity name. showFloatView then
 * builds the ball, wires its touch and click listeners, creates the PopupWindow and shows it once
 * invisibly so it gets measured sizes. All state is static and shared: offsets computed from the
 * measured popup feed popMenu, and each pending auto-dismiss TimerTask is kept in a queue so a
 * later click can cancel it. dismissPopWindow posts its work to the main handler, so it can be
 * called from the Timer thread.
 */
package app.bgmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavik.views.TipHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import app.consent.config.SdkBridge;
import app.config.remote2.PromoManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.launch.AdManager;
import app.prefs.PrefsManager;

/**
 * 浮窗管理器
 */
public class FloatMenuManager {
    private static final String TAG = StringDecoder.decryptString(new byte[]{}, 82);

    /**
     * Created in showFloatView. Most methods below dereference it, so they need showFloatView's
     * posted work to have run first.
     */
    private static FloatBallView mFloatView;//浮窗view

    /**
     * Inflated in initPopWindow. It stays INVISIBLE after the measuring show until popMenu makes
     * it visible.
     */
    private static View mUnionDialogView;//PopupWindow内容view
    /**
     * Not focusable and touchable outside. Its touch interceptor closes it on outside touches.
     */
    private static PopupWindow mUnionPopWindow;//弹出菜单
    /**
     * Starts at 2 as a base count. initPopMenuVisible adds one for each optional button it makes
     * visible, and adjustMenuViewSize reads the total to pick icon and text sizes.
     */
    private static int mVisibleCnt = 2; // 可见的菜单数量
    /**
     * Every TimerTask created by schedule is queued here until clearPopWindowDismissQeque cancels
     * and drops them all. A concurrent queue is used because tasks are added on the main thread
     * while the Timer runs them on its own thread.
     */
    private static ConcurrentLinkedQueue<TimerTask> mPopWindowDismissQeque = new ConcurrentLinkedQueue();
    /**
     * One shared Timer. Its tasks run on the Timer's background thread, not on the main thread.
     */
    private static Timer mTimer = new Timer();
    /**
     * 5000 ms from opening the menu until the queued task closes it and hides the ball.
     */
    public static final long POP_WINDOW_DISMISS_TIME = 1000 * 5;

    /**
     * 初始化次数
     */
    private static int mInitTimes = 0;
    /**
     * Cached result of checkChannel. Zero means not yet computed. The -1 "no match" result is
     * never stored, because only values above zero count as cached, so the class checks run again
     * on the next call.
     */
    private static int mCurrentChannel;

    /**
     * In dp. initShowForSize converts it with dip2px, e.g. 55 dp at density 2.0 gives 110 px for
     * both width and height.
     */
    public static int mFlotViewSize = 55; // 默认大小


    /**
     * 最大初始化次数
     */
    private static final int MAX_INIT_TIMES = 10;
    /**
     * The activity's android.R.id.content view. It serves as the anchor for the first, invisible
     * showAsDropDown, before any popMenu call anchors the popup to the ball.
     */
    private static View mContentView;
    /**
     * Gap in pixels between the ball and the popup. It is added to pixel widths when the
     * horizontal offset is computed.
     */
    private static final int mFlotViewSpace = 10;

    public static final long FIRST_SHOW_TIME = 1000 * 3; // 浮窗第一次显示时间
    public static final long FLOAT_VIEW_HIDDEN_TIME = 1000 * 1; // 浮窗隐藏后到显示的时间

    /**
     * 悬浮窗点击view初始偏移量
     */
    private static int mFloatXOff;
    /**
     * Set only in initDefaultXy. Unlike mFloatXOff, the click handler never recomputes it, so the
     * menu's vertical placement comes from the first measured sizes.
     */
    private static int mFloatYOff;

    /**
     * Menu buttons bound in initView. Each one's visibility decides whether it counts toward
     * mVisibleCnt.
     */
    private static View mBtnAgreement;
    private static View mBtnEmail;
    private static View mBtnMoreGame;
    private static View mBtnPrivacy;
    private static View mBtnMusic;
    private static View mBtnNotice;

    /**
     * Icons inside the menu buttons. adjustMenuViewSize sets their width and height to one shared
     * size.
     */
    private static ImageView mMusicImg;
    private static ImageView mAgreeImg;
    private static ImageView mPrivacyImg;
    private static ImageView mEmailImg;
    private static ImageView mMoreGameImg;
    private static ImageView mNotiveImg;

    /**
     * Labels whose text size adjustMenuViewSize sets. mMusicTxt also changes text when music is
     * toggled.
     */
    private static TextView mAgreeTxt;
    private static TextView mPrivacyTxt;
    private static TextView mEmailTxt;
    private static TextView mMoreGameTxt;
    private static TextView mNotiveTxt;
    private static TextView mMusicTxt;


    /**
     * Refreshed from the popup's real state on each ACTION_MOVE and reset to false when
     * dismissPopWindow closes the popup. The ball's click listener reads it to choose between
     * closing and opening the menu.
     */
    private static boolean isShowingPopMenu;


    public static void showFloat() {
        // mInitTimes is incremented before the comparison. Calls 1 through 9 schedule an attempt,
        // and the tenth and later calls return at once.
        if (++mInitTimes >= MAX_INIT_TIMES) {
            return;
        }
        //将任务放到主线程的消息队列
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                Pair<Boolean, Activity> booleanActivityPair = getRunningActivity();
                // When no usable activity is found, the attempt ends here and is not rescheduled,
                // unlike the non-game case below.
                if (booleanActivityPair.first == false) {
                    return;
                }
                Activity activity = booleanActivityPair.second;
                // 1.判断前台Activity
                if (!checkGameActivity(activity)) {
                    AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 33),
                            StringDecryptor.decryptString(new byte[]{}, 104));
                    // Each retry goes back through the counter, so polling runs at 5 s intervals
                    // and stops once MAX_INIT_TIMES is reached.
                    FloatMenuManager.showFloat();
                    return;
                }
                FloatMenuManager.showFloatView(activity);
            }
        }, 1000 * 5);
    }

    public static void showFloatView(Activity activity) {
        // `showed` makes this a one-shot. It is set only after a content view is found, so an
        // activity without one leaves a later call free to try again.
        if (showed) {
            return;
        }

        View view = activity.findViewById(android.R.id.content);
        mContentView = view;
        if (view == null) {
            return;
        }
        // Set before the posted work runs, so a second call made in between returns early instead
        // of building a second ball.
        showed = true;
        // Posted to the content view so the ball and popup are built on its thread after the view
        // has been attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 55),
                        StringDecoder.decryptString(new byte[]{}, 213) + activity.getClass().getName());
                mFloatView = new FloatBallView(activity);
                mFloatView.loadFloatInitPosition();
                // 设置浮窗的onTouch事件
                mFloatView.setOnTouchListener(new FloatTouchListener());
                // Order matters: the click listener needs mFloatView, and initShowForSize uses
                // mUnionPopWindow and mUnionDialogView, which initPopWindow creates.
                initFloatViewOnClick(); //初始化浮窗的click事件
                initPopWindow(); // 初始化PopupWindow
                initShowForSize(); // 显示一次PopupWindow
                // The ball itself is revealed 3 s after setup. Its visibility is what popMenu's
                // callers check through isHidden().
                MainHandler.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        mFloatView.firstShowFloat();
                    }
                }, FIRST_SHOW_TIME);

            }
        });
    }


    /**
     * Flips to true once and is never reset in this class, so the ball is built at most once per
     * process.
     */
    private static boolean showed;


    /**
     * Gives the ball its default pixel size, then shows the popup anchored to the content view.
     * This lets the popup be laid out so its width and height become nonzero for initDefaultXy and
     * the size getters. The popup is closed again 1.5 s later.
     */
    private static void initShowForSize() {
        int flotsize = dip2px(SdkBridge.getInstance().getContext(), mFlotViewSize);
        // 先将浮窗设置为默认大小
        mFloatView.initFloat(flotsize, flotsize);
        mFloatView.setClickable(false);
        // Half of the screen height reported by the ball, e.g. 1920 px gives a 960 px vertical
        // offset from the anchor.
        int y = mFloatView.mScreenHeight / 2;
        mUnionPopWindow.showAsDropDown(mContentView, 0, y);
        // INVISIBLE rather than GONE, so the view still takes part in layout and gets measured
        // sizes while drawing nothing.
        mUnionDialogView.setVisibility(View.INVISIBLE); // 设置为不可见
        // 隔指定时间，让PopupWindow隐藏
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                // This 1.5 s close runs before firstShow's 4 s reopen, so the popup is shut when
                // firstShow opens it at the ball.
                dismissPopWindow();
            }
        }, 1500);

    }

    private static void initPopWindow() {
        // Inflates the menu layout and binds its buttons, then wraps it in a PopupWindow. It also
        // schedules the offset calculation and the first visible show.
        Context context = SdkBridge.getInstance().getContext();
        int layoutId = ResourceIds.getLayoutId(context, StringDecryptor.decryptString(new byte[]{}, 67));
        mUnionDialogView = LayoutInflater.from(context).inflate(layoutId, null, false);
        initView(mUnionDialogView); // 初始化弹出菜单的onclick
        // 设置popupView属性
        mUnionPopWindow = new PopupWindow(mUnionDialogView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        mUnionPopWindow.setOutsideTouchable(true);
        // A transparent background, set together with outside-touchable, is what lets the window
        // report outside touches to the interceptor below.
        mUnionPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mUnionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Posted rather than called directly: at this point the popup has not been shown, and the
        // sizes initDefaultXy reads come from layout.
        mUnionDialogView.post(new Runnable() {
            @Override
            public void run() {
                FloatMenuManager.initDefaultXy(); //初始化浮窗位置偏移量
            }
        });


        // Only ACTION_OUTSIDE is consumed, by returning true. All other events return false and
        // reach the menu buttons normally.
        mUnionPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 232),
                            StringDecryptor.decryptString(new byte[]{}, 73));

                    // After 200 ms the menu is closed and the ball hidden after 50, but only if
                    // the ball is not already hidden and the popup is still showing.
                    MainHandler.postDelayed3(new Runnable() {
                        @Override
                        public void run() {
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 150),
                                    StringDecoder.decryptString(new byte[]{}, 162));
                            if (mFloatView.isHidden()) {
                                // 如果浮窗已经隐藏，就什么也不处理
                                return;
                            }
                            if (mUnionPopWindow.isShowing()) {
                                dismissPopWindow();
                                mFloatView.hiddenFloat2(50);
                                return;
                            }
                        }
                    }, 200);
                    return true;
                }
                return false;
            }
        });

        // Schedules the first visible show of the menu, 4 s from here.
        firstShow();

    }

    /**
     * Counts ACTION_MOVE events (not pixels) within one gesture to tell a drag from a tap.
     * Returning true after the threshold keeps the view from seeing the gesture as a click.
     * Returning false before it lets a short tap reach the click listener.
     */
    public static class FloatTouchListener implements View.OnTouchListener {

        // 移动距离的阈值
        public int touchSlop = 0;
        public final int MIN_TOUCH_SLOP = 10;
        public boolean isMoved;

        /**
         * Private, so only FloatMenuManager creates it.
         */
        private FloatTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset at the start of each gesture so an earlier drag does not mark this one
                    // as moved.
                    isMoved = false;
                    touchSlop = 0;
                    AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 114),
                            StringDecryptor.decryptString(new byte[]{}, 173) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // e.g. a gesture with 9 move events still counts as a tap. The tenth move
                    // event makes it a drag.
                    if (++touchSlop >= MIN_TOUCH_SLOP) {
                        isMoved = true;
                    }
                    // 判断popupwindow是否显示
                    isShowingPopMenu = mUnionPopWindow.isShowing();
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 245),
                            StringDecoder.decryptString(new byte[]{}, 50) + isShowingPopMenu);
                    break;
                case MotionEvent.ACTION_UP:
                    AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 77),
                            StringDecoder.decryptString(new byte[]{}, 144) + isShowingPopMenu);
                    break;
                default:
                    break;
            }
            // false until the threshold is passed, so ACTION_DOWN and early moves keep flowing to
            // the view's own click handling.
            return isMoved;

        }
    }

    /**
     * 给浮窗view设置事件
     */
    private static void initFloatViewOnClick() {
        // Toggles the menu. If it is showing, the menu closes and the ball hides after 1000 ms.
        // Otherwise the menu opens beside the ball and a fresh 5 s auto-dismiss task is queued.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 83),
                        StringDecryptor.decryptString(new byte[]{}, 92) + isShowingPopMenu);
                // Cancels pending auto-dismiss tasks so an older task cannot close a menu that
                // this click keeps open or reopens.
                clearPopWindowDismissQeque();
                if (isShowingPopMenu) {
                    dismissPopWindow();
                    mFloatView.hiddenFloat2(1000);
                    return;
                }
                clearPopWindowDismissQeque(); // 清空队列任务

                // The horizontal offset is recomputed on each click because the ball may have
                // moved to the other side. With the ball on the right, the menu goes to its left,
                // e.g. a 300 px wide popup gives -310. On the left, a 110 px ball gives 120.
                if (mFloatView.isRightFloat()) {
                    // 重新判断浮窗偏移量
                    mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
                    AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 99),
                            StringDecoder.decryptString(new byte[]{}, 52) + mFloatXOff + StringDecryptor.decryptString(new byte[]{}, 201) + mFloatYOff);
                    // A hidden ball opens no menu, but the schedule call below still queues a
                    // dismiss-and-hide task.
                    if (!mFloatView.isHidden()) {
                        popMenu(mFloatXOff, mFloatYOff);
                    }
                } else {
                    // 重新判断浮窗偏移量
                    mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 146),
                            StringDecoder.decryptString(new byte[]{}, 149) + mFloatXOff + StringDecoder.decryptString(new byte[]{}, 241) + mFloatYOff);
                    if (!mFloatView.isHidden()) {
                        popMenu(mFloatXOff, mFloatYOff);
                    }
                }
                // Unless a later click cancels it, this task closes the menu and hides the ball 5
                // s from now.
                schedule();
            }
        });
    }


    private static void initDefaultXy() {
        // The horizontal rule matches the click handler's: to the left of a right-side ball, to
        // the right of a left-side one.
        if (mFloatView.isRightFloat()) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 35),
                    StringDecryptor.decryptString(new byte[]{}, 166));
            mFloatXOff = -(mUnionDialogView.getWidth() + mFlotViewSpace);
        } else {
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 27),
                    StringDecryptor.decryptString(new byte[]{}, 124));
            mFloatXOff = mFloatView.mWidth + mFlotViewSpace;
        }
        // Unary minus binds before division, then the halves are added. -mHeight lifts the
        // drop-down to the ball's top, and the second term centers the popup on the ball. e.g.
        // mHeight 110, popup 300, ball 110: -110 + -(190)/2 = -110 - 95 = -205.
        mFloatYOff = -(mFloatView.mHeight) + -(mUnionDialogView.getHeight() - mFloatView.getHeight()) / 2;
        AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 18),
                StringDecryptor.decryptString(new byte[]{}, 150) + mFloatXOff
                        + StringDecryptor.decryptString(new byte[]{}, 186) + mFloatYOff
                        + StringDecoder.decryptString(new byte[]{}, 73) + mFloatView.mWidth
                        + StringDecoder.decryptString(new byte[]{}, 202) + mFloatView.mHeight
                        + StringDecoder.decryptString(new byte[]{}, 42) + mUnionDialogView.getWidth()
                        + StringDecoder.decryptString(new byte[]{}, 13) + mUnionDialogView.getHeight()
                        + StringDecryptor.decryptString(new byte[]{}, 148) + mFloatView.isRightFloat()
        );
    }

    /**
     * 显示PopupWindow菜单
     */
    private static void popMenu(int x, int y) {
        // Undoes the INVISIBLE set by initShowForSize and applies the menu background on each
        // call.
        mUnionDialogView.setVisibility(View.VISIBLE);
        int drawableId = ResourceIds.getDrawableId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 50));
        mUnionDialogView.setBackgroundResource(drawableId);
        // The popup is shown only when DeviceUtils.isAndroid7() returns false. Otherwise only
        // visibility and background change here.
        if (!DeviceUtils.isAndroid7()) {
            mUnionPopWindow.showAsDropDown(mFloatView, x, y);
            // showAsDropDown returns without effect if the popup is already showing, so update
            // re-anchors it to the ball with the new offsets and its current size.
            mUnionPopWindow.update(mFloatView, x, y, mUnionDialogView.getWidth(), mUnionDialogView.getHeight());
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 10),
                    StringDecoder.decryptString(new byte[]{}, 167) + x + StringDecoder.decryptString(new byte[]{}, 213) + y
                            + StringDecoder.decryptString(new byte[]{}, 64) + mUnionDialogView.getWidth()
                            + StringDecryptor.decryptString(new byte[]{}, 20) + mUnionDialogView.getHeight());
        }
    }


    private static void initView(View view) {
        // Each view id is resolved by name at run time through ResourceIds, not through generated
        // R constants.
        int btnAgreeId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 214));

        int btnEmailId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 185));
        int btnMoreGameId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 141));
        int btnPrivacyId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 116));
        int btnMusicId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 150));

        final int imgMusicId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 70));
        int btnNoticeId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 85));

        int imgAgreeId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 255));
        int imgPrivacyId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 51));
        int imgEmailId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 67));
        int imgMoreGameId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 110));
        int imgNoticeId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 70));


        int txtAgreeId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 51));
        int txtPrivacyId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 169));
        int txtEmailId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 231));
        int txtMoreGameId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 109));
        int txtNoticeId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecoder.decryptString(new byte[]{}, 102));
        int txtMusicId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 79));


        mBtnAgreement = view.findViewById(btnAgreeId);
        mBtnEmail = view.findViewById(btnEmailId);
        mBtnMoreGame = view.findViewById(btnMoreGameId);
        mBtnPrivacy = view.findViewById(btnPrivacyId);
        mBtnMusic = view.findViewById(btnMusicId);
        mBtnNotice = view.findViewById(btnNoticeId);

        mMusicImg = (ImageView) view.findViewById(imgMusicId);
        mAgreeImg = (ImageView) view.findViewById(imgAgreeId);
        mPrivacyImg = (ImageView) view.findViewById(imgPrivacyId);
        mEmailImg = (ImageView) view.findViewById(imgEmailId);
        mMoreGameImg = (ImageView) view.findViewById(imgMoreGameId);
        mNotiveImg = (ImageView) view.findViewById(imgNoticeId);

        mAgreeTxt = (TextView) view.findViewById(txtAgreeId);
        mPrivacyTxt = (TextView) view.findViewById(txtPrivacyId);
        mEmailTxt = (TextView) view.findViewById(txtEmailId);
        mMoreGameTxt = (TextView) view.findViewById(txtMoreGameId);
        mNotiveTxt = (TextView) view.findViewById(txtNoticeId);
        mMusicTxt = (TextView) view.findViewById(txtMusicId);

        // 初始化可以显示的菜单数量
        initPopMenuVisible();
        // 判断可见的PopMenu菜单数量，调整按钮的大小和字体大小
        adjustMenuViewSize();
        // The agreement, more-game, privacy and notice buttons close the menu first and then open
        // their target.
        mBtnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                AdManager.getInstance().openUserAgreement();
            }
        });
        // The music button leaves the menu open. It cancels the pending auto-dismiss and queues a
        // new one, so the menu stays 5 s after the toggle. The callback sets the label and icon
        // for the new on or off state.
        mBtnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPopWindowDismissQeque(); // 清除自动消失的任务
                schedule();
                BgMusicManager.openMusicSw(new BgMusicManager.MusicCallback() {
                    @Override
                    public void onMusic(boolean open) {
                        if (open) { // 开
                            mMusicTxt.setText(StringDecryptor.decryptString(new byte[]{}, 65));
                            mMusicImg.setImageResource(ResourceIds.getDrawableId(SdkBridge.getInstance().getContext(),
                                    StringDecoder.decryptString(new byte[]{}, 203)));
                        } else {
                            mMusicTxt.setText(StringDecoder.decryptString(new byte[]{}, 40));
                            mMusicImg.setImageResource(ResourceIds.getDrawableId(SdkBridge.getInstance().getContext(),
                                    StringDecoder.decryptString(new byte[]{}, 245)));
                        }
                    }
                });
            }
        });
        // A non-empty second config value overrides the first. If both are empty, a fixed fallback
        // string is shown. The result appears in a tip on the current activity.
        mBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                String email = AdManager.getInstance().getConfigVigameValue(StringDecoder.decryptString(new byte[]{}, 72));
                String email2 = AdManager.getInstance().getConfigVigameValue(StringDecryptor.decryptString(new byte[]{}, 196));
                if(!TextUtils.isEmpty(email2)){
                    email = email2;
                }
                if (TextUtils.isEmpty(email)) {
                    email = StringDecryptor.decryptString(new byte[]{}, 210);
                }
                TipHelper tipHelper = new TipHelper(SdkBridge.getInstance().getCurrentActivity());
                tipHelper.showTip2(StringDecryptor.decryptString(new byte[]{}, 71), email);
            }
        });
        mBtnMoreGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                AdManager.getInstance().openMoreGame();
            }
        });
        mBtnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                AdManager.getInstance().openPrivacyPolicy();
            }
        });

        mBtnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                Activity activity = SdkBridge.getInstance().getCurrentActivity();
                showNoticeDialog(activity);
            }
        });

    }


    // 判断显示的notice按钮
    public static boolean isShowNotice() {
        // Returns true only when the promo extra equals a fixed string, ignoring case. A null or
        // empty extra gives false.
        String extra = PromoManager.getInstance().getExtra(StringDecoder.decryptString(new byte[]{}, 69));
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        return extra.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 48));

    }


    private static void schedule() {
        // Queued before scheduling so clearPopWindowDismissQeque can cancel it. A task that has
        // already run stays queued until the next clear, where cancelling it has no effect.
        TimerTask timerTask = genDismissTask();
        mPopWindowDismissQeque.add(timerTask);
        mTimer.schedule(timerTask, POP_WINDOW_DISMISS_TIME);

    }

    private static TimerTask genDismissTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. dismissPopWindow hands its work to the main thread
                // itself.
                dismissPopWindow();
                mFloatView.hiddenFloat2(FLOAT_VIEW_HIDDEN_TIME);
            }
        };
    }

    /**
     * 收起PopupWindow菜单
     */
    public static void dismissPopWindow() {
        // Posted to the main handler so callers on any thread can use it. The isShowing check
        // makes repeated calls no-ops.
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                if (mUnionPopWindow.isShowing()) {
                    mUnionPopWindow.dismiss();
                    isShowingPopMenu = false;
                }
            }
        });
    }

    private static void initPopMenuVisible() {
        // Channel 1001 shows email and more-game (+2), 1002 shows email only (+1), and any other
        // result adds nothing. Music and notice add one each when enabled, e.g. 1001 with both
        // enabled gives 2 + 2 + 1 + 1 = 6.
        int channel = checkChannel(); // 检测渠道
        if (channel == 1001) {
            mBtnEmail.setVisibility(View.VISIBLE);
            mBtnMoreGame.setVisibility(View.VISIBLE);
            mVisibleCnt += 2;
        } else if (channel == 1002) { // 只显示 "邮箱"
            mVisibleCnt += 1;
            mBtnEmail.setVisibility(View.VISIBLE);
        }
        if (BgMusicManager.openBgMusic()) {
            mVisibleCnt += 1;
            mBtnMusic.setVisibility(View.VISIBLE);
        }
        if (isShowNotice()) {
            mVisibleCnt += 1;
            mBtnNotice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 调整菜单项按钮和字体大小
     */
    private static void adjustMenuViewSize() {
        int size = dip2px(SdkBridge.getInstance().getContext(), 25);
        int textSize = 12; // 默认字体大小
        // Five or more buttons give 18 dp icons and 7 sp text. Exactly four give 22 dp and 10 sp.
        // Fewer give 25 dp and 12 sp, e.g. a count of 6 takes the first branch.
        if (mVisibleCnt >= 5) {
            size = dip2px(SdkBridge.getInstance().getContext(), 25 - 7);
            textSize = 12 - 5;
        } else if (mVisibleCnt >= 4) {
            size = dip2px(SdkBridge.getInstance().getContext(), 25 - 3);
            textSize = 12 - 2;
        }
        ViewGroup.LayoutParams musicGp = mMusicImg.getLayoutParams();
        musicGp.width = size;
        musicGp.height = size;
        mMusicImg.setLayoutParams(musicGp);
        ViewGroup.LayoutParams agreeGp = mAgreeImg.getLayoutParams();
        agreeGp.width = size;
        agreeGp.height = size;
        mAgreeImg.setLayoutParams(agreeGp);
        ViewGroup.LayoutParams priGp = mPrivacyImg.getLayoutParams();
        priGp.width = size;
        priGp.height = size;
        mPrivacyImg.setLayoutParams(priGp);
        ViewGroup.LayoutParams emailGp = mEmailImg.getLayoutParams();
        emailGp.width = size;
        emailGp.height = size;
        mEmailImg.setLayoutParams(emailGp);

        ViewGroup.LayoutParams moreP = mMoreGameImg.getLayoutParams();
        moreP.width = size;
        moreP.height = size;
        mMoreGameImg.setLayoutParams(moreP);

        ViewGroup.LayoutParams noticP = mNotiveImg.getLayoutParams();
        noticP.width = size;
        noticP.height = size;
        mNotiveImg.setLayoutParams(noticP);

        // setTextSize with a plain number uses scaled pixels (sp), so these sizes follow the
        // user's font scale.
        mAgreeTxt.setTextSize(textSize);
        mPrivacyTxt.setTextSize(textSize);
        mEmailTxt.setTextSize(textSize);
        mMoreGameTxt.setTextSize(textSize);
        mNotiveTxt.setTextSize(textSize);
        mMusicTxt.setTextSize(textSize);
    }


    private static void showNoticeDialog(Activity activity) {
        int currentTheme = ResourceIds.getStyleId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 80));
        int txtNoticeId = ResourceIds.getId(SdkBridge.getInstance().getContext(),
                StringDecryptor.decryptString(new byte[]{}, 242));
        int layoutId = ResourceIds.getLayoutId(activity, StringDecoder.decryptString(new byte[]{}, 30));

        AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 229),
                StringDecoder.decryptString(new byte[]{}, 108) + currentTheme + StringDecoder.decryptString(new byte[]{}, 151) + layoutId + StringDecoder.decryptString(new byte[]{}, 83) + txtNoticeId);

        // Uses a theme resolved by name. Back and outside touches cannot close it: only the close
        // text view dismisses it.
        final Dialog normalDialog = new Dialog(activity, currentTheme);
        View dialog = LayoutInflater.from(activity).inflate(layoutId, null);
        TextView closeTxt = (TextView) dialog.findViewById(txtNoticeId);
        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalDialog.isShowing()) {
                    normalDialog.dismiss();
                }
            }
        });
        normalDialog.setContentView(dialog);
        normalDialog.setCancelable(false);
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.show();

        //设置宽度为屏宽的90%
        Window window = normalDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast truncates, e.g. 1080 px wide gives 972 px and 1081 px gives 972 as well.
        int onePartWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        lp.width = onePartWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    private static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 25 dp at density 2.75 gives
        // 68.75 + 0.5, truncated to 69.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 获取UnionDialogView的高度
     */
    public static int getPopMenuHeight() {
        // mUnionDialogView is assigned in initPopWindow, so both getters need it to have run. They
        // return 0 until the view has been laid out.
        return mUnionDialogView.getHeight();
    }

    public static int getPopMenuWidth() {
        return mUnionDialogView.getWidth();
    }

    /**
     * 清空计算任务队列
     */
    private static void clearPopWindowDismissQeque() {
        // Each queued task is cancelled so it will not run, then the queue is emptied so the next
        // schedule call starts fresh.
        if (mPopWindowDismissQeque.isEmpty()) {
            return;
        }
        for (TimerTask timerTask : mPopWindowDismissQeque) {
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
        mPopWindowDismissQeque.clear();
    }

    private static Pair<Boolean, Activity> getRunningActivity() {
        // Prefers the current activity and falls back to the top activity. A finishing or
        // destroyed activity is rejected. The first element of the pair is true only when a
        // usable, non-null activity is returned.
        Activity activity = null;
        activity = SdkBridge.getInstance().getCurrentActivity();
        if (activity == null) {
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 122),
                    StringDecryptor.decryptString(new byte[]{}, 89));
            activity = SdkBridge.getInstance().getTopActivity();
            if (activity == null) {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 78),
                        StringDecryptor.decryptString(new byte[]{}, 166));
                return new Pair<>(false, null);
            }
        }
        if (activity.isFinishing()) {
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 38),
                    StringDecoder.decryptString(new byte[]{}, 181));
            return new Pair<>(false, null);
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 245),
                        StringDecoder.decryptString(new byte[]{}, 148));
                return new Pair<>(false, null);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 44),
                        StringDecryptor.decryptString(new byte[]{}, 196));
                return new Pair<>(false, null);
            }
        }
        return new Pair<>(true, activity);
    }

    private static boolean checkGameActivity(Activity activity) {
        // Matches the exact class name against two stored names. The first is stored under a key
        // taken from the promo message, and the second under a fixed key. A stored name that is
        // absent simply fails to match.
        String name = activity.getClass().getName();
        String gameStr = PromoManager.getInstance().getMessage();
        String gameActivity = PrefsManager.getDefault().getString(gameStr);
        String gameActivity2 = PrefsManager.getDefault().getString(StringDecryptor.decryptString(new byte[]{},
                8));
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 240),
                StringDecoder.decryptString(new byte[]{}, 1) + name +
                        StringDecoder.decryptString(new byte[]{} , 21) + gameStr +
                        StringDecoder.decryptString(new byte[]{}, 82) + gameActivity2 + StringDecryptor.decryptString(new byte[]{}, 124) + gameActivity);
        if (name.equals(gameActivity) || name.equals(gameActivity2)) {
            return true;
        }
        return false;
    }

    private static int checkChannel() {
        // Only positive values count as cached, so the zero default triggers detection.
        if ((mCurrentChannel > 0)) {
            // 有缓存值，直接返回
            return mCurrentChannel;
        }
        // 依次检测各渠道的类是否存在
        if (checkClass(StringDecryptor.decryptString(new byte[]{}, 94))) {
            mCurrentChannel = 1001;
            return 1001;
        }
        if (checkClass(StringDecryptor.decryptString(new byte[]{}, 105))) {
            mCurrentChannel = 1002;
            return 1002;
        }
        if (checkClass(StringDecoder.decryptString(new byte[]{}, 223))) {
            mCurrentChannel = 1003;
            return 1003;
        }
        if (checkClass(StringDecryptor.decryptString(new byte[]{}, 114))) {
            mCurrentChannel = 1004;
            return 1004;
        }

        if (checkClass(StringDecryptor.decryptString(new byte[]{}, 246))) {
            mCurrentChannel = 1005;
            return 1005;
        }
        return -1;
    }

    private static boolean checkClass(String className) {
        // Class.forName also initializes the class it finds, running its static initializers.
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 首次显示PopMenu，然后定时隐藏
     */
    private static void firstShow() {
        // 4 s after initPopWindow, opens the menu at the offsets from initDefaultXy unless the
        // ball is hidden. A dismiss-and-hide task is then queued either way, firing 5 s later.
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                if (!mFloatView.isHidden()) {
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 198),
                            StringDecoder.decryptString(new byte[]{}, 88) + mFloatXOff +
                                    StringDecryptor.decryptString(new byte[]{}, 164) + mFloatYOff);
                    popMenu(mFloatXOff, mFloatYOff);
                }
                schedule(); // 指定时间后，隐藏PopupWindow
            }
        }, 1000 * 4);
    }
}
