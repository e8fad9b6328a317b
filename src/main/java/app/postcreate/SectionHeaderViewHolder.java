/*
 * ViewHolder for a section header row in the ba list; it keeps only the item view and stores
 * nothing from the adapter.
 */
package app.postcreate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
  public SectionHeaderViewHolder(BaSelectDialog.BaAdapter baAdapter, View itemView) {
    super(itemView);
  }
}
