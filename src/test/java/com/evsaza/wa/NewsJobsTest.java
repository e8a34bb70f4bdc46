/*
 * Drives the news tab end to end under Robolectric against the stub server. openNews finds the
 * HomeFragment among MainActivity's fragments and waits for four channel tabs. shown maps the
 * pager's current item to the NewsListFragment whose "data" argument is that channel code, and row
 * forces a layout so a row's holder exists. pull releases a pull on refreshRecyclerView and waits
 * for it to end. article starts BaseNewsActivity through startNews and builds it from the recorded
 * intent, and readArticle also waits for the reading reward dialog. Tests change server data with
 * publish, retract and setDown, undoing retract and setDown in finally blocks.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.wa.ui.activity.BaseNewsActivity;
import com.evsaza.wa.ui.activity.MainActivity;
import com.evsaza.wa.ui.fragment.HomeFragment;
import com.evsaza.wa.ui.fragment.NewsListFragment;
import com.evsaza.wa.utils.DateUtils;
import com.evsaza.wa.utils.SharedPreferences;
import com.evsaza.wa.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** News tab: channels, news lists, an article, its reading reward and sharing it. */
public class NewsJobsTest extends AppTest {
    /**
     * The address passed to startNews by article.
     */
    private static final String ONE = "https://hb.redpacket.example/app/v1/news/one";
    /**
     * The controller is kept so tests can deliver newIntent to the main screen.
     */
    private ActivityController<MainActivity> main;

    /** Signs in, opens the main screen and waits for the channel tabs. */
    private HomeFragment openNews(String tel) {
        signIn(tel);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // If several fragments match, the last one wins; if none does, home stays null and the
        // next line throws.
        HomeFragment home = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        LinearLayout tabs = home.getView().findViewById(R.id.tabs);
        // Four tabs mean the channel list reply has arrived and the pager has its pages.
        await(() -> tabs.getChildCount() == 4);
        return home;
    }

