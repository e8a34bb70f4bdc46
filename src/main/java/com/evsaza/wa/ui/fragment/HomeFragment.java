/*
 * Builds the news tab. When its view is created it requests the channel list with the fragment's
 * Handler. The HANDLER_2 reply then creates one NewsListFragment page and one text tab per
 * channel. Tabs and pages share index i, so tapping tab i moves the pager to page i, and each page
 * change recolours the tabs. update and readNews both work on the page list and do nothing until
 * the channels have loaded.
 */
package com.evsaza.wa.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaza.wa.R;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.NewsType;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News tab: one NewsListFragment page per channel from news/type/list, with a tab strip above.
 */
public class HomeFragment extends Fragment {
    @BindView(R.id.tabs)
    LinearLayout tabs;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Pages in channel order. The index matches both the tab index and the pager position.
     */
    List<NewsListFragment> fragments = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // channels loaded
                case HttpClient.HANDLER_2:
                    // Runs on the UI thread because initPages adds views and sets the pager
                    // adapter.
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initPages(((NewsType) msg.obj).getData());
                        }
                    });
                    break;
            }
        }
    };

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // The channel list takes an empty JSON object as its body.
        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/news/type/list", "{}");
        return view;
    }

    private void initPages(List<NewsType.DataBean> types) {
        for (int i = 0; i < types.size(); i++) {
            // The channel type is passed to the page as a string.
            fragments.add(NewsListFragment.newInstance("" + types.get(i).getType()));
            TextView tab = new TextView(getActivity());
            tab.setText(types.get(i).getName());
            tab.setTextSize(16);
            // Padding is given in pixels, not dp.
            tab.setPadding(30, 20, 30, 20);
            // Copied to a final local so each tab's listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Setting the adapter fires no page-change event, so the first tab is highlighted here.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Every tab is recoloured on each call, so only the selected one keeps the highlight
        // colour.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.text_color_yellow_4 : R.color.text_color_black_5));
        }
    }

    /**
     * Refreshes the channel shown. Does nothing before the channels have loaded.
     */
    public void update() {
        if (fragments.size() > 0) {
            // Refreshes only the page the pager is currently showing.
            fragments.get(pager.getCurrentItem()).refresh();
        }
    }

    /**
     * Brings up the first channel and refreshes it.
     */
    public void readNews() {
        if (fragments.size() > 0) {
            pager.setCurrentItem(0);
            fragments.get(0).refresh();
        }
    }
}
