/*
 * Shows one community post inside a single RecyclerView driven by ReplyListAdapter. The list holds
 * a content header (author row, title, rich body, vote widgets), then a trailer header (board
 * info, interactions, album navigation, ads, hot replies), then the paged reply list and a footer.
 * ChapterDetailPresenter loads the post and calls onPostLoaded. That method binds the header
 * sections, resets the replies and requests the first reply page when the post id changes, and
 * starts follow-up requests for vote analysis posts or a push ad. Static accessors let separate
 * listener and callback classes read and change this activity's public state. Lifecycle methods
 * measure read time and pause, stop or resume the inline videos in the visible item range.
 */
package com.community.app.views.postdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Album;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Chapter;
import com.community.app.net.bean.ExtButton;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.IPost;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.LiveAdInfo;
import com.community.app.net.bean.MatchData;
import com.community.app.net.bean.MatchVote;
import com.community.app.net.bean.MatchVoteAnalysisPost;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PushPostAd;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.ReplyPostDetail;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.SimpleReplyPost;
import com.community.app.net.bean.User;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PostReadTime;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.statsevent.ShowEvent;
import com.community.app.ui.FollowButton;
import com.community.app.ui.MemberAvatarView;
import com.community.app.ui.rich.RichContentView;
import com.community.app.views.album.AddAlbumChapterActivity;
import com.community.app.views.album.AlbumHomepageActivity;
import com.community.app.views.album.SelectChapterActivity;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.ba.manage.SetPostQualifiedActivity;
import com.community.app.views.ba.manage.SetPostQualifiedCategoryActivity;
import com.community.app.views.ba.manage.SetPostTagActivity;
import com.community.app.views.ba.manage.UnsetPostQualifiedActivity;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.personal.CollectionsActivity;
import com.community.app.views.postcreate.CreatePostActivity;
import com.community.app.views.postreply.ReplyEditorActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonElement;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.core.ObservableAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.util.Logger;
import app.stats.Stats;
import app.stats.StatsEvent;
import modules.common.core.app.util.CoreUtils;
import modules.common.core.login.LoginLauncher;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.share.LinkShareProvider;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.util.UrlBuilder;
import app.ui.common.LoadMoreFooter;
import app.ui.common.ToastHelper;
import app.AppHelper;
import app.bootstrap.LongKeyComparator;
import app.adapter.ReplyListAdapter;
import app.feeds.ui.MatchEventViewHolder;
import modules.community.app.adapter.holder.MatchVoteDetailHolder;
import app.feeds.ui.MatchVoteViewHolder;
import app.feeds.ui.VideoPlayerView;
import app.community.reply.ParentReplyViewHolder;
import app.community.reply.ReplyViewHolder;
import app.adapter.holder.VideoViewHolder;
import cache.CacheManager;
import modules.community.app.event.PostDeletedEvent;
import modules.community.app.event.PostReadEvent;
import app.event.FeedsPostResult;
import app.remoteconfig.LikeStateInfo;
import app.prefs.AppPrefs;
import app.postdetail.listener.ChapterDeleteCallback;
import app.postdetail.listener.ChapterDetailPresenter;
import modules.community.app.screen.postdetail.CollectPromptAnimatorListener;
import app.postdetail.listener.DismissPopupTask;
import app.postdetail.listener.HotAnalysisCallback;
import app.postdetail.listener.InteractionAnimationListener;
import app.postdetail.listener.PostAppBarOffsetListener;
import app.postdetail.listener.PostDeleteCallback;
import app.postdetail.listener.PostDeleteClickListener;
import app.postdetail.listener.PostDetailEmptyCallback;
import app.postdetail.listener.PostDetailFollowListener;
import app.postdetail.listener.PostDetailFollowStatusListener;
import app.postdetail.listener.PostDetailRefreshListener;
import app.postdetail.listener.PostDetailReplyCallback;
import app.postdetail.listener.PostDetailScrollListener;
import app.postdetail.listener.PostDetailTitleClickListener;
import app.postdetail.listener.PostForceDeleteClickListener;
import app.postdetail.listener.PostLikeLongClickListener;
import app.postdetail.listener.PostOptionsListener;
import app.postdetail.listener.PushPostAdCallback;
import app.postdetail.listener.ScrollToReplyLayoutListener;
import app.postdetail.listener.VoteAnalysisCallback;
import app.post.ui.PostHeaderView;
import app.post.ui.PostOptionsMenu;
import app.post.ui.PublishWindowManager;
import app.post.ui.SelectJacketDialog;
import app.ui.rich.RichVideoView;
import modules.community.app.util.post.PostUtils;
import app.stream.ListStream;
import app.stream.ops.StreamPredicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.community.util.CommunityApi;

