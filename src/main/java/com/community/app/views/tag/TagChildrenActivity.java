/*
 * Shows child tags passed in the launching intent as a grid of cells, each with a cover image, a
 * name and an optional float text. The children array is read once in onCreate and given to the
 * adapter. Item clicks go to TagChildrenItemClickListener, which can reach the same array through
 * getChildren, so grid positions and array indexes match.
 */
package com.community.app.views.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.util.Logger;
import app.tag.TagChildrenItemClickListener;
import app.util2.AppUtils;
import app.ui.BaseActivity;

import com.community.app.net.bean.Tag;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

public class TagChildrenActivity extends BaseActivity {

    public GridView gridView;

    public Tag[] children;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An array extra comes back as Parcelable[], so each element is cast on its own. A missing
        // extra gives an empty grid instead of null.
        Parcelable[] arr = getIntent().getParcelableArrayExtra("extra.children");
        if (arr != null) {
            children = new Tag[arr.length];

            for (int i = 0; i < arr.length; i ++) {
                children[i] = (Tag) arr[i];
            }
        } else {
            children = new Tag[0];
        }

        setContentView(R.layout.activity_tag_children);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = findViewById(R.id.gridview);

        // The adapter keeps the same array as the children field, so positions in the grid line up
        // with indexes in that array.
        gridView.setAdapter(new TagGridAdapter(children));
        gridView.setOnItemClickListener(new TagChildrenItemClickListener(this));
    }

    public static Intent createIntent(Context context, Tag[] children) {
        Intent intent = new Intent(context, TagChildrenActivity.class);
        intent.putExtra("extra.children", children);
        return intent;
    }

    private static class TagGridAdapter extends BaseAdapter {

        public Tag[] tags;

        public TagGridAdapter(Tag[] tags) {
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.length;
        }

        @Override
        public Object getItem(int position) {
            return tags[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // An inflated cell is reused as it is, but its child views are looked up again on
            // every bind.
            if (convertView == null) {
                convertView = Logger.inflate(parent, R.layout.griditem_tag_child, parent, false);
            }

            SimpleDraweeView sdvCover = convertView.findViewById(R.id.sdv_cover);
            TextView tvName = convertView.findViewById(R.id.tv_name);
            TextView tvFloatTxt = convertView.findViewById(R.id.tv_float_text);

            Tag tag = tags[position];
            AppUtils.loadImage(sdvCover, tag.getCover(), true, true, 0, 0);
            tvName.setText(tag.getName());

            // The float text is hidden when it is empty, so a recycled cell does not show the text
            // of an earlier tag.
            if (!TextUtils.isEmpty(tag.getFloatTxt())) {
                tvFloatTxt.setText(tag.getFloatTxt());
                tvFloatTxt.setVisibility(View.VISIBLE);
            } else {
                tvFloatTxt.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static Tag[] getChildren(TagChildrenActivity owner) { return owner.children; }
}
