/*
 * Runs a sticky service that draws a small icon in an overlay window above other apps. The user
 * can drag it, and on release it slides to the left or right edge; a confirmed single tap opens
 * KFFloatViewDetailActivity. Other code shows or hides the icon by calling setVisible, which
 * restarts the service with an extra that onStartCommand reads. Positions are offsets from the
 * screen centre, because the window uses centre gravity. The LayoutParams object is the one
 * KFApplication shares across the process, so this service changes it in place.
 */
package com.kf.framework;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kf.framework.util.SystemInfoUtil;

/**
 *
 * detail:float view service
 *
 */
public class KFFloatViewService extends Service implements View.OnTouchListener {
    private ImageView floatView;
    // 捕获用户输入的手势
    private GestureDetector gestureDetector;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    private int screenWidth; // 屏幕宽度
    private int screenHeight; // 屏幕高度
    private int viewWidth = 36;
    private int viewHeight = 36;
    private int statusBarHeight = 0;

    private float rawX; // 实时记录屏幕的X坐标
    private float rawY; // 实时记录屏幕的Y坐标
    private float touchOffsetX; // 触碰位置的X坐标，以小窗View的左上角为参考坐标系
    private float touchOffsetY; // 触碰位置的Y坐标，以小窗View的左上角为参考坐标系
    private IBinder binder = new LocalBinder();

    /**
     * Does nothing until UserKF.ifLogin is true, so the icon cannot be shown or hidden before
     * login.
     */
    public static void setVisible(Context context, boolean isVisible) {
        if (!UserKF.ifLogin) {
            return;
        }
        Intent intent = new Intent(context, KFFloatViewService.class);
        intent.putExtra("float_view_visible", isVisible);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    public void onDestroy() {
        // The overlay view is not owned by any activity, so it must be removed here or it stays on
        // screen after the service stops.
        windowManager.removeView(floatView);
        floatView = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // update UI
        if (null == intent) {
            // A sticky restart by the system delivers a null intent; onCreate has already built
            // the view, so nothing more is needed.
            return Service.START_STICKY;
        }
        // A missing extra counts as visible, so a plain start command shows the icon.
        if (intent.getBooleanExtra("float_view_visible", true)) {
            if (null != floatView) {
                floatView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != floatView) {
                floatView.setVisibility(View.INVISIBLE);
            }
        }

        // Rebuilds the view if it has been cleared; otherwise it only refreshes the icon image.
        if (null == floatView) {
            initView();
        } else
            setIcon(floatView);

        return Service.START_STICKY;
    }

    private void initView() {
        // 36*2/3 = 24 dp in integer math, converted to pixels and stored back into the same fields
        // that updatePosition later uses as pixel sizes.
        viewWidth = SystemInfoUtil.dipToPx(getApplicationContext(), viewWidth * 2 / 3);
        viewHeight = SystemInfoUtil.dipToPx(getApplicationContext(), viewHeight * 2 / 3);
        statusBarHeight = SystemInfoUtil.getStatusBarHeight(getApplicationContext());

        windowManager = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Changes the process-wide LayoutParams in place instead of creating a new one.
        layoutParams = ((KFApplication) getApplication()).getWindowManagerLayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        // With centre gravity, x and y are offsets from the screen centre, so x = half the screen
        // width puts the icon's centre on the right edge.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = SystemInfoUtil.getScreenWidth() / 2;

        gestureDetector = new GestureDetector(this, new FloatTapListener());

        floatView = new ImageView(getApplicationContext());

        setIcon(floatView);

        floatView.setOnTouchListener(this);
        if (floatView.getParent() == null)
            windowManager.addView(floatView, layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 更新浮动窗口位置参数
        rawX = event.getRawX(); // 相对于屏幕左上角的x坐标值（以像素为单位）
        rawY = event.getRawY(); // 相对于屏幕左上角的y坐标值（以像素为单位）

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Where the finger landed inside the icon; it is kept for the whole drag so the
                // icon does not jump under the finger.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                break;
            case MotionEvent.ACTION_UP:
                updatePosition();
                // 悬浮在屏幕边缘
                snapToEdge();

                break;

            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;
        }

        // Every event, including DOWN, must reach the detector, or it cannot recognise the single
        // tap that opens the detail panel.
        return gestureDetector.onTouchEvent(event);
    }

    // 更新悬浮窗位置的方法
    private void updatePosition() {
        // Converts the finger's screen position to a centre-based offset for the icon's centre.
        // For example, with a 1080x1920 screen and a 72 px icon touched at its middle (36,36) and
        // raw position (540,960), x = 540-540-36+36 = 0. y also subtracts half the status bar
        // height.
        layoutParams.x = (int) rawX - screenWidth/2 - (int) touchOffsetX + viewWidth / 2;
        layoutParams.y = (int) rawY - screenHeight/2 - (int) touchOffsetY + viewHeight / 2 - statusBarHeight / 2;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    // when view's x in the screen's half, snapTo left
    // when view's x out the screen's half, snapTo right
    private void snapToEdge() {
        // Moves in 5 px steps with no delay between layout updates. On a 1080 px wide screen, x =
        // -100 moves left until it reaches -535, and x = 100 moves right until it reaches 535. An
        // x of exactly 0 counts as the left half.
        while (layoutParams.x <=0 && layoutParams.x > -screenWidth / 2 + 5) {
            layoutParams.x = layoutParams.x - 5;

            windowManager.updateViewLayout(floatView, layoutParams);
        }
        while (layoutParams.x > 0 && layoutParams.x < screenWidth / 2 - 5) {
            layoutParams.x = layoutParams.x + 5;

            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // scene: portrait switch landscape
            if (screenHeight > screenWidth) {
                // Swaps width and height without a temporary: for w=1080, h=1920, w becomes 3000,
                // h becomes 1080, then w becomes 1920. The swap is skipped if the stored sizes
                // already match the new orientation.
                screenWidth = screenHeight + screenWidth;
                screenHeight = screenWidth - screenHeight;
                screenWidth = screenWidth - screenHeight;
            }
        } else {
            // scene: landscape switch portrait
            if (screenWidth > screenHeight) {
                screenWidth = screenHeight + screenWidth;
                screenHeight = screenWidth - screenHeight;
                screenWidth = screenWidth - screenHeight;
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    public void setIcon(ImageView floatView) {
        floatView.setImageResource(R.mipmap.sdk_channel_logo);
    }

    class FloatTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Uses the application context, so launch adds FLAG_ACTIVITY_NEW_TASK.
            KFFloatViewDetailActivity.launch(getApplicationContext());
            return super.onSingleTapConfirmed(e);

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);

        }
    }

    public class LocalBinder extends Binder {

    }
}
