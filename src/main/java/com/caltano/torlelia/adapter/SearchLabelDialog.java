/*
 * Shows a dialog 90% of the screen wide with a four-column grid of labels taken from the
 * search_labels string array. Picking a label passes it to the registered OnLabelChangeListener
 * and closes the dialog. The close icon only closes it. The header shows the saved search city,
 * read once when the dialog is built.
 */
package com.caltano.torlelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltano.torlelia.dialog.BaseDialog;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.Arrays;

public class SearchLabelDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private RecyclerView labelList;

    public interface OnLabelChangeListener {
        void onChangeLabel(String label);
    }

    /**
     * Read only when a label is tapped, so it can be set with the chained setter after
     * construction.
     */
    private OnLabelChangeListener listener;

    public SearchLabelDialog setOnLabelChangeListener(OnLabelChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public SearchLabelDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        mContext = context;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_search_label);

        //控制布局尺寸及位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            // Only the width is forced, for example 1080 px becomes 972. The height is left as the
            // theme and layout set it.
            lp.width = (int) (widthPixels * 0.9);
            window.setAttributes(lp);
        }

        labelList = findViewById(R.id.grid_hot);
        TextView tvCityName = findViewById(R.id.tvCityName);
        // Set once at construction and not refreshed when the dialog is shown again later.
        tvCityName.setText(NavigationPrefs.getSearchCity());
        findViewById(R.id.ivClose).setOnClickListener(this);

        initLabels();
    }

    private void initLabels() {
        // Arrays.asList gives a fixed-size list backed by the resource array, so its size matches
        // the number of entries in search_labels.
        SearchLabelItemAdapter adapter = new SearchLabelItemAdapter(mContext, Arrays.asList(mContext.getResources().getStringArray(R.array.search_labels)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        labelList.setLayoutManager(gridLayoutManager);
        labelList.setAdapter(adapter);
        labelList.setVisibility(View.VISIBLE);
        // The listener is attached after the adapter, so the positions it reports match
        // adapter.getItems().
        adapter.setItemListener(position -> selectLabel(adapter, position));
    }

    private void selectLabel(SearchLabelItemAdapter adapter, int position) {
        String labelName = adapter.getItems().get(position);
        notifyLabelChanged(labelName);
        // The listener runs before the dismiss, so it handles the label while the dialog is still
        // on screen.
        dismiss();
    }

    private void notifyLabelChanged(String label) {
        if (listener != null) {
            listener.onChangeLabel(label);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            dismiss();
        }
    }
}
