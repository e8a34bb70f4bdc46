/*
 * Shows one news category, given by a numeric type code, in a pull-to-refresh list. lazyLoad and
 * both pull gestures call getData, which posts a JSON request through HttpClient. The reply comes
 * back to handler, which puts the page into the shared news list at the top or the bottom,
 * depending on the loadMode set just before the request. processLogic must run before setListener
 * and before any reply, because it creates recyclerView and mAdapter, which both of them use.
 */
package com.evsaza.wa.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseMvpFragment;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.News;
import com.evsaza.wa.model.bean.Newslist;
import com.evsaza.wa.presenter.NewsListPresenter;
import com.evsaza.wa.ui.activity.BaseNewsActivity;
import com.evsaza.wa.ui.adapter.NewsAdapter;
import com.evsaza.wa.ui.view.LoadingFlashView;
import com.evsaza.wa.view.INewsListView;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshBase;
import com.evsaza.wa.views.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends BaseMvpFragment<NewsListPresenter> implements INewsListView {
    @BindView(R.id.recyclerView)
    public PullToRefreshRecyclerView refreshRecyclerView;
    public RecyclerView recyclerView;
    /**
     * Backed directly by news, so changes to that list are announced with notifyItemRangeInserted
     * instead of replacing the adapter's data.
     */
    protected BaseQuickAdapter
            mAdapter;
    LinearLayoutManager layoutManager;
    @BindView(R.id.loadingView) LoadingFlashView loadingView;
    /**
     * Category code from the data argument; getData parses it with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException.
     */
    private String mTitleCode = "";
    List<Newslist.DataBean.NewsBean> news = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_2:
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Newslist.DataBean.NewsBean> page=(List<Newslist.DataBean.NewsBean>) msg.obj;
                            // The refresh spinner is stopped for every page reply, including a
                            // null page.
                            refreshRecyclerView.onRefreshComplete();
                            if(page!=null){
                                if(page.size()>0){
                                    // The loading view is hidden only when the page has items, so
                                    // an empty first reply leaves it showing.
                                    loadingView.setVisibility(View.GONE);
                                }
                                // Initial load and pull-down put new items on top, pull-up appends them
                                if(loadMode==1||loadMode==0) {
                                    news.addAll(0,page);
                                    Log.i("xinxi size",page.size() +"   "+page.size());
                                    mAdapter.notifyItemRangeInserted(0, page.size());
                                    recyclerView.scrollToPosition(0);
                                }else{
                                    // Appended rows start at the old size: with 20 items and a
                                    // page of 10, the list grows to 30 and rows 20 to 29 are
                                    // announced.
                                    news.addAll(page);
                                    mAdapter.notifyItemRangeInserted(news.size() - page.size(), page.size());
                                }

                            }
                        }
                    });
                    break;
                // These reply codes only end the refresh gesture and leave the list unchanged.
                case HttpClient.HANDLER_9:

                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshRecyclerView.onRefreshComplete();
                        }
                    });
                    break;
                case HttpClient.HANDLER_99:

                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshRecyclerView.onRefreshComplete();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.layout_recyclerview, null);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Stores the type code under the data argument, which processLogic and lazyLoad read back.
     */
    public static NewsListFragment newInstance(String str) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", str);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void processLogic() {
        recyclerView = refreshRecyclerView.getRefreshableView();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(createAdapter());
        // Read here so that mTitleCode is set early; lazyLoad reads it again only if it is still
        // empty.
        mTitleCode = getArguments().getString("data");
    }

    protected BaseQuickAdapter createAdapter() {
        return mAdapter = new NewsAdapter(news);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if(TextUtils.isEmpty(mTitleCode)) {
            mTitleCode = getArguments().getString("data");
        }
        // A presenter whose view has been cleared is replaced by a new one bound to this fragment.
        if(mvpPresenter.mvpView==null){
            mvpPresenter=createPresenter();
        }
        loadMode = 0;
        getData(0);
    }

    /**
     * Loads newer items the way a pull-down does.
     */
    public void refresh() {
        loadMode = 1;
        getData(1);
    }

    private void getData(int state) {
        // The loading animation shows only while the list is empty; if the bound field is null,
        // loadingView is looked up again through get.
        if (news.size() == 0) {
            if(loadingView==null){
                loadingView = (LoadingFlashView) get(R.id.loadingView);
            }
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
        Gson gson = new Gson();
        // LinkedHashMap keeps the key order, so state 2 with code "3" gives
        // {"state":2,"limit":10,"type":3}.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.clear();
        params.put("state", state);
        params.put("limit", 10);
        params.put("type", Integer.valueOf(mTitleCode));
        String json = gson.toJson(params);
        HttpClient.getInstance().getInfo(handler,
                "https://hb.redpacket.example/app/v1/news/list",
                json);

    }

    /**
     * Tells handler where to put the next page: 0 for the initial load and 1 for pull-down are
     * both prepended, and 2 for pull-up is appended. handler reads it when the reply arrives, so
     * it reflects the most recent request.
     */
    int loadMode = 0;

    @Override
    protected void setListener() {
        // Mode BOTH enables both gestures: pull-down fetches with state 1 and pull-up with state
        // 2.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMode = 1;
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMode = 2;
                getData(2);
            }
        });
        // Opens the article detail, passing the category code and the tapped item's news id as
        // strings.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                news.get(position).getNews_id();
                BaseNewsActivity.startNews(mContext, "https://hb.redpacket.example/app/v1/news/one",""+mTitleCode, "" + news.get(position).getNews_id());
            }
        });
    }

    @Override
    public void onGetNewsListSuccess(List<News> response) {

    }

    @Override
    public void onError() {

    }
}
