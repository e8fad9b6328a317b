/*
 * Bottom dialog that lets the user pick one ba and reports the pick through an RxJava emitter. The
 * constructor builds the list and the dialog window, then sends the ba list request right away;
 * BaListResponseHandler fills items and selectedIds when the reply arrives. Clicking a ba row
 * marks a selection, emits the ba with whether its id is in selectedIds, completes, and dismisses.
 * BaDialogDismissListener cancels the request and errors the emitter when the dialog closes
 * without a pick. The static getters and setRequest expose state to these helpers, and
 * createSelectionObservable opens a new dialog for each subscription.
 */
package app.postcreate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.JacketBaWrapper;
import com.community.app.views.account.AddJacketActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;
import app.net.http.CommonParams;
import app.net.http.RequestCallback;
import com.zhy.http.okhttp.request.RequestCall;
import app.util2.AppUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaSelectDialog implements View.OnClickListener {
  /**
   * Set to true before a row click dismisses the dialog, so the dismiss listener can tell a pick
   * from a cancel.
   */
  public boolean hasSelection = false;
  public SelectionListener listener;
  public Context context;
  public View contentView;
  public RecyclerView recyclerView;
  /**
   * Mixed list of String section headers and Ba rows. The same instance is handed to the adapter,
   * so changes here change what it shows.
   */
  public List<Object> items;
  public BaAdapter adapter;
  /**
   * Pending ba list load; both dismissDialog and the dismiss listener cancel it and set it to
   * null.
   */
  public RequestCall request;
  public Dialog dialog;
  public View emptyView;
  /**
   * Passed to the adapter as selectedBaId; the row with this ba id shows the selected icon.
   */
  public long jacketId;
  public Identity identity;
  /**
   * Ids of joined bas; a clicked ba found in this set is emitted with true.
   */
  public Set<Long> selectedIds = new HashSet<>();

  public BaSelectDialog(Activity activity, Identity identity, long jacketId) {
    this.context = activity;
    this.identity = identity;
    this.jacketId = jacketId;
    contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_jacket_ba, null, false);
    emptyView = contentView.findViewById(R.id.empty);
    recyclerView = this.contentView.findViewById(R.id.id_recyclerView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    this.recyclerView.setLayoutManager(layoutManager);
    this.items = new ArrayList<>();
    adapter = new BaAdapter(this.items, this.jacketId);
    // Assigned before any row exists, because onCreateViewHolder copies itemClickListener onto
    // each new ba row; a row created earlier would get no listener.
    adapter.itemClickListener = v -> {
      // Only ba rows carry a Ba tag, which onBindViewHolder sets.
      if (v.getTag() instanceof Ba) {
        hasSelection = true;
        Ba ba = (Ba) v.getTag();
        boolean checked = selectedIds.contains(ba.getBaId());
        if (listener != null) {
          BaSelectionEmitterListener emitterListener = (BaSelectionEmitterListener) this.listener;

          // A disposed subscriber receives nothing, but the dialog still closes below.
          if (!((ObservableEmitter) emitterListener.emitter).isDisposed()) {

            ((ObservableEmitter) emitterListener.emitter).onNext(Pair.create(ba, checked));

            ((ObservableEmitter) emitterListener.emitter).onComplete();
          }
        }
        // hasSelection is already true here, so the dismiss listener skips its cancel error.
        dismissDialog();
      }
    };
    recyclerView.setAdapter(adapter);
    contentView.findViewById(R.id.switch_id_close_img).setOnClickListener(this);
    dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(this.contentView);
    // Covers every way the dialog closes, including back and outside touches, not only
    // dismissDialog.
    dialog.setOnDismissListener(new BaDialogDismissListener(this));
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialogWindow.setWindowAnimations(R.style.ShareWindowAnim);
    // Bottom gravity with full width and wrapped height places the dialog as a sheet along the
    // bottom edge.
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);

    // The request carries the identity's jacket id, not the jacketId used for the selected icon.
    long targetJacketId = identity.getJacketId();
    RequestCallback callback = new BaListResponseHandler(this);

    CommonParams commonParams = new CommonParams("https://forum.example/api/ba/suggest_ba_list_for_post");
    commonParams.params.put("target_jacket_id", targetJacketId);
    // Sent during construction; the returned call is kept so that closing the dialog can cancel
    // it.
    request = Logger.requestJson(JacketBaWrapper.class, commonParams.path, commonParams.toJson().toString(), callback);
  }

  public static RequestCall getRequest(BaSelectDialog dialog) {
    return dialog.request;
  }

  public static boolean hasSelection(BaSelectDialog dialog) {
    return dialog.hasSelection;
  }

  public static SelectionListener getListener(BaSelectDialog dialog) {
    return dialog.listener;
  }

  public static List<Object> getItems(BaSelectDialog dialog) {
    return dialog.items;
  }

  public static Context getContext(BaSelectDialog dialog) {
    return dialog.context;
  }

  public static Set<Long> getSelectedIds(BaSelectDialog dialog) {
    return dialog.selectedIds;
  }

  public static BaAdapter getAdapter(BaSelectDialog dialog) {
    return dialog.adapter;
  }

  public static View getEmptyView(BaSelectDialog dialog) {
    return dialog.emptyView;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Both branches close the dialog first; add_jacket then opens AddJacketActivity from the same
    // context.
    if (id == R.id.add_jacket) {
      this.dismissDialog();
      this.context.startActivity(new Intent(this.context, AddJacketActivity.class));
    } else if (id == R.id.switch_id_close_img) {
      this.dismissDialog();
    }
  }

  public static RequestCall setRequest(BaSelectDialog dialog, RequestCall request) {
    dialog.request = request;
    return request;
  }

  /**
   * Dismisses first, then cancels any pending load and clears the field so later cancels are
   * skipped.
   */
  public void dismissDialog() {
    if (this.dialog != null) {
      this.dialog.dismiss();
    }
    if (request != null) {
      request.cancel();
      request = null;
    }
  }

  /**
   * Declares no methods; code that reads the listener casts it to BaSelectionEmitterListener.
   */
  public interface SelectionListener {

  }

  /**
   * Each subscription builds and shows its own dialog. It ends with one Pair followed by
   * completion, or with an error when the dialog closes without a pick.
   */
  public static Observable<Pair<Ba, Boolean>> createSelectionObservable(Activity activity, Identity identity, long jacketId) {
    return Observable.create(new BaSelectionOnSubscribe(activity, identity, jacketId));
  }

  /**
   * Renders items as two view types: 0 for String headers and 1 for Ba rows.
   */
  static class BaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public View.OnClickListener itemClickListener;
    public long selectedBaId;
    public List<Object> items;

    public BaAdapter(List<Object> items, long selectedBaId) {
      this.items = items;
      this.selectedBaId = selectedBaId;
    }

    @Override
    public int getItemCount() {
      return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
      Object item = this.items.get(position);
      if (item instanceof String) {
        return 0;
      } else if (item instanceof Ba) {
        return 1;
      }
      // An item of any other class is treated as a header.
      return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (holder.getItemViewType() == 0) {
        ((TextView) holder.itemView).setText((String) this.items.get(position));
      } else if (holder instanceof BaViewHolder) {
        BaViewHolder viewHolder = (BaViewHolder) holder;
        Ba ba = (Ba) this.items.get(position);
        viewHolder.itemView.setTag(ba);
        AppUtils.loadImage(viewHolder.logoView, ba.getLogo(), true, true, 0, 0);
        viewHolder.nameView.setText(ba.getName());
        // Compares against the id given at construction, not against selectedIds.
        BaViewHolder.getSelectView(viewHolder).setImageResource(ba.getBaId() == selectedBaId ? R.mipmap.selected_icon : R.mipmap.select_icon);
      }
    }

    private static class BaViewHolder extends RecyclerView.ViewHolder {
      public SimpleDraweeView logoView;
      public TextView nameView;
      public ImageView selectView;

      public BaViewHolder(@NonNull View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.sdv_ba_logo);
        nameView = itemView.findViewById(R.id.tv_ba_name);
        selectView = itemView.findViewById(R.id.select_img);
      }

      public static ImageView getSelectView(BaViewHolder that) {
        return that.selectView;
      }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // getItemViewType returns only 0 or 1.
      if (viewType == 0) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(13);
        textView.setTextColor(Color.parseColor("#989898"));
        // Padding is 22dp left, 14dp top, none right and 2dp bottom, converted with the parent's
        // display metrics; the text size of 13 is in sp.
        textView.setPadding(
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 22, parent.getResources().getDisplayMetrics())
                , (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics())
                , 0
                , (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, parent.getResources().getDisplayMetrics())
        );
        return new SectionHeaderViewHolder(this, textView);
      } else if (viewType == 1) {
        View view = Logger.inflate(parent,R.layout.listitem_select_jacket_ba, parent, false);
        // Every ba row shares the dialog's click listener.
        view.setOnClickListener(this.itemClickListener);
        return new BaViewHolder(view);
      }
      return null;
    }
  }
}