public class PostDetailActivity extends MvpListActivity<PostDetail, ChapterDetailPresenter.ChapterView, ChapterDetailPresenter>
  implements ChapterDetailPresenter.ChapterView, View.OnClickListener {
  public View baInfoView; // 版块信息区域
  /**
   * Reset to 0 in onStart and grown in each onPause by the time since resumeTime, so it covers the
   * visible time of the current start-stop cycle. onStop uploads it as PostReadTime, and onDestroy
   * posts PostReadEvent when it is at least 3000 ms.
   */
  public long readDuration; // 累计帖子阅读时长
  public AppBarLayout appBarLayout; // 支持 collapsing 功能的 AppBar 组件
  public RecyclerView recyclerView; // 帖子列表
  public TextView replyEditorView; // 回帖框
  public TextView replyNumView; // 底部工具条回复数
  public View collectView; // 底部工具条收藏按钮
  public ImageView collectIconView; // 底部工具条收藏 Icon
  public View shareView; // 底部工具条分享按钮
  public View collectPromptView; // 收藏提示气泡
  public LinearLayoutManager layoutManager; // 列表 LayoutManager
  public ReplyListAdapter adapter; // 列表 Adapter
  /**
   * Owns the loading footer view, which setFooterView places inside footerContainer. onCreate sets
   * its preloadCount to 2 and gives it a PostDetailRefreshListener as loadListener.
   */
  public LoadMoreFooter listHelper; // 列表翻页功能模块核心组件
  public LinearLayout editorContainer; // 正文部分（包括标题、文章正文、投票等）容器
  public PostHeaderView postHeaderView; // 帖子头部信息区域
  public TextView titleView; // 标题
  public LinearLayout footerContainer; // 列表底部附加区域（用于底部留白）
  /**
   * Rebuilt by onPostLoaded for post type 5 when board, member and vote data all exist. The
   * previous holder's view is removed from editorContainer first, so only one vote widget is
   * shown. The field is set to null when that data is missing.
   */
  public MatchVoteDetailHolder matchVoteHolder; // 投注组件（可选）
  /**
   * Vote analysis block for post type 6. It is inflated into editorContainer on each load, after
   * the previous instance has been removed.
   */
  public View matchVoteAnalysisView;
  /**
   * Created on first use by showAnalysisPosts and inserted at index 1 of headerView. It is removed
   * from its parent and set back to null when a later call has no posts, so the next non-empty
   * call creates it again.
   */
  public LinearLayout analysisPostsContainer;
  /**
   * Inflated on first use by showUserPosts at index 1 of headerView. It is dropped the same way as
   * analysisPostsContainer when there are no user posts; userPostsList is its row container.
   */
  public View userPostsView;
  public LinearLayout userPostsList;

  // 列表头部区域组件
  public LinearLayout headerView; // 列表 headerView 容器
  public View headerBaInfoView; // headerView 版块信息区域
  public SimpleDraweeView headerBaLogo; // headerView 版块 Logo
  public TextView headerBaName; // headerView 版块名
  public TextView headerBaUserCount; // headerView 加入人数
  public TextView headerDateView; // headerView 发布日期
  public TextView headerReplyNumView; // headerView 回复数
  public View headerShareView; // headerView 分享按钮
  public ImageView headerCollectIcon; // headerView 收藏 icon
  public View headerLikeView; // headerView 赞
  public ImageView headerLikeIcon; // headerView 赞 icon
  public TextView headerLikeCountView; // headerView 点赞数
  public View headerUnlikeView; // headerView 踩
  public ImageView headerUnlikeIcon; // headerView 踩 icon
  public TextView headerUnlikeCountView; // headerView 踩数
  public View hotRepliesView; // 热门回复部分
  public LinearLayout hotRepliesContainer; // 热门回复

  // 广告相关组件
  public View adView; // 头部广告部分
  public TextView adTextView; // 头部广告文本
  public SimpleDraweeView adImageView; // 头部广告图片

  public View albumView; // 合辑组件
  /**
   * Starts as the extra.post_id intent value and is replaced with the loaded post's id in
   * onPostLoaded. When the chapter picker returns, it is set directly to the chosen chapter's post
   * id.
   */
  public long postId; // 帖子 ID
  public TextView albumTitleView;
  /**
   * Null until the first non-null onPostLoaded, and null again after a null load. onPostLoaded
   * uses the null state to detect a first load and compares ids to detect a different post. Most
   * click handlers return early while it is null.
   */
  public PostDetail postDetail; // 帖子详情
  public TextView chapterPrevView;
  /**
   * Taken from extra.read_src, 0 when absent. It is sent with PostReadTime in onStop and compared
   * with the PUSH source to decide whether to request a push ad.
   */
  public int readSrc; // 阅读此帖子使用的来源，用来进行统计来源处理
  public TextView chapterNextView;
  public View toolbarBaInfoView; // 标题栏版块信息区域
  public View adEntryView; // 悬浮广告入口
  public SimpleDraweeView toolbarBaLogo; // 标题栏版块 Logo
  public SimpleDraweeView adEntryImageView; // 悬浮广告图片
  public TextView toolbarBaName; // 标题栏版块名
  public ImageView adEntryCloseView; // 悬浮广告关闭按钮
  public View toolbarPosterView; // 标题栏发帖用户信息区域
  public MemberAvatarView toolbarAvatarView; // 标题栏发帖用户头像
  /**
   * The same list instance is handed to ReplyListAdapter in onCreate. It is therefore changed in
   * place (insert at 0, clear) and followed by notifyDataSetChanged, never replaced.
   */
  public List<ReplyPost> replyList; // 回复列表绑定的数据列表
  public TextView toolbarNicknameView; // 标题栏发帖用户昵称
  public ShareHandler shareHelper; // 分享实现支撑
  public FollowButton toolbarFollowButton; // 标题栏关注按钮
  /**
   * Set in onResume; onPause subtracts it from the current time to extend readDuration.
   */
  public long resumeTime; // 记录 Activity.onResume 时间
  /**
   * Changed through setBusy by helper classes; while it is true, showCollectPrompt does not show
   * the bubble.
   */
  public boolean busy = false;
  /**
   * Number of the last reply page requested; requests always ask for pageIndex + 1. onPostLoaded
   * sets it back to 0 when a different post is shown, before requesting page 1.
   */
  public int pageIndex = 0; // 回复列表当前页号
  public boolean loadingMore = false; // 处于加载更多状态
  public boolean autoPlayEnabled = true; // 自动播放开关
  /**
   * Counts the successful tryAutoPlayPosition calls.
   */
  public int videoPlayCount = 0; // 自动播放过的视频个数
  /**
   * Written when the page becomes hidden and read when it becomes visible. True means every
   * visible player gets stopPlayback on return; false means the found video view gets onReady.
   */
  public boolean wasVideoPlaying = true; // 记录最后一次视频状态（在 Activity.onPause 中赋值，用在 Activity.onResume 中）
  /**
   * Set only when the media viewer (request 203) returns a positive post id.
   * handleVisibilityChange then tries to reattach the existing player instead of restarting the
   * video.
   */
  public long returnFromPlayerPostId = 0L; // 从媒体浏览页返回时带回的帖子 Id
  public int returnFromMediaIndex = 0; // 从媒体浏览页返回时带回的媒体对象索引

  /**
   * 是否显示版块信息，在 Intent 中传递 extra.show_ba 参数来控制
   */
  public boolean showBaInfo = true;

  /**
   * 异步任务管理集合
   */
  public CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Shared by the like and unlike header views, which carry the tags 1 and -1 set in onCreate.
   */
  public View.OnLongClickListener longClickListener = new PostLikeLongClickListener(this);

  /**
   * scrollToReply成功标识符
   */
  public boolean scrollToReplyEnabled = true;

  /**
   * Every one-line static getter whose body reads destroyed returns that same field. These getters
   * let the listener and callback classes check it.
   */
  public static boolean isDestroyed(PostDetailActivity activity) {
    return activity.destroyed;
  }

  public static boolean wasDestroyed(PostDetailActivity activity) {
    return activity.destroyed;
  }

  public static boolean hasBeenDestroyed(PostDetailActivity activity) {
    return activity.destroyed;
  }

  public static boolean isShowBaInfo(PostDetailActivity activity) {
    return activity.showBaInfo;
  }

  public static View getToolbarBaInfo(PostDetailActivity activity) {
    return activity.toolbarBaInfoView;
  }

  public static PostHeaderView getPostHeaderView(PostDetailActivity activity) {
    return activity.postHeaderView;
  }

  public static FollowButton getToolbarFollowButton(PostDetailActivity activity) {
    return activity.toolbarFollowButton;
  }

  public static TextView getTitleView(PostDetailActivity activity) {
    return activity.titleView;
  }

  public static PostDetail getPostDetail(PostDetailActivity activity) {
    return activity.postDetail;
  }

  public static RecyclerView getRecyclerView(PostDetailActivity activity) {
    return activity.recyclerView;
  }

  public static ReplyListAdapter getAdapter(PostDetailActivity activity) {
    return activity.adapter;
  }

  public static CompositeDisposable getDisposables(PostDetailActivity activity) {
    return activity.disposables;
  }

  /**
   * Requests the page after pageIndex, with a PostDetailReplyCallback as the receiver; this method
   * leaves pageIndex unchanged.
   */
  public static void requestNextReplies(PostDetailActivity activity) {
    CommunityApi.getPostReplies(activity.postId, activity.pageIndex + 1, new PostDetailReplyCallback(activity));
  }

  public static boolean isLoadingMore(PostDetailActivity activity) {
    return activity.loadingMore;
  }

  /**
   * 根据页面状态和视频播放设置，判断可否自动播放视频
   */
  public static boolean shouldAutoPlayVideo(PostDetailActivity activity) {
    boolean autoPlay = false;
    if (activity.autoPlayEnabled && !activity.destroyed) {
      int mode = AppPrefs.getVideoMode().ordinal();
      // Works from the ordinal of the stored video mode: 0 never autoplays, 1 autoplays only when
      // CoreUtils reports network type 1, 2 always autoplays, and any other value does not.
      // Example: mode 1 on network type 2 gives false. Autoplay is also off once autoPlayEnabled
      // is false or the activity is destroyed.
      if (mode != 0 && (mode != 1 ? mode == 2 : CoreUtils.getNetworkType(activity.getContext()) == 1)) {
        autoPlay = true;
      }
    }
    return autoPlay;
  }

  public static View getToolbarPosterView(PostDetailActivity activity) {
    return activity.toolbarPosterView;
  }

  public static boolean isScrollToReplyEnabled(PostDetailActivity activity) {
    return activity.scrollToReplyEnabled;
  }

  public static int getPageIndex(PostDetailActivity activity) {
    return activity.pageIndex;
  }

  public static int incrementPageIndex(PostDetailActivity activity) {
    // Post-increment, so it returns the old page number: with pageIndex 2 it returns 2 and leaves
    // 3 behind.
    return activity.pageIndex++;
  }

  public static List getReplyList(PostDetailActivity activity) {
    return activity.replyList;
  }

  public static LoadMoreFooter getListHelper(PostDetailActivity activity) {
    return activity.listHelper;
  }

  /**
   * 列表没有 Footer 时添加空白 Footer
   */
  public static void addEmptyFooter(PostDetailActivity activity) {
    // Inflated with recyclerView as parent only for layout params and not attached. setFooterView
    // then places it in footerContainer in place of the loading footer.
    activity.setFooterView(activity.getLayoutInflater()
      .inflate(R.layout.layout_list_empty, activity.recyclerView, false));
  }

  /**
   * 让列表末尾保留一个内容屏幕高度的空间，让回复到顶部之后可以看到回复框
   */
  public static void updateFooterPadding(PostDetailActivity activity) {
    // 如果新刷出来的内容不超过一屏幕高，需要把 padding 区域缩小
    int totalHeight = 0;
    // Sums the heights of laid-out items at positions 1 through childCount - 2, where childCount
    // is the number of attached children. Positions with no view add nothing.
    for (int i = 1; i < activity.layoutManager.getChildCount() - 1; i++) {
      View childView = activity.layoutManager.findViewByPosition(i);
      if (childView != null) {
        totalHeight += childView.getHeight();
      }
    }
    // reply editor height
    int minHeight = (int) Logger.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 44.0f);
    // Starts from the full list height and removes the content height only when that is positive
    // and shorter than the list. It then removes the footer child's height and the 44 dp reply-bar
    // height. Example: list 1000 px, content 300 px, footer child 100 px, and 44 dp = 132 px at
    // density 3 give padding 1000 - 300 - 100 - 132 = 468 px.
    int paddingHeight = activity.recyclerView.getHeight();
    if (totalHeight > 0 && totalHeight < activity.recyclerView.getHeight()) {
      paddingHeight -= totalHeight;
    }
    if (activity.footerContainer.getChildCount() > 0) {
      paddingHeight -= activity.footerContainer.getChildAt(0).getHeight();
    }
    paddingHeight -= minHeight;
    // Negative results are clamped to 0, so content taller than the list gets no extra space.
    activity.footerContainer.setPadding(0, 0, 0, Math.max(paddingHeight, 0));
  }

  public static boolean checkDestroyed(PostDetailActivity activity) {
    return activity.destroyed;
  }

  public static LinearLayout getFooterContainer(PostDetailActivity activity) {
    return activity.footerContainer;
  }

  public static boolean getDestroyed(PostDetailActivity activity) {
    return activity.destroyed;
  }

  public static boolean destroyedState(PostDetailActivity activity) {
    return activity.destroyed;
  }

  public static long getPostId(PostDetailActivity activity) {
    return activity.postId;
  }

  public static boolean isActivityDestroyed(PostDetailActivity activity) {
    return activity.destroyed;
  }

  public static View getCollectPromptView(PostDetailActivity activity) {
    return activity.collectPromptView;
  }

  public static LinearLayoutManager getLayoutManager(PostDetailActivity activity) {
    return activity.layoutManager;
  }

  public static boolean isPageDestroyed(PostDetailActivity activity) {
    return activity.destroyed;
  }

  public static MvpPresenter getPresenter(PostDetailActivity activity) {
    return activity.presenter;
  }

  /**
   * Without login it opens the login screen with request 1032, and onActivityResult calls this
   * method again on RESULT_OK. With login it needs postDetail and its poster to be set.
   */
  public final void rewardAuthor() {
    if (!PostUtils.isLoggedIn()) {
      startActivityForResult(LoginLauncher.createLoginIntent(this, null), 1032);
      return;
    }
    startActivity(RewardAuthorActivity.createIntent(this, postDetail.getPoster().getJacketId(),
      postDetail.getPoster().getName(), postId));
  }

  /**
   * Sticky delivery means a result posted before registration still arrives. Removing it first
   * stops it being delivered again on the next register in onStart. Only a result for the post on
   * screen triggers a reload.
   */
  @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
  public void handlePublishPost(FeedsPostResult event) {
    EventBus.getDefault().removeStickyEvent(event);
    if (event.post.getId() == postId) {
      // 刷新详细
      presenter.loadDetail();
    }
  }

  @Override
  public void onPostInAudit() {
    ToastHelper.showMessage(this, getResources().getString(R.string.post_audit), Toast.LENGTH_LONG);
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes: 1031 reply editor, 1030 login before replying, 1032 login before rewarding,
    // 306 chapter picker, 203 media viewer. Codes 301 to 305 and 307 come from the options
    // menu and reload the post on success.
    if (requestCode == 1031) {
      // The reply editor returns the post id and the new reply as JSON. The reply is inserted as
      // the first reply only when it parses and belongs to the post shown. The loading footer is
      // restored in case an empty footer had replaced it, and the list jumps to the first reply
      // row.
      if (resultCode == RESULT_OK && data != null) {
        long replyPostId = data.getLongExtra("extra.post_id", 0L);
        String json = data.getStringExtra("extra.reply");
        ReplyPost replyPost = JsonResponseParser.gson.fromJson(json, ReplyPost.class);
        if (replyPostId == postId && replyPost != null) {
          replyList.add(0, replyPost);
          setFooterView(listHelper.footerView);
          adapter.notifyDataSetChanged();
          recyclerView.scrollToPosition(adapter.getRepliesOffset());
        }
      }
    } else if (requestCode == 1030) {
      if (resultCode == RESULT_OK) {
        openReplyEditor();
      }
    } else if (requestCode != 301 && requestCode != 302 && requestCode != 303 && requestCode != 304 && requestCode != 305 && requestCode != 307) {
      if (requestCode == 1032) {
        if (resultCode == RESULT_OK) {
          rewardAuthor();
        }
      } else if (requestCode == 306) {
        if (resultCode == RESULT_OK && data != null) {
          long chapterPostId = data.getLongExtra("extra.chapter_post_id", 0L);
          if (chapterPostId > 0L) {
            // Switches to the chosen chapter by dropping the presenter's cached data and replacing
            // its post id. onPostLoaded(null) then blanks the screen and nulls postDetail. The
            // following load is therefore handled as a first load, which resets the replies, the
            // scroll position and pageIndex.
            postId = chapterPostId;
            ChapterDetailPresenter chapterPresenter = presenter;
            chapterPresenter.data = null;
            chapterPresenter.postId = chapterPostId;
            if (chapterPresenter.isViewAttached()) {
              ((ChapterDetailPresenter.ChapterView) chapterPresenter.getView()).onPostLoaded(null);
            }
            chapterPresenter.loadDetail();
          }
        }
      } else if (requestCode == 203 && data != null) {
        long mediaPostId = data.getLongExtra("extra.post_id", 0L);
        if (mediaPostId > 0L) {
          // onActivityResult runs before onResume, so these values are already set when
          // handleVisibilityChange(true) checks whether the returning player can be reattached.
          returnFromPlayerPostId = mediaPostId;
          returnFromMediaIndex = data.getIntExtra("extra.index", 0);
        }
      }
    } else if (resultCode == RESULT_OK) {
      // 重新加载此帖子，刷新项目内容
      presenter.loadDetail();
    }
    // Every result, including the ones handled above, is also passed to the share session if one
    // was created.
    ShareHandler handler = shareHelper;
    if (handler != null) {
      ((ShareSession) handler).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View view) {
    Album album = null;
    Chapter chapter = null;
    if (view == replyEditorView) {
      if (postDetail != null && postDetail.getBaInfo() != null) {
        // 回帖框点击统计
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("new_reply_box", StatisticsAPI.ReadSource.POST_DETAIL,
          new Object[]{"ba_id", postDetail.getBaInfo().getBaId(), "post_id",
            postDetail.getPostId()})});
      }
      openReplyEditor();
    } else if (view.getId() == R.id.reply) {
      // The reply button scrolls the first reply row to the top, and skips the scroll when that
      // row is already the first visible item.
      int repliesOffset = adapter.getRepliesOffset();
      if (layoutManager.findFirstVisibleItemPosition() != repliesOffset) {
        layoutManager.scrollToPositionWithOffset(repliesOffset, 0);
      }
    } else if (view == collectView || view == headerCollectIcon) {
      if (postDetail != null && postDetail.getBaInfo() != null) {
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("fav_btn", StatisticsAPI.ReadSource.POST_DETAIL,
          new Object[]{"ba_id", postDetail.getBaInfo().getBaId(), "post_id",
            postDetail.getPostId()})});
      }
      // The prompt bubble is hidden on any collect tap, even when postDetail is null and nothing
      // is toggled.
      collectPromptView.setVisibility(View.GONE);
      if (postDetail != null) {
        toggleFavorite(postDetail, view);
      }
    } else if (view == shareView || view == headerShareView) {
      if (postDetail != null && postDetail.getBaInfo() != null) {
        // 分享按钮点击统计
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("share_btn", StatisticsAPI.ReadSource.POST_DETAIL,
          new Object[]{"ba_id", postDetail.getBaInfo().getBaId(), "post_id",
            postDetail.getPostId()})});
      }
      if (postDetail != null) {
        // Created on the first share and kept for reuse; onDestroy releases it and
        // onActivityResult passes results to it.
        if (shareHelper == null) {
          shareHelper = new LinkShareProvider();
        }
        CoreUtils.share(this, shareHelper, postDetail, null);
      }
    } else if (view == baInfoView || view == toolbarBaInfoView) {
      if (postDetail != null && postDetail.getBaInfo() != null) {
        // The body board row and the toolbar board row both open the board home page. Each logs a
        // ReadBaEvent with 107 together with the click event.
        Ba ba = postDetail.getBaInfo();
        // 点击版块统计
        Stats.saveEvents(new StatsEvent[]{new ReadBaEvent(ba.getBaId(), 107),
          new ClickEvent("ba_btn", StatisticsAPI.ReadSource.POST_DETAIL,
            new Object[]{"ba_id", postDetail.getBaInfo().getBaId(), "post_id",
              postDetail.getPostId()})});
        startActivity(BaHomepageV2Activity.createIntent(getContext(), ba.getBaId()));
      }
    } else if (view == headerLikeView) {
      if (postDetail != null && postDetail.getBaInfo() != null) {
        // 赞按钮点击统计
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("like_btn", StatisticsAPI.ReadSource.POST_DETAIL,
          new Object[]{"ba_id", postDetail.getBaInfo().getBaId(), "post_id",
            postDetail.getPostId()})});
      }
      if (postDetail != null) {
        // Type 1 likes and -1 unlikes; likeOrUnlike ignores posts without interaction data.
        likeOrUnlike(postDetail, 1);
      }
    } else if (view == headerUnlikeView) {
      if (postDetail != null && postDetail.getBaInfo() != null) {
        // 踩按钮点击统计
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("unlike_btn", StatisticsAPI.ReadSource.POST_DETAIL,
          new Object[]{"ba_id", postDetail.getBaInfo().getBaId(), "post_id",
            postDetail.getPostId()})});
      }
      if (postDetail != null) {
        likeOrUnlike(postDetail, -1);
      }
    } else if (view.getId() == R.id.reward_tv) {
      rewardAuthor();
    } else if (view == toolbarPosterView) {
      // 跳转用户详细页面
      User poster = postDetail.getPoster();
      if (poster == null) {
        return;
      }
      // For the poster row, the anonymous flag blocks navigation and shows a toast. The statistics
      // source is REPLY_DETAIL when the loaded detail is a ReplyPostDetail, otherwise POST_DETAIL.
      if (postDetail.getPostMeta() != null && postDetail.getPostMeta().isAnonymous()) {
        // 匿名帖子不能跳转用户详情
        ToastHelper.showDefaultToast(view.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
        return;
      }
      AppHelper.openPersonalPage(view.getContext(), poster.getJacketId());
      StatisticsAPI.ReadSource source = postDetail instanceof ReplyPostDetail
        ? StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
      // 跳转详情统计
      if (postDetail != null && postDetail.getBaInfo() != null) {
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("user_detail", source,
          new Object[]{"ba_id", postDetail.getBaInfo().getBaId(), "post_id",
            postDetail.getPostId()})});
      }
    }
    if (view.getId() == R.id.more) {
      if (postDetail == null) {
        return;
      }
      // The menu listener returns true when it handled a button, and false for report, unknown or
      // null identifiers. Screens started here use request codes 301 to 305 and 307; their
      // RESULT_OK makes onActivityResult reload the post.
      PostOptionsMenu menu = new PostOptionsMenu(this, view);
      menu.listener = (post, button) -> {
        if (button.getIdentifier() == null) {
          return false;
        }
        switch (button.getIdentifier()) {
          case "delete":
            showDeleteDialog(post);
            return true;
          case "delete_by_manager":
            confirmDelete(post);
            return true;
          case "edit_post":
            startActivityForResult(CreatePostActivity.createIntentForPost(view.getContext(), postId), 305);
            return true;
          case "set_qualified": {
            // Board-scoped actions need board info. Without it nothing opens, but the button still
            // counts as handled.
            Ba ba = postDetail.getBaInfo();
            if (ba != null) {
              startActivityForResult(SetPostQualifiedActivity.createIntent(view.getContext(), ba.getBaId(), postId), 301);
            }
            return true;
          }
          case "set_qualified_cat": {
            Ba ba = postDetail.getBaInfo();
            if (ba != null) {
              startActivityForResult(SetPostQualifiedCategoryActivity.createIntent(getContext(), ba.getBaId(), postId), 303);
            }
            return true;
          }
          case "unset_qualified":
            startActivityForResult(UnsetPostQualifiedActivity.createIntent(view.getContext(), postId), 302);
            return true;
          case "set_post_tags": {
            Ba ba = postDetail.getBaInfo();
            if (ba != null) {
              startActivityForResult(SetPostTagActivity.createIntent(view.getContext(), ba.getBaId(), postId), 304);
            }
            return true;
          }
          case "add_album_chapter": {
            Ba ba = postDetail.getBaInfo();
            if (ba != null) {
              startActivityForResult(AddAlbumChapterActivity.createIntent(view.getContext(), ba.getBaId(), postId), 307);
            }
            return true;
          }
          case "remove_album_chapter": {
            PostDetail detail = postDetail;
            if (detail != null) {
              Chapter chapterInfo = detail.getChapterInfo();
              if (chapterInfo != null) {
                View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                  .inflate(R.layout.dialog_album_delete_chapter, null);
                // Confirmation dialog for removing this chapter from its album; cancel and close
                // both dismiss it. Sure shows a progress dialog, posts album_id and chapter_index,
                // and leaves the outcome to ChapterDeleteCallback.
                AlertDialog dialog = Logger.newDialog(this, true);
                dialog.setView(dialogView, 0, 0, 0, 0);
                dialog.setCanceledOnTouchOutside(true);
                dialogView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
                dialogView.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
                dialogView.findViewById(R.id.sure).setOnClickListener(v -> {
                  showProgressDialog(null, false);
                  long albumId = chapterInfo.getAlbumId();
                  int chapterIndex = chapterInfo.getChapterIndex();
                  ChapterDeleteCallback callback = new ChapterDeleteCallback(this);
                  CommonParams request = new CommonParams("https://forum-api.example/api/album/remove_chapter");
                  request.params.put("album_id", Long.valueOf(albumId));
                  request.params.put("chapter_index", Integer.valueOf(chapterIndex));
                  CoreUtils.postJson(request.url, request.toJson().toString(),
                    new JsonResponseParser(EmptyResult.class), callback);
                  dialog.dismiss();
                });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
              }
            }
            return true;
          }
          case "mute_user": {
            if (postDetail != null && postDetail.getBaInfo() != null && postDetail.getPoster() != null) {
              User author = postDetail.getPoster();
              // Opens the board management mute page with the poster's name, poster id and board
              // id added as query parameters. Nothing happens when the board or the poster is
              // missing.
              AppHelper.openLink((Activity) this, null,
                UrlBuilder.appendParam(UrlBuilder.appendParam(UrlBuilder.appendParam(
                  "https://forum-static.example/h5_bamanage/muteuser",
                  "target_jacket_name", author.getName()), "target_jacket_id",
                  author.getJacketId()), "ba_id", postDetail.getBaInfo().getBaId()), false);
            }
            return true;
          }
          case "report":
          default:
            return false;
        }
      };
      PostDetail detail = postDetail;
      // The menu is filled from the buttons the server sent with the post, so the available
      // actions depend on that list.
      ExtButton[] buttons = detail.getPostExtButtons();
      menu.post = detail;
      menu.populateButtons(buttons);
    } else if (view == albumTitleView) {
      if (postDetail != null) {
        // The album title opens the album home page; with no postDetail or no album info the tap
        // does nothing.
        album = postDetail.getAlbumInfo();
      }
      if (album == null) {
        return;
      }
      // 打开合辑详情界面
      startActivity(AlbumHomepageActivity.createIntent(this, album.getAlbumId()));
    } else if (view.getId() == R.id.chapter_prev) {
      if (postDetail == null || postDetail.getChapterInfo() == null) {
        return;
      }
      // Chapters count from 1, so a previous one exists when the index is above 1; at index 1 only
      // a toast appears.
      if (postDetail.getChapterInfo().getChapterIndex() > 1) {
        // 有前一章节
        ChapterDetailPresenter chapterPresenter = presenter;
        // The presenter receives the chapter of its cached data plus the previous flag before
        // loadDetail runs. The loading view is shown only when data is cached and no load is
        // running. Nothing loads if the cached data has no chapter.
        Object data = chapterPresenter.data;
        if (data != null) {
          chapter = ((PostDetail) data).getChapterInfo();
        }
        if (chapter != null) {
          chapterPresenter.currentChapter = chapter;
          chapterPresenter.prevAvailable = true;
          if (chapterPresenter.isViewAttached() && !chapterPresenter.loading && chapterPresenter.data != null) {
            ((ChapterDetailPresenter.ChapterView) chapterPresenter.getView()).showLoading();
          }
          chapterPresenter.loadDetail();
        }
      } else {
        // 没有前一章节
        Logger.showToast(this, R.string.chapter_prev_none, this, Toast.LENGTH_SHORT);
      }
    } else if (view.getId() == R.id.chapter_album) {
      // The album button opens the chapter picker under request 306. Its chosen
      // extra.chapter_post_id is handled in onActivityResult.
      if (postDetail != null) {
        album = postDetail.getAlbumInfo();
      }
      if (album == null) {
        return;
      }
      // 打开合辑详情选章界面
      startActivityForResult(SelectChapterActivity.createIntent(this, album.getAlbumId(), postId), 306);
    } else if (view.getId() == R.id.chapter_next) {
      if (postDetail != null && postDetail.getAlbumInfo() != null && postDetail.getChapterInfo() != null) {
        // A next chapter exists while the index is below the album's maximum: at 3 of 5 it loads,
        // at 5 of 5 it shows the toast. Without album and chapter info the tap does nothing.
        if (postDetail.getChapterInfo().getChapterIndex() < postDetail.getAlbumInfo().getMaxChapterIndex()) {
          // 有后一章节
          ChapterDetailPresenter chapterPresenter = presenter;
          Object data = chapterPresenter.data;
          if (data != null) {
            chapter = ((PostDetail) data).getChapterInfo();
          }
          if (chapter != null) {
            chapterPresenter.currentChapter = chapter;
            chapterPresenter.nextAvailable = true;
            if (chapterPresenter.isViewAttached() && !chapterPresenter.loading && chapterPresenter.data != null) {
              ((ChapterDetailPresenter.ChapterView) chapterPresenter.getView()).showLoading();
            }
            chapterPresenter.loadDetail();
          }
        } else {
          // 没有后一章节
          Logger.showToast(this, R.string.chapter_next_none, this, Toast.LENGTH_SHORT);
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before any view setup because it decides whether the toolbar shows board info or poster
    // info, both here and in onPostLoaded.
    showBaInfo = getIntent().getBooleanExtra("extra.show_ba", true);
    setContentView(R.layout.activity_post_detail);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle("");
    postId = getIntent().getLongExtra("extra.post_id", 0L);
    readSrc = getIntent().getIntExtra("extra.read_src", 0);

    // Setup header view
    toolbarBaInfoView = findViewById(R.id.toolbar_bainfo);
    toolbarBaLogo = toolbarBaInfoView.findViewById(R.id.sdv_ba_logo);
    toolbarBaName = toolbarBaInfoView.findViewById(R.id.tv_ba_name);
    toolbarPosterView = findViewById(R.id.toolbar_posterinfo);
    toolbarAvatarView = findViewById(R.id.sdv_toolbar_avatar);
    toolbarNicknameView = findViewById(R.id.tv_toolbar_nickname);
    toolbarFollowButton = findViewById(R.id.btn_toolbar_follow);
    toolbarFollowButton.setTextSize(12.0f);
    appBarLayout = findViewById(R.id.appbar);
    CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);

    recyclerView = findViewById(R.id.recyclerview);
    replyEditorView = findViewById(R.id.tv_reply_editor);
    replyNumView = findViewById(R.id.tv_reply_num);
    collectView = findViewById(R.id.collect);
    collectIconView = findViewById(R.id.iv_collect);
    shareView = findViewById(R.id.share);
    collectPromptView = findViewById(R.id.collect_prompt);
    baInfoView = findViewById(R.id.ba_info);
    baInfoView.setOnClickListener(this);
    baInfoView.setVisibility(View.GONE);

    // INVISIBLE keeps the toolbar board row's space in the layout. GONE removes it when the poster
    // row is used instead.
    if (showBaInfo) {
      toolbarBaInfoView.setVisibility(View.INVISIBLE);
    } else {
      toolbarBaInfoView.setVisibility(View.GONE);
    }

    toolbarPosterView.setVisibility(View.GONE);
    // Reads the theme's action bar height and uses it as top padding, so the board info row starts
    // below the toolbar.
    TypedArray a = getTheme().obtainStyledAttributes(new int[]{
      android.R.attr.actionBarSize
    });
    int actionBarHeight = (int) a.getDimension(0, 0.0f);
    a.recycle();
    baInfoView.setPadding(0, actionBarHeight, 0, 0);

    // From API 23 the window draws the status bar background, which is painted white.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.WHITE);
    }
    layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);

    // Setup adapter
    replyList = new ArrayList<>();
    // The adapter and the activity share replyList.
    adapter = new ReplyListAdapter(replyList);
    recyclerView.setAdapter(adapter);

    // The helper watches recyclerView through layoutManager. preloadCount is set to 2, and the
    // load listener is attached later in onCreate.
    listHelper = new LoadMoreFooter(recyclerView, layoutManager);
    listHelper.preloadCount = 2;

    // Build content view area
    footerContainer = new LinearLayout(getContext());
    // footerContainer becomes the adapter's footer item and stays there. setFooterView only swaps
    // its single child (loading footer or empty footer), and updateFooterPadding adjusts its
    // bottom padding.
    adapter.footerView = footerContainer;
    setFooterView(listHelper.footerView);

    editorContainer = new LinearLayout(getContext());
    editorContainer.setOrientation(LinearLayout.VERTICAL);

    postHeaderView = new PostHeaderView(this);
    Logger.addView(-1, -2, editorContainer, postHeaderView);
    postHeaderView.setVisibility(View.GONE);

    titleView = new TextView(getContext());
    titleView.setTextSize(21.0f);
    titleView.setTextColor(getResources().getColor(R.color.textcolor_normal));

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.leftMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 12.0f);
    params.rightMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 12.0f);
    params.bottomMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 11.0f);
    editorContainer.addView(titleView, params);
    // editorContainer is the adapter's content header. It holds the author row, the title and, per
    // load, the vote or vote analysis views that onPostLoaded appends.
    adapter.setContentHeader(editorContainer);

    // 版块详细信息
    headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_postdetail_header, recyclerView, false);
    headerBaInfoView = headerView.findViewById(R.id.ba_info);
    headerBaLogo = headerView.findViewById(R.id.sdv_ba_logo);
    headerBaName = headerView.findViewById(R.id.tv_ba_name);
    headerBaUserCount = headerView.findViewById(R.id.tv_ba_user_count);
    headerDateView = headerView.findViewById(R.id.tv_date);
    headerReplyNumView = headerView.findViewById(R.id.tv_reply_num);
    headerShareView = headerView.findViewById(R.id.share);
    headerCollectIcon = headerView.findViewById(R.id.iv_collect);
    headerLikeView = headerView.findViewById(R.id.like);
    headerLikeIcon = headerView.findViewById(R.id.iv_like);
    headerLikeCountView = headerView.findViewById(R.id.tv_like_num);
    headerUnlikeView = headerView.findViewById(R.id.unlike);
    headerUnlikeIcon = headerView.findViewById(R.id.iv_unlike);
    headerUnlikeCountView = headerView.findViewById(R.id.tv_unlike_num);
    albumView = headerView.findViewById(R.id.album);
    albumTitleView = headerView.findViewById(R.id.tv_album_title);
    chapterPrevView = headerView.findViewById(R.id.chapter_prev);
    chapterNextView = headerView.findViewById(R.id.chapter_next);

    headerView.findViewById(R.id.reward_tv).setOnClickListener(this);

    headerView.setVisibility(View.GONE);

    hotRepliesView = headerView.findViewById(R.id.hot_replies);
    hotRepliesContainer = headerView.findViewById(R.id.hot_replies_container);

    adView = headerView.findViewById(R.id.ad_view);
    adTextView = headerView.findViewById(R.id.tv_ad_text);
    adImageView = headerView.findViewById(R.id.sdv_ad_image);

    // headerView was inflated against recyclerView only for layout params and becomes the
    // adapter's trailer view. It stays GONE until onPostLoaded gets a post.
    adapter.trailerView = headerView;

    adEntryView = findViewById(R.id.ad_entry);
    adEntryImageView = findViewById(R.id.sdv_ad_entry);
    adEntryCloseView = findViewById(R.id.iv_ad_entry_close);
    // Closing the floating ad only hides it for this screen instance.
    adEntryCloseView.setOnClickListener(v -> adEntryView.setVisibility(View.GONE));

    // Setup event listeners
    ((AppBarLayout) findViewById(R.id.appbar)).addOnOffsetChangedListener(new PostAppBarOffsetListener(this));

    toolbarBaInfoView.setOnClickListener(this);
    toolbarPosterView.setOnClickListener(this);
    findViewById(R.id.more).setOnClickListener(this);
    findViewById(R.id.reply).setOnClickListener(this);
    replyEditorView.setOnClickListener(this);
    collectView.setOnClickListener(this);
    shareView.setOnClickListener(this);
    headerShareView.setOnClickListener(this);
    headerCollectIcon.setOnClickListener(this);
    headerLikeView.setOnClickListener(this);
    headerUnlikeView.setOnClickListener(this);
    // The tags carry the like (1) and unlike (-1) types, the same values onClick passes to
    // likeOrUnlike.
    headerLikeView.setTag(Integer.valueOf(1));
    headerUnlikeView.setTag(Integer.valueOf(-1));
    headerLikeView.setOnLongClickListener(longClickListener);
    headerUnlikeView.setOnLongClickListener(longClickListener);
    albumTitleView.setOnClickListener(this);
    albumView.findViewById(R.id.chapter_prev).setOnClickListener(this);
    albumView.findViewById(R.id.chapter_album).setOnClickListener(this);
    albumView.findViewById(R.id.chapter_next).setOnClickListener(this);

    // The header ad uses the presenter's cached data rather than postDetail. With no ad item the
    // tap does nothing; otherwise it opens the ad link and logs click_ad with the ad's id and show
    // position.
    adView.setOnClickListener(v -> {
      MvpPresenter basePresenter = presenter;
      LiveAdInfo.LiveAd liveAd;
      if (((ChapterDetailPresenter) basePresenter).data != null) {
        liveAd = ((PostDetail) ((ChapterDetailPresenter) basePresenter).data).getAdItem();
      } else {
        liveAd = null;
      }
      if (liveAd != null) {
        AppHelper.openLink((Activity) this, null, liveAd.getLink(), false);
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_ad", null,
          new Object[]{"id", liveAd.getId(), "show_pos",
            liveAd.getShowPos()})});
      }
    });

    toolbarFollowButton.setOnFollowChangedListener(new PostDetailFollowListener(this));
    postHeaderView.followButton.setOnFollowChangedListener(new PostDetailFollowStatusListener(this));
    postHeaderView.translateView.setOnClickListener(new PostDetailTitleClickListener(this));

    // Setup list helper
    listHelper.loadListener = new PostDetailRefreshListener(this);

    recyclerView.addOnScrollListener(new PostDetailScrollListener(this));

    ReplyListAdapter listAdapter = adapter;
    // Handles taps on media in the rich body. Every rich content entry is converted with
    // PostUtils.toPostMedia and the non-null results are kept. index is therefore a position
    // within that filtered media list, not within the raw content array. A live post with a video
    // at that index goes straight to PostLiveActivity.
    RichContentView.OnMediaClickListener mediaClickListener = (view, index) -> {
      PostDetail detail = postDetail;
      if (detail == null) {
        return;
      }
      PostDetail.PostContent content = detail.getPostContent();
      if (content == null) {
        return;
      }
      RichContent[] richContents = content.getContent();
      if (richContents == null) {
        return;
      }
      long detailPostId = postDetail.getPostId();
      List<PostMedia> postMedias = new ArrayList<>();
      for (RichContent richContent : richContents) {
        PostMedia media = PostUtils.toPostMedia(richContent);
        if (media != null) {
          postMedias.add(media);
        }
      }
      if (postMedias.size() == 0) {
        return;
      }
      long baId = postDetail.getBaInfo() != null ? postDetail.getBaInfo().getBaId() : 0L;
      if (postDetail.getPostMeta() != null && postDetail.getPostMeta().isLive() && postMedias.get(index).isVideo()) {
        startActivity(PostLiveActivity.createIntent(getContext(), baId, detailPostId, postMedias.get(index), readSrc));
        return;
      }
      PostMedia[] medias = postMedias.toArray(new PostMedia[0]);
      String transitionImage;
      int[] pickedViewRect;
      if (view != null) {
        // Holds the screen x and y of the tapped view, then its width and height, so the viewer
        // can animate from that rectangle. The cover image is passed only when this rectangle
        // exists.
        pickedViewRect = new int[4];
        view.getLocationOnScreen(pickedViewRect);
        pickedViewRect[2] = view.getWidth();
        pickedViewRect[3] = view.getHeight();
        transitionImage = index < medias.length ? medias[index].getCover() : null;
      } else {
        transitionImage = null;
        pickedViewRect = null;
      }
      if (medias != null && index < medias.length && postDetail != null) {
        Intent intent = MediasViewerActivity.createIntent(this, baId, detailPostId, medias, index);
        intent.putExtra("extra.read_src", StatisticsAPI.ReadSource.POST_DETAIL.paramValue);
        if (pickedViewRect != null && transitionImage != null) {
          intent.putExtra("location", pickedViewRect);
          intent.putExtra("transition_image", transitionImage);
        }
        // When the tapped view is an inline video with a player, the player's hashCode is passed
        // as extra.videoplayer_id. The player is then paused and detached so the viewer can take
        // it over. Otherwise every visible inline video view is removed.
        VideoPlayerView videoPlayer = view instanceof RichVideoView ? ((RichVideoView) view).getVideoView() : null;
        int videoPlayerId;
        if (videoPlayer != null && videoPlayer.getVideoPlayer() != null) {
          videoPlayerId = videoPlayer.getVideoPlayer().hashCode();
          intent.putExtra("extra.videoplayer_id", videoPlayerId);
          videoPlayer.pause();
          videoPlayer.detachPlayer();
        } else {
          stopVideosExcept(null);
          videoPlayerId = 0;
        }
        if (medias[index].isVideo()) {
          // 视频流点击统计
          Stats.saveEvents(new StatsEvent[]{new ClickEvent("video_detail", StatisticsAPI.ReadSource.POST_DETAIL,
            new Object[]{"ba_id", baId, "post_id", detailPostId})});
        } else {
          // 图集流点击统计
          Stats.saveEvents(new StatsEvent[]{new ClickEvent("img_detail", StatisticsAPI.ReadSource.POST_DETAIL,
            new Object[]{"ba_id", baId, "post_id", detailPostId})});
        }
        if (postDetail.getPostMeta() != null && postDetail.getPostMeta().isLive() && medias[index].isVideo()) {
          Intent liveIntent = PostLiveActivity.createIntent(this, baId, detailPostId, medias[index],
            StatisticsAPI.ReadSource.POST_DETAIL.paramValue);
          liveIntent.putExtra("extra.videoplayer_id", videoPlayerId);
          startActivityForResult(liveIntent, 203);
        } else {
          // Both routes use request 203, whose result records the post id and media index for
          // handleVisibilityChange. The viewer opens with no window animation.
          startActivityForResult(intent, 203);
          overridePendingTransition(0, 0);
        }
      }
    };
    listAdapter.richAdapter.listener = mediaClickListener;
    listAdapter.setListener(new PostOptionsListener(this));
    // EventBus rejects a second registration of the same subscriber, and onStart registers too, so
    // both places check first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases and drops the share session and disposes pending subscriptions. It posts a read
    // event for the post if the last visible stretch lasted 3000 ms or more.
    ShareHandler handler = shareHelper;
    if (handler != null) {
      ((ShareSession) handler).release();
      shareHelper = null;
    }
    disposables.clear();
    if (postDetail != null && readDuration >= 3000L) {
      EventBus.getDefault().post(new PostReadEvent(postDetail.getPostId()));
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Example: resumed at 10,000 ms and paused at 14,500 ms adds 4,500 ms. Several resume-pause
    // pairs before onStop add up.
    readDuration = System.currentTimeMillis() - resumeTime + readDuration;
    // The publish window manager is attached only while this page is in the foreground.
    PublishWindowManager.getInstance((Context) this).detach(this);
    handleVisibilityChange(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeTime = System.currentTimeMillis();
    PublishWindowManager.getInstance((Context) this).attach(this);
    handleVisibilityChange(true);
  }

  @Override
  public void onStart() {
    super.onStart();
    System.currentTimeMillis();
    // Each start begins a fresh read period, so time from an earlier start-stop cycle is not
    // counted again.
    readDuration = 0L;
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    // Uploads the read time for this cycle, using board id 0 when board info is missing. It then
    // unregisters from EventBus (onStart registers again) and removes every visible inline video
    // view.
    super.onStop();
    // 记录帖子阅读事件
    if (postDetail != null) {
      long baId = postDetail.getBaInfo() != null ? postDetail.getBaInfo().getBaId() : 0L;
      PostReadTime event = new PostReadTime(readSrc, baId, postId);
      event.setDuration(readDuration);
      Stats.uploadEvents(new StatsEvent[]{event});
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    stopVideosExcept(null);
  }

  /**
   * Does nothing when footerView is already the container's first child. Otherwise the container
   * is emptied and footerView added; passing null leaves it empty.
   */
  public void setFooterView(View footerView) {
    if (footerContainer.getChildCount() > 0 && footerContainer.getChildAt(0) == footerView) {
      return;
    }
    footerContainer.removeAllViews();
    if (footerView != null) {
      Logger.addView(-1, -2, footerContainer, footerView);
    }
  }

  /**
   * These setters return the value they store, so callers can use them inline.
   */
  public static boolean setLoadingMore(PostDetailActivity activity, boolean value) {
    activity.loadingMore = value;
    return value;
  }

  public static void openManagerDeleteDialog(PostDetailActivity activity, IPost post) {
    activity.confirmDelete(post);
  }

  public static boolean setBusy(PostDetailActivity activity, boolean value) {
    activity.busy = value;
    return value;
  }

  /**
   * 当前显示的视频所在的 holder，不管是否正在播放
   */
  public final VideoViewHolder findVideoHolder() {
    // Scans the visible positions top to bottom and returns the first VideoViewHolder that has a
    // video view, playing or not; returns null when there is none.
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
      if (holder instanceof VideoViewHolder) {
        VideoViewHolder vh = (VideoViewHolder) holder;
        if (vh.getVideoView() != null) {
          return vh;
        }
      }
    }
    return null;
  }

  /**
   * Removes the video view from visible holders whose player reports idle. Players that are
   * playing or paused keep their view.
   */
  public void pausePlayingVideos() {
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
      if (holder instanceof VideoViewHolder) {
        VideoViewHolder vh = (VideoViewHolder) holder;
        if (vh.getVideoView() != null && vh.getVideoView().isPlayerIdle()) {
          vh.videoView.removeVideoView();
        }
      }
    }
  }

  /**
   * Needs a loaded post. Without login it opens login under 1030, and onActivityResult calls this
   * again on success; without board info it returns. A member record that exists but has not
   * joined takes the identity route below; otherwise the editor opens directly.
   */
  public final void openReplyEditor() {
    if (postDetail == null) {
      return;
    }
    if (!PostUtils.isLoggedIn()) {
      startActivityForResult(LoginLauncher.createLoginIntent(this, null), 1030);
      return;
    }
    Ba ba = postDetail.getBaInfo();
    if (ba == null) {
      return;
    }
    BaMember jacket = postDetail.getJacket();
    if (jacket != null && !jacket.isJoin()) {
      // 加载用户有权限评论的身份列表
      disposables.clear();
      // Clearing first drops any earlier identity flow, and also every other pending subscription
      // in disposables. The identity list passes only when at least one pair is marked true, and
      // SelectJacketDialog then picks one. startWith puts the current identity, marked false,
      // ahead of any choice, so the subscriber first opens the editor with the current identity.
      Disposable disposable = PostUtils.loadJacketJoinStates(ba.getBaId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .filter((Predicate<List<Pair<Identity, Boolean>>>) joinStates ->
          ListStream.of(joinStates).filter((StreamPredicate<Pair>) pair -> (Boolean) pair.second).count() > 0L)
        .flatMap((Function<List, ObservableSource<Pair<Identity, Boolean>>>) joinStates -> SelectJacketDialog.selectJacket(this, joinStates, null))
        .observeOn(AndroidSchedulers.mainThread())
        .startWith(Pair.create(AppPrefs.getCurrentIdentity(), Boolean.valueOf(false)))
        .subscribe(pair -> {
          Intent intent = ReplyEditorActivity.createIntentWithJacket(this, ba.getBaId(), postDetail.getPostId(), (Identity) pair.first);
          String name = postDetail.getPoster().getName();
          // 使用 span 标记楼主的昵称
          String hint = getString(R.string.reply_editor_user_hint, name);
          SpannableString s = new SpannableString(hint);
          // Colors the poster's name from its first occurrence in the hint to the end of the hint.
          // Example: for a hint "Reply to Tom" with name "Tom", characters 9 to 12 are colored.
          s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor_primary)),
            hint.indexOf(name), hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          intent.putExtra("extra.hint", s);
          // The editor's result returns under 1031 and is inserted at the top of the reply list.
          startActivityForResult(intent, 1031);
          overridePendingTransition(0, 0);
        });
      disposables.add(disposable);
      return;
    }
    Intent intent = ReplyEditorActivity.createIntent(this, ba.getBaId(), postDetail.getPostId());
    String name = postDetail.getPoster().getName();
    // 使用 span 标记楼主的昵称
    String hint = getString(R.string.reply_editor_user_hint, name);
    SpannableString s = new SpannableString(hint);
    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor_primary)),
      hint.indexOf(name), hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    intent.putExtra("extra.hint", s);
    startActivityForResult(intent, 1031);
    overridePendingTransition(0, 0);
  }

  @Override
  public void onPostDeleted() {
    // PostDeletedEvent lets other screens drop the post before this page closes.
    EventBus.getDefault().post(new PostDeletedEvent(postId));
    ToastHelper.showMessage(this, getResources().getString(R.string.post_deleted), Toast.LENGTH_LONG);
    finish();
  }

  @Override
  @NonNull
  public View createContentView() {
    // The base list activity is given the recycler view as its content view.
    return findViewById(R.id.recyclerview);
  }

  public static void autoPlayFrom(PostDetailActivity activity, int direction, int startPos) {
    activity.playNextVideo(direction, startPos);
  }

  public static boolean setScrollToReplyEnabled(PostDetailActivity activity, boolean enable) {
    activity.scrollToReplyEnabled = enable;
    return enable;
  }

  public static boolean isDestroyedFlag(PostDetailActivity activity) {
    return activity.destroyed;
  }

  /**
   * 遍历可见区域内的视频播放器，停止除指定 holder 以外的播放器
   */
  public void releaseVideosExcept(RecyclerView.ViewHolder except) {
    // Calls stopPlayback on each visible video holder other than except; null stops them all.
    // stopVideosExcept, by contrast, removes the video view.
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
      if (holder instanceof VideoViewHolder) {
        VideoViewHolder vh = (VideoViewHolder) holder;
        if (vh != except) {
          vh.videoView.stopPlayback();
        }
      }
    }
  }

  @Override
  public ChapterDetailPresenter createPresenter() {
    // Reads the same extra.post_id as onCreate; a chapter switch later changes the presenter's
    // postId directly.
    long id = getIntent().getLongExtra("extra.post_id", 0L);
    return new ChapterDetailPresenter(id);
  }

  public static void openDeleteDialog(PostDetailActivity activity, IPost post) {
    activity.showDeleteDialog(post);
  }

  public static void showHotReplies(PostDetailActivity activity, ReplyPost[] posts) {
    activity.bindReplies(posts);
  }

  /**
   * 显示发帖用户的其他投注分析帖
   */
  public static void showUserPosts(PostDetailActivity activity, MatchVoteAnalysisPost[] userPosts) {
    // Shows the poster's other analysis posts at index 1 of the trailer header, and needs
    // postDetail to be set. Rows are reused by index, each keeping its MatchEventViewHolder in the
    // view tag; missing rows are inflated and extra rows removed from the end. Example: 5 rows and
    // 3 posts rebind rows 0 to 2 and remove rows 4 and 3. Empty input, or a missing board or
    // member, removes the whole section.
    Ba ba = activity.postDetail.getBaInfo();
    BaMember jacket = activity.postDetail.getJacket();
    if (userPosts != null && userPosts.length != 0 && ba != null && jacket != null) {
      if (activity.userPostsView == null) {
        activity.userPostsView = activity.getLayoutInflater()
          .inflate(R.layout.layout_post_detail_user_posts, activity.headerView, false);
        activity.headerView.addView(activity.userPostsView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.userPostsList = activity.userPostsView.findViewById(R.id.posts_container);
        activity.userPostsView.findViewById(R.id.tv_more).setOnClickListener(v -> {});
      }
      TextView posterNameView = activity.userPostsView.findViewById(R.id.tv_poster_name);
      PostDetail detail = activity.postDetail;
      if (detail != null && detail.getPoster() != null) {
        // The poster name falls back to an empty string inside the title format.
        posterNameView.setText(activity.getString(R.string.user_analysis_posts_title_format,
          activity.postDetail.getPoster().getName() != null ? activity.postDetail.getPoster().getName() : ""));
      } else {
        posterNameView.setText("");
      }
      int count = 0;
      for (int index = 0; index < userPosts.length; index++) {
        MatchVoteAnalysisPost post = userPosts[index];
        count++;
        MatchEventViewHolder vh;
        if (index < activity.userPostsList.getChildCount()) {
          View itemView = activity.userPostsList.getChildAt(index);
          if (itemView.getTag() instanceof MatchEventViewHolder) {
            vh = (MatchEventViewHolder) itemView.getTag();
          } else {
            vh = new MatchEventViewHolder(itemView);
            itemView.setTag(vh);
          }
        } else {
          vh = null;
        }
        if (vh == null) {
          View itemView = LayoutInflater.from(activity.userPostsList.getContext())
            .inflate(R.layout.layout_football_vote_user_post, activity.userPostsList, false);
          vh = new MatchEventViewHolder(itemView);
          itemView.setTag(vh);
          activity.userPostsList.addView(itemView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        vh.bind(ba, jacket, post);
      }
      // 去掉余下的
      for (int i = activity.userPostsList.getChildCount() - 1; i >= count; i--) {
        activity.userPostsList.removeViewAt(i);
      }
    } else {
      View view = activity.userPostsView;
      if (view != null) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(activity.userPostsView);
        }
        activity.userPostsView = null;
      }
    }
  }

  public static void updateInteraction(PostDetailActivity activity, Interaction interaction) {
    activity.bindInteraction(interaction);
  }

  public static void requestDeletePost(PostDetailActivity activity, long id, boolean managed) {
    activity.deletePost(id, managed);
  }

  public static void showPushPostAd(PostDetailActivity activity, PushPostAd ad) {
    activity.bindPushPostAd(ad);
  }

  /**
   * 视频滑出列表可见区域一半时暂停播放
   */
  public final boolean pauseIfOutOfView(int direction, int position) {
    // Pauses a playing inline video at position once its center leaves the list; (height + 2 *
    // top) / 2 is that center measured from the list top. Example with direction < 0: list 1000
    // px, top 900 and height 300 give center 1050 > 1000, so it pauses. With direction > 0, top
    // -200 and height 300 give center -50 < 0, and it pauses. Direction 0 never pauses. Returns
    // true only when it paused.
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
    if (!(holder instanceof VideoViewHolder)) {
      return false;
    }
    VideoViewHolder vh = (VideoViewHolder) holder;
    RichVideoContent content = vh.getRichVideoContent();
    if ((content != null ? content.getData() : null) == null) {
      return false;
    }
    if (!vh.videoView.isPlaying()) {
      return false;
    }
    if (direction < 0) {
      int[] location = new int[2];
      vh.videoView.getLocationOnScreen(location);
      int[] parentLoc = new int[2];
      recyclerView.getLocationOnScreen(parentLoc);
      int top = location[1] - parentLoc[1];
      if ((vh.videoView.getHeight() + top + top) / 2 > recyclerView.getHeight()) {
        vh.videoView.pause();
        return true;
      }
    } else if (direction > 0) {
      int[] location = new int[2];
      vh.videoView.getLocationOnScreen(location);
      int[] parentLoc = new int[2];
      recyclerView.getLocationOnScreen(parentLoc);
      int top = location[1] - parentLoc[1];
      if ((vh.videoView.getHeight() + top + top) / 2 < 0) {
        vh.videoView.pause();
        return true;
      }
    }
    return false;
  }

  public static Intent createIntent(Context context, long postId, StatisticsAPI.ReadSource source) {
    // A null source is sent as read source 0.
    return createIntent(context, postId, source != null ? source.paramValue : 0);
  }

  public static Intent createIntent(Context context, long postId, int readSrc) {
    // The post id goes under extra.post_id and the read source under extra.read_src, the keys
    // onCreate reads.
    Intent intent = Logger.newIntent(context, PostDetailActivity.class, "extra.post_id", postId);
    intent.putExtra("extra.read_src", readSrc);
    return intent;
  }

  /**
   * 尝试播放可见区域内的视频
   *
   * @param direction 滚动方向, -1 向上滚动, 1 向下滚动
   * @param position  指定位置尝试播放视频
   * @return 播放成功时返回true, 否则返回false
   */
  public final boolean tryAutoPlayPosition(int direction, int position) {
    // Accepts only a VideoViewHolder that has video data and whose view is not already playing.
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
    if (!(holder instanceof VideoViewHolder)) {
      return false;
    }
    VideoViewHolder vh = (VideoViewHolder) holder;
    RichVideoContent content = vh.getRichVideoContent();
    RichVideo richVideo = content != null ? content.getData() : null;
    if (richVideo == null) {
      return false;
    }
    VideoPlayerView videoView = vh.getVideoView();
    if (videoView != null && videoView.isVideoPlaying()) {
      return false;
    }
    // With direction < 0, the video must end inside the list and its center must be at least 20 dp
    // below the list top. Example with 20 dp = 60 px and list height 1000: top 40 and height 300
    // give bottom 340 and center 190, so it plays. Top -100 gives center 50 < 60, so it does not.
    if (direction < 0) {
      int[] location = new int[2];
      vh.videoView.getLocationOnScreen(location);
      // 这里用距离列表顶部的距离计算
      int[] parentLoc = new int[2];
      recyclerView.getLocationOnScreen(parentLoc);
      int top = location[1] - parentLoc[1];
      int bottom = vh.videoView.getHeight() + top;
      int center = (top + bottom) / 2;
      int minSpace = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 20.0f);
      if (bottom > recyclerView.getHeight() || center < minSpace + 0) {
        return false;
      }
    } else {
      // Otherwise the top must not be above the list, and the center must stay at least 20 dp
      // above the list bottom. Example: list 1000 px with a 60 px margin, top 800 and height 300
      // give center 950 > 940, so it does not play.
      int[] location = new int[2];
      vh.videoView.getLocationOnScreen(location);
      int[] parentLoc = new int[2];
      recyclerView.getLocationOnScreen(parentLoc);
      int top = location[1] - parentLoc[1];
      int center = (vh.videoView.getHeight() + top + top) / 2;
      int minSpace = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 20.0f);
      if (center > recyclerView.getHeight() - minSpace || top < 0) {
        return false;
      }
    }
    // Other visible videos lose their view before this holder binds the video, and
    // PostDetailEmptyCallback becomes its listener.
    stopVideosExcept(holder);
    vh.bind(richVideo, StatisticsAPI.ReadSource.POST_DETAIL);
    vh.setVideoListener(new PostDetailEmptyCallback(this));
    videoPlayCount++;
    return true;
  }

  @Override
  public void onPostLoaded(PostDetail detail) {
    // Binds a post, or clears the page for null. firstLoad is decided before postDetail is
    // replaced, and it gates the delayed autoplay and the push ad request.
    int firstLoad;
    if (postDetail == null) {
      firstLoad = 1;
    } else {
      firstLoad = 0;
    }
    // A null detail hides both headers, clears the toolbar board info and the content, scrolls to
    // the top and shows the empty state. postDetail is nulled, so the next post counts as a first
    // load.
    if (detail == null) {
      postDetail = null;
      postHeaderView.setVisibility(View.GONE);
      headerView.setVisibility(View.GONE);
      bindBaInfo(null, null);
      adapter.setPostContent(null);
      recyclerView.scrollToPosition(0);
      showEmpty();
      return;
    }
    postId = detail.getPostId();
    postHeaderView.setVisibility(View.VISIBLE);
    postHeaderView.bind(detail);
    headerView.setVisibility(View.VISIBLE);
    // 设置日期
    PostMeta postMeta = detail.getPostMeta();
    // The relative date appears only for a positive publish time.
    if (postMeta != null && postMeta.getPubUtc() > 0L) {
      headerDateView.setText(AppHelper.formatRelativeTime(getContext(), postMeta.getPubUtc()));
      headerDateView.setVisibility(View.VISIBLE);
    } else {
      headerDateView.setVisibility(View.GONE);
    }
    // The board card in the trailer header appears only when board info is enabled and the user
    // has a member record for the board but has not joined it.
    if (showBaInfo && detail.getBaInfo() != null && detail.getJacket() != null && !detail.getJacket().isJoin()) {
      Ba ba = detail.getBaInfo();
      CoreUtils.loadImage(headerBaLogo, ba.getLogo(), true, true, 0, 0);
      headerBaName.setText(ba.getName());
      TextView userCountView = headerBaUserCount;
      userCountView.setText(userCountView.getResources()
        .getString(R.string.rec_ba_user_count_format, Integer.valueOf(ba.getMemberCnt())));
      headerBaInfoView.setOnClickListener(v -> {
        // 点击版块统计
        Stats.saveEvents(new StatsEvent[]{new ReadBaEvent(ba.getBaId(), 107),
          new ClickEvent("ba_btn", StatisticsAPI.ReadSource.POST_DETAIL,
            new Object[]{"ba_id", postDetail.getBaInfo().getBaId(), "post_id",
              postDetail.getPostId()})});
        startActivity(BaHomepageV2Activity.createIntent(getContext(), ba.getBaId()));
      });
      headerBaInfoView.setVisibility(View.VISIBLE);
    } else {
      headerBaInfoView.setVisibility(View.GONE);
    }
    bindBaInfo(detail.getBaInfo(), detail.getJacket());
    bindInteraction(detail.getInteraction());

    // 绑定合辑引用
    Album albumInfo = detail.getAlbumInfo();
    Chapter chapterInfo = detail.getChapterInfo();
    if (albumInfo == null) {
      albumView.setVisibility(View.GONE);
    } else {
      // When album info is present, chapter info must be present too. The prev and next
      // backgrounds show whether an adjacent chapter exists, using the same rules as the chapter
      // button taps.
      if (chapterInfo.getChapterIndex() > 1) {
        chapterPrevView.setBackgroundResource(R.drawable.bg_postdetail_album_button);
      } else {
        chapterPrevView.setBackgroundResource(R.drawable.bg_postdetail_album_button_none);
      }
      if (chapterInfo.getChapterIndex() < albumInfo.getMaxChapterIndex()) {
        chapterNextView.setBackgroundResource(R.drawable.bg_postdetail_album_button);
      } else {
        chapterNextView.setBackgroundResource(R.drawable.bg_postdetail_album_button_none);
      }
      albumTitleView.setText(albumInfo.getTitle() + " >");
      albumView.setVisibility(View.VISIBLE);
    }
    // 保存合辑内帖子阅读信息
    if (detail.getAlbumInfo() != null) {
      // Remembers the last post read in each album in album_read_chapter.conf, under a key built
      // from the post_id_ prefix and the album id. total grows only when that album had no entry
      // yet. Example: the first visit to an album raises total, while a second visit only rewrites
      // the post id.
      long albumId = detail.getAlbumInfo().getAlbumId();
      long currentPostId = postId;
      String postKey = Logger.concatLong("post_id_", albumId);
      SharedPreferences sp = getSharedPreferences("album_read_chapter.conf", Context.MODE_PRIVATE);
      int currCount = sp.getInt("total", 0);
      // 如果文件中没有这个合辑的阅读记录，计数加1
      if (!sp.contains(postKey)) {
        currCount++;
      }
      sp.edit().putLong(postKey, currentPostId).putInt("total", currCount).apply();
      // Past 200 albums the store is trimmed. It gathers the entries whose keys start with time,
      // sorts their values with LongKeyComparator, and removes the post_id_ entry mapped to each.
      // It stops after delCount removals or one short of the entry count, then lowers total by
      // delCount. Example: total 201 gives delCount 100 and a new total of 101.
      if (currCount > 200) {
        SharedPreferences preferences = getSharedPreferences("album_read_chapter.conf", Context.MODE_PRIVATE);
        int total = preferences.getInt("total", 0);
        if (total >= 200) {
          int delCount = total / 2;
          Map<String, ?> map = preferences.getAll();
          String beginLog = "resizeStores begin, total: " + total + " delete: " + delCount;
          long startTime = System.currentTimeMillis();
          LongSparseArray<String> postIds = new LongSparseArray<>(10);
          LinkedList<Long> times = new LinkedList<>();
          for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("time")) {
              String pid = key.substring(key.indexOf("_") + 1, key.length());
              long time = (Long) entry.getValue();
              String entryLog = "postId:" + pid + " time:" + time;
              times.add(Long.valueOf(time));
              postIds.put(time, pid);
            }
          }
          Collections.sort(times, new LongKeyComparator());
          SharedPreferences.Editor editor = preferences.edit();
          Iterator<Long> iterator = times.iterator();
          int removed = 0;
          while (iterator.hasNext()) {
            Long time = iterator.next();
            if (++removed > delCount || removed >= times.size()) {
              break;
            }
            editor.remove("post_id_" + postIds.get(time.longValue()));
          }
          int remaining = Math.max(total - delCount, 0);
          editor.putInt("total", remaining);
          editor.apply();
          Logger.newBuilderWithInt("resizeStores end, total: ", remaining, " used: ")
            .append(System.currentTimeMillis() - startTime).append("ms").toString();
        }
      }
    }
    // When board info is hidden, the toolbar shows the poster's avatar, name and follow button
    // instead.
    if (!showBaInfo) {
      // bind poster info
      BaMember poster = detail.getPoster();
      if (poster != null) {
        toolbarAvatarView.setMember(poster);
        toolbarNicknameView.setText(poster.getName());
        toolbarFollowButton.bindUser(poster);
      }
    }
    if (detail.getPostContent() != null && !TextUtils.isEmpty(detail.getPostContent().getTitle())) {
      MatchVote titleVote;
      if (detail.getMatchVoteAggrData() != null) {
        titleVote = detail.getMatchVoteAggrData().getMatchVoteData();
      } else {
        titleVote = null;
      }
      // 帖子标题
      if (postMeta != null && postMeta.getPostType() == 6 && titleVote != null
        && !TextUtils.isEmpty(titleVote.getVoteOptionText())) {
        // For type 6 posts with a chosen vote option, the title gets a prefix built from that
        // option text. The first prefix.length() characters are colored with textcolor_primary.
        String prefix = Logger.concat("[", titleVote.getVoteOptionText(), "]");
        String title = Logger.newBuilder(prefix).append(detail.getPostContent().getTitle()).toString();
        SpannableString spannableTitle = new SpannableString(title);
        spannableTitle.setSpan(new ForegroundColorSpan(getColor(R.color.textcolor_primary)), 0,
          prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableTitle);
      } else {
        titleView.setText(detail.getPostContent().getTitle());
      }
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }
    adapter.setPostContent(detail.getPostContent());
    // Must run before postDetail is replaced because it compares against the previous post. On a
    // first load or a new post id it clears hot replies and the reply list, expands the app bar,
    // scrolls to the top, resets pageIndex and requests reply page 1. A reload of the same post
    // keeps its replies.
    PostDetail previous = postDetail;
    if (previous == null || previous.getPostId() != detail.getPostId()) {
      hotRepliesContainer.removeAllViews();
      if (replyList.size() > 0) {
        replyList.clear();
        adapter.notifyDataSetChanged();
      }
      appBarLayout.setExpanded(true, false);
      recyclerView.scrollToPosition(0);
      pageIndex = 0;
      CommunityApi.getPostReplies(postId, pageIndex + 1, new PostDetailReplyCallback(this));
    }
    postDetail = detail;
    // The rich body adapter only gets a FeedsPost carrying the post id and the board.
    FeedsPost feedsPost = new FeedsPost();
    feedsPost.setPostId(postDetail.getPostId());
    feedsPost.setBa(postDetail.getBaInfo());
    ReplyListAdapter listAdapter = adapter;
    listAdapter.richAdapter.post = feedsPost;
    Ba ba = detail.getBaInfo();
    BaMember baMember = detail.getJacket();
    listAdapter.ba = ba;
    listAdapter.baMember = baMember;
    MatchVote matchVoteData;
    if (detail.getMatchVoteAggrData() != null) {
      matchVoteData = detail.getMatchVoteAggrData().getMatchVoteData();
    } else {
      matchVoteData = null;
    }
    // 加载投注帖详情
    if (postMeta != null && postMeta.getPostType() == 5) {
      // Type 5 posts get a freshly inflated vote widget on each load when board, member and vote
      // data exist. Otherwise any earlier widget is detached.
      Ba voteBa = postDetail.getBaInfo();
      BaMember voteMember = postDetail.getJacket();
      if (voteBa != null && voteMember != null && matchVoteData != null) {
        if (matchVoteHolder != null) {
          editorContainer.removeView(matchVoteHolder.itemView);
        }
        View itemView = getLayoutInflater().inflate(R.layout.layout_football_vote_detail, editorContainer, false);
        editorContainer.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        matchVoteHolder = new MatchVoteDetailHolder(itemView);
        matchVoteHolder.bind(voteBa, voteMember, matchVoteData);
      } else {
        RecyclerView.ViewHolder holder = matchVoteHolder;
        if (holder != null) {
          ViewParent parent = holder.itemView.getParent();
          if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(matchVoteHolder.itemView);
          }
          matchVoteHolder = null;
        }
      }
    }
    // 加载投票分析帖详情
    if (postMeta != null && postMeta.getPostType() == 6 && matchVoteData != null) {
      // Type 6 posts with vote data get a fresh analysis block on each load; the old one is
      // removed first.
      if (matchVoteAnalysisView != null) {
        editorContainer.removeView(matchVoteAnalysisView);
      }
      View voteView = getLayoutInflater().inflate(R.layout.layout_football_vote_analysis_detail, editorContainer, false);
      editorContainer.addView(voteView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      matchVoteAnalysisView = voteView;
      View matchRow = voteView.findViewById(R.id.match);
      TextView tvMatchEventName = voteView.findViewById(R.id.tv_match_event_name);
      TextView tvMatchDate = voteView.findViewById(R.id.tv_match_date);
      TextView tvMatchTitle = voteView.findViewById(R.id.tv_match_title);
      MatchData matchData = matchVoteData.getMatchData();
      if (matchData != null) {
        tvMatchEventName.setText(matchData.getMatchEventName());
        tvMatchDate.setText(MatchVoteDetailHolder.formatVoteDate(matchData.getMatchStartTime()));
        tvMatchTitle.setText(matchData.getHomeTeamName() + " vs " + matchData.getAwayTeamName());
      }
      MatchVote vote = matchVoteData;
      // Opens an in-app web view for the match, adding the match id to the event page and passing
      // page_titlebar 0 and page_statusbar_light 1.
      matchRow.setOnClickListener(v -> AppHelper.openLink((Activity) null, null,
        UrlBuilder.appendParam(UrlBuilder.appendParam(UrlBuilder.appendParam("vncommunity://webview", "url",
          UrlBuilder.appendParam("http://forum-static.example/tool/fballevent", "match_id",
            String.valueOf(vote.getMatchId()))), "page_titlebar", 0), "page_statusbar_light", 1), false));
      LinearLayout optionsContainer = voteView.findViewById(R.id.options_container);
      TextView tvVoteStatus = voteView.findViewById(R.id.tv_vote_status);
      ImageView ivVoteResult = voteView.findViewById(R.id.iv_vote_result);
      // Status text: the allow text when voting is open, the wait text when the status type is 0,
      // otherwise the closed text.
      if (matchVoteData.isAllowVote()) {
        tvVoteStatus.setText(R.string.vote_status_allow);
      } else if (matchVoteData.getVoteStatusType() == 0) {
        tvVoteStatus.setText(R.string.vote_status_wait);
      } else {
        tvVoteStatus.setText(R.string.vote_status_allow_no);
      }
      // Status types 1, 2 and 3 show the win, lose and pass icons; any other type hides the icon.
      if (matchVoteData.getVoteStatusType() == 1) {
        ivVoteResult.setImageResource(R.mipmap.ic_vote_result_win);
        ivVoteResult.setVisibility(View.VISIBLE);
      } else if (matchVoteData.getVoteStatusType() == 2) {
        ivVoteResult.setImageResource(R.mipmap.ic_vote_result_lose);
        ivVoteResult.setVisibility(View.VISIBLE);
      } else if (matchVoteData.getVoteStatusType() == 3) {
        ivVoteResult.setImageResource(R.mipmap.ic_vote_result_pass);
        ivVoteResult.setVisibility(View.VISIBLE);
      } else {
        ivVoteResult.setVisibility(View.GONE);
      }
      MatchVote.VoteOption[] options = matchVoteData.getOptions();
      // Each option's bar shows its integer percent of all votes. Example: 3, 5 and 2 votes give
      // 30, 50 and 20; 1, 1 and 1 give 33 each. With no votes every bar is 0.
      int totalCount = 0;
      if (options != null) {
        for (MatchVote.VoteOption option : options) {
          totalCount += option.getVoteCnt();
        }
      }
      optionsContainer.removeAllViews();
      if (options != null) {
        Context context = getContext();
        int optionHeight = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 30.0f);
        for (int i = 0; i < options.length; i++) {
          MatchVote.VoteOption option = options[i];
          View itemView = LayoutInflater.from(context).inflate(R.layout.layout_football_vote_option, optionsContainer, false);
          ProgressBar progressView = itemView.findViewById(R.id.vote_option_progress);
          TextView tvVoteOptionTitle = itemView.findViewById(R.id.tv_vote_option_title);
          ImageView ivVoteOptionResult = itemView.findViewById(R.id.iv_vote_option_result);
          TextView tvVoteOptionCount = itemView.findViewById(R.id.tv_vote_option_count);
          TextView ivVoteOptionSelectedText = itemView.findViewById(R.id.iv_vote_option_selected_text);
          int progress;
          if (totalCount > 0) {
            progress = option.getVoteCnt() * 100 / totalCount;
          } else {
            progress = 0;
          }
          progressView.setProgress(progress);
          tvVoteOptionTitle.setText(option.getText());
          // The result marker shows on the option whose id equals the result option id. It uses
          // the selected icon when the user picked that option.
          ivVoteOptionResult.setVisibility(option.getOptionId() == matchVoteData.getResultOptionId() ? View.VISIBLE : View.GONE);
          ivVoteOptionResult.setImageResource(option.isSelected()
            ? R.mipmap.ic_vote_option_result_selected
            : R.mipmap.ic_vote_option_result);
          tvVoteOptionCount.setText(String.valueOf(option.getVoteCnt()));
          if (option.isSelected()) {
            progressView.setProgressDrawable(context.getResources().getDrawable(R.drawable.vote_item_selected_progress));
            tvVoteOptionTitle.setTextColor(Color.WHITE);
            tvVoteOptionCount.setTextColor(Color.WHITE);
            ivVoteOptionSelectedText.setVisibility(View.VISIBLE);
          } else {
            progressView.setProgressDrawable(context.getResources().getDrawable(R.drawable.vote_item_progress));
            tvVoteOptionTitle.setTextColor(context.getResources().getColor(R.color.textcolor_normal));
            tvVoteOptionCount.setTextColor(context.getResources().getColor(R.color.textcolor_normal));
            ivVoteOptionSelectedText.setVisibility(View.GONE);
          }
          // Each row is full width and 30 dp high, with 12 dp above every row except the first.
          LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, optionHeight);
          if (i > 0) {
            itemParams.topMargin = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 12.0f);
          }
          itemView.setTag(option);
          optionsContainer.addView(itemView, itemParams);
        }
      }
    }
    // When opened with action.show_reply, the page jumps to the first reply. The footer padding is
    // set to the list height minus the footer child, so even a short reply list can reach the top:
    // a 1000 px list with an 80 px footer gives 920 px. ScrollToReplyLayoutListener gets the
    // offset to scroll again after layout.
    if (TextUtils.equals(getIntent().getAction(), "action.show_reply") && scrollToReplyEnabled) {
      int repliesOffset = adapter.getRepliesOffset();
      layoutManager.scrollToPosition(repliesOffset);
      // 更新列表尾部空白高度
      int height = recyclerView.getHeight();
      int paddingHeight = footerContainer.getChildCount() > 0 ? height - footerContainer.getChildAt(0).getHeight() : height;
      footerContainer.setPadding(0, 0, 0, paddingHeight);
      layoutManager.scrollToPosition(repliesOffset);
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToReplyLayoutListener(this, repliesOffset));
    }
    // Type 5 posts with vote data request the popular analysis posts for that vote;
    // HotAnalysisCallback receives them.
    if (postMeta != null && postMeta.getPostType() == 5 && matchVoteData != null) {
      long voteId = matchVoteData.getVoteId();
      HotAnalysisCallback callback = new HotAnalysisCallback(this);
      CommonParams request = new CommonParams("https://forum-api.example/api/match_vote/get_vote_analysis_posts");
      request.params.put("vote_id", Long.valueOf(voteId));
      CoreUtils.postJson(request.url, request.toJson().toString(),
        new JsonResponseParser(MatchVoteAnalysisPost[].class, "data"), callback);
    }
    // 加载同用户投注帖
    if (postMeta != null && postMeta.getPostType() == 6 && postDetail.getPoster() != null) {
      // Type 6 posts request the poster's other analysis posts, sending the current post id in
      // ignore_post_ids; VoteAnalysisCallback receives them.
      long posterId = postDetail.getPoster().getJacketId();
      long[] ignorePostIds = {postId};
      VoteAnalysisCallback callback = new VoteAnalysisCallback(this);
      CommonParams request = new CommonParams("https://forum-api.example/api/match_vote/get_user_analysis_posts");
      request.params.put("poster_id", Long.valueOf(posterId));
      JsonElement element = JsonResponseParser.gson.toJsonTree(ignorePostIds);
      request.params.put("ignore_post_ids", element);
      CoreUtils.postJson(request.url, request.toJson().toString(),
        new JsonResponseParser(MatchVoteAnalysisPost[].class, "data"), callback);
    }
    // 头部广告信息
    if (detail.getAdItem() != null) {
      adView.setVisibility(View.VISIBLE);
      adTextView.setText(detail.getAdItem().getText());
      CoreUtils.loadImage(adImageView, detail.getAdItem().getBanner(), true, true, 0, 0);
      if (detail.getAdItem().getBannerImage() != null && detail.getAdItem().getBannerImage().getOrigin() != null) {
        // The banner aspect ratio comes from the original size when both sides are positive: 720
        // by 240 gives 3.0. show_ad is logged on every load that has an ad.
        int width = detail.getAdItem().getBannerImage().getOrigin().getW();
        int height = detail.getAdItem().getBannerImage().getOrigin().getH();
        if (width > 0 && height > 0) {
          adImageView.setAspectRatio((float) width / height);
        }
      }
      // 展示广告统计
      Stats.saveEvents(new StatsEvent[]{new ClickEvent("show_ad", null,
        new Object[]{"id", detail.getAdItem().getId(), "show_pos",
          detail.getAdItem().getShowPos()})});
    } else {
      adView.setVisibility(View.GONE);
    }
    // 首次加载的时候，尝试播放视频
    if (firstLoad != 0) {
      // After a 300 ms delay, playback starts from the first visible position downward if the
      // activity is alive, no visible holder has a video view, and autoplay is allowed.
      new Handler().postDelayed(() -> {
        if (!destroyed) {
          // 如果可见位置内没有视频，从顶部开始查找视频播放
          int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
          int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
          boolean hasVideoView = false;
          for (int pos = firstVisiblePosition; pos <= lastVisiblePosition; pos++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(pos);
            if (viewHolder instanceof VideoViewHolder && ((VideoViewHolder) viewHolder).getVideoView() != null) {
              hasVideoView = true;
              break;
            }
          }
          if (!hasVideoView && shouldAutoPlayVideo(PostDetailActivity.this)) {
            playNextVideo(1, -1);
          }
        }
      }, 300L);
      // The push post ad is requested only on the first load of a page opened from the push
      // source; PushPostAdCallback receives it.
      if (readSrc == StatisticsAPI.ReadSource.PUSH.paramValue) {
        long adPostId = postId;
        PushPostAdCallback callback = new PushPostAdCallback(this);
        CommonParams request = new CommonParams("https://forum-api.example/api/ba/ad/get_push_post_ad");
        request.params.put("post_id", Long.valueOf(adPostId));
        CoreUtils.postJson(request.url, request.toJson().toString(),
          new JsonResponseParser(PushPostAd.class, "data"), callback);
      }
    }
  }

  public final void showDeleteDialog(IPost post) {
    // Owner delete, handled by PostDeleteClickListener on confirmation. confirmDelete below shows
    // the same dialog with the force-delete listener used by managers.
    new androidx.appcompat.app.AlertDialog.Builder(this)
      .setTitle(R.string.post_options_delete_title)
      .setPositiveButton(R.string.post_options_delete_sure, new PostDeleteClickListener(this, post))
      .setNegativeButton(R.string.cancel, null)
      .show();
  }

  /**
   * 浏览正文时显示收藏提示气泡
   */
  public static void showCollectPrompt(PostDetailActivity activity, int dy) {
    // Called while scrolling. The bubble appears only when all of these hold: every visible row is
    // a body content row and the post content is set. In addition, dy exceeds twice the list
    // height (-dy < -2h), and the bubble is not already showing. Finally, busy is false, the post
    // is not favorited, and the bubble has been shown fewer than 3 times in total. Example: a 1000
    // px list needs dy > 2000.
    int firstVisiblePosition = activity.layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    int contentOffset = activity.adapter.getContentOffset();
    if (firstVisiblePosition - contentOffset >= 0 && lastVisiblePosition - contentOffset < activity.adapter.getContentItemCount()
      && activity.adapter.postContent != null && -dy < activity.recyclerView.getHeight() * -2
      && activity.collectPromptView.getVisibility() != View.VISIBLE && !activity.busy) {
      PostDetail detail = activity.postDetail;
      if (detail != null && detail.getInteraction() != null && !activity.postDetail.getInteraction().isFavorited()) {
        int shownCount = AppPrefs.getCollectPromptCount();
        if (shownCount < 3) {
          AppPrefs.setCollectPromptCount(shownCount + 1);
          activity.collectPromptView.setVisibility(View.VISIBLE);
          int yDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f,
            activity.getResources().getDisplayMetrics());
          // Bounces 15 dp down and back at 500 ms per leg, repeating 10 times in reverse mode for
          // 11 legs in all. CollectPromptAnimatorListener receives the animation events.
          ObjectAnimator animator = ObjectAnimator.ofFloat(activity.collectPromptView, "translationY",
            new float[]{0.0f, yDistance});
          animator.setDuration(500L);
          animator.setRepeatMode(ValueAnimator.REVERSE);
          animator.setRepeatCount(10);
          animator.setInterpolator(new AccelerateDecelerateInterpolator());
          animator.addListener(new CollectPromptAnimatorListener(activity));
          animator.start();
        }
      }
    }
  }

  /**
   * 页面可见性变化时处理视频播放状态
   */
  public final void handleVisibilityChange(boolean visible) {
    // On becoming visible, inline videos are muted globally. If the media viewer returned and the
    // holder's video URL equals the media at the returned index, the existing player is reattached
    // and nothing else runs.
    if (visible) {
      VideoPlayerView.globalMute = true;
      VideoViewHolder holder = findVideoHolder();
      VideoPlayerView videoView;
      if (holder != null) {
        videoView = holder.getVideoView();
      } else {
        videoView = null;
      }
      Logger.newBuilder("mReturnFromPlayerPostId: ").append(returnFromPlayerPostId).append(", videoView: ")
        .append(videoView != null).append(", mReturnFromMediaIndex: ").append(returnFromMediaIndex).toString();
      if (returnFromPlayerPostId > 0L && videoView != null) {
        PostDetail detail = postDetail;
        if (detail != null) {
          PostDetail.PostContent postContent = detail.getPostContent();
          RichContent[] richContents;
          if (postContent != null) {
            richContents = postContent.getContent();
          } else {
            richContents = null;
          }
          List<PostMedia> postMedias = new ArrayList<>();
          if (richContents != null) {
            for (RichContent richContent : richContents) {
              PostMedia media = PostUtils.toPostMedia(richContent);
              if (media != null) {
                postMedias.add(media);
              }
            }
          }
          // The index is checked against the media list, so a stale index yields no media instead
          // of an exception.
          int mediaIndex = returnFromMediaIndex;
          PostMedia media;
          if (mediaIndex >= 0 && mediaIndex < postMedias.size()) {
            media = postMedias.get(returnFromMediaIndex);
          } else {
            media = null;
          }
          RichVideoContent videoContent = holder.getRichVideoContent();
          RichVideo richVideo;
          if (videoContent != null) {
            richVideo = videoContent.getData();
          } else {
            richVideo = null;
          }
          if (media != null && richVideo != null && TextUtils.equals(media.getUrl(), richVideo.getUrl())) {
            // 从原来播放器中恢复状态
            videoView.attachPlayer();
            return;
          }
        }
      }
      // Otherwise, if video was playing when the page was hidden, every visible player is stopped;
      // if not, the found video view gets onReady. Idle players then lose their views.
      if (wasVideoPlaying) {
        releaseVideosExcept(null);
      } else if (videoView != null) {
        videoView.onReady();
      }
      pausePlayingVideos();
    }
    // On hiding, records whether the found player was playing, then pauses every visible video.
    if (!visible) {
      VideoViewHolder holder = findVideoHolder();
      VideoPlayerView videoView;
      if (holder != null) {
        videoView = holder.getVideoView();
      } else {
        videoView = null;
      }
      if (videoView != null && videoView.getVideoPlayer() != null && videoView.getVideoPlayer().isPlaying()) {
        wasVideoPlaying = true;
      } else {
        wasVideoPlaying = false;
      }
      pauseVideosExcept(null);
    }
  }

  /**
   * Removes the video view from each visible VideoViewHolder other than except; null removes them
   * all.
   */
  public void stopVideosExcept(RecyclerView.ViewHolder except) {
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
      if (holder instanceof VideoViewHolder) {
        VideoViewHolder vh = (VideoViewHolder) holder;
        if (vh != except) {
          vh.videoView.removeVideoView();
        }
      }
    }
  }

  /**
   * 尝试播放下一个视频
   *
   * @param direction 向上滚动是-1，向下滚动是1
   * @param startPos  从此位置开始寻找视频进行播放，小于 0 时从可见区域边界开始
   */
  public final void playNextVideo(int direction, int startPos) {
    // Walks from startPos toward the other edge of the visible range until tryAutoPlayPosition
    // succeeds. Example: with positions 2 to 6 visible, direction 1 and startPos -1, it tries 2,
    // 3, 4 and so on, stopping at the first that plays.
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    if (direction < 0) {
      if (startPos < 0) {
        startPos = lastVisiblePosition;
      }
      for (; startPos >= firstVisiblePosition && !tryAutoPlayPosition(direction, startPos); startPos--) {
      }
    } else {
      if (startPos < 0) {
        startPos = firstVisiblePosition;
      }
      for (; startPos <= lastVisiblePosition && !tryAutoPlayPosition(direction, startPos); startPos++) {
      }
    }
  }

  /**
   * 显示同一投注的热门分析帖
   */
  public static void showAnalysisPosts(PostDetailActivity activity, MatchVoteAnalysisPost[] analysisPosts) {
    // Uses the same row-reuse scheme as showUserPosts, with MatchVoteViewHolder rows. Both
    // sections insert at index 1 of headerView, so whichever is added later sits above the other.
    Ba ba = activity.postDetail.getBaInfo();
    BaMember jacket = activity.postDetail.getJacket();
    if (analysisPosts != null && analysisPosts.length != 0 && ba != null && jacket != null) {
      if (activity.analysisPostsContainer == null) {
        activity.analysisPostsContainer = new LinearLayout(activity.headerView.getContext());
        activity.analysisPostsContainer.setOrientation(LinearLayout.VERTICAL);
        activity.headerView.addView(activity.analysisPostsContainer, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }
      int count = 0;
      for (int index = 0; index < analysisPosts.length; index++) {
        MatchVoteAnalysisPost post = analysisPosts[index];
        count++;
        MatchVoteViewHolder vh;
        if (index < activity.analysisPostsContainer.getChildCount()) {
          View itemView = activity.analysisPostsContainer.getChildAt(index);
          if (itemView.getTag() instanceof MatchVoteViewHolder) {
            vh = (MatchVoteViewHolder) itemView.getTag();
          } else {
            vh = new MatchVoteViewHolder(itemView);
            itemView.setTag(vh);
          }
        } else {
          vh = null;
        }
        if (vh == null) {
          View itemView = LayoutInflater.from(activity.analysisPostsContainer.getContext())
            .inflate(R.layout.layout_football_vote_post, activity.analysisPostsContainer, false);
          vh = new MatchVoteViewHolder(itemView);
          itemView.setTag(vh);
          activity.analysisPostsContainer.addView(itemView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        vh.bind(ba, jacket, post);
      }
      // 去掉余下的
      for (int i = activity.analysisPostsContainer.getChildCount() - 1; i >= count; i--) {
        activity.analysisPostsContainer.removeViewAt(i);
      }
    } else {
      LinearLayout container = activity.analysisPostsContainer;
      if (container != null) {
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(activity.analysisPostsContainer);
        }
        activity.analysisPostsContainer = null;
      }
    }
  }

  /**
   * 绑定版块信息数据
   *
   * @param ba     Ba
   * @param member BaMember
   */
  public final void bindBaInfo(Ba ba, BaMember member) {
    // Does nothing when board info is hidden. A null board hides the body board row and clears the
    // toolbar logo and name. A non-null board fills the toolbar row but leaves the body row's
    // visibility unchanged.
    if (!showBaInfo) {
      return;
    }
    if (ba == null) {
      baInfoView.setVisibility(View.GONE);
      CoreUtils.loadImage(toolbarBaLogo, null, true, true, 0, 0);
      toolbarBaName.setText("");
      return;
    }
    CoreUtils.loadImage(toolbarBaLogo, ba.getLogo(), true, true, 0, 0);
    toolbarBaName.setText(ba.getName());
  }

  /**
   * 更新视图中动作有关的数据，如赞踩收藏评论总数等
   */
  public final void bindInteraction(Interaction interaction) {
    // A null interaction leaves the views as they are. Both collect icons follow the favorite
    // flag; the header reply label is a fixed string while the toolbar shows the formatted count.
    if (interaction == null) {
      return;
    }
    replyNumView.setText(AppHelper.formatCount(interaction.getReplyCnt()));
    collectIconView.setImageResource(interaction.isFavorited() ? R.mipmap.ic_feeds_post_collected
      : R.mipmap.ic_feeds_post_collect);
    headerCollectIcon.setImageResource(!interaction.isFavorited() ? R.mipmap.ic_feeds_post_collect
      : R.mipmap.ic_feeds_post_collected);
    headerReplyNumView.setText(R.string.post_detail_reply_num);
    headerLikeIcon.setImageResource(interaction.isLiked() ? R.mipmap.ic_feeds_post_liked
      : R.mipmap.ic_feeds_post_like);
    headerLikeCountView.setText(String.valueOf(interaction.getLikeCnt()));
    headerUnlikeIcon.setImageResource(interaction.isUnLiked() ? R.mipmap.ic_feeds_post_unliked
      : R.mipmap.ic_feeds_post_unlike);
    headerUnlikeCountView.setText(String.valueOf(interaction.getUnlikeCnt()));
  }

  /**
   * 绑定热门回复
   */
  public final void bindReplies(ReplyPost[] posts) {
    // Null or empty arrays keep the current hot replies. Otherwise the container is rebuilt as
    // each parent reply followed by its child replies. Each child knows whether it is last, and
    // the first parent hides its divider.
    if (posts != null && posts.length != 0) {
      hotRepliesContainer.removeAllViews();
      for (int i = 0; i < posts.length; i++) {
        ReplyPost post = posts[i];
        if (post != null) {
          View itemView = LayoutInflater.from(hotRepliesContainer.getContext())
            .inflate(R.layout.listitem_reply_parent, hotRepliesContainer, false);
          if (i == 0) {
            itemView.findViewById(R.id.divider).setVisibility(View.GONE);
          }
          ParentReplyViewHolder replyHolder = new ParentReplyViewHolder(itemView, null);
          replyHolder.hotReply = true;
          replyHolder.bind(postDetail.getBaInfo(), postDetail.getJacket(), post);
          hotRepliesContainer.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          List<SimpleReplyPost> replies = post.getReplies();
          if (replies != null) {
            for (int j = 0; j < replies.size(); j++) {
              SimpleReplyPost childPost = replies.get(j);
              View childView = LayoutInflater.from(hotRepliesContainer.getContext())
                .inflate(R.layout.listitem_reply_child, hotRepliesContainer, false);
              ReplyViewHolder childHolder = new ReplyViewHolder(childView);
              childHolder.hotReply = true;
              childHolder.bind(postDetail.getBaInfo(), postDetail.getJacket(), post, childPost, j == replies.size() - 1);
              hotRepliesContainer.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
          }
        }
      }
      // The section is made visible here when rows exist, but it is never hidden here.
      if (hotRepliesContainer.getChildCount() > 0) {
        hotRepliesView.setVisibility(View.VISIBLE);
      }
      // The adapter refreshes only when the list is scrolled to or past the row just before the
      // replies.
      if (layoutManager.findFirstVisibleItemPosition() >= adapter.getRepliesOffset() - 1) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Without login it opens login under 10312 through a callback. On RESULT_OK it retries with the
   * current postDetail if the page is still alive.
   */
  public final void toggleFavorite(PostDetail detail, View targetView) {
    Interaction interaction = detail.getInteraction();
    if (interaction == null) {
      return;
    }
    if (!PostUtils.isLoggedIn()) {
      startActivityForResultWithCallback(LoginLauncher.createLoginIntent(this, null), 10312, (requestCode, resultCode, data) -> {
        if (!destroyed) {
          PostDetail current = postDetail;
          if (current != null) {
            if (resultCode != RESULT_OK) {
              return;
            }
            toggleFavorite(current, targetView);
          }
        }
      });
      return;
    }
    // The flag flips before the request so the icon can change during the animation. On failure it
    // is set back and the views are rebound.
    boolean oldStatus = interaction.isFavorited();
    boolean newStatus = !oldStatus;
    interaction.setFavorited(newStatus);
    Interaction animatedInteraction = detail.getInteraction();

    // Both axes shrink to 0 over 100 ms and then grow back over 100 ms.
    // InteractionAnimationListener is attached to the Y shrink, together with the interaction.
    ObjectAnimator scaleDown = ObjectAnimator.ofFloat(targetView, "scaleX", new float[]{1.0f, 0.0f}).setDuration(100L);
    ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(targetView, "scaleY", new float[]{1.0f, 0.0f}).setDuration(100L);
    ObjectAnimator scaleUp = ObjectAnimator.ofFloat(targetView, "scaleX", new float[]{0.0f, 1.0f}).setDuration(100L);
    ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(targetView, "scaleY", new float[]{0.0f, 1.0f}).setDuration(100L);

    scaleDown2.addListener(new InteractionAnimationListener(this, animatedInteraction));

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(scaleDown).with(scaleDown2).before(scaleUp);
    animatorSet.play(scaleUp).with(scaleUp2);
    animatorSet.start();

    Disposable disposable = Observable.create(AppHelper.requestFavorite(detail.getPostId(), newStatus))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe((Consumer<EmptyResult>) result -> {
        // On success the updated interaction is cached by post id. A newly favorited post also
        // shows a popup linking to the collections page, which DismissPopupTask closes after 3000
        // ms.
        CacheManager cacheManager = CacheManager.getInstance();
        long detailPostId = detail.getPostId();
        cacheManager.interactionCache.put(detailPostId, interaction);
        if (newStatus) {
          View contentView = LayoutInflater.from(this).inflate(R.layout.layout_album_collect_toast, null);
          contentView.findViewById(R.id.collect_view).setOnClickListener(v -> {
            Intent intent = new Intent(this, CollectionsActivity.class);
            v.getContext().startActivity(intent);
          });
          PopupWindow popupWindow = new PopupWindow(contentView, -2, -2, false);
          popupWindow.setOutsideTouchable(false);
          popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
          new Handler().postDelayed(new DismissPopupTask(this, popupWindow), 3000L);
        }
      }, (Consumer<Throwable>) e -> {
        int sdkInt = Build.VERSION.SDK_INT;
        // 收藏失败时回滚显示数据
        if (!isFinishing() && !isDestroyed()) {
          // Errors are applied only while the activity is alive. A RequestException shows its
          // message, or the connection error text when the message is empty.
          interaction.setFavorited(oldStatus);
          bindInteraction(interaction);
          if (e instanceof ObservableAdapter.RequestException) {
            String message = ((ObservableAdapter.RequestException) e).getMessage();
            if (!TextUtils.isEmpty(message)) {
              ToastHelper.showPlain(getContext(), message, Toast.LENGTH_SHORT);
            } else {
              ToastHelper.showPlainRes(getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }
          }
        }
      }, () -> {
      });
    disposables.add(disposable);
  }

  /**
   * 文章点赞或点踩
   */
  public final void likeOrUnlike(PostDetail detail, int type) {
    // Ignored without interaction data. Clearing disposables first cancels any earlier like
    // request and any other pending work.
    if (detail.getInteraction() == null) {
      return;
    }
    disposables.clear();
    long baId = detail.getBaInfo() != null ? detail.getBaInfo().getBaId() : 0L;
    BaMember baMember = detail.getJacket();
    // observeOn with delayError true delivers errors only after the queued items. Each emitted
    // pair updates postDetail's interaction and the views, and only the last pair reaches the
    // subscriber.
    Disposable disposable = PostUtils.toggleLike(this, detail.getPostId(), baId, baMember, detail.getInteraction(), type)
      .observeOn(AndroidSchedulers.mainThread(), true)
      .doOnNext((Consumer<Pair<LikeStateInfo, Interaction>>) pair -> {
        if (destroyed) {
          return;
        }
        PostDetail current = postDetail;
        if (current != null && current.getInteraction() != null) {
          Interaction newInteraction = (Interaction) pair.second;
          postDetail.getInteraction().updateTo(newInteraction);
          bindInteraction(newInteraction);
        }
      })
      .lastElement()
      .subscribe(pair -> {
        if (destroyed) {
          return;
        }
        // For the final state the interaction is cached. When acting as a different identity than
        // the app's current one, a toast names that identity. Message order: after > 0 gives like,
        // after < 0 gives unlike, otherwise before > 0 gives cancel like, before < 0 gives cancel
        // unlike, and anything else gives empty. Example: before 1 and after 0 picks the
        // cancel-like text.
        LikeStateInfo stateInfo = (LikeStateInfo) pair.first;
        long jacketId = stateInfo.jacketId;
        String jacketName = stateInfo.jacketName;
        int beforeLikeState = stateInfo.beforeLikeState;
        int afterLikeState = stateInfo.likeState;
        CacheManager cacheManager = CacheManager.getInstance();
        long detailPostId = detail.getPostId();
        Interaction interaction = detail.getInteraction();
        cacheManager.interactionCache.put(detailPostId, interaction);
        if (jacketId != AppPrefs.getJacketId()) {
          String message = afterLikeState > 0 ? getResources().getString(R.string.jacket_like_success_format, jacketName)
            : afterLikeState < 0 ? getResources().getString(R.string.jacket_unlike_success_format, jacketName)
            : beforeLikeState > 0
            ? getResources().getString(R.string.jacket_cancel_like_success_format, jacketName)
            : beforeLikeState < 0
            ? getResources().getString(R.string.jacket_cancel_unlike_success_format, jacketName)
            : "";
          ToastHelper.showMessage(getContext(), message, Toast.LENGTH_SHORT);
        }
      }, e -> {
        if (destroyed) {
          return;
        }
        // Codes 1034 and 1401 open login. Other request errors show their message, or the
        // connection error text; other error types are ignored.
        if (e instanceof ObservableAdapter.RequestException) {
          ObservableAdapter.RequestException requestException = (ObservableAdapter.RequestException) e;
          String errorMsg = requestException.getMessage();
          int code = requestException.code;
          if (code != 1034 && code != 1401) {
            if (!TextUtils.isEmpty(errorMsg)) {
              ToastHelper.showPlain(getContext(), errorMsg, Toast.LENGTH_SHORT);
            } else {
              ToastHelper.showPlainRes(getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }
          } else {
            // 需要重新登录
            startActivity(LoginLauncher.createLoginIntent(getContext(), null));
          }
        }
      });
    disposables.add(disposable);
  }

  public final void confirmDelete(IPost post) {
    new androidx.appcompat.app.AlertDialog.Builder(this)
      .setTitle(R.string.post_options_delete_title)
      .setPositiveButton(R.string.post_options_delete_sure, new PostForceDeleteClickListener(this, post))
      .setNegativeButton(R.string.cancel, null)
      .show();
  }

  /**
   * managed true calls the force delete API and false the owner delete; PostDeleteCallback gets
   * the id either way.
   */
  public final void deletePost(long id, boolean managed) {
    PostDeleteCallback callback = new PostDeleteCallback(this, id);
    if (managed) {
      CommunityApi.forceDeletePost(id, callback);
    } else {
      CommunityApi.deletePost(id, callback);
    }
  }

  /**
   * 遍历可见区域内的视频播放器，暂停除指定 holder 以外的播放器
   *
   * @param except 需要继续播放的视频播放器 holder
   */
  public void pauseVideosExcept(RecyclerView.ViewHolder except) {
    // Pauses every visible inline video except the given holder; handleVisibilityChange passes
    // null to pause them all.
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
      if (holder instanceof VideoViewHolder) {
        VideoViewHolder vh = (VideoViewHolder) holder;
        if (vh != except) {
          vh.videoView.pause();
        }
      }
    }
  }

  public static void checkVideosVisibility(PostDetailActivity activity, int direction) {
    // Runs pauseIfOutOfView over the visible range in the order of the scroll: bottom to top for
    // direction < 0, top to bottom otherwise.
    int firstVisiblePosition = activity.layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    if (direction < 0) {
      for (int i = lastVisiblePosition; i >= firstVisiblePosition; i--) {
        activity.pauseIfOutOfView(direction, i);
      }
    } else {
      for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
        activity.pauseIfOutOfView(direction, i);
      }
    }
  }

  public final void bindPushPostAd(PushPostAd ad) {
    // A null ad does nothing. Otherwise the floating entry is shown and a show event is logged.
    // Links starting with http open outside the app in a new task; other links go through
    // AppHelper.openLink.
    if (ad == null) {
      return;
    }
    adEntryView.setVisibility(View.VISIBLE);
    CoreUtils.loadImage(adEntryImageView, ad.getLogo(), true, true, 0, 0);
    String link = ad.getLink();
    adEntryImageView.setOnClickListener(v -> {
      if (link != null && link.startsWith("http")) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      } else {
        AppHelper.openLink((Activity) this, null, link, false);
      }
      Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_push_post_ad", null,
        new Object[]{"post_id", postId})});
    });
    Stats.saveEvents(new StatsEvent[]{new ShowEvent("post_push_ad", null,
      new Object[]{"post_id", postId})});
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
  }

    // Accessors used by the listener and callback classes of this screen.
    public static LinearLayout getHeaderView(PostDetailActivity owner) { return owner.headerView; }
    public static boolean isActivityAlive(PostDetailActivity owner) { return owner.destroyed; }
    public static boolean isActivityClosed(PostDetailActivity owner) { return owner.destroyed; }
    public static boolean isActivityDismissed(PostDetailActivity owner) { return owner.destroyed; }
    public static boolean isActivityFinished(PostDetailActivity owner) { return owner.destroyed; }
    public static boolean isActivityPaused(PostDetailActivity owner) { return owner.destroyed; }
    public static boolean isActivityResumed(PostDetailActivity owner) { return owner.destroyed; }
    public static boolean isActivityStarted(PostDetailActivity owner) { return owner.destroyed; }
    public static boolean isActivityStopped(PostDetailActivity owner) { return owner.destroyed; }
    /**
     * Opens the manager (force) delete dialog, while deletePost(owner, post) at the end opens the
     * owner delete dialog.
     */
    public static void deletePostFromActivity(PostDetailActivity owner, IPost post) { openManagerDeleteDialog(owner, post); }
    public static void dispatchVideoScroll(PostDetailActivity owner, int direction, int startPos) { autoPlayFrom(owner, direction, startPos); }
    public static View getToolbarBaView(PostDetailActivity owner) { return owner.toolbarBaInfoView; }
    public static boolean isAutoScrollEnabled(PostDetailActivity owner) { return owner.scrollToReplyEnabled; }
    public static void setAutoScrollEnabled(PostDetailActivity owner, boolean value) { owner.scrollToReplyEnabled = value; }
    public static boolean isShowBaInToolbar(PostDetailActivity owner) { return owner.showBaInfo; }
    /**
     * Returns the page index from before the increment, like incrementPageIndex.
     */
    public static int nextPageIndex(PostDetailActivity owner) { return incrementPageIndex(owner); }
    /**
     * Forwards to checkVideosVisibility, which only pauses videos whose center has left the list.
     */
    public static void playVisibleVideos(PostDetailActivity owner, int direction) { checkVideosVisibility(owner, direction); }
    public static void requestPostPage(PostDetailActivity owner) { requestNextReplies(owner); }
    /**
     * Forwards to requestDeletePost, so the boolean picks the force delete API.
     */
    public static void setPostFavorite(PostDetailActivity owner, long postId, boolean managed) { requestDeletePost(owner, postId, managed); }
    public static void showCollectPromptIfNeeded(PostDetailActivity owner, int dy) { showCollectPrompt(owner, dy); }
    public static void showPushAd(PostDetailActivity owner, PushPostAd ad) { showPushPostAd(owner, ad); }
    public static void showReplies(PostDetailActivity owner, ReplyPost[] posts) { showHotReplies(owner, posts); }
    public static Intent newIntent(Context context, long postId, StatisticsAPI.ReadSource source) { return createIntent(context, postId, source); }
    public static void deletePost(PostDetailActivity owner, IPost post) { openDeleteDialog(owner, post); }
}
