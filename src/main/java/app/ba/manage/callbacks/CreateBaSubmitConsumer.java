/*
 * Takes the uploaded cover's URL and then submits the new ba with the name and intro captured at
 * construction. A null URL ends the flow: the progress dialog closes and nothing is submitted.
 */
package app.ba.manage.callbacks;

import com.community.app.views.ba.manage.CreateBaActivity;

import io.reactivex.functions.Consumer;

public class CreateBaSubmitConsumer implements Consumer {
    public final CreateBaActivity activity;
    public final String intro;
    public final String name;

    public CreateBaSubmitConsumer(CreateBaActivity activity, String name, String intro) {
        this.activity = activity;
        this.name = name;
        this.intro = intro;
    }

    @Override
    public void accept(Object coverUrl) throws Exception {
        if (coverUrl == null) {
            this.activity.dismissVersionDialog();
            return;
        }

        // The URL is stored on the activity first, because submitBa is not given it.
        CreateBaActivity.setCoverUrl(this.activity, (String) coverUrl);
        CreateBaActivity.submitBa(this.activity, this.name, this.intro);
    }
}
