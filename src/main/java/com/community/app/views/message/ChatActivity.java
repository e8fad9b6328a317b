/*
 * Runs one chat screen. The presenter supplies the Session, showData fills a newest-first message
 * list from the local session store, and the input bar sends text, emoji and picked images or
 * GIFs. Each outgoing message is first saved as a local row with status 1 and shown, any local
 * media is then uploaded, and sendMessage hands it to the IM socket with a callback that rewrites
 * the row with the server's message, or with status 2 on failure. SessionHolder events pull in
 * newer rows, loadMoreMessages appends older pages, and onStop syncs the read position. In this
 * class the list is changed only on the main thread, while database work runs on the io scheduler.
 */
package com.community.app.views.message;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.im.bean.BaseResponse;
import com.community.app.im.bean.Message;
import com.community.app.im.bean.SendMessageResponse;
import com.community.app.im.bean.Session;
import com.community.app.im.bean.request.SendMessage;
import com.community.app.im.bean.request.SyncSessionStatus;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.RichGif;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.xb.community.R;
import com.xb.topnews.widget.KeyboardFrameLayout;

import app.util.Logger;
import app.common.util.CommonUtils;
import app.im.socket.ImManager;
import app.im.socket.ImSession;
import app.im.socket.RequestCallback;
import app.im.session.SessionHolder;
import app.im.session.SessionKey;
import app.im.store.SessionDbHelper;
import app.im.store.SessionStore;
import app.community.main.input.InputHelper;
import app.prefs.AppPrefs;
import app.message.ui.ChatAdapter;
import app.message.ui.ChatDeleteDialogListener;
import app.message.ui.ChatLongClickListener;
import app.message.ui.ChatRetryClickListener;
import app.message.ui.ChatScrollListener;
import app.message.ui.ChatTouchListener;
import app.message.ui.EmojiPanelListener;
import app.message.ui.HideEmojiPanelTask;
import app.message.ui.MessageLoader;
import app.message.ui.SessionPresenter;
import app.postcreate.PublishObservable.PublishWorker;
import app.emoji.panel.EmojiFragment;
import app.emoji.panel.EmojiPanel;
import app.util2.AppUtils;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.net.http.JsonResponseParser;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own ListCallback for SessionPresenter, so the loaded Session arrives through
 * showData. It also implements the keyboard and emoji panel listener interfaces, which tie the
 * input bar to the panel state kept in emojiShowing and keyboardShowing.
 */
public class ChatActivity extends MvpListActivity<Session, ListCallback<Session>, SessionPresenter> implements ListCallback<Session>, KeyboardFrameLayout.KeyboardListener, EmojiPanel.ExpressionListener, EmojiPanel.EmojiSelectListener {

    /**
     * Ordered newest first: index 0 is the latest message. messageAdapter holds this same list
     * object, so each change here is followed by a notify call on the adapter.
     */
    public List<Message> messages;
    public RecyclerView messageList;
    public ChatAdapter messageAdapter;
    public EditText inputEditText;

    public InputHelper inputHelper;
    public ImageView emojiButton;
    public FrameLayout emojiPanel;
    public EmojiFragment emojiFragment;
    /**
     * Pixel height given to the panel on a show when its layout height is still 0. The static
     * setter lets the screen's listeners replace it.
     */
    public int emojiPanelHeight;
    public LinearLayoutManager layoutManager;



    public boolean emojiShowing = false;    //表情菜单是否已显示
    public boolean keyboardShowing;         //键盘是否已显示

    /**
     * Opens a chat by target jacket id. createPresenter reads "extra.target_jacket_id" and leaves
     * the session id at 0, the default when that extra is absent.
     */
    public static Intent createJacketIntent(Context context, long jacketId) {
        return Logger.newIntent(context, ChatActivity.class, "extra.target_jacket_id", jacketId);
    }

