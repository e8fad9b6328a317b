package app.personal.ui;

import java.util.List;

import draft.PostDraft;
import io.reactivex.functions.Function;

/**
 * Turns the loaded draft list into its drafts one by one (for flatMapIterable). It holds no
 * state, so one shared instance serves all uses.
 */
public final class DraftListFlattener implements Function<Object, Iterable<PostDraft>> {
	public static final DraftListFlattener INSTANCE = new DraftListFlattener();

	private DraftListFlattener() {}

	@Override
	@SuppressWarnings("unchecked")
	public final Iterable<PostDraft> apply(Object drafts) {
		return (List<PostDraft>) drafts;
	}
}
