/*
 * Starts the login screen when the login view's button is tapped, with the same intent and request
 * code 10001 as showLogin, so a successful login comes back to the host's onActivityResult, which
 * hides the login view and loads again.
 */
package app.keno.netError;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;

public class LoginClickListener implements View.OnClickListener {
    public final BaseMvpActivity host;

    public LoginClickListener(BaseMvpActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ServiceComponent service = ComponentRegistry.RegistryHolder.instance.getServiceComponent();
        Context context = this.host.getContext();
        Intent intent = ((NavigationService) service).createIntent(context, null);
        this.host.startActivityForResult(intent, 10001);
    }
}
