package app.base.toast;

/** The app's toasts; those of {@link app.ui.common.ToastHelper} under this name. */
public class ToastUtils extends app.ui.common.ToastHelper {
}
