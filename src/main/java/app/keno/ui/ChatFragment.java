/*
 * Shows the replies to one post, given by the extra.post_id argument, and lets the user send a new
 * reply. Older pages load through loadPage when the list reaches its top, with PostPageCallback
 * putting them in front; ChatHandler's message 1 calls fetchLatest for page 1, and
 * PostHistoryCallback appends replies not yet shown and schedules the next poll 10 seconds later.
 * Sending posts the text to the reply endpoint, and ReplyPostCallback appends the created reply.
 * The helper classes reach fragment state through the static accessors and all change the single
 * posts list the adapter displays.
 */
package app.keno.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import app.keno.LotteryApi;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.KenoPostReplySummary;
import com.xb.lottery.net.bean.KenoReplyPost;
import com.xb.lottery.net.bean.KenoUser;
import com.xb.lottery.net.bean.RichTextContent;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.util.Logger;
import app.net.http.JsonResponseParser;
import com.zhy.http.okhttp.request.RequestCall;
import app.ui.BaseFragment;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment used to show chat list for a specific keno.
 */
public class ChatFragment extends BaseFragment {
    /**
     * Count of non-empty pages loaded so far; loadPage asks for page + 1.
     */
    public int page = 0;
    public long postId;
    public EditText input;
    public ImageButton sendButton;
    /**
     * Non-null while a page request is in flight; loadPage returns early until the callback clears
     * it.
     */
    public RequestCall request;
    public List<KenoReplyPost> posts;
    public ChatAdapter adapter;
    public ListView listView;
    /**
     * Set to true once an empty page comes back, after which the scroll listener stops asking for
     * more pages.
     */
    public boolean loading = false;
    public View emptyView;
    /**
     * Message 1 on this handler triggers a poll for the newest replies.
     */
    public ChatHandler handler = new ChatHandler(this);

    // Accessors used by the fragment's helper classes.
    public static boolean setLoading(ChatFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static EditText getInput(ChatFragment fragment) {
        return fragment.input;
    }

    public static int getPage(ChatFragment fragment) {
        return fragment.page;
    }

    /**
     * Post-increment: returns the old page and then adds one, e.g. 1 returns 1 and leaves 2.
     */
    public static int nextPage(ChatFragment fragment) {
        return fragment.page++;
    }

    public static ListView getListView(ChatFragment fragment) {
        return fragment.listView;
    }

    public static boolean isLoading(ChatFragment fragment) {
        return fragment.loading;
    }

    public static void retryLoad(ChatFragment fragment) {
        fragment.loadPage();
    }

    public static List<KenoReplyPost> getPosts(ChatFragment fragment) {
        return fragment.posts;
    }

    public static ChatAdapter getAdapter(ChatFragment fragment) {
        return fragment.adapter;
    }

    public static View getEmptyView(ChatFragment fragment) {
        return fragment.emptyView;
    }

    public static ChatHandler getHandler(ChatFragment fragment) {
        return fragment.handler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying the post id; without them getArguments() is null and this
        // fails.
        postId = getArguments().getLong("extra.post_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.keno_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        listView = view.findViewById(R.id.listView);
        input = view.findViewById(R.id.edt_content);
        sendButton = view.findViewById(R.id.btn_send);
        emptyView = view.findViewById(R.id.empty_view);

        input.addTextChangedListener(new ChatInputWatcher(this));
        // Blank text is ignored; otherwise a dialog stays up until ReplyPostCallback dismisses it
        // on success or error.
        sendButton.setOnClickListener(v -> {
            String content = Logger.getText(input);
            if (TextUtils.isEmpty(content)) {
                return;
            }

            showVersionDialog("", true);

            // Construct the request body.
            RichTextContent cont = new RichTextContent();
            RichTextContent.RichText text = new RichTextContent.RichText();
            text.setContent(content);
            cont.setData(new RichTextContent.RichText[]{text});

            long postId = this.postId;
            RichTextContent[] postContent = new RichTextContent[]{cont};
            ReplyPostCallback callback = new ReplyPostCallback(this);

            // The body names the post being replied to, a format version and the content as a JSON
            // array holding one RichTextContent with one text entry.
            Map<String, Object> body = new HashMap<>();
            body.put("reply_post_id", postId);
            body.put("cfmt_version", "1.0");
            // Serialised with the shared Gson instance into a JSON tree so it nests in the body
            // map.
            body.put("content", JsonResponseParser.gson.toJsonTree(postContent));
            // Initiate request.
            ServiceComponent component = ComponentRegistry.Holder.INSTANCE.getServiceComponent();
            ((NavigationService) component).request("https://chat.example/api/post/reply", body, callback, KenoReplyPost.class, new String[0]);
        });

        // The adapter keeps this same list, so callbacks that change posts only need
        // notifyDataSetChanged.
        posts = new ArrayList<>();
        adapter = new ChatAdapter(posts);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new ChatListTouchListener(this));
        listView.setOnScrollListener(new ChatScrollListener(this));
        // Starts with page 1, since page is still 0 here.
        loadPage();
    }

    public final void loadPage() {
        if (request != null) {
            return;
        }

        // The stored request blocks duplicate paging; PostPageCallback sets it back to null on
        // success or error.
        request = LotteryApi.chatReplies(postId, page + 1, new PostPageCallback(this));
    }

    public static RequestCall setRequest(ChatFragment fragment, RequestCall request) {
        fragment.request = request;
        return request;
    }

    /**
     * Always asks for page 1 and is not stored in request, so polling never blocks paging.
     */
    public static void fetchLatest(ChatFragment fragment) {
        LotteryApi.chatReplies(fragment.postId, 1, new PostHistoryCallback(fragment));
    }

    public static class ChatAdapter extends BaseAdapter {

        public List<KenoReplyPost> items;

        public ChatAdapter(List<KenoReplyPost> posts) {
            this.items = posts;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids move when older posts are inserted in front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keno_listitem_chat, parent, false);
            }

            KenoReplyPost post = items.get(position);
            SimpleDraweeView draweeView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_avatar);
            TextView replyContent = (TextView) convertView.findViewById(R.id.tv_content);

            KenoUser user = post.getPoster();
            // A missing poster passes a null avatar to the image loader.
            AppUtils.loadImage(draweeView, user != null ? user.getAvatar() : null, true, true, 0, 0);

            KenoPostReplySummary summary = post.getPostSummary();
            if (summary != null) {
                String userName = user != null ? user.getName() : null;
                String message = summary.getText();

                if (userName != null) {
                    // Construct a chat item that contains username and the message.
                    String content = Logger.concat(userName, ": ");
                    SpannableString prompt = new SpannableString(Logger.concat(content, message));
                    prompt.setSpan(new ForegroundColorSpan(Color.parseColor("#B9B9B9")), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    replyContent.setText(prompt);
                } else {
                    replyContent.setText(message);
                }
            } else {
                // No message.
                replyContent.setText("");
            }

            return convertView;
        }
    }

    /**
     * Holds the fragment weakly so delayed poll messages do not keep a closed fragment alive.
     */
    static class ChatHandler extends Handler {
        public WeakReference<ChatFragment> fragment;

        public ChatHandler(ChatFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) {
                return;
            }

            ChatFragment fragment = this.fragment.get();
            // Polls only while the fragment is still alive and attached.
            if (fragment != null && fragment.isAdded()) {
                ChatFragment.fetchLatest(fragment);
            }
        }
    }
}
