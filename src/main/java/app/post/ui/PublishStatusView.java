/*
 * Shows a banner with the state of the first publish task held by the PublishObservable singleton:
 * in progress, succeeded or failed. updateStatus resets any subscription and animation, picks that
 * task and reads its stored result. It then either shows the final state at once or subscribes to
 * the task's progress, after which onTaskUpdate switches between the publishing, success and
 * failure views. Banners are hidden by sliding them up by their own height, and a succeeded task
 * is removed from the observable and announced through a sticky EventBus event.
 */
package app.post.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.app.net.bean.PostMeta;
import com.community.app.views.postcreate.PublishTaskBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;

import cache.CacheManager;
import app.event.FeedsPostResult;
import app.postcreate.PublishObservable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;

public class PublishStatusView extends LinearLayout
{
	public Observable<PublishObservable.PublishProgress> taskObservable;
	/**
	 * Live subscription to taskObservable; it is cleared on error, on completion, and whenever
	 * updateStatus or detaching resets it.
	 */
	public Disposable taskSubscription;
	
	public View publishingView;
	public View successView;
	public View failureView;
	public View cancelView;
	public View closeView;
	public TextView successMessageView;
	
	/**
	 * hideAfterDelay and the success slide-in cancel the previous animator before replacing it,
	 * while slideOut replaces it without cancelling.
	 */
	public ObjectAnimator slideAnimator;
	
	public PublishListener publishListener;
	/**
	 * Whether a running task may make the banner visible; the close button clears it, and
	 * updateStatus sets it again when the current task changes.
	 */
	public boolean autoShow = true;

