/*
 * Lists street view entries in a two-column paged grid with optional keyword search, and opens a
 * viewer for the tapped entry. requestData starts a fetch through StreetDataRequester, and
 * processStreetViewListData handles the resulting StreetViewListMessageEvent from the EventBus on
 * the main thread. That is why the activity registers in initViewObservable and unregisters in
 * onDestroy. currentPage, keyword and type are the state each request reads, and isRequesting
 * keeps one fetch in flight. The type extra, Map_GUONEI or Map_QUANQIU, picks the title and the
 * flag sent with each request.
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
import com.torlelia.net.net.common.vo.StreetView;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.util.PublicUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.caltano.torlelia.dialog.VipDialog;
import com.caltano.torlelia.adapter.StreetListAdapter;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.navigation.data.StreetDataRequester;
import com.caltano.torlelia.common.Constant;
import com.caltano.torlelia.common.event.StreetMessageEvent;
import com.caltano.torlelia.databinding.ActivityStreetListBinding;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 街景列表界面
 */
public class StreetListActivity extends BaseActivity<ActivityStreetListBinding, BaseViewModel>
        implements View.OnClickListener, StreetListAdapter.OnStreetItemClickListener {

    /**
     * Values for the "type" intent extra. Any other value leaves the title unset, and requestData
     * then sends true for the flag, as for any type other than Map_GUONEI.
     */
    public static final int Map_GUONEI = 1;
    public static final int Map_QUANQIU = 2;
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Zero-based page index. It is reset to 0 by refresh, search and leaving search, and raised by
     * one before each load-more.
     */
    private int currentPage = 0;
    private StreetListAdapter mAdapter;
    /**
     * Set in requestData and cleared only when the result event arrives, so calls made in between
     * are dropped, not queued.
     */
    private boolean isRequesting;
    private VipDialog mVipDialog;
    private String keyword = "";
    private int type = Map_GUONEI;

    /**
     * Callers pass Map_GUONEI or Map_QUANQIU as type; initViews reads it back, with Map_GUONEI as
     * the default.
     */
    public static void startMe(Context context,int type) {
        Intent intent = new Intent(context, StreetListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_street_list;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The isRegistered check stops a repeated call from registering twice, which EventBus
        // rejects with an exception.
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
        type = getIntent().getIntExtra("type",Map_GUONEI);
        ImageView mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        TextView mTvTitle = findViewById(R.id.tv_title);
        if(type == Map_GUONEI){
            mTvTitle.setText("国内街景");
        }else if(type == Map_QUANQIU){
            mTvTitle.setText("全球景点");
        }
        viewBinding.ivSearch.setOnClickListener(this);
        viewBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull to refresh restarts from page zero and calls setEnableLoadMore(true) on the refresh
                // layout before reloading.
                currentPage = 0;
                viewBinding.refreshLayout.setEnableLoadMore(true);
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request goes out; if the request fails,
                // processStreetViewListData lowers it again.
                currentPage++;
                requestData();
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new StreetListAdapter(this);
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
                // The clear button is shown only while the search box has text.
                viewBinding.ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void requestData() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // Sends the current keyword, true for any type other than Map_GUONEI, the page and a fixed
        // size of 20, along with an empty event of the type this activity subscribes to.
        StreetDataRequester.requestStreetViews(keyword, type!=Map_GUONEI, currentPage, DEFAULT_PAGE_SIZE,
                new StreetMessageEvent.StreetViewListMessageEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processStreetViewListData(StreetMessageEvent.StreetViewListMessageEvent event) {
        // Cleared first, so every branch below, including the empty-data return, lets the next
        // request through.
        isRequesting = false;
        DataResponse<PagedList<StreetView>> response = event.response;
        if (event.success) {
            PagedList<StreetView> listData = response.getData();
            // A null page, null content and an empty list all count as no data, on the first page
            // and on later ones alike.
            if (listData == null || listData.getContent() == null || listData.getContent().isEmpty()) {
                handleEmptyData();
                return;
            }
            List<StreetView> list = listData.getContent();
            // Page 0 replaces the adapter contents and ends the refresh spinner; any later page is
            // appended and ends load-more. Example: a refresh followed by two load-mores requests
            // pages 0, 1 and 2, showing 20, 40 and then 60 items if each page is full.
            if (currentPage == 0) {
                mAdapter.setStreets(list);
                viewBinding.refreshLayout.finishRefresh();
            } else {
                mAdapter.addStreets(list);
                viewBinding.refreshLayout.finishLoadMore();
            }
        } else {
            if (currentPage == 0) {
                viewBinding.refreshLayout.finishRefresh();
            } else {
                // The failed page is asked for again by the next load-more.
                currentPage--;
                viewBinding.refreshLayout.finishLoadMore();
            }
            // Shows the server message when there is one, otherwise a generic failure text.
            ToastUtils.showShort(TextUtils.isEmpty(response.getMessage()) ? "数据请求失败" : response.getMessage());
        }
    }

    /**
     * On page 0 the list is cleared, and the toast depends on whether a keyword was searched; on
     * later pages the items already shown stay. Both spinners are finished because the caller may
     * be either a refresh or a load-more.
     */
    private void handleEmptyData() {
        if (currentPage == 0) {
            mAdapter.setStreets(null);
            if (!TextUtils.isEmpty(keyword)) {
                ToastUtils.showShort("没有搜索到街景");
            } else {
                ToastUtils.showShort("没有相关街景数据");
            }
        } else {
            ToastUtils.showShort("没有更多街景数据");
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
                // Opening search only shows the search bar and the keyboard; nothing reloads until
                // btn_search is pressed.
                viewBinding.searchLayout.setVisibility(View.VISIBLE);
                viewBinding.etSearch.requestFocus();
                PublicUtil.openKeyboard(viewBinding.etSearch, viewBinding.etSearch.getContext());
                break;
            }
            case R.id.iv_search_back: {
                // Routed through onBackPressed so that closing the search bar and resetting the
                // keyword happen in one place.
                onBackPressed();
                break;
            }
            case R.id.iv_clear: {
                viewBinding.etSearch.setText("");
                break;
            }
            case R.id.btn_search: {
                // An empty box sends no search and keeps the applied keyword, so back still
                // reloads the unfiltered list.
                if (TextUtils.isEmpty(viewBinding.etSearch.getText())) {
                    break;
                }
                // The text is taken as typed, without trimming, so a box holding only spaces is
                // sent as the keyword.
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
     * One dialog is created lazily and reused; it is not shown while the activity is finishing or
     * while it is already on screen.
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
        // While the search bar is open, back closes it instead of leaving the screen. The list
        // reloads from page 0 only if a keyword had been applied, so closing an unused search
        // costs no request.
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
    public void onItemClick(StreetView streetView) {
        // The VIP dialog blocks only when the item is VIP, payment is needed and the MAP_VR
        // feature is not usable; in every other case a viewer opens.
        if (streetView.isVip()) {
            // 存在需要支付
            if (CacheUtils.isNeedPay()) {
                if (!CacheUtils.canUse(FeatureEnum.MAP_VR)) {
                    showVipDialog();
                    return;
                }
            }
        }
        String tag = streetView.getPanoType();
        String url = "";
        // For the "google" tag, the viewer is a bundled HTML page in the app assets. It gets
        // longitude and latitude as query parameters, plus panoId and server only when those are
        // non-empty. A tag other than "google" or "baidu" opens nothing.
        if ("google".equals(tag)) {
            url = "file:///android_asset/web/panorama/google.html?longitude=" + streetView.getLongitude() + "&latitude=" + streetView.getLatitude();
            if (!TextUtils.isEmpty(streetView.getPanoId())) {
                url = url + "&panoId=" + streetView.getPanoId();
            }
            if (!TextUtils.isEmpty(Constant.getGoogleStreetIp())) {
                url = url + "&server=" + Constant.getGoogleStreetIp();
            }
            WebViewActivity.startMe(this, url, streetView.getTitle(), true);
        } else if ("baidu".equals(tag)) {//百度街景
            // The "baidu" tag uses the item's own URL as given.
            url = streetView.getUrl();
            BaiduStreetActivity.startMe(this, url, streetView.getTitle(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops result events from reaching this finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
