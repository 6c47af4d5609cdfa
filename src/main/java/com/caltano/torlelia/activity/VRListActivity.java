/*
 * Lists VR panoramas in a two-column paged grid with keyword search, and opens the tapped one in
 * WebViewActivity. It uses the same request and EventBus round trip as the street list, with
 * PanoramaListMessageEvent as the result type and isRequesting allowing one fetch at a time.
 * Unlike that list, currentPage here holds the next page to ask for. It goes up only after a
 * successful, non-empty page, so load-more and a failed request need no adjustment.
 */
package com.caltano.torlelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.DataResponse;
import com.torlelia.net.net.PagedList;
import com.torlelia.net.net.common.vo.Panorama;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.util.PublicUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.caltano.torlelia.dialog.VipDialog;
import com.caltano.torlelia.adapter.VRListAdapter;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.navigation.data.StreetDataRequester;
import com.caltano.torlelia.common.event.StreetMessageEvent;
import com.caltano.torlelia.databinding.ActivityVrListBinding;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VR全景列表界面
 */
public class VRListActivity extends BaseActivity<ActivityVrListBinding, BaseViewModel>
        implements View.OnClickListener, VRListAdapter.OnPanoramaItemClickListener {

    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Index of the next page to fetch. It is raised only in processStreetViewListData after a page
     * with items, and reset to 0 by refresh, search and leaving search.
     */
    private int currentPage = 0;
    private VRListAdapter mAdapter;
    /**
     * True from requestData until the result event arrives; requests made in between are ignored.
     */
    private boolean isRequesting;
    private VipDialog mVipDialog;
    private String keyword = "";

    public static void startMe(Context context) {
        Intent intent = new Intent(context, VRListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_vr_list;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Guarded so a repeated call does not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout adView = findViewById(R.id.adLinearLayout);
        adControl.addBannerAd(adView, this);
    }

    private void initViews() {
        getIntent();
        ImageView mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("VR全景");

        viewBinding.ivSearch.setOnClickListener(this);
        viewBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 0, so the handler replaces the list rather than
                // appending to it.
                currentPage = 0;
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No increment here, because currentPage already points past the last page loaded.
                requestData();
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new VRListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        initSearchViews();
        requestData();
    }

    //初始化搜索视图
    private void initSearchViews() {
        viewBinding.ivSearchBack.setOnClickListener(this);
        viewBinding.ivClear.setOnClickListener(this);
        viewBinding.btnSearch.setOnClickListener(this);
        viewBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box has text.
                viewBinding.ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void requestData() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // Passes the current keyword, false as the second flag in every call, the page and a size
        // of 20.
        StreetDataRequester.requestPanoramas(keyword, false, currentPage, DEFAULT_PAGE_SIZE,
                new StreetMessageEvent.PanoramaListMessageEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processStreetViewListData(StreetMessageEvent.PanoramaListMessageEvent event) {
        // Cleared before any branch, so even an empty result frees the next request.
        isRequesting = false;
        DataResponse<PagedList<Panorama>> response = event.response;
        if (event.success) {
            PagedList<Panorama> listData = response.getData();
            if (listData == null || listData.getContent() == null || listData.getContent().isEmpty()) {
                handleEmptyData();
                return;
            }
            List<Panorama> list = listData.getContent();
            // The check reads the page just fetched, and the increment after it prepares the next
            // load-more. Example: the first load fetches page 0, replaces the list and sets
            // currentPage to 1; a load-more then fetches page 1, appends it and leaves currentPage
            // at 2.
            if (currentPage == 0) {
                mAdapter.setPanoramas(list);
                viewBinding.refreshLayout.finishRefresh();
            } else {
                mAdapter.addPanoramas(list);
                viewBinding.refreshLayout.finishLoadMore();
            }
            currentPage++;
        } else {
            // On failure the page number is left alone, so the next request asks for the same page
            // again.
            if (currentPage == 0) {
                viewBinding.refreshLayout.finishRefresh();
            } else {
                viewBinding.refreshLayout.finishLoadMore();
            }
            ToastUtils.showShort(TextUtils.isEmpty(response.getMessage()) ? "数据请求失败" : response.getMessage());
        }
    }

    //无数据时的处理
    private void handleEmptyData() {
        // No data on the first page empties the list and shows a search-aware toast. On a later
        // page the shown items stay, and currentPage keeps pointing at the page that came back
        // empty.
        if (currentPage == 0) {
            mAdapter.setPanoramas(null);
            if (!TextUtils.isEmpty(keyword)) {
                ToastUtils.showShort("没有搜索到VR");
            } else {
                ToastUtils.showShort("没有相关VR数据");
            }
        } else {
            ToastUtils.showShort("没有更多VR数据");
        }
        viewBinding.refreshLayout.finishRefresh();
        viewBinding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_search: {
                viewBinding.searchLayout.setVisibility(View.VISIBLE);
                viewBinding.etSearch.requestFocus();
                PublicUtil.openKeyboard(viewBinding.etSearch, viewBinding.etSearch.getContext());
                break;
            }
            case R.id.iv_search_back: {
                onBackPressed();
                break;
            }
            case R.id.iv_clear: {
                viewBinding.etSearch.setText("");
                break;
            }
            case R.id.btn_search: {
                // A blank keyword is ignored without a request and leaves the stored keyword as
                // it is.
                if (TextUtils.isEmpty(viewBinding.etSearch.getText())) {
                    break;
                }
                // The text is taken untrimmed, so spaces alone are sent as a keyword.
                keyword = viewBinding.etSearch.getText().toString();
                PublicUtil.closeKeyboard(viewBinding.etSearch, viewBinding.etSearch.getContext());
                currentPage = 0;
                requestData();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Lazily creates one dialog, and shows it only if the activity is not finishing and the dialog
     * is not already visible.
     */
    private void showVipDialog() {
        if (mVipDialog == null) {
            mVipDialog = new VipDialog(this);
        }
        if (!isFinishing() && !mVipDialog.isShowing()) {
            mVipDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar. The list reloads from page 0, with the keyword
        // cleared, only when a keyword was in use.
        if (viewBinding.searchLayout.getVisibility() == View.VISIBLE) {
            viewBinding.searchLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(keyword)) {
                currentPage = 0;
                keyword = "";
                requestData();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(Panorama panorama) {
        // Blocks with the VIP dialog only for a VIP panorama when payment is needed and MAP_VR is
        // unavailable; otherwise the panorama URL opens directly.
        if (panorama.isVip()) {
            if (CacheUtils.isNeedPay()) {
                if (!com.torlelia.net.net.CacheUtils.canUse(FeatureEnum.MAP_VR)) {
                    showVipDialog();
                    return;
                }
            }
        }
        // The last argument is false here, while the street list passes true.
        WebViewActivity.startMe(this, panorama.getUrl(), panorama.getTitle(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so result events no longer reach this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
