/*
 * Turns a tap on a grid cell into opening that card's board homepage. The card is looked up by
 * adapter position in the fragment's shared cards list.
 */
package app.discover.ba;

import android.view.View;
import android.widget.AdapterView;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.MyBaCard;
import com.community.app.views.ba.BaHomepageV2Activity;

/**
 * Opens the ba homepage of a card tapped in the my-ba grid.
 */
public class MyBaItemClickListener implements AdapterView.OnItemClickListener {

    public final MyBaHomeFragment fragment;

    public MyBaItemClickListener(MyBaHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the fragment's cards list, such as 5 when it holds 5 cards, is
        // dropped here instead of making get throw.
        if (position < 0 || position >= fragment.cards.size()) {
            return;
        }
        MyBaCard card = fragment.cards.get(position);
        // A null card, or a card without board info, ends the click silently.
        Ba ba = card != null ? card.getBaInfo() : null;
        if (ba == null) {
            return;
        }
        fragment.startActivity(BaHomepageV2Activity.createIntent(view.getContext(), ba.getBaId()));
    }
}