    /** The channel page the news tab shows (channel codes 1..4 in tab order). */
    private static NewsListFragment shown(HomeFragment home) {
        // Pager item 1 becomes channel code "2", because codes run from 1 in tab order.
        String code = "" + (((ViewPager) home.getView().findViewById(R.id.pager)).getCurrentItem() + 1);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getString("data").equals(code)) return (NewsListFragment) f;
        }
        throw new AssertionError("channel " + code + " not shown");
    }

    private static int count(HomeFragment home) {
        return shown(home).refreshRecyclerView.getRefreshableView().getAdapter().getItemCount();
    }

    private static View row(NewsListFragment page, int position) {
        // Scrolls, then measures and lays out at an exact 1080x1920 so the holder for position is
        // bound; without the layout findViewHolderForAdapterPosition would return null.
        RecyclerView rv = page.refreshRecyclerView.getRefreshableView();
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Releases a pull past the top (fromStart) or bottom edge and waits until the refresh ends. */
    private static void pull(NewsListFragment page, boolean fromStart) {
        // The refresh must start as soon as the pull is released, before any reply is processed.
        page.refreshRecyclerView.onPulled(fromStart);
        assertTrue(page.refreshRecyclerView.isRefreshing());
        await(() -> !page.refreshRecyclerView.isRefreshing());
    }

    private static Activity article(String newsId) {
        // startNews is given the application context, so its intent is recorded on the
        // application's shadow, not an activity's.
        BaseNewsActivity.startNews(RuntimeEnvironment.getApplication(), ONE, "1", newsId);
        return Robolectric.buildActivity(BaseNewsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Opens the article and waits for its reading reward dialog. */
    private static Activity readArticle(String newsId) {
        // The dialog shown before opening is kept so the wait below accepts only a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        Activity article = article(newsId);
        await(() -> ShadowDialog.getLatestDialog() != before
                && "阅读奖励".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString()));
        return article;
    }

    @Test
    public void channelsShowOnePagePerTypeSwitchByTabsAndRefresh() {
        HomeFragment home = openNews("13900000801");
        LinearLayout tabs = home.getView().findViewById(R.id.tabs);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        // The first two tabs read "推荐" and "科技", and the pager has one page per channel.
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("科技", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(4, pager.getAdapter().getCount());
        await(() -> count(home) == 3);

        // Tapping tab 1 moves the pager to item 1, channel "2", which loads its own three rows.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        await(() -> count(home) == 3);
        assertEquals("旧手机别急着扔，这些用途很实用", text(row(shown(home), 0), R.id.tvTitle));
        // tapping the news tab refreshes the channel shown
        server.publish(2, "科技快讯：新款充电器上市");
        main.get().findViewById(R.id.news).performClick();
        await(() -> count(home) == 4);
        assertEquals("科技快讯：新款充电器上市", text(row(shown(home), 0), R.id.tvTitle));
        // "read" brings the first channel up
        main.newIntent(new Intent("read"));
        // Channel "1" again shows its three rows.
        assertEquals(0, pager.getCurrentItem());
        await(() -> count(home) == 3);
    }

    @Test
    public void newsListShowsFirstPageByImageCountAndOpensTheTappedArticle() {
        HomeFragment home = openNews("13900000802");
        NewsListFragment page = shown(home);
        await(() -> count(home) == 3);
        // The loading view is hidden once rows arrive.
        assertEquals(View.GONE, page.getView().findViewById(R.id.loadingView).getVisibility());
        // Rows 0, 1 and 2 have three, no and one image: three shows only the centre strip, one
        // only the right image, and none hides both.
        View three = row(page, 0), none = row(page, 1), one = row(page, 2);
        assertEquals("社区图书角开放，居民可免费借阅", text(three, R.id.tvTitle));
        assertEquals(DateUtils.getFormatTime("2026-12-05T09:15:00+08:00"), text(three, R.id.tvTime));
        assertEquals(View.VISIBLE, three.findViewById(R.id.llCenterImg).getVisibility());
        assertEquals(View.GONE, three.findViewById(R.id.rlRightImg).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.llCenterImg).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.rlRightImg).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(R.id.rlRightImg).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.llCenterImg).getVisibility());

        // Tapping a row starts BaseNewsActivity; building it from that intent checks that the
        // intent carries what the article page needs.
        row(page, 0).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BaseNewsActivity.class.getName(), opened.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(BaseNewsActivity.class, opened).setup().get();
        await(() -> text(article.getWindow().getDecorView(), R.id.title).equals("社区图书角开放，居民可免费借阅"));
        assertEquals("社区快讯", text(article.getWindow().getDecorView(), R.id.source));
        assertEquals(DateUtils.getFormatTime("2026-12-05T09:15:00+08:00"), text(article.getWindow().getDecorView(), R.id.time));
        assertTrue(text(article.getWindow().getDecorView(), R.id.content).startsWith("位于社区服务中心一楼的图书角本周正式开放"));
    }

    @Test
    public void pullUpAppendsOlderAndPullDownPrependsNewer() {
        // Ten stories are published to channel 4 before the app loads it, so the newest, "生活快讯10",
        // comes first.
        for (int i = 1; i <= 10; i++) server.publish(4, "生活快讯" + i);
        HomeFragment home = openNews("13900000803");
        ((LinearLayout) home.getView().findViewById(R.id.tabs)).getChildAt(3).performClick();
        NewsListFragment page = shown(home);
        await(() -> count(home) >= 10);
        assertEquals(10, count(home));
        assertEquals("生活快讯10", text(row(page, 0), R.id.tvTitle));
        List<String> inserted = new ArrayList<>();
        // Records each insertion as "start+count" to check the adapter inserts ranges instead of
        // reloading the whole list.
        page.refreshRecyclerView.getRefreshableView().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // A pull from the bottom appends three older stories after row 10, giving 13.
        pull(page, false);
        assertEquals(13, count(home));
        assertEquals("冬天喝水也不能少", text(row(page, 12), R.id.tvTitle));
        // A pull from the top after a new story prepends one row at position 0, giving 14.
        server.publish(4, "生活快讯：今晚有雪");
        pull(page, true);
        assertEquals(14, count(home));
        // the newest is the first row on screen, wholly shown
        assertEquals(0, ((LinearLayoutManager) page.refreshRecyclerView.getRefreshableView().getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals("生活快讯：今晚有雪", text(row(page, 0), R.id.tvTitle));
        assertEquals("生活快讯10", text(row(page, 1), R.id.tvTitle));
        // "10+3" is the appended range and "0+1" the prepended row, in that order.
        assertEquals(List.of("10+3", "0+1"), inserted);
    }

    @Test
    public void channelMadeAgainShowsItsRowsOnceAndPullDownStillPrepends() {
        HomeFragment home = openNews("13900000807");
        ViewPager pager = home.getView().findViewById(R.id.pager);
        NewsListFragment recommended = shown(home);
        await(() -> count(home) == 3);
        // 推荐 → 财经 → 生活 → 推荐: the pager destroys 推荐's view on the way and makes it again
        for (int position : new int[]{2, 3, 0}) {
            pager.setCurrentItem(position, false);
            awaitRequests();
            assertEquals(position == 0, recommended.getView() != null);
        }
        // Still 3 after the view is made again, so the reloaded rows replace the old ones instead
        // of adding to them.
        assertEquals(3, count(home));
        assertEquals("社区图书角开放，居民可免费借阅", text(row(recommended, 0), R.id.tvTitle));
        // publish returns the story's id, which finally retracts so other tests see channel 1's
        // usual three rows.
        int id = server.publish(1, "推荐快讯：周末降温");
        try {
            pull(recommended, true);
            assertEquals(4, count(home));
            assertEquals("推荐快讯：周末降温", text(row(recommended, 0), R.id.tvTitle));
        } finally {
            server.retract(id);
        }
    }

    @Test
    public void serverDownLeavesListLoadingAndOnlyEndsTheRefreshAndArticleCannotBeShared() {
        HomeFragment home = openNews("13900000804");
        await(() -> count(home) == 3);
        // Going down only after channel 1 has loaded leaves channel "3" (tab 2) as the one that
        // never gets data.
        server.setDown(true);
        try {
            ((LinearLayout) home.getView().findViewById(R.id.tabs)).getChildAt(2).performClick();
            NewsListFragment page = shown(home);
            // With the server down the pull still ends, but no rows arrive and the loading view
            // stays visible.
            pull(page, true);
            assertEquals(0, count(home));
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.loadingView).getVisibility());
            assertFalse(page.refreshRecyclerView.isRefreshing());

            // The article's title stays "" because its request failed.
            Activity article = article("9");
            awaitRequests();
            assertEquals("", text(article.getWindow().getDecorView(), R.id.title));
            // Share without article data only toasts "正在获取数据" and leaves news_id unset (-1 is the
            // default).
            article.findViewById(R.id.share).performClick();
            awaitToast("正在获取数据");
            assertEquals(-1, SharedPreferences.getInstance().getInt("news_id", -1));
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void readingRewardsOncePerArticle() {
        String tel = "13900000805";
        signIn(tel);
        // The gold before reading lets the +10 reward be checked exactly.
        int gold = server.userByTel(tel).gold;
        readArticle("7");
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("+10", ((TextView) reward.findViewById(R.id.gold)).getText().toString());
        assertEquals(gold + 10, server.userByTel(tel).gold);

        // Reopening article "7" waits for its title, then for all requests, so any second reward
        // would have arrived; the same dialog is still the latest and gold is unchanged.
        Activity again = article("7");
        await(() -> text(again.getWindow().getDecorView(), R.id.title).equals("年底记账：三步理清家庭开支"));
        awaitRequests();
        assertSame(reward, ShadowDialog.getLatestDialog());
        assertEquals(gold + 10, server.userByTel(tel).gold);
    }

    @Test
    public void sharingAnArticleToWeChatRewardsTheShare() {
        String tel = "13900000806";
        signIn(tel);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Reading first settles the reading reward, so the gold taken next counts only the share
        // reward.
        Activity article = readArticle("3");
        int gold = server.userByTel(tel).gold;

        // Tapping share stores the article id 3 under news_id for the callback to use.
        article.findViewById(R.id.share).performClick();
        assertEquals(3, SharedPreferences.getInstance().getInt("news_id", -1));
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.line2).getVisibility());
        // The weichat button in the share dialog starts an activity in com.tencent.mm.
        share.findViewById(R.id.weichat).performClick();
        assertEquals("com.tencent.mm", shadowOf(article).getNextStartedActivity().getComponent().getPackageName());

        // An OK SendMessageToWX response given to WXEntryActivity clears news_id at once.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        assertEquals(-1, SharedPreferences.getInstance().getInt("news_id", -1));
        // The share reward dialog opens on the article activity itself and reads "分享奖励".
        await(() -> ShadowDialog.getLatestDialog() != share);
        assertSame(article, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertEquals("分享奖励", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        assertEquals(gold + 10, server.userByTel(tel).gold);
        // The newest gold log entry, the last in the list, has descr "分享资讯", and the article stays
        // open.
        List<Map<String, Object>> log = server.userByTel(tel).goldLog;
        assertEquals("分享资讯", log.get(log.size() - 1).get("descr"));
        assertFalse(article.isFinishing());
    }
}
