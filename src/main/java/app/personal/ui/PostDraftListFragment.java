/*
 * Shows the locally stored post drafts in a vertical list and lets the user delete them. The
 * presenter loads the drafts. onDataLoaded turns each one into a FeedsPost, attaching the poster's
 * name and avatar from the identity list, and replaces the contents of the list the adapter was
 * built with. A delete goes from a dialog through DeletePostClickListener to the presenter, which
 * re-renders by calling onDataLoaded again. Two things trigger a reload: an event bus registration
 * held from view creation to view destruction, and a successful result for request code 100.
 */
package app.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DraftListAdapter;
import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import draft.PostDraft;
import app.event.IdCodeEvent;
import app.mvp.ListCallback;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.ui.common.DividerItemDecoration;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.IPost;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PostSummary;
import com.community.app.views.postcreate.PublishTaskBean;
import com.xb.community.R;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PostDraftListFragment extends MvpListFragment<List<PostDraft>, ListCallback<List<PostDraft>>, PostDraftPresenter> implements ListCallback<List<PostDraft>> {
	public RecyclerView recyclerView;

	public DraftListAdapter adapter;
	/**
	 * Converted drafts shown by the adapter. The same list object is handed to the adapter in
	 * onCreate, and this class only clears and refills it.
	 */
	public List<FeedsPost> drafts;
	public LinearLayoutManager layoutManager;

	// Accessors used by the listeners and decorations of this fragment
	public static void requestDelete(PostDraftListFragment fragment, IPost post) {
		fragment.showDeleteDialog(post);
	}

	/**
	 * Lets the divider decoration check whether any drafts are shown.
	 */
	public static List<FeedsPost> getDrafts(PostDraftListFragment fragment) {
		return fragment.drafts;
	}

	public static DraftListAdapter getAdapter(PostDraftListFragment fragment) {
		return fragment.adapter;
	}

	/**
	 * Returns the base-class presenter field; DeletePostClickListener casts it to
	 * PostDraftPresenter.
	 */
	public static MvpPresenter getPresenterOf(PostDraftListFragment fragment) {
		return fragment.presenter;
	}

	public static MvpPresenter presenterOf(PostDraftListFragment fragment) {
		return fragment.presenter;
	}

	/**
	 * Any IdCodeEvent, delivered on the main thread, reloads the drafts from storage. The
	 * presenter ignores the call while a load is already running.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
	public void handlePostDraftEvent(IdCodeEvent event) {
		presenter.refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to request code 100 reloads; any other result leaves the list as
		// it is.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				presenter.refresh();
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, so the list and adapter, with the last loaded
		// drafts, survive the view being destroyed and recreated.
		drafts = new ArrayList<>();
		adapter = new DraftListAdapter(drafts);
		adapter.clickListener = new PostClickListener(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_post, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onViewCreated, so events stop reaching the fragment once
		// its view is gone.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

		DividerItemDecoration decorator = new DraftDividerDecoration(this,
				recyclerView.getContext(), LinearLayoutManager.VERTICAL);
		decorator.setDrawable(getResources()
				.getDrawable(R.drawable.card_divider_line));
		recyclerView.addItemDecoration(decorator);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The recycler view, layout manager and adapter are all in place before the base class's
		// view setup runs.
		super.onViewCreated(view, savedInstanceState);
		// EventBus throws if a subscriber registers twice, so the check keeps a repeated
		// onViewCreated from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@NonNull
	@Override
	public View createContentView() {
		// Uses getView(), so it only works once onCreateView has returned the inflated layout.
		return getView().findViewById(R.id.recyclerview);
	}

	@Override
	public PostDraftPresenter createPresenter() {
		return new PostDraftPresenter();
	}

	/**
	 * Converts off the main thread and swaps the result into the shown list on the main thread. An
	 * empty posts list yields an empty result, which clears the screen without fetching
	 * identities.
	 */
	@Override
	public void onDataLoaded(List<PostDraft> posts) {
		// Identity lookup keyed by jacket id. Because cache() sits before map, the underlying
		// fetch runs once and its result is replayed to each draft's zip below.
		Observable<Map<Long, Identity>> obs = AppUtils.getAllJacketInfo()
				.subscribeOn(Schedulers.io())
				.cache()
				.map(new Function<Identity[], Map<Long, Identity>>() {
					@Override
					public Map<Long, Identity> apply(Identity[] identities) {
						Map<Long, Identity> map = new HashMap<>();
						// If a jacket id repeats, the later identity wins because put overwrites.
						for (Identity identity : identities) {
							map.put(identity.getJacketId(), identity);
						}
						return map;
					}
				});

		Observable.fromArray(posts.toArray(new PostDraft[0])).flatMap(new Function<PostDraft, ObservableSource<Pair<PostDraft, Map<Long, Identity>>>>() {
			@Override
			public ObservableSource<Pair<PostDraft, Map<Long, Identity>>> apply(final PostDraft draft) {
				// Pairs the draft with the single identity map that obs emits.
				return Observable.just(draft).zipWith(obs, Pair::create);
			}
		}).map(new Function<Pair<PostDraft, Map<Long, Identity>>, FeedsPost>() {
			@Override
			public FeedsPost apply(final Pair<PostDraft, Map<Long, Identity>> pair) {
				PostDraft draft = pair.first;
				PublishTaskBean bean = draft.publishTaskBean;

				Map<Long, Identity> userInfo = pair.second;

				FeedsPost feedsPost = new FeedsPost();

				PostSummary summary = new PostSummary();
				String content = CommonUtils.joinTextContents(bean.getContents());
				summary.setTitle(bean.getTitle());
				summary.setText(content);
				summary.setMediaList(CommonUtils.toPostMediaArray(bean.getContents()));
				feedsPost.setPostSummary(summary);

				// Poster fields are filled only when the draft's jacket id is in the map;
				// otherwise the FeedsPost has no poster.
				Identity poster = userInfo.get(bean.getJacketId());

				if (poster != null) {
					BaMember baMember = new BaMember();
					baMember.setJacketId(poster.getJacketId());
					baMember.setBaId(bean.getBa() != null ? bean.getBa().getBaId() : 0L);
					baMember.setName(poster.getName());
					baMember.setAvatar(poster.getAvatar());
					feedsPost.setPoster(baMember);
				}

				PostMeta meta = new PostMeta();
				// lastModified is divided by 1000, so it is read as milliseconds and stored as
				// whole seconds; for example, 5,999 becomes 5.
				meta.setPubUtc(draft.lastModified / 1000);
				feedsPost.setPostMeta(meta);

				// The post id is the draft's id, which the delete path later matches against both
				// the database row and the presenter's data.
				feedsPost.setPostId(draft.id);

				Ba ba = new Ba();
				// When the draft has no Ba, the id falls back to 0L and the name to null, as with
				// the poster's BaId above.
				ba.setBaId(bean.getBa() != null ? bean.getBa().getBaId() : 0L);
				ba.setName(bean.getBa() != null ? bean.getBa().getName() : null);
				feedsPost.setBa(ba);

				return feedsPost;
			}
		}).toList().observeOn(AndroidSchedulers.mainThread())
				.subscribe(feedsPosts -> {
					// Clearing and refilling keeps the same list object the adapter was built
					// with.
					drafts.clear();
					drafts.addAll(feedsPosts);

					adapter.notifyDataSetChanged();
				});
	}

	@Nullable
	public static FeedsPost findPostById(PostDraftListFragment fragment, long id) {
		// Linear search over the shown drafts; returns the first one with the id, or null when
		// none matches.
		for (FeedsPost feedsPost : fragment.drafts) {
			if (feedsPost.getPostId() == id) {
				return feedsPost;
			}
		}
		return null;
	}

	public final void showDeleteDialog(IPost post) {
		// The positive button deletes through DeletePostClickListener; cancel has no listener and
		// only closes the dialog.
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.post_options_delete_title)
				.setPositiveButton(R.string.post_options_delete_sure, new DeletePostClickListener(this, post))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	// Under the names the draft click and menu callbacks use.
	public static MvpPresenter getPresenter(PostDraftListFragment fragment) {
		return fragment.presenter;
	}

	/**
	 * Same as requestDelete; both end in showDeleteDialog.
	 */
	public static void promptDelete(PostDraftListFragment fragment, IPost post) {
		requestDelete(fragment, post);
	}
}
