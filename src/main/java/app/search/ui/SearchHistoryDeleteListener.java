/*
 * Deletes one search history entry, both from the stored history file and from the adapter showing
 * it.
 */
package app.search.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import app.common.util.CommonUtils;
import app.util2.AppUtils;

import java.util.List;

public class SearchHistoryDeleteListener implements View.OnClickListener{

    public final SearchHistoryAdapter adapter;

    public SearchHistoryDeleteListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Object tag =view.getTag();
        if(tag instanceof String){
            String item=(String) tag;
            Context context=view.getContext();
            // Empty strings skip the file update but are still removed from the adapter.
            if(!TextUtils.isEmpty(item)) {
                List<String> cacheList = CommonUtils.loadSearchHistory(context);
                // Removes only the first occurrence of the string.
                cacheList.remove(item);
                int i=cacheList.size();
                // Keeps at most the first ten entries: with 12 entries i goes 11 then 10, both are
                // removed, and the loop stops at 9.
                while(--i>9){
                    cacheList.remove(i);
                }
                Gson gson = new Gson();
                String json = gson.toJson(cacheList.toArray());
                AppUtils.writeFile(context, json, "search_histories.json");
            }
            adapter.remove(item);
            adapter.notifyDataSetChanged();
        }
    }
}
