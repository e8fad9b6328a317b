package app.discover.ba;

import android.content.Context;

import androidx.annotation.NonNull;

import com.community.app.net.bean.BaPageV2;
import com.community.app.views.home.BaHomepageKenoStoreView;

/**
 * Ba homepage lottery module: the lottery store widget, shown like the keno store module.
 */
public class BaLotteryView extends BaHomepageKenoStoreView {

    public BaLotteryView(@NonNull Context context) {
        super(context);
    }

    public void bindWidget(BaPageV2.LotteryStoreWidget widget) {
        bind(widget);
    }
}
