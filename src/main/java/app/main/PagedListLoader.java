package app.main;

import com.community.app.net.bean.IListWrapper;

import app.bootstrap.AppUtils;
import app.mvp.BaseListPresenter;
import app.mvp.PagedListView;

/**
 * Base {@link BaseListPresenter} implementation with built-in pagination
 * support — 1-based page counter, empty page detection,
 * and a default response merger that concatenates lists across
 * pages. Subclasses only need to know how to request a
 * specific page.
 *
 * @param <V> the {@link PagedListView} flavour this presents to
 * @param <W> the {@link IListWrapper} type the network returns
 * @param <T> the element type held by the wrapper's list
 */
public abstract class PagedListLoader<V extends PagedListView<W>, W extends IListWrapper<T>, T> extends BaseListPresenter<V, W> {

	/** Last page index that's been loaded. {@code 0} means "nothing yet". */
	public int pageIndex = 0;

	@Override
	public final void refresh() {
		// Set before the guard, so the flag changes even when no request starts.
		isRefresh = true;
		// Skipped while isLoading() reports a request in flight, so refresh and next-page requests
		// do not overlap.
		if (isViewAttached() && !isLoading()) {
			loading = true;
			((PagedListView) getView()).showLoading();
			// Reset so a response without a page number counts up from zero to 1.
			pageIndex = 0;
			requestPage(1);
		}
	}

	/**
	 * Loading a paged list asks for its first page, as refresh does.
	 */
	@Override
	public void load() {
		refresh();
	}

	public final void loadNextPage() {
		isRefresh = false;
		if (isViewAttached() && !isLoading()) {
			loading = true;
			((PagedListView) getView()).showLoading();
			// For example, after page 3 has loaded this asks for page 4.
			requestPage(pageIndex + 1);
		}
	}

	@Override
	public boolean hasNoData(W wrapper) {
		return (wrapper != null && AppUtils.isEmpty(wrapper.getList())) || isEmptyWrapper(wrapper);
	}

	@Override
	public void onPageLoaded(W wrapper) {
		super.onPageLoaded(wrapper);
		// The wrapper must be non-null here. A positive server page is taken as is; otherwise the
		// count goes up, e.g. 2 becomes 3.
		if (wrapper.getPage() > 0) {
			pageIndex = wrapper.getPage();
		} else {
			pageIndex++;
		}
	}

	@Override
	public W mergeWrappers(W oldWrapper, W newWrapper) {
		// With nothing held yet, the new wrapper is returned as is, even when null.
		if (oldWrapper == null || oldWrapper.getList() == null) {
			return newWrapper;
		}

		// A null or list-less new page keeps the old list; the old wrapper is changed in place and
		// returned.
		if (newWrapper != null && newWrapper.getList() != null) {
			oldWrapper.setList(AppUtils.concat(oldWrapper.getList(), newWrapper.getList()));
		}
		return oldWrapper;
	}

	@Override
	public boolean isEmptyWrapper(W wrapper) {
		return wrapper == null || AppUtils.isEmpty(wrapper.getList());
	}

	/**
	 * Requests the given 1-based page.
	 */
	public abstract void requestPage(int page);
}
