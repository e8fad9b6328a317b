/*
 * Stateless RxJava mapper, shared through a single instance, that turns a pair back into its draft
 * by taking the first element.
 */
package app.personal.ui;

import android.util.Pair;

import draft.PostDraft;

import io.reactivex.functions.Function;

public final class FirstOfPairMapper implements Function<Pair<PostDraft, ?>, PostDraft> {
	public static final FirstOfPairMapper INSTANCE = new FirstOfPairMapper();

	private FirstOfPairMapper() {}

	@Override
	public final PostDraft apply(Pair<PostDraft, ?> pair) {
		return pair.first;
	}
}
