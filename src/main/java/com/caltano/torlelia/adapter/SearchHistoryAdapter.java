/*
 * Binds saved search keywords into list rows, each row with a delete icon. Tapping the icon passes
 * the row's keyword to the registered OnSearchHistoryDeleteListener. Removing the keyword from
 * storage or from this list is left to that listener.
 */
package com.caltano.torlelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

public class SearchHistoryAdapter extends com.caltano.torlelia.adapter.BaseListAdapter<String> {
    private OnSearchHistoryDeleteListener listener;

    public interface OnSearchHistoryDeleteListener {
        void onSearchHistoryDelete(String keyWord);
    }

    public void setOnSearchHistoryDeleteListener(OnSearchHistoryDeleteListener listener) {
        this.listener = listener;
    }

    public SearchHistoryAdapter(Context context, List<String> mInfoList) {
        super(context, mInfoList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_search_history, parent, false);
        }
        TextView textKeyWord = com.caltano.torlelia.adapter.BaseListAdapter.ViewHolderHelper.findViewCached(convertView, R.id.text_start);
        ImageView imageClose = com.caltano.torlelia.adapter.BaseListAdapter.ViewHolderHelper.findViewCached(convertView, R.id.btn_close);
        textKeyWord.setText(getItems().get(position));
        // A new click listener replaces the previous one on every bind, so a recycled row always
        // reports its current position. The keyword is read from the list at click time, not when
        // the row was bound.
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearchHistoryDelete(getItems().get(position));
                }
            }
        });
        return convertView;
    }
}
