/*
 * Tests the news screen reached from the home tab: tabs built from the category list, the paged
 * article list of the first category, and the article screen. setUp answers the category request
 * with two types, 11 and 12. rows builds a list page of count articles numbered upward from
 * "from", each with id n followed by its number, so a test controls how long each page is.
 * openNews goes through ShopSteps.main and tap, and firstTab finds the fragment for type 11 to
 * reach its pull-to-refresh list. In the paging test, a full first page of ten lets the next page
 * load, and a short page of three ends paging.
 */
package com.raldetix.ast.ui.home;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.home.activity.InformationActivity;
import com.raldetix.ast.ui.home.activity.InformationDetailAcitivity;
import com.raldetix.ast.ui.home.activity.TabLayoutFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.ApiServer;

import static com.raldetix.ast.ui.shop.ShopSteps.main;
import static com.raldetix.ast.ui.shop.ShopSteps.ok;
import static com.raldetix.ast.ui.shop.ShopSteps.pull;
import static com.raldetix.ast.ui.shop.ShopSteps.tap;
import static com.raldetix.ast.ui.shop.ShopSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home tab: news by category (InformationActivity, a tab per type, paged lists, the article). */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        api.reply("/app_information/doGetInformationType",
                ok("[{\"id\":\"11\",\"name\":\"行业新闻\"},{\"id\":\"12\",\"name\":\"活动通知\"}]"));
    }

    private static String rows(int from, int count) {
        // For rows(1, 2) this yields two objects with ids n1 and n2, titles and intros ending in 1
        // and 2, and the same createTime.
        StringBuilder b = new StringBuilder("{\"rows\":[");
        for (int i = from; i < from + count; i++) {
            // A comma is placed only before objects after the first, keeping the array valid.
            b.append(i > from ? "," : "").append("{\"id\":\"n").append(i).append("\",\"title\":\"新闻").append(i)
                    .append("\",\"intro\":\"简介").append(i).append("\",\"createTime\":\"1700000000000\"}");
        }
        return b.append("]}").toString();
    }

    private InformationActivity openNews() {
        Activity news = tap(main("1001", "1"), R.id.tv_home_information);
        // Gives the category and list requests time to be answered before the tabs are read.
        Screens.idle(500);
        return (InformationActivity) news;
    }

    private static PullToRefreshListView firstTab(InformationActivity news) {
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            // A fragment's argument under TABLAYOUT_FRAGMENT is its type id. Only type 11 is
            // matched, and every TabLayoutFragment found must have arguments.
            if (f instanceof TabLayoutFragment && "11".equals(f.getArguments().getSerializable(TabLayoutFragment.TABLAYOUT_FRAGMENT))) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.ptr_list);
            }
        }
        // Fails the test if no tab for type 11 was created.
        throw new AssertionError("no tab of type 11");
    }

    @Test
    public void readsAnArticleOfACategory() {
        api.reply("/app_information/getInformationListPage", ok(rows(1, 2)));
        api.reply("/app_information/getInformationDetail", ok("{\"title\":\"新闻2\",\"content\":\"<p>正文内容</p>\","
                + "\"createTime\":\"1700000000000\",\"views\":\"12\"}"));
        InformationActivity news = openNews();

        TabLayout tabs = news.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("行业新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("活动通知", tabs.getTabAt(1).getText().toString());
        ListView list = firstTab(news).getRefreshableView();
        List<String> shown = Screens.texts(news);
        // The shown texts are the failure message, so a failure prints everything on the screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("新闻1", "简介1", "新闻2", "简介2")));
        // The first load asks for page 1.
        assertEquals("1", api.last("/app_information/getInformationListPage").params.get("pageNo"));

        // the header row comes first, so the second article is row 2
        list.performItemClick(null, 2, 2);
        Activity detail = Screens.next();
        // the body is parsed from HTML on a thread of its own
        for (int i = 0; i < 10 && !Screens.texts(detail).contains("正文内容"); i++) {
            // At most ten idles of 300 ms (3 s of looper time), stopping as soon as the body text
            // appears.
            Screens.idle(300);
        }
        assertEquals(InformationDetailAcitivity.class, detail.getClass());
        assertEquals("n2", api.last("/app_information/getInformationDetail").params.get("id"));
        // Formatted from the same millisecond value that the reply sends as createTime, in the
        // pattern the detail screen is expected to show.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1700000000000L));
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("资讯详情", "新闻2", date, "浏览次数：12", "正文内容")));
    }

    @Test
    public void pullsPagesAndStopsAtAShortOne() {
        // The first page holds exactly ten rows.
        api.reply("/app_information/getInformationListPage", ok(rows(1, 10)));
        InformationActivity news = openNews();
        PullToRefreshListView tab = firstTab(news);

        // Page 2 holds only three rows.
        api.reply("/app_information/getInformationListPage", ok(rows(11, 3)));
        // Passing true loads the next page, as the pageNo of 2 sent next shows; passing false,
        // below, asks for page 1 again.
        pull(tab, true);
        ApiServer.Request page2 = api.last("/app_information/getInformationListPage");
        assertEquals("2", page2.params.get("pageNo"));
        // Every page request carries the tab's type id 11.
        assertEquals("11", page2.params.get("inforationtype"));
        // The adapter counts two rows beyond the articles, so 10 + 3 articles read as 15 - 2.
        assertEquals(13, tab.getRefreshableView().getAdapter().getCount() - 2);

        pull(tab, true);
        // A pull after the short page is answered with this toast.
        assertEquals("没有更多了", toast());

        api.reply("/app_information/getInformationListPage", ok("{\"rows\":[]}"));
        // Refreshing with an empty page hides the list and shows the no-data text instead.
        pull(tab, false);
        assertEquals("1", api.last("/app_information/getInformationListPage").params.get("pageNo"));
        assertEquals(android.view.View.GONE, tab.getVisibility());
        assertTrue(Screens.texts(news).contains("暂无数据"));
    }
}
