/*
 * Tests the category screen (DesignActivity) reached from the shop tab: its first load, the two
 * drop-down menus, paging by pull, and the search dialog. It also checks the empty-list reload and
 * which detail screen an item opens. Each step changes the request parameters of
 * doReadProductMail2, and the tests read them back from ApiServer's last request. They show that
 * filters, sort and search reset pageNo to 1, and that paging keeps the current keyword.
 * `category` is shared with ShopInfoTest and BuyTest as the common way into a category.
 */
package com.raldetix.ast.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qlh.dropdownmenu.view.MultiMenusView;
import com.qlh.dropdownmenu.view.SingleMenuView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.shop.activity.DesignActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoCommodityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import api.ApiServer;

import static com.raldetix.ast.ui.shop.ShopSteps.byText;
import static com.raldetix.ast.ui.shop.ShopSteps.code;
import static com.raldetix.ast.ui.shop.ShopSteps.find;
import static com.raldetix.ast.ui.shop.ShopSteps.main;
import static com.raldetix.ast.ui.shop.ShopSteps.pull;
import static com.raldetix.ast.ui.shop.ShopSteps.ok;
import static com.raldetix.ast.ui.shop.ShopSteps.tap;
import static com.raldetix.ast.ui.shop.ShopSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop tab: browsing a category (DesignActivity): the menus, the keyword search, and opening an item. */
@RunWith(RobolectricTestRunner.class)
public class DesignTest {
    /**
     * Two products. The first has a price range, shown as is; the second has none and an empty
     * sales volume, so it shows its price with two decimals and 0 buyers.
     */
    static final String PRODUCTS = ok("{\"products\":["
            + "{\"id\":\"p1\",\"category\":\"2\",\"name\":\"齿轮包\",\"price\":\"10\",\"priceSection\":\"10.00-20.00\",\"salesVolume\":\"5\"},"
            + "{\"id\":\"p2\",\"category\":\"1\",\"name\":\"机器人设计\",\"price\":\"30\",\"salesVolume\":\"\"}]}");
    private ApiServer api;

