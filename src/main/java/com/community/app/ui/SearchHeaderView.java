/*
 * Inflates a header layout and binds a SearchClickListener, which is given this header, to its
 * search view. Callers set an int array of search types that both getters return.
 */
package com.community.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xb.community.R;

import app.post.ui.SearchClickListener;

public class SearchHeaderView extends FrameLayout {
    /**
     * Null until setSearchTypes is called. The array is stored as given, so later changes by the
     * caller show through.
     */
    public int[] searchTypes;

    public SearchHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static int[] getSearchTypes(SearchHeaderView view) {
        return view.searchTypes;
    }

    public int[] getSearchTypes() {
        return searchTypes;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setSearchTypes(int[] ntypes) {
        this.searchTypes = ntypes;
    }

    public final void initView(Context context) {
        inflate(context, R.layout.layout_header_search, this);
        // The inflated layout must contain R.id.search, or findViewById returns null here.
        findViewById(R.id.search).setOnClickListener(new SearchClickListener(this));
    }

}