    /**
     * Opens a chat by session id. The jacket id then falls back to 0 in createPresenter.
     */
    public static Intent createSessionIntent(Context context, long sessionId) {
        return Logger.newIntent(context, ChatActivity.class, "extra.session_id", sessionId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result of Logger.applyDimension for 300 in the dip unit, truncated to int. It is used
        // only as the fallback height when the panel's own layout height is 0.
        emojiPanelHeight = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 300);

        setContentView(R.layout.activity_chat);
        // ADJUST_RESIZE lets the window shrink when the keyboard opens. In this class only
        // showKeyboard changes it, switching to ADJUST_NOTHING.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.messages = new ArrayList<>();
        // The adapter shares this list instance, so what it displays is whatever messages holds at
        // the time of the next notify call.
        this.messageAdapter = new ChatAdapter(messages);

        this.inputEditText = findViewById(R.id.edt_content);

        this.emojiButton = findViewById(R.id.emoji);
        this.emojiPanel = findViewById(R.id.fl_emogi);
        // INVISIBLE rather than GONE: the panel keeps its layout space but is not drawn.
        this.emojiPanel.setVisibility(View.INVISIBLE);

        this.messageList = findViewById(R.id.recyclerview);
        // reverseLayout true draws adapter position 0 at the bottom. So messages.add(0, msg)
        // places a new message at the bottom, and rows appended at the end extend the list upward.
        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        this.messageList.setLayoutManager(layoutManager);
        this.messageList.setAdapter(messageAdapter);

        // The panel counts as open when it is VISIBLE and the keyboard is not showing. In that
        // case a tap switches back to the keyboard. In every other case the keyboard is hidden and
        // the panel is shown.
        this.emojiButton.setOnClickListener(l -> {
            // Nothing happens until the presenter has delivered a session.
            if (presenter.data == null) {
                return;
            }
            //判断是否已经显示了表情菜单
            if (emojiPanel.getVisibility() == View.VISIBLE && !keyboardShowing) {
                //如果已经显示，则立即隐藏菜单，重新显示键盘
                showKeyboard(ChatActivity.this, inputEditText);
            }
            else {
                //如果未显示，则主动隐藏键盘，然后调整布局并显示表情菜单
                hideKeyboard(this);

                // The flag is set before the panel is made visible, so listeners that read
                // isEmojiShowing already see the new state.
                emojiShowing = true;
                //此处需要确保表情菜单显示时的高度是对的
                ViewGroup.LayoutParams layoutParams = emojiPanel.getLayoutParams();
                // If the layout height is still 0, emojiPanelHeight is used, so the panel opens
                // with a real size rather than collapsed.
                if (layoutParams.height == 0) {
                    layoutParams.height = emojiPanelHeight;
                }
                emojiPanel.setVisibility(View.VISIBLE);

                emojiButton.setImageResource(R.mipmap.ic_chat_keyboard);
                //首次显示时加载表情面板
                if (this.emojiFragment == null) {
                    this.emojiFragment = new EmojiFragment();
                    // The fragment is placed into the same container as emojiPanel and created
                    // only once, because emojiFragment stays non-null afterwards.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_emogi, emojiFragment).commit();
                }

                // Focus is taken while touch-mode focus is enabled, and touch-mode focus is then
                // turned off again. The field keeps focus and its selection, which onEmojiSelected
                // uses as the insert point while the panel is up.
                if (!inputEditText.isFocusableInTouchMode()) {
                    inputEditText.setFocusableInTouchMode(true);
                }
                inputEditText.requestFocus();
                inputEditText.setFocusableInTouchMode(false);
            }
        });

        this.findViewById(R.id.media).setOnClickListener(l -> {
            if (this.presenter.data == null) {
                return;
            }
            // Request code 1001 is the only case that onActivityResult handles. The other
            // arguments are passed to the picker as given.
            CommonUtils.pickMediaWithoutCamera(this, true, 1, 9, 1001);
        });

        this.findViewById(R.id.btn_submit).setOnClickListener(l -> {
            Session session = this.presenter.data;

            if (session != null) {
                // Text comes through Logger.getText. Empty text sends nothing, and the field is
                // left as it is.
                String text = Logger.getText(this.inputEditText);
                if (!TextUtils.isEmpty(text)) {
                    // The field is cleared before the async pipeline starts, so it is ready for
                    // the next message at once.
                    this.inputEditText.setText("");
                    // Observable.just emits on the clicking thread, so buildTextContent runs
                    // there. saveOutgoingMessage moves to io, and observeOn returns to main before
                    // the list is touched. If the save yields no row id, the inner Observable
                    // completes empty, and nothing is shown or sent.
                    Disposable disposable = Observable.just(text)
                            .map((Function<String, RichContent>) this::buildTextContent)
                            .concatMap((Function<RichContent, ObservableSource<Message>>) this::saveOutgoingMessage)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((msg) -> {
                        // The message is shown with status 1 before the socket send. The later
                        // callback then finds it in messages by its msgId.
                        this.messages.add(0, msg);
                        this.messageAdapter.notifyDataSetChanged();
                        this.sendMessage(msg);
                    });
                    // Tracked in disposables so that onDestroy cancels a save still in flight.
                    this.disposables.add(disposable);
                }
            }
        });

        this.messageList.addOnItemTouchListener(new ChatTouchListener(this));
        this.messageList.addOnScrollListener(new ChatScrollListener(this));

        this.messageAdapter.longClickListener = new ChatLongClickListener(this);
        this.messageAdapter.clickListener = new ChatRetryClickListener(this);

        this.inputHelper = new InputHelper(this);
        this.inputHelper.listener = new EmojiPanelListener(this);

        // Registering makes handleEvent receive SessionHolder events on the main thread. onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the keyboard was up when the screen was left, it is reopened 200 ms after returning.
        // The destroyed check drops the task when the activity ended in the meantime.
        if (this.keyboardShowing) {
            this.inputEditText.postDelayed(() -> {
                if (this.destroyed) {
                    return;
                }
                this.inputEditText.requestFocus();
                showKeyboard(ChatActivity.this, this.inputEditText);
            }, 200);
        }
    }

    //表情面板中点击了删除键
    @Override
    public void expressionDeleteClick(View v) {
        // A synthetic soft-keyboard delete lets the field remove the
        // character or selection before the cursor, as the keyboard's backspace would.
        KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        inputEditText.dispatchKeyEvent(event);
    }

