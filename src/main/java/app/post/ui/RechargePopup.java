/*
 * Recharge sheet. The constructor builds a full-width popup with a balance line and a product
 * list, shows checkDialog, and posts a request for top-up products; a successful response fills
 * the list. Tapping a product starts PayActivity for its store SKU from the WalletPayCallback's
 * activity. The request, checkDialog and the dismissed flag are shared by the constructor, the
 * popup's dismiss listener, dismiss() and the HTTP callbacks, and every dismiss path cancels a
 * pending request. The constructor never shows the popup itself.
 */
package app.post.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.http.CommonParams;
import app.net.http.HttpCallback;
import app.net.http.HttpError;
import app.net.http.JsonResponseParser;
import app.personal.ui.WalletPayCallback;
import app.util2.AppUtils;
import com.community.app.net.bean.RechargeBean;
import com.community.app.views.personal.PayActivity;
import com.xb.community.R;

import com.zhy.http.okhttp.request.RequestCall;

public class RechargePopup implements View.OnClickListener {
    public Context context;
    private PopupWindow popup;
    /** The same window as popup; the wallet screen sets it up and shows it. */
    public PopupWindow popupWindow;
    private RechargePopup.RechargeListener listener;
    private boolean dismissed;
    private Dialog checkDialog;
    private RequestCall request;
    private RecyclerView productList;
    public View anchorView;
    public View contentView;

    @SuppressLint("StringFormatMatches")
    public RechargePopup(Activity context, View anchorView, float balance, RechargePopup.RechargeListener listener) {
        this.context = context;
        this.listener = listener;
        // Full parent width; the height is 560dp converted to pixels.
        popup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxInt(this.context, 560));
        popupWindow = popup;
        this.anchorView = anchorView;

        contentView = LayoutInflater.from(context).inflate(R.layout.rechargewindow_layout, null, false);
        contentView.findViewById(R.id.close_img).setOnClickListener(this);
        TextView balanceText = contentView.findViewById(R.id.balance_tv);
        // balance + "" uses Java's default float text, so 12.0f shows as "12.0".
        balanceText.setText(context.getResources().getString(R.string.current_balance, balance + ""));
        productList = contentView.findViewById(R.id.product_list_rec);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        productList.setLayoutManager(manager);
        // popup消失后取消请求
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed = true;
                if (null != request) {
                    request.cancel();
                }
                request = null;
            }
        });

        // Inside the constructor dismissed is still false and checkDialog still null, so a new
        // dialog is always built and shown.
        if (!dismissed) {
            if (null != checkDialog && checkDialog.isShowing()) {
                checkDialog.dismiss();
            }

            if (null == checkDialog) {
                checkDialog = new Dialog(this.context, R.style.CheckVersionDialog);
                View upgradeDialogView = LayoutInflater.from(this.context).inflate(R.layout.layout_check_new_version, null);
                checkDialog.setContentView(upgradeDialogView);
                // Outside taps do not close the dialog, but back still can, since it is made
                // cancelable; its cancel listener does nothing.
                checkDialog.setCanceledOnTouchOutside(false);
                checkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            }

            checkDialog.setCancelable(true);
            TextView resion = checkDialog.findViewById(R.id.tv_check_version);
            // TextUtils.isEmpty(null) is true, so the text view is always hidden.
            if (!TextUtils.isEmpty(null)) {
                resion.setText(null);
                resion.setVisibility(View.VISIBLE);
            } else {
                resion.setVisibility(View.GONE);
            }
            checkDialog.show();
        }

        //请求服务器数据
        CommonParams params = new CommonParams("https://app-server.example/api/coin/top_up_list");
        // Stored so that dismiss paths can cancel it; the body is the CommonParams JSON, and the
        // response's data field is parsed into RechargeBean[].
        request = AppUtils.postRequest(
                params.url,
                params.toJson().toString(),
                new JsonResponseParser(RechargeBean[].class, "data"),
                new HttpCallback<RechargeBean[]>() {
                    @Override
                    public void onSuccess(RechargeBean[] result) {
                        // Both callbacks close checkDialog and clear request, so a later dismiss
                        // has nothing left to cancel.
                        if (null != checkDialog && checkDialog.isShowing()) {
                            checkDialog.dismiss();
                        }
                        request = null;
                        // A null result gives an adapter with zero rows, because getItemCount
                        // treats null as empty.
                        ProductAdapter adapter = new ProductAdapter(result);
                        productList.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        if (null != checkDialog && checkDialog.isShowing()) {
                            checkDialog.dismiss();
                        }
                        request = null;
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_img) {
            dismiss();
        }
    }

    /**
     * If the popup is showing, popup.dismiss() runs its dismiss listener, which already cancels
     * and clears request. The block below handles a popup that was never shown.
     */
    public void dismiss() {
        if (null != popup) {
            popup.dismiss();
        }

        dismissed = true;
        if (null != request) {
            request.cancel();
            request = null;
        }

        if (null != checkDialog && checkDialog.isShowing()) {
            checkDialog.dismiss();
        }
    }

    private void startPay(RechargeBean bean) {
        // listener must be a WalletPayCallback, or this cast throws ClassCastException.
        WalletPayCallback callback = (WalletPayCallback) this.listener;
        Intent intent = PayActivity.createIntent(callback.activity, bean.getGooglePlaySku());
        // Request code 1; the payment result returns to that activity's onActivityResult.
        callback.activity.startActivityForResult(intent, 1);
    }

    public void dismissCheckDialog() {
        if (null != checkDialog && checkDialog.isShowing()) {
            checkDialog.dismiss();
        }
    }

    public interface RechargeListener {
    }

    class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RechargeBean[] products;

        public ProductAdapter(RechargeBean[] products) {
            this.products = products;
        }

        @Override
        public int getItemCount() {
            // A null product array counts as empty.
            return null == products ? 0 : products.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only returns ProductHolder, so this check always passes.
            if (holder instanceof ProductHolder) {
                ProductHolder productHolder = (ProductHolder) holder;
                // Amounts are truncated to int, so 99.9 shows as "99"; getNeedVnd is truncated the
                // same way before formatting.
                productHolder.amountText.setText(String.valueOf((int) products[position].getAmount()));
                productHolder.valueText.setText(context.getResources().getString(R.string.vaule_unit, (int) products[position].getNeedVnd()));
                // position is captured at bind time; products never changes after the adapter is
                // built, so it points to the same product.
                productHolder.rechargeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPay(products[position]);
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rechargeinfo_item_layout, parent, false);
            return new ProductHolder(view);
        }

        class ProductHolder extends RecyclerView.ViewHolder {
            private TextView amountText;
            private TextView valueText;
            private TextView rechargeButton;

            public ProductHolder(@NonNull View itemView) {
                super(itemView);
                amountText = itemView.findViewById(R.id.xu_count_tv);
                valueText = itemView.findViewById(R.id.value_count_tv);
                rechargeButton = itemView.findViewById(R.id.recharge_tv);
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static Dialog getCheckDialog(RechargePopup owner) { return owner.checkDialog; }
    public static Context getContext(RechargePopup owner) { return owner.context; }
    public static RecyclerView getProductList(RechargePopup owner) { return owner.productList; }
    public static RequestCall getRequest(RechargePopup owner) { return owner.request; }
    public static boolean isDismissed(RechargePopup owner) { return owner.dismissed; }
    public static void setDismissed(RechargePopup owner, boolean value) { owner.dismissed = value; }
    /**
     * Replacing request this way does not cancel the call it held; only the new call is cancelled
     * by dismiss().
     */
    public static void setRequest(RechargePopup owner, RequestCall value) { owner.request = value; }
}
