/*
 * Builds the options menu for a post. Server-supplied ExtButtons are filtered by link, known
 * identifier and post type, then turned into three arrays of badges, icons and texts for an
 * OptionsDialog. All three arrays come from the same filtered list in the same order, so index i
 * in each refers to buttons.get(i). Option clicks go to an OptionClickListener holding this menu.
 * A separate entry point opens a NoInterestDialog whose submission reports the post as
 * uninteresting.
 */
package app.post.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.community.app.net.bean.ExtButton;
import com.community.app.net.bean.IPost;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.ReplyPostDetail;
import com.xb.community.R;

import app.stream.ListStream;
import app.stream.ops.StreamMapper;
import app.stream.ops.StreamPredicate;
import app.button.PostButtonIds;
import app.util.ResourceUris;

import java.util.List;
import java.util.Set;

public class PostOptionsMenu {

    public Activity activity;
    public OptionsDialog popup;

    public PostOptionListener listener;
    /**
     * Read by the button filter, so it must hold the current post before populateButtons runs.
     * While it is null, divine-reply and album-chapter buttons are dropped.
     */
    public IPost post;

    /**
     * The filtered buttons from the last populateButtons call; a null input leaves it unchanged.
     */
    public List<ExtButton> buttons;


    public PostOptionsMenu(Activity activity, View view) {

        this.activity = activity;
        popup = new OptionsDialog(this.activity, view);
        popup.listener = new OptionClickListener(this);
    }

    /**
     * Nothing is shown when the input array is null. An empty array still calls show with three
     * empty arrays.
     */
    public final void populateButtons(ExtButton[] extButtons) {

        if (extButtons == null) {
            return;
        }
        final Set<String> idSet = PostButtonIds.getIdentifiers();
        // keep buttons that have a link or a known identifier valid for the current post type
        this.buttons = ListStream.of(extButtons).filter(new StreamPredicate<ExtButton>() {
            @Override
            public boolean test(final ExtButton it) {

                // A button with a link is kept whatever its identifier, so even an unknown
                // identifier appears if it carries a link.
                if (!TextUtils.isEmpty(it.getLink())) {
                    return true;
                }
                if (!idSet.contains(it.getIdentifier())) {
                    return false;
                }
                // Divine-reply buttons apply only to replies, and album-chapter buttons only to
                // full posts.
                if ("set_divine_reply".equals(it.getIdentifier()) || "unset_divine_reply".equals(it.getIdentifier())) {
                    return post instanceof ReplyPostDetail;
                } else if ("add_album_chapter".equals(it.getIdentifier()) || "remove_album_chapter".equals(it.getIdentifier())) {
                    return post instanceof PostDetail;
                } else {
                    return true;
                }
            }
        }).toList();

        String[] badges = ListStream.of(buttons).map(new StreamMapper<ExtButton, String>() {
            @Override
            public String map(final ExtButton it) {
                return it.getBadge();
            }
        }).toList().toArray(new String[0]);

        String[] icons = ListStream.of(buttons).map(new StreamMapper<ExtButton, String>() {
            @Override
            public String map(final ExtButton it) {
                // An icon URL from the server takes precedence over the built-in identifier
                // mapping.
                if (!TextUtils.isEmpty(it.getIcon())) {
                    return it.getIcon();
                }
                if (it.getIdentifier() == null) {
                    return null;
                }
                int iconId = 0;
                switch (it.getIdentifier()) {
                    case "set_post_tags":
                        iconId = R.mipmap.ic_option_post_tag;
                        break;
                    case "delete":
                    case "delete_by_manager":
                        iconId = R.mipmap.ic_option_post_delete;
                        break;
                    case "edit_post":
                        iconId = R.mipmap.ic_option_post_edit;
                        break;
                    case "report":
                        iconId = R.mipmap.ic_option_post_report;
                        break;
                    case "mute_user":
                        iconId = R.mipmap.ic_option_post_mute;
                        break;
                    case "add_album_chapter":
                    case "remove_album_chapter":
                        iconId = R.mipmap.ic_option_post_album;
                        break;
                    case "set_divine_reply":
                    case "unset_divine_reply":
                        iconId = R.mipmap.ic_option_post_divine_reply;
                        break;
                }
                // Identifiers with no mapped resource leave iconId at 0 and yield a null entry,
                // which keeps the icons array the same length as buttons.
                if (iconId > 0) {
                    return ResourceUris.fromResId(iconId).toString();
                }
                return null;
            }
        }).toList().toArray(new String[0]);

        String[] textItems = ListStream.of(buttons).map(new StreamMapper<ExtButton, String>() {

            @Override
            public String map(final ExtButton it) {
                return it.getText();
            }
        }).toList().toArray(new String[0]);
        popup.show(
                badges, icons,
                textItems
        );
    }

    /**
     * The local dialog shadows the options popup field, and NoInterestSubmitListener dismisses
     * this dialog after submission. The menu's post field is neither read nor set here.
     */
    public final void showMenu(View view, IPost post) {
        final NoInterestDialog popup = new NoInterestDialog(activity, view);
        popup.listener = new NoInterestSubmitListener(this, post, popup);
        popup.show();
    }

    public interface PostOptionListener {
        boolean onSelect(IPost post, ExtButton buttons);
    }
}
