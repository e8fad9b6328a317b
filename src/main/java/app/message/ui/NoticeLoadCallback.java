/*
 * Receives the notice list response, drops the messages that fail NoticeMessage.isStructAvalid,
 * and passes the filtered page to its loader's onDataLoaded. Request errors go to the loader's
 * onRequestFailed with the same code and message.
 */
package app.message.ui;

import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.NoticeMessageListWrapper;

import app.net.http.RequestCallback;
import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;

public class NoticeLoadCallback implements RequestCallback {
    public final NoticeListLoader loader;

    public NoticeLoadCallback(NoticeListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(final Object data) {
        // The response object must be a NoticeMessageListWrapper; any other type throws
        // ClassCastException here.
        final NoticeMessageListWrapper w = (NoticeMessageListWrapper) data;

        // keep only structurally valid messages
        w.setList(Stream.of(w.getList()).filter((Predicate<NoticeMessage>) NoticeMessage::isStructAvalid).toList().toArray(new NoticeMessage[0]));

        loader.onDataLoaded(w);
    }

    @Override
    public void onError(final int errcode, final String message) {
        this.loader.onRequestFailed(errcode, message);
    }

}
