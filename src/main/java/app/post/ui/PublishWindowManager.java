/*
 * Keeps one process-wide status banner and shows it as an overlay window in whichever activity
 * attaches it. attach detaches any previous host, refreshes the banner's status, and adds it to
 * the activity's WindowManager only when updateStatus left it visible. detach removes the banner
 * only when called for the current host.
 */
package app.post.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class PublishWindowManager
{
	public static PublishWindowManager instance;
	public Context appContext;
	public Activity hostActivity;
	public WindowManager windowManager;
	public WindowManager.LayoutParams layoutParams;
	public PublishStatusView statusView;
        
	/**
	 * Lazily creates the singleton under a class lock using the application context, so the
	 * long-lived banner holds no activity context.
	 */
	public static PublishWindowManager getInstance(Context context)
	{
		synchronized (PublishWindowManager.class)
		{
			if (instance == null)
				instance = new PublishWindowManager(context.getApplicationContext());
		}
		return instance;
	}
	
	public PublishWindowManager(Context context)
	{
		this.appContext = context;
		
		statusView = new PublishStatusView(this.appContext);
		statusView.setOnPublishListener(new PublishStatusListener(this));
	}
	
	public static Activity getHostActivity(PublishWindowManager manager)
	{
		return manager.hostActivity;
	}
	
	public void attach(Activity activity)
	{
		if (windowManager != null)
			detach(hostActivity);
		
		// Refreshing first lets an idle or suppressed banner return before any window is added,
		// leaving hostActivity unset.
		statusView.updateStatus();
		if (statusView.getVisibility() != View.VISIBLE)
			return;
		
		hostActivity = activity;
		
		windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		
		layoutParams = new WindowManager.LayoutParams();
		
		//设置window type
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		
		//设置图片格式，效果为背景透明
		layoutParams.format = PixelFormat.TRANSLUCENT;
		
		// Not focusable, so key input and the keyboard stay with the activity underneath, and
		// outside touches are still reported to the banner.
		layoutParams.flags =
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
				WindowManager.LayoutParams.FLAG_FULLSCREEN |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		
		//调整悬浮窗显示的停靠位置为左侧置顶
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		// 以屏幕左上角为原点，设置x、y初始值
		layoutParams.x = 0;
		layoutParams.y = 0;
		
		//设置悬浮窗口长宽数据
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		
		//显示状态视图
		windowManager.addView(statusView, layoutParams);
	}
	
	public void detach(Activity activity)
	{
		// A call from any activity other than the current host is ignored, so an old activity
		// finishing cannot remove the banner from the new one.
		if (hostActivity != null && activity != hostActivity)
			return;
		
		{
			if (windowManager != null)
			{
				windowManager.removeView(statusView);
				windowManager = null;
			}
		}
		
		hostActivity = null;
	}
}