    @Override
    public void onEmojiSelected(String emojiUuid) {    //选中表情后插入到光标处
        CharSequence beforeText = inputEditText.getText().toString();

        // A backward drag can give a start greater than the end, so the range is normalised.
        // Example: start 5 and end 2 replace characters 2 to 5 with emojiUuid. When start equals
        // end, the emoji is inserted at the cursor.
        int startPos = this.inputEditText.getSelectionStart();
        int endPos = this.inputEditText.getSelectionEnd();
        // A negative start means the field has no selection, so the emoji goes at the end of the
        // text.
        if (startPos < 0) {
            this.inputEditText.append(emojiUuid);
        }
        else {
            this.inputEditText.getText().replace(Math.min(startPos, endPos), Math.max(startPos, endPos), emojiUuid, 0, emojiUuid.length());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Works only when a session is loaded and at least one message is shown.
        Session session = this.presenter.data;

        if (session != null && this.messages.size() > 0) {
            //同步已读状态
            for (Message msg : this.messages) {
                // Since the list is newest first, this finds the newest message with status 0. Its
                // msgId is sent as the session's read id through the IM socket, with no callback,
                // in a request for the current jacket. Example: statuses 1, 1, 0, 0 pick the third
                // message.
                if (msg.getStatus() == 0) {
                    long msgId = msg.getMsgId();
                    SyncSessionStatus.SessionStatus sessionStatus = new SyncSessionStatus.SessionStatus();
                    sessionStatus.setSessionId(session.getSessionId());
                    sessionStatus.setReadMsgId(msgId);
                    SyncSessionStatus request = new SyncSessionStatus(AppPrefs.getJacketId(),  new SyncSessionStatus.SessionStatus[]{sessionStatus});
                    ((ImSession) ImManager.getInstance().sender).syncSessionStatus(request, null);
                    break;
                }
            }

            // This repeats the same search to get the same msgId for the local unread update.
            long lastReadMsgId = 0;
            for (Message msg : this.messages) {
                if (msg.getStatus() == 0) {
                    lastReadMsgId = msg.getMsgId();
                    break;
                }
            }

            // The id stays 0 when no shown message has status 0, and then the store is left
            // untouched.
            if (lastReadMsgId > 0) {
                final long m = lastReadMsgId;
                Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                    SessionStore sessionStore = SessionStore.getInstance(this.getContext(), AppPrefs.getJacketId());
                    // updateUnread runs on io with 0 and the read id. The store counts as changed
                    // when it reports more than 0 rows.
                    int ret = sessionStore.updateUnread(session.getSessionId(), 0, m);
                    emitter.onSuccess(ret > 0);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((success) -> {
                    if (success) {
                        // The SessionKey event and the notice count refresh run only after the
                        // store actually changed.
                        EventBus.getDefault().post(new SessionKey(AppPrefs.getJacketId(), session));
                        ImManager.getInstance().refreshNoticeCnts(AppPrefs.getJacketId());
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back with the panel open and the keyboard closed only closes the panel. GONE, unlike the
        // INVISIBLE used in showKeyboard, frees the panel's space. Any other back goes to the
        // default handling.
        if (this.emojiPanel.getVisibility() == View.VISIBLE && !keyboardShowing) {
            this.emojiShowing = false;
            this.emojiPanel.setVisibility(View.GONE);
            this.emojiButton.setImageResource(R.mipmap.ic_chat_emoji);
        }
        else {
            super.onBackPressed();
        }
    }

    @NonNull
    @Override
    public View createContentView() {
        // The message list is the content view handed to the MvpListActivity base.
        return this.findViewById(R.id.recyclerview);
    }

    /**
     * True while showData, handleEvent or loadMoreMessages is loading. Each of their success and
     * error handlers resets it, and isLoadingMessages exposes it to the screen's listeners.
     */
    public boolean loadingMessages = false;
    /**
     * Holds the subscriptions for text sends and media picks, which onDestroy clears.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 监听对话的变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void handleEvent(SessionHolder sessionHolder) {
        // Events after destruction are ignored. So are events for another session id, and events
        // that arrive before showData has a session to compare with.
        if (this.destroyed) {
            return;
        }

        if ((presenter.data != null) && (presenter.data.getSessionId() == sessionHolder.session.getSessionId())) {
            Session session = this.presenter.data;
            if (session != null) {
                // The cursor is the row id of messages index 0, the newest message shown. With an
                // empty list it stays 0, so every row of the session is read. Example: shown ids
                // 10, 9 and 8 give cursor 10, and the query returns 12 and 11, newest first.
                long cursor = 0L;
                if (this.messages.size() > 0) {
                    cursor = this.messages.get(0).getId();
                }

                final long c = cursor;
                this.loadingMessages = true;
                Single.create((SingleOnSubscribe<List<Message>>) emitter -> {
                    //读取比当前最新消息更新的消息
                    SessionStore sessionStore = SessionStore.getInstance(ChatActivity.this.getContext(), AppPrefs.getJacketId());

                    long sessionId = session.getSessionId();
                    long cursorVal = c;
                    List<Message> list = new ArrayList<>();

                    // When openDb fails, an empty list is emitted and the screen is unchanged.
                    // Unlike loadMoreMessages, this query has no row limit.
                    if (sessionStore.openDb()) {
                        Cursor cur = null;
                        try {
                            sessionStore.database = sessionStore.dbHelper.openReadableDatabase();
                            cur = sessionStore.database.query(
                                    "message",
                                    SessionDbHelper.MessageColumns.COLUMNS,
                                    "session_id = ? AND _id > ?",
                                    new String[]{
                                            String.valueOf(sessionId),
                                            String.valueOf(cursorVal)
                                    },
                                    null, null,
                                    "timestamp DESC, msg_id DESC", null);

                            // Rows for which toMessage returns null are skipped. A SQLiteException
                            // keeps the rows read so far and still emits the list.
                            while (cur.moveToNext()) {
                                Message message = SessionStore.toMessage(cur);
                                if (message != null) {
                                    list.add(message);
                                }
                            }
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs also when the query threw before the cursor was assigned.
                            sessionStore.dbHelper.closeCursor(cur);
                        }
                    }

                    emitter.onSuccess(list);

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    this.loadingMessages = false;
                    if (this.destroyed) {
                        return;
                    }
                    // Rows already shown by an earlier reload are dropped, so none appears twice.
                    for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
                        // Example: the query returns 12 and 11 while an earlier reload already
                        // added 11, so only 12 is inserted.
                        long rowId = it.next().getId();
                        for (Message shown : this.messages) {
                            if (shown.getId() == rowId) {
                                it.remove();
                                break;
                            }
                        }
                    }
                    this.messages.addAll(0, list);

                    // The view scrolls to the newest message only when position 0 was already the
                    // first visible item, so a user reading older messages stays where they are.
                    if (this.layoutManager.findFirstVisibleItemPosition() == 0) {
                        this.messageList.scrollToPosition(0);
                    }
                    // The count is taken after the duplicates are removed, so it matches the rows
                    // inserted, and it may be 0.
                    this.messageAdapter.notifyItemRangeInserted(0, list.size());
                }, throwable -> {
                    this.loadingMessages = false;
                });
            }
        }
    }

    @Override
    public SessionPresenter createPresenter() {
        // Each factory method sets only one of these extras, and the other falls back to 0.
        long jacketId = getIntent().getLongExtra("extra.target_jacket_id", 0);
        long sessionId = getIntent().getLongExtra("extra.session_id", 0);
        return new SessionPresenter(jacketId, sessionId);
    }

    @Override
    public void showData(Session session) {
        // Sets the title and gives the adapter the session's users before the messages arrive, so
        // rows can be bound when notifyDataSetChanged runs.
        setTitle(session.getTitle());

        this.messageAdapter.addUsers(session);

        long sessionId = session.getSessionId();
        this.loadingMessages = true;
        // MessageLoader runs on io for this session id. An error only resets loadingMessages and
        // leaves the list as it was.
        Observable.create(new MessageLoader(this, sessionId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List>) list -> {
                    this.loadingMessages = false;
                    if (this.destroyed) {
                        return;
                    }
                    // The whole list is replaced rather than merged, so anything shown before is
                    // discarded.
                    this.messages.clear();
                    this.messages.addAll(list);
                    this.messageAdapter.notifyDataSetChanged();
                }, (Consumer<Throwable>) throwable -> {
                    this.loadingMessages = false;
                });
    }

    //加载更早的历史消息
    public void loadMoreMessages() {
        // Pages in older messages: it reads at most 20 rows whose _id is below the oldest shown
        // row, newest first, and appends them. Example: if the oldest shown id is 41, rows with
        // ids up to 40 are read downward, such as 40 to 21.
        Session session = this.presenter.data;
        if (session != null) {
            // The bound is read on the main thread before the io work starts, so later changes to
            // the list do not shift it.
            long lastId = this.messages.get(this.messages.size() - 1).getId();
            this.loadingMessages = true;
            Single.create((SingleOnSubscribe<List<Message>>) emitter -> {
                SessionStore sessionStore = SessionStore.getInstance(this.getContext(), AppPrefs.getJacketId());
                long sessionId = session.getSessionId();
                List<Message> list = new ArrayList<>();

                if (sessionStore.openDb()) {
                    Cursor cur = null;
                    try {
                        sessionStore.database = sessionStore.dbHelper.openReadableDatabase();
                        cur = sessionStore.database.query(
                                "message",
                                SessionDbHelper.MessageColumns.COLUMNS,
                                "session_id = ? AND _id < ?",
                                new String[]{
                                        String.valueOf(sessionId),
                                        String.valueOf(lastId)
                                },
                                null, null,
                                "timestamp DESC, msg_id DESC", String.valueOf(20));

                        while (cur.moveToNext()) {
                            Message message = SessionStore.toMessage(cur);
                            if (message != null) {
                                list.add(message);
                            }
                        }
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    } finally {
                        sessionStore.dbHelper.closeCursor(cur);
                    }
                }

                emitter.onSuccess(list);

            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(list -> {
                this.loadingMessages = false;
                if (this.destroyed) {
                    return;
                }
                // Appended at the end, which the reversed layout draws above the messages already
                // shown.
                this.messages.addAll(list);
                this.messageAdapter.notifyDataSetChanged();
            }, throwable -> {
                this.loadingMessages = false;
            });
        }
    }

    /**
     * 输入消息发送处理部分
     */
    public final Observable<Message> saveOutgoingMessage(RichContent content) {
        // Builds the Message on the caller's thread and stores it on io. It emits the message only
        // once the store returns a row id. Without a session it returns an empty Observable, so
        // the caller's concatMap shows and sends nothing.
        Session session = this.presenter.data;
        if (session == null) {
            return Observable.empty();
        }

        long jacketId = AppPrefs.getJacketId();
        long sessionId = session.getSessionId();
        // The nanoTime value is both the local msg_id and, in sendMessage, the request sequence.
        // updateMessageInDb later finds the row by it.
        long msgId = System.nanoTime();
        long senderId = jacketId;

        Message msg = new Message();
        msg.setSender(senderId);
        msg.setContent(new RichContent[]{content});
        msg.setMsgId(msgId);
        // Seconds, not milliseconds. Example: 12,345 ms is stored as 12.
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        // Status 1 marks a new outgoing message. The send callbacks and the media upload path
        // change it to 2 on failure.
        msg.setStatus(1);

        return Observable.create((ObservableOnSubscribe<Message>) emitter -> {
            SessionStore store = SessionStore.getInstance(ChatActivity.this, jacketId);
            // A result above 0 is the row id and is copied into the message. handleEvent and
            // loadMoreMessages page by it, and SendMessageCallback carries it over to the server's
            // message. Otherwise the Observable completes without emitting.
            long result = store.saveMessage(sessionId, 0L, msg);
            if (result > 0) {
                msg.setId(result);
                emitter.onNext(msg);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The whole string becomes a single RichText inside one P-format RichTextContent, with no
     * splitting. Example: "hi\nthere" stays one RichText.
     */
    public final RichContent buildTextContent(String content) {
        String text = content;
        RichTextContent textContent = new RichTextContent();
        textContent.setFormat(RichTextContent.RichTextFormat.P);
        RichTextContent.RichText textData = new RichTextContent.RichText();
        textData.setContent(text);
        textContent.setData(new RichTextContent.RichText[]{ textData });
        return textContent;
    }

    /**
     * Splits the message's content array into single items and handles them in order with
     * concatMap. Local images are resized and uploaded, local GIFs are uploaded, and network URLs
     * and other types pass through. toList then rebuilds the array in the original order, writes
     * it back into msg and emits msg once. Any error sets status 2 on msg and reaches the
     * subscriber.
     */
    public final Observable<Message> uploadMessageMedia(Message msg) {
        return Observable.just(msg).flatMap((Function<Message, ObservableSource<RichContent>>) target -> Observable.fromArray(target.getContent()))
                .concatMap((Function<RichContent, ObservableSource<RichContent>>) content -> {
                    // Only image and GIF content is uploaded. Text content and anything else go
                    // straight to the final Observable.just.
                    if (content instanceof RichImageContent) {
                        RichImageContent imageContent = (RichImageContent) content;
                        RichImage image = imageContent.getData();
                        // An image without data or without an origin passes through unchanged.
                        if (image != null && image.getOrigin() != null) {
                            String url = CommonUtils.resolveLocalUrl(image.getOrigin().getUrl());
                            // A URL that URLUtil counts as a network URL is treated as already
                            // uploaded and is not sent again.
                            if (!URLUtil.isNetworkUrl(url)) {
                                // resizeImage yields a local URL, which uploadMediaContent
                                // uploads. doOnNext also copies the uploaded data into the
                                // original imageContent. The stream itself emits the uploaded
                                // item, and that is what toList collects.
                                return PublishWorker.resizeImage(getContext(), url)
                                        .flatMap((Function<String, ObservableSource<RichContent>>) localUrl -> CommonUtils.uploadMediaContent(getContext(), localUrl))
                                        .doOnNext((Consumer<RichContent>) rc -> {
                                            if (rc instanceof RichImageContent) {
                                                imageContent.setData(((RichImageContent) rc).getData());
                                            }
                                        });
                            }
                            else {
                                Logger.debug("skip upload image: ", url);
                            }
                        }
                    }
                    else if (content instanceof RichGifContent) {
                        RichGifContent gifContent = (RichGifContent) content;
                        RichGif gif = gifContent.getData();
                        if (gif != null) {
                            String url = CommonUtils.resolveLocalUrl(gif.getUrl());
                            if (!URLUtil.isNetworkUrl(url)) {
                                return CommonUtils.uploadMediaContent(getContext(), url).doOnNext((Consumer<RichContent>) rc -> {
                                    if (rc instanceof RichGifContent) {
                                        gifContent.setData(((RichGifContent) rc).getData());
                                    }
                                });
                            }
                            else {
                                Logger.debug("skip upload gif: ", url);
                            }
                        }
                    }
                    // Pass-through for text, already uploaded media and media with no data.
                    return Observable.just(content);
                })
                .toList()
                .flatMapObservable(contents -> Observable.create((ObservableOnSubscribe<Message>) emitter -> {
                    // concatMap keeps the source order, so each item stays in its position within
                    // the array.
                    msg.setContent(contents.toArray(new RichContent[0]));
                    emitter.onNext(msg);
                    emitter.onComplete();
                }))
                .doOnError((Consumer<Throwable>) throwable -> {
                    // Only the in-memory status changes here. The stored row is updated by
                    // onActivityResult's error handler.
                    msg.setStatus(2);
                })
                ;
    }

    /**
     * Without a session nothing is sent and the message keeps its current status.
     */
    public final void sendMessage(Message msg) {
        Session session = this.presenter.data;
        if (session == null) {
            return;
        }

        // The receiver comes from getReceiveId with the current jacket id. The request carries the
        // message's content as it is at this moment.
        long receiverId = session.getReceiveId(AppPrefs.getJacketId());
        // The local msgId doubles as the request sequence. Example: a message saved with msgId
        // 987654321 is sent with sequence 987654321.
        long sequence = msg.getMsgId();
        SendMessage sendMessage = new SendMessage(AppPrefs.getJacketId(), session.getSessionId(), receiverId, msg.getContent());
        SendMessageCallback callback = new SendMessageCallback(session.getSessionId(), msg);
        // The callback is registered before the send, so onDestroy can detach it even if no result
        // has arrived yet.
        this.pendingSends.add(callback);

        ImSession sender = (ImSession) ImManager.getInstance().sender;
        sender.sendMessage(sequence, sendMessage, callback);

    }

    /**
     * Callbacks of sends that have no result yet. Each result path removes its own entry, and
     * onDestroy detaches them all from the sender.
     */
    public List<SendMessageCallback> pendingSends = new LinkedList<>();

    /**
     * Keeps the session id and the local Message, which carries the row id, so that any result can
     * rewrite the same stored row through updateMessage.
     */
    private class SendMessageCallback implements RequestCallback {
        public long sessionId;
        public Message message;
        public SendMessageCallback(long sessionId, Message message) {
            this.sessionId = sessionId;
            this.message = message;
        }

        @Override
        public void onResponse(BaseResponse response) {
            // After destruction nothing is done. onDestroy has already cleared the pending list by
            // then.
            if (ChatActivity.this.destroyed) {
                return;
            }

            getPendingSends().remove(SendMessageCallback.this);
            if (response instanceof SendMessageResponse) {
                // The response's seq is used as the old msg_id, so the row whose msg_id equals it
                // is replaced by the server's message. The server message takes the local row id,
                // so the row keeps its id in memory.
                long msgSeq =  response.getSeq();
                SendMessageResponse smr = (SendMessageResponse) response;
                Message msgItem = smr.getMessage();

                // A response that is not a SendMessageResponse, or one that carries no message,
                // only leaves the pending list, and the row keeps status 1.
                if (msgItem != null) {
                    msgItem.setId(message.getId());
                    updateMessage(msgSeq, sessionId, msgItem);
                }
            }
        }

        @Override
        public void onTimeout() {
            if (ChatActivity.this.isActivityDestroyed()) {
                return;
            }

            getPendingSends().remove(SendMessageCallback.this);
            // A timeout stores status 2 under the message's local msgId.
            message.setStatus(2);
            updateMessage(message.getMsgId(), sessionId, message);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (ChatActivity.this.isActivityDestroyed()) {
                return;
            }

            getPendingSends().remove(SendMessageCallback.this);
            message.setStatus(2);
            // Error text is stored only for codes above 1000; lower codes record only status 2.
            // Example: code 1001 keeps errorMsg, while code 500 does not.
            if (errorCode > 1000) {
                message.setErrorMsg(errorMsg);
            }
            updateMessage(message.getMsgId(), sessionId, message);
        }

        @Override
        public void onCancel() {
            if (ChatActivity.this.isActivityDestroyed()) {
                return;
            }

            getPendingSends().remove(SendMessageCallback.this);
            message.setStatus(2);
            updateMessage(message.getMsgId(), sessionId, message);
        }
    }

    /**
     * Offers a single delete option. ChatDeleteDialogListener receives the chosen message.
     */
    public final void showMessageOptions(final Message message) {
        String[] options = {getString(R.string.chat_message_delete)};
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.chat_message_options_title)
                .setItems(options, new ChatDeleteDialogListener(this, message))
                .show();
    }

    /**
     * Serialises the message to JSON on io and updates every message row whose msg_id equals
     * oldMsgId with the new msg_id, timestamp, status, data and last_modify. The count is -1 when
     * the store cannot be opened, serialising throws or SQLite fails. On the main thread it then
     * replaces the first shown message with that old msg_id at the same index. Example: local
     * msgId 987654321 replaced by a server message with msg_id 5001 leaves the row holding 5001.
     */
    public final void updateMessageInDb(final long oldMsgId, final long sessionId, final Message message) {
        Single.create((SingleOnSubscribe<Integer>) emitter -> {
            int rowChanged = -1;

            SessionStore sessionStore = SessionStore.getInstance(ChatActivity.this, AppPrefs.getJacketId());
            if (sessionStore.openDb()) {
                String data;
                try {
                    data = JsonResponseParser.gson.toJson(message);
                } catch (Exception ex) {
                    // A serialisation failure returns -1 early, so neither the row nor the list
                    // changes.
                    rowChanged = -1;
                    emitter.onSuccess(rowChanged);
                    return;
                }

                ContentValues values = new ContentValues();
                values.put("session_id", sessionId);
                values.put("msg_id", message.getMsgId());
                values.put("timestamp", message.getTimestamp());
                values.put("last_modify", System.currentTimeMillis());
                values.put("status", message.getStatus());
                values.put("data", data);

                try {
                    // The update is matched on msg_id alone, with no session_id condition.
                    sessionStore.database = sessionStore.dbHelper.getWritableDatabase();
                    rowChanged = sessionStore.database.update("message", values,
                            "msg_id = ?", new String[]{String.valueOf(oldMsgId)});
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
            }

            emitter.onSuccess(rowChanged);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((rowChanged) -> {
                    if (this.destroyed) {
                        return;
                    }

                    // The list is swapped only when the database changed at least one row, so the
                    // screen follows the store. A message that is not shown leaves the list
                    // unchanged.
                    if (rowChanged > 0) {
                        int mCount = this.messages.size();
                        for (int i = 0; i < mCount; i++) {
                            Message mItem = this.messages.get(i);
                            if (mItem.getMsgId() == oldMsgId) {
                                this.messages.remove(i);
                                this.messages.add(i, message);
                                this.messageAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * The single entry point for the send callbacks and the media upload error path. It delegates
     * straight to updateMessageInDb.
     */
    public void updateMessage(final long oldMsgId, final long sessionId, final Message message) {
        this.updateMessageInDb(oldMsgId, sessionId, message);
    }

    public void deleteMessage(final Message message) {
        Session session = this.presenter.data;
        if (session != null) {
            // Copied on the main thread; the summary below is built from this copy.
            final List<Message> current = new ArrayList<>(this.messages);
            Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                boolean deleted = false;

                SessionStore sessionStore = SessionStore.getInstance(this.getContext(), AppPrefs.getJacketId());
                long msgId = message.getMsgId();

                if (sessionStore.openDb()) {
                    try {
                        sessionStore.database = sessionStore.dbHelper.openReadableDatabase();
                        // deleted is true only when at least one row with this msg_id was removed.
                        deleted = sessionStore.database.delete("message", "msg_id = ?", new String[]{ String.valueOf(msgId) }) > 0;
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                }

                //用剩余消息中的第一条更新会话摘要
                int startIndex = current.indexOf(message);

                String text = null;
                // The copy is walked newest first. The first other message whose joined text is
                // not empty sets the summary. Failing that, the video label is used when its first
                // media item is a video, or the image label when it has any media. If no message
                // yields text, the summary is unchanged. Example: the deleted text, then a photo,
                // then a text message gives the image label.
                for (int i = 0; i < current.size(); i++) {
                    if (i != startIndex) {
                        text = CommonUtils.joinTextContents(current.get(i).getContent());
                        if (TextUtils.isEmpty(text)) {
                            PostMedia[] postMedia = CommonUtils.toPostMediaArray(current.get(i).getContent());
                            if (postMedia.length > 0 && postMedia[0].isVideo()) {
                                text = this.getResources().getString(R.string.chat_message_video);
                            }
                            else if (postMedia.length > 0) {
                                text = this.getResources().getString(R.string.chat_message_image);
                            }
                        }

                        if (!TextUtils.isEmpty(text)) {
                            SessionStore store = SessionStore.getInstance(this.getContext(), AppPrefs.getJacketId());
                            store.updateSummary(session.getSessionId(), text);
                            break;
                        }
                    }
                }

                emitter.onSuccess(deleted);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((deleted) -> {
                // The message is removed from the screen only when the database delete took effect
                // and the activity is still alive.
                if (deleted && !this.destroyed) {
                    this.messages.remove(message);
                    this.messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A null activity is ignored. peekDecorView returns null while the decor view is not yet
     * created, and hiding also needs a window token, so without both nothing happens.
     */
    public final void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager ipm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            ipm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void showKeyboard(Context context, View view) {
        // INVISIBLE keeps the panel's space reserved while the keyboard comes up.
        emojiPanel.setVisibility(View.INVISIBLE);
        emojiShowing = false;

        // ADJUST_NOTHING stops the window from resizing, so the keyboard can take the area the
        // panel reserved instead of squeezing the list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
        keyboardShowing = true;
        this.emojiShowing = false;

        emojiButton.setImageResource(R.mipmap.ic_chat_emoji);
        // HideEmojiPanelTask is posted on the panel 400 ms after the keyboard is requested.
        emojiPanel.postDelayed(new HideEmojiPanelTask(this), 400);
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered so handleEvent no longer receives events for this finished
        // screen.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        List<SendMessageCallback>pendings = this.pendingSends;

        // Iterates over an array snapshot of pendingSends and removes each callback from the
        // current IM sender, so no result reaches this activity later.
        for (SendMessageCallback sendCallback : pendings.toArray(new SendMessageCallback[0])) {
            ImSession sender = (ImSession) ImManager.getInstance().sender;
            sender.removeCallback(sendCallback);
        }
        this.pendingSends.clear();
        // Disposes the tracked text-send and media-pick chains. The loads and updates started
        // elsewhere are not tracked here and instead check destroyed in their handlers.
        this.disposables.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled. Any other code only reaches the base class.
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> selectedPhotos = null;
                    if (data != null) {
                        // Each "picker_result" string is later parsed as a Uri. A missing intent
                        // or an empty list does nothing.
                        selectedPhotos = data.getStringArrayListExtra("picker_result");
                    }

                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        String[] selectedArray = selectedPhotos.toArray(new String[0]);

                        // concatMap keeps the picks in order. Each pick is inspected on io, saved
                        // as its own outgoing message and shown, then uploaded and sent.
                        Disposable disposable = Observable.fromArray(selectedArray).concatMap((Function<String, ObservableSource<RichContent>>) photo -> {
                                    return Observable.create((ObservableOnSubscribe<RichContent>) emitter -> {
                                        RichContent content = null;

                                        //读取缩略图以获得图片宽高
                                        Bitmap sampleBitmap = null;
                                        try {
                                            // The existing comment explains the sampling. The
                                            // sampled bitmap's own width and height become the
                                            // stored sizes, and the bitmap is recycled at once. If
                                            // decoding fails, the sizes stay 0 by 0.
                                            sampleBitmap = AppUtils.decodeSampledUri(Uri.parse(photo), getContentResolver(), 100, 100);
                                        } catch (FileNotFoundException ex) {
                                            ex.printStackTrace();
                                        }

                                        int sampleWidth = 0;
                                        int sampleHeight = 0;
                                        if (sampleBitmap != null) {
                                            sampleWidth = sampleBitmap.getWidth();
                                            sampleHeight = sampleBitmap.getHeight();
                                            sampleBitmap.recycle();
                                        }

                                        // The mime type chooses GIF or image content. Any other
                                        // type leaves content null, and that pick is skipped.
                                        String mime = CommonUtils.getMimeTypeOf(getContext(), photo);

                                        if (CommonUtils.isGifMime(mime)) {
                                            RichGifContent gifContent = new RichGifContent();
                                            content = gifContent;
                                            RichGif gif = new RichGif();
                                            gif.setUrl(photo);
                                            gif.setW(sampleWidth);
                                            gif.setH(sampleHeight);
                                            gifContent.setData(gif);
                                        } else if (CommonUtils.isImageMime(mime)) {
                                            RichImageContent imageContent = new RichImageContent();
                                            content = imageContent;
                                            RichImage image = new RichImage();
                                            RichImage.ImageMeta originImage = new RichImage.ImageMeta();
                                            originImage.setUrl(photo);
                                            originImage.setW(sampleWidth);
                                            originImage.setH(sampleHeight);
                                            image.setOrigin(originImage);
                                            imageContent.setData(image);
                                        }

                                        if (content != null) {
                                            emitter.onNext(content);
                                        }
                                        emitter.onComplete();
                                    }).subscribeOn(Schedulers.io());
                                })
                                .concatMap((Function<RichContent, ObservableSource<Message>>) content -> saveOutgoingMessage(content))
                                .observeOn(AndroidSchedulers.mainThread()).doOnNext((Consumer<Message>) msg -> {
                                    // The saved message is shown at index 0 before its upload
                                    // starts.
                                    this.messages.add(0, msg);
                                    this.messageAdapter.notifyDataSetChanged();
                                })
                                .concatMap((Function<Message, ObservableSource<Message>>) msg -> uploadMessageMedia(msg)
                                        .onErrorResumeNext((Function<Throwable, ObservableSource<Message>>) throwable -> {
                                            // The failed message keeps status 2 in its stored row; the others go on.
                                            updateMessage(msg.getMsgId(), this.presenter.data.getSessionId(), msg);
                                            // The failed message is already marked status 2 by
                                            // uploadMessageMedia and is written here through
                                            // updateMessage under its msgId. Resuming empty ends
                                            // only this message's stream, so the next ones,
                                            // prefetched 3 at a time, still upload in order.
                                            return Observable.empty();
                                        }), 3)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Consumer<Message>) msg -> sendMessage(msg), (Consumer<Throwable>) throwable -> {
                                    // Upload failures are stored through updateMessage; this
                                    // refresh shows the current state.
                                    this.messageAdapter.notifyDataSetChanged();
                                });

                        // The subscribe sends each uploaded message on the main thread. Tracking
                        // the chain here lets onDestroy stop the uploads and sends of this pick.
                        this.disposables.add(disposable);
                    }
                }
                break;
        }
    }

    /**
     * SendMessageCallback uses this to remove itself once a result arrives.
     */
    public List<SendMessageCallback> getPendingSends() {
        return pendingSends;
    }

    public ChatAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public InputHelper getInputHelper() {
        return inputHelper;
    }

    public boolean isEmojiShowing() {
        return emojiShowing;
    }

    public void setEmojiShowing(boolean emojiShowing) {
        this.emojiShowing = emojiShowing;
    }

    public FrameLayout getEmojiPanel() {
        return emojiPanel;
    }

    public int getEmojiPanelHeight() {
        return emojiPanelHeight;
    }

    public void setEmojiPanelHeight(int emojiPanelHeight) {
        this.emojiPanelHeight = emojiPanelHeight;
    }

    public ImageView getEmojiButton() {
        return emojiButton;
    }

    /**
     * Reads the destroyed flag inherited from the base activity, which the async handlers in this
     * class also check.
     */
    public boolean isActivityDestroyed() {
        return this.destroyed;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public void setKeyboardShowing(boolean keyboardShowing) {
        this.keyboardShowing = keyboardShowing;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public boolean isLoadingMessages() {
        return loadingMessages;
    }

    // Static forms of the getters above, for the listeners of this screen.
    public static LinearLayoutManager getLayoutManager(ChatActivity activity) {
        // Used by the screen's listeners to check the list position and the loading state before
        // paging older messages.
        return activity.layoutManager;
    }

    public static boolean isLoadingMessages(ChatActivity activity) {
        return activity.loadingMessages;
    }

    /**
     * Calls loadMoreMessages, which pages from the oldest shown row.
     */
    public static void loadOlderMessages(ChatActivity activity) {
        activity.loadMoreMessages();
    }

    public static ChatAdapter getMessageAdapter(ChatActivity activity) {
        return activity.messageAdapter;
    }

    /** A failed message is sent again (its row already shows progress). */
    public static void resendMessage(ChatActivity activity, Message message) {
        // Sends the same Message object, with its current msgId as the sequence, and registers a
        // new callback.
        activity.sendMessage(message);
    }

    public static void openMessageOptions(ChatActivity activity, Message message) {
        activity.showMessageOptions(message);
    }

    public static void deleteMessage(ChatActivity activity, Message message) {
        activity.deleteMessage(message);
    }

    /**
     * Hides the keyboard for the given activity through hideKeyboard, with the same null and
     * window-token checks.
     */
    public static void hideKeyboardFor(ChatActivity chatActivity, Activity activity) {
        chatActivity.hideKeyboard(activity);
    }

    public static InputHelper getInputHelper(ChatActivity activity) {
        return activity.inputHelper;
    }

    public static boolean isEmojiShowing(ChatActivity activity) {
        return activity.emojiShowing;
    }

    public static void setEmojiShowing(ChatActivity activity, boolean emojiShowing) {
        activity.emojiShowing = emojiShowing;
    }

    public static FrameLayout getEmojiPanel(ChatActivity activity) {
        return activity.emojiPanel;
    }

    public static int getEmojiPanelHeight(ChatActivity activity) {
        return activity.emojiPanelHeight;
    }

    public static void setEmojiPanelHeight(ChatActivity activity, int emojiPanelHeight) {
        activity.emojiPanelHeight = emojiPanelHeight;
    }

    public static ImageView getEmojiButton(ChatActivity activity) {
        return activity.emojiButton;
    }

    public static boolean isKeyboardShowing(ChatActivity activity) {
        return activity.keyboardShowing;
    }

    public static void setKeyboardShowing(ChatActivity activity, boolean keyboardShowing) {
        activity.keyboardShowing = keyboardShowing;
    }
}