    /** A full page (10 products): PRODUCTS' two, then eight more. */
    private static String fullPage() {
        // Appends products p3 to p10 inside the products array, giving ten in all. Ten fills a
        // page here, so a pull-up asks for page 2.
        StringBuilder more = new StringBuilder();
        for (int i = 3; i <= 10; i++) {
            more.append(",{\"id\":\"p").append(i).append("\",\"category\":\"1\",\"name\":\"零件").append(i).append("\",\"price\":\"1\",\"salesVolume\":\"\"}");
        }
        return PRODUCTS.replace("]}", more + "]}");
    }

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        // Sort has two entries, values 0 and 3. The second big category holds two small ones, so
        // picking index 1 in both lists yields b2 and s3.
        api.reply("/app_product/doReadSearchAndSort2", ok("{\"sortList\":[{\"name\":\"综合排序\",\"value\":\"0\"},{\"name\":\"价格最低\",\"value\":\"3\"}],"
                + "\"bigCategorys\":[{\"id\":\"b1\",\"name\":\"积木\",\"smallCategorys\":[{\"id\":\"s1\",\"name\":\"齿轮\"}]},"
                + "{\"id\":\"b2\",\"name\":\"电子\",\"smallCategorys\":[{\"id\":\"s2\",\"name\":\"电机\"},{\"id\":\"s3\",\"name\":\"电池\"}]}]}"));
    }

    /** The shop tab, then its 物料包 entry. */
    static DesignActivity category(MainActivity main) {
        // The shop tab has to be selected before its 物料包 entry exists to tap; that entry opens the
        // list with category 2.
        main.findViewById(R.id.rb_shop).performClick();
        Screens.idle(100);
        Activity design = tap(main, R.id.tv_shop_material);
        Screens.idle(300);
        return (DesignActivity) design;
    }

    @Test
    public void filtersSortsSearchesAndOpensTheScreenOfAnItemsCategory() {
        api.reply("/app_product/doReadProductMail2", PRODUCTS);
        DesignActivity design = category(main("1001", "1"));
        // Both the menu request and the first list request carry category 2, and sorting starts at
        // value 0.
        assertEquals("2", api.last("/app_product/doReadSearchAndSort2").params.get("category"));
        ApiServer.Request first = api.last("/app_product/doReadProductMail2");
        assertEquals("2", first.params.get("category"));
        assertEquals("0", first.params.get("orderSort"));
        assertTrue(Screens.texts(design).toString(), Screens.texts(design).containsAll(Arrays.asList("物料包",
                "齿轮包", "10.00-20.00", "5人已付款", "机器人设计", "30.00", "0人已付款")));

        // 分类: the second big category, its second small one
        byText(design.findViewById(R.id.dropDownMenu), "分类").performClick();
        // The multi-level menu is a LinearLayout whose first child lists big categories and whose
        // second lists the small ones of the chosen big one.
        MultiMenusView menus = find(design.findViewById(R.id.dropDownMenu), MultiMenusView.class);
        ListView big = (ListView) ((LinearLayout) menus).getChildAt(0);
        big.performItemClick(null, 1, 1);
        ((ListView) ((LinearLayout) menus).getChildAt(1)).performItemClick(null, 1, 1);
        Screens.idle(300);
        ApiServer.Request filtered = api.last("/app_product/doReadProductMail2");
        assertEquals("b2", filtered.params.get("bigCategory"));
        assertEquals("s3", filtered.params.get("smallCategory"));
        assertEquals("1", filtered.params.get("pageNo"));
        // After a pick, the menu header shows the small category's name in place of 分类.
        assertTrue(byText(design.findViewById(R.id.dropDownMenu), "电池") != null);

        // Switching to a full page lets the pull-up below ask for page 2.
        api.reply("/app_product/doReadProductMail2", fullPage());
        byText(design.findViewById(R.id.dropDownMenu), "综合排序").performClick();
        find(design.findViewById(R.id.dropDownMenu), SingleMenuView.class).performItemClick(null, 1, 1);
        Screens.idle(300);
        assertEquals("3", api.last("/app_product/doReadProductMail2").params.get("orderSort"));
        PullToRefreshGridView pages = (PullToRefreshGridView) design.findViewById(R.id.pgv_design);
        // Pulling up loads the next page with the current filters and sort.
        pull(pages, true);
        assertEquals("2", api.last("/app_product/doReadProductMail2").params.get("pageNo"));

        design.findViewById(R.id.rl_search).performClick();
        Screens.idle(100);
        DialogFragment box = (DialogFragment) design.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        EditText keyword = find(box.getView(), EditText.class);
        // The surrounding spaces are expected to be trimmed before the keyword is sent.
        keyword.setText("  齿轮 ");
        byText(box.getView(), "搜索").performClick();
        Screens.idle(300);
        assertEquals("齿轮", api.last("/app_product/doReadProductMail2").params.get("keyword"));
        assertEquals("1", api.last("/app_product/doReadProductMail2").params.get("pageNo"));

        GridView grid = pages.getRefreshableView();
        // The search's first page replaces the list rather than adding to it, so ten items remain.
        assertEquals(10, grid.getAdapter().getCount());
        // Item 0 has category 2 and opens ShopNewInfoCommodityActivity; item 1 has category 1 and
        // opens ShopNewInfoActivity with that category.
        grid.performItemClick(null, 0, 0);
        Intent item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopNewInfoCommodityActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("p1", item.getStringExtra("productId"));
        grid.performItemClick(null, 1, 1);
        item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopNewInfoActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("1", item.getStringExtra("category"));

        pull(pages, true); // the search's next page
        assertEquals("2", api.last("/app_product/doReadProductMail2").params.get("pageNo"));
        assertEquals("齿轮", api.last("/app_product/doReadProductMail2").params.get("keyword"));
        // The next page keeps the keyword and is appended: 10 + 10 gives 20.
        assertEquals(20, grid.getAdapter().getCount());
    }

    @Test
    public void anEmptyCategoryOffersAReloadAndAFailureIsShown() {
        api.reply("/app_product/doReadProductMail2", ok("{\"products\":[]}"));
        DesignActivity design = category(main("1001", "1"));
        // An empty product list shows the tap-to-reload view in place of the grid.
        assertTrue(design.findViewById(R.id.tv_empty).isShown());

        api.reply("/app_product/doReadProductMail2", PRODUCTS);
        design.findViewById(R.id.tv_empty).performClick();
        Screens.idle(300);
        // A reload is a plain load with an empty keyword, and the grid returns once products
        // arrive.
        assertEquals("", api.last("/app_product/doReadProductMail2").params.get("keyword"));
        assertTrue(design.findViewById(R.id.pgv_design).isShown());

        // An error code makes the screen toast the server's message.
        api.reply("/app_product/doReadProductMail2", code("0000009", "分类不存在"));
        design.findViewById(R.id.tv_empty).performClick();
        Screens.idle(300);
        assertEquals("分类不存在", toast());
    }

    @Test
    public void pullingDownASearchReloadsItsFirstPage() {
        api.reply("/app_product/doReadProductMail2", PRODUCTS);
        DesignActivity design = category(main("1001", "1"));
        design.findViewById(R.id.rl_search).performClick();
        Screens.idle(100);
        DialogFragment box = (DialogFragment) design.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        find(box.getView(), EditText.class).setText("齿轮");
        byText(box.getView(), "搜索").performClick();
        Screens.idle(300);

        // A pull-down returns to page 1 but keeps the keyword, so it refreshes the search rather
        // than the whole category.
        pull((PullToRefreshGridView) design.findViewById(R.id.pgv_design), false);
        assertEquals("1", api.last("/app_product/doReadProductMail2").params.get("pageNo"));
        assertEquals("齿轮", api.last("/app_product/doReadProductMail2").params.get("keyword"));
    }
}