	public PublishStatusView(Context context)
	{
		super(context);
		
		LinearLayout.inflate(getContext(), R.layout.layout_post_publish_status, this);
		
		SimpleDraweeView coverView = this.findViewById(R.id.sdv_cover);
		publishingView = this.findViewById(R.id.publishling);
		closeView = this.findViewById(R.id.close);
		successView = this.findViewById(R.id.success);
		failureView = this.findViewById(R.id.failure);
		cancelView = this.findViewById(R.id.cancel);
                successMessageView = findViewById(R.id.tv_success_msg);
		this.setVisibility(View.GONE);
		this.setOnClickListener(new ClickGuardListener(this));
		
		cancelView.setOnClickListener(new PublishCancelListener(this));
		closeView.setOnClickListener(new OnClickListener(){
			public void onClick(View view)
			{
				// Clearing autoShow keeps the banner hidden while the same task is still in
				// progress, even across later updateStatus calls.
				PublishStatusView.this.autoShow = false;
				PublishStatusView.this.slideOut();
			}
		});
		
        this.findViewById(R.id.dismiss).setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v)
                    {
                        slideOut();
                    }
                    
                });
	}
	
	public static View getFailureView(PublishStatusView view)
	{
		return view.failureView;
	}
	
	public static Observable getTaskObservable(PublishStatusView view)
	{
		return view.taskObservable;
	}
	
	public static Disposable getTaskSubscription(PublishStatusView view)
	{
		return view.taskSubscription;
	}
	
	public static void startSubscription(PublishStatusView view)
	{
		view.subscribeToTasks();
	}
	
	public static PublishListener getPublishListener(PublishStatusView view)
	{
		return view.publishListener;
	}
	
	public static void startHideAfterDelay(PublishStatusView view)
	{
		view.hideAfterDelay();
	}
	
	public static ObjectAnimator setSlideAnimator(PublishStatusView view, ObjectAnimator animator)
	{
		view.slideAnimator = animator;
		return animator;
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		if (taskSubscription != null)
		{
			taskSubscription.dispose();
			taskSubscription = null;
		}
		taskObservable = null;
		
		if (slideAnimator != null)
		{
			slideAnimator.cancel();
			slideAnimator = null;
		}
		// Resets the slide offset so the banner sits fully in place the next time it is attached.
		setTranslationY(0);
	}
	
	public void setOnPublishListener(PublishListener listener)
	{
		publishListener = listener;
	}
	
	public void updateStatus()
	{
		if (taskSubscription != null)
		{
			taskSubscription.dispose();
			taskSubscription = null;
		}

		if (slideAnimator != null)
		{
			slideAnimator.cancel();
			slideAnimator = null;
		}
		
		setTranslationY(0);

		// 取第一个发布任务
		PublishObservable publishObservable = PublishObservable.getInstance();
		Observable<PublishObservable.PublishProgress> firstTask = null;
		// Only the first value of the connects map is taken, so which task is shown depends on the
		// map's iteration order.
		for (Observable<PublishObservable.PublishProgress> task : publishObservable.connects.values())
		{
			firstTask = task;
			break;
		}
		
		// A different task, including none, re-enables autoShow, so closing the banner only
		// suppresses it for the current task.
		if (this.taskObservable != firstTask)
			autoShow = true;
		this.taskObservable = firstTask;
		
		// 没有任务要发
		if (taskObservable == null)
		{
			this.setVisibility(View.GONE);
			return;
		}
		
		// 任务已发布成功，3秒后收起
		boolean isSuccessed = false;
		{
			PublishObservable _publishObservable = PublishObservable.getInstance();
			// A stored result of 1 counts as success and -1 as failure, while any other value or a
			// missing result means the task is still running.
			Integer task_index = _publishObservable.indexOfConnect(taskObservable);
			Integer result = task_index == null ? null : _publishObservable.results.get(task_index);
			if (result != null && result == 1)
				isSuccessed = true;
		}
		if (isSuccessed)
		{
			publishingView.setVisibility(View.GONE);
			successView.setVisibility(View.VISIBLE);
			failureView.setVisibility(View.GONE);
			if (this.getVisibility() != View.VISIBLE)
			{
				this.setVisibility(VISIBLE);
				hideAfterDelay();
			}
			else
			{
				hideAfterDelay();
			}
			// A succeeded task is removed and forgotten here, so the next updateStatus moves on to
			// another task or hides the banner.
			PublishObservable.getInstance().removeConnect(this.taskObservable);
			this.taskObservable = null;
			return;
		}

		// 任务失败
		boolean isFailed = false;
		{
			PublishObservable _publishObservable = PublishObservable.getInstance();
			Integer task_index = _publishObservable.indexOfConnect(taskObservable);
			Integer result = task_index == null ? null : _publishObservable.results.get(task_index);
			if (result != null && result == -1)
				isFailed = true;
		}
		if (isFailed)
		{
			publishingView.setVisibility(View.GONE);
			successView.setVisibility(View.GONE);
			failureView.setVisibility(View.VISIBLE);
			// Failed tasks stay registered, so the next updateStatus finds the same task again.
			if (this.getVisibility() != View.VISIBLE)
			{
				this.setVisibility(VISIBLE);
				hideAfterDelay();
			}
			return;
		}
		
		// 任务还在进行
		if (this.autoShow && this.getVisibility() != View.VISIBLE)
		{
			this.setVisibility(View.VISIBLE);
		}
		
		subscribeToTasks();
	}
	
	public final void subscribeToTasks()
	{
		// Requires a non-null taskObservable. Updates arrive on the main thread, and an error or
		// completion only clears the subscription field without touching the views.
		this.taskSubscription = this.taskObservable.observeOn(AndroidSchedulers.mainThread())
				.subscribe((Consumer<PublishObservable.PublishProgress>) this::onTaskUpdate, (Consumer<Throwable>) e->taskSubscription=null, ()->taskSubscription=null);

		publishingView.setVisibility(View.VISIBLE);
		successView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}
	
	public final void hideAfterDelay()
	{
		if (slideAnimator != null)
			slideAnimator.cancel();
		// Slides from 0 up to minus the current height, e.g. a 120 px banner ends at -120, after a
		// 3000 ms pause, with CollapseAnimationListener handling the end.
		slideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -getHeight());
		slideAnimator.setDuration(600);
		slideAnimator.addListener(new CollapseAnimationListener(this));
		slideAnimator.setStartDelay(3000);
		slideAnimator.start();
	}
	
	public final void onTaskUpdate(PublishObservable.PublishProgress progress)
	{
		PublishTaskBean task = progress.publishTaskBean;
		
		if (progress.error)
		{
			publishingView.setVisibility(View.GONE);
			successView.setVisibility(View.GONE);
			failureView.setVisibility(View.VISIBLE);
			return;
		}
		else if (progress.success)
		{
			publishingView.setVisibility(View.GONE);
			successView.setVisibility(View.VISIBLE);
			failureView.setVisibility(View.GONE);
			if (this.getVisibility() != View.VISIBLE)
			{
				this.setVisibility(VISIBLE);
				// A hidden banner first slides down from minus its height into place over 600 ms,
				// with SlideInListener handling the end; an already visible one just schedules the
				// delayed collapse.
				if (slideAnimator != null)
					slideAnimator.cancel();
				slideAnimator = ObjectAnimator.ofFloat(this, "translationY", -getHeight(), 0);
				slideAnimator.setDuration(600);
				slideAnimator.addListener(new SlideInListener(this));
				slideAnimator.start();
			}
			else
			{
				hideAfterDelay();
			}
			// The task is removed from the observable, but taskObservable keeps pointing to it
			// until the next updateStatus.
			PublishObservable.getInstance().removeConnect(this.taskObservable);
			
			if (progress.post != null)
			{
				// 通知发帖结果，已有帖子ID的为修改
				boolean isEdit = task.getPostId() > 0 ? true : false;
				FeedsPostResult ev = new FeedsPostResult(isEdit, progress.post);
				// Sticky, so subscribers that register after this point still receive the latest
				// result.
				EventBus.getDefault().postSticky(ev);
				CacheManager.getInstance().feedsPostCache.put(progress.post.getPostId(), progress.post);
                                
				PostMeta meta = progress.post.getPostMeta();
                                // A manual audit flag above zero selects the audit variant of the
                                // success message.
                                if(meta != null && meta.getIsManualAudit()> 0){
                                    successMessageView.setText(R.string.create_post_publish_success_audit);
                                }else{
                                    successMessageView.setText(R.string.create_post_publish_success);
                                }
                                
			}
		}
		else
		{
			publishingView.setVisibility(View.VISIBLE);
			successView.setVisibility(View.GONE);
			failureView.setVisibility(View.GONE);
		}
	}
	
	public final void slideOut()
	{
		// Performs the same upward slide as hideAfterDelay but starts it at once.
		slideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -getHeight());
		slideAnimator.setDuration(600);
		slideAnimator.addListener(new CollapseAnimationListener(this));
		slideAnimator.start();
	}
	
	public static interface PublishListener
	{
	}

    // Accessors used by the listener and callback classes of this screen.
    public static void subscribeToTasksOf(PublishStatusView owner) { owner.subscribeToTasks(); }
}
