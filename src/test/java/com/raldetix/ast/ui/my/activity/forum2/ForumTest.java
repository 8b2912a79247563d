package com.raldetix.ast.ui.my.activity.forum2;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTabSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.my.MyTabSteps.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum: areas, an area's threads, publishing a post, a thread and replying, threads I follow, my replies. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * The thread-list path is used both for the canned reply and for counting how often an area's
     * list is fetched.
     */
    private static final String THREADS = "/app_theme/doGetThemeList";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        // Clearing comes before the replies below, so these are the replies in place when each
        // test starts.
        api.clear();
        // Two areas; themeNum and postNum reach the rows as the plain strings "12" and "40".
        api.reply("/app_forumArea/doGetForumAreaList", ok("[{\"id\":\"a1\",\"name\":\"Robots\",\"intro\":\"All about robots\",\"themeNum\":\"12\",\"postNum\":\"40\"},"
                + "{\"id\":\"a2\",\"name\":\"Printing\",\"intro\":\"3D printing\",\"themeNum\":\"5\",\"postNum\":\"9\"}]"));
        api.reply(THREADS, ok("[{\"id\":\"th1\",\"title\":\"Which filament?\",\"nickName\":\"Lei\",\"likeNum\":\"3\",\"reversionNum\":\"2\"},"
                + "{\"id\":\"th2\",\"title\":\"Warped prints\",\"nickName\":\"Mei\",\"likeNum\":\"1\",\"reversionNum\":\"0\"}]"));
    }

    /**
     * The pull-to-refresh view only wraps the list, so row checks and taps need the inner ListView
     * it returns.
     */
    private static ListView rows(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The forum's areas, and the area "Printing" opened. */
    private ForumDetailActivity printingArea() {
        // The area request must carry the signed-in user's id, 1001, as userId.
        MyForumActivity forum = (MyForumActivity) MyTabSteps.openRow(R.id.tv_my_forum);
        assertEquals("1001", api.last("/app_forumArea/doGetForumAreaList").params.get("userId"));
        MyTabSteps.assertRows(rows(forum, R.id.pull_to_refresh_attention), "Robots", "All about robots", "12", "40", "Printing", "3D printing");
        // Row positions start at 1 for the first area, so 2 opens the second area, Printing.
        ForumDetailActivity area = (ForumDetailActivity) MyTabSteps.tapRow(rows(forum, R.id.pull_to_refresh_attention), 2);
        MyTabSteps.assertShows(area, "Printing");
        // Opening an area asks for its threads with the area's id (a2) as forumAreaId.
        assertEquals("a2", api.last(THREADS).params.get("forumAreaId"));
        MyTabSteps.assertRows(rows(area, R.id.pull_to_refresh_theme), "Which filament?", "Lei", "3", "2", "Warped prints", "Mei");
        return area;
    }

    @Test
    public void publishAPostWithPicturesInAnArea() {
        // Both album pictures are answered with the same stored path, card/p.jpg, so the saved
        // post can be checked against a known string.
        MyTabSteps.uploads(api, "card/p.jpg", "p1.jpg", "p2.jpg");
        ForumDetailActivity area = printingArea();
        PublishPostActivity post = (PublishPostActivity) MyTabSteps.tap(area, R.id.tv_right);
        // The publish screen gets the area id through the "id" extra, and that id is sent back as
        // "id" when saving.
        assertEquals("a2", post.getIntent().getStringExtra("id"));

        ((EditText) post.findViewById(R.id.et_input_content)).setText("PLA or PETG?");
        MyTabSteps.click(post.findViewById(R.id.tv_confirm));
        // Content is filled but the title is not, so confirming is refused with the empty-title
        // toast and nothing is saved.
        assertEquals("标题不能为空", MyTabSteps.toast());
        ((EditText) post.findViewById(R.id.et_input_title)).setText("Filament for toys");
        GridView pictures = post.findViewById(R.id.gv_task_add);
        MyTabSteps.click(MyTabSteps.row(pictures, 0).findViewById(R.id.iv_task_add));
        MyTabSteps.tapInPopup("相册");
        // The count of 3 covers the two pictures picked from the album plus the add cell tapped at
        // row 0.
        assertEquals(3, pictures.getAdapter().getCount());

        // The thread-list fetch count is taken before saving, so the reload that follows a save
        // can be told apart from earlier loads.
        int loads = count(THREADS);
        api.reply("/app_theme/doSaveTheme", ok("\"发帖成功\""));
        MyTabSteps.click(post.findViewById(R.id.tv_confirm));
        // The wait lets the uploads and the save request finish before their parameters are read.
        Screens.idle(3000);
        Map<String, String> sent = api.last("/app_theme/doSaveTheme").params;
        assertEquals("a2", sent.get("id"));
        assertEquals("Filament for toys", sent.get("title"));
        assertEquals("PLA or PETG?", sent.get("content"));
        // Each picture is uploaded on its own, and the returned paths are joined with a comma: two
        // pictures give "card/p.jpg,card/p.jpg".
        assertEquals("card/p.jpg,card/p.jpg", sent.get("imageUrlStr"));
        assertEquals("1001", sent.get("userId"));
        assertEquals("发帖成功", MyTabSteps.toast());
        assertTrue(post.isFinishing());
        // the area's list reloads (screens of earlier tests in this sandbox are still registered too)
        assertTrue(count(THREADS) > loads);
        // The reload is for the same area, a2.
        assertEquals("a2", api.last(THREADS).params.get("forumAreaId"));
    }

    @Test
    public void openAThreadAndReplyWithAPicture() {
        MyTabSteps.uploads(api, "card/r.jpg", "r.jpg");
        // Row 1 is the first thread, th1.
        ForumDetail2Activity thread = (ForumDetail2Activity) MyTabSteps.tapRow(rows(printingArea(), R.id.pull_to_refresh_theme), 1);
        WebView page = thread.findViewById(R.id.wb_theme);
        // The thread is shown as a web page whose URL carries the thread id and the user id.
        assertEquals("http://www.forum.example/app_theme/showThemeDetail?id=th1&userId=1001", shadowOf(page).getLastLoadedUrl());

        FollowCommentActivity reply = (FollowCommentActivity) MyTabSteps.tap(thread, R.id.tv_right);
        assertEquals("th1", reply.getIntent().getStringExtra("id"));
        MyTabSteps.click(reply.findViewById(R.id.tv_send));
        // Sending with no content is refused with the empty-content toast.
        assertEquals("内容不能为空", MyTabSteps.toast());
        ((EditText) reply.findViewById(R.id.et_input_content)).setText("Dry the filament first");
        MyTabSteps.click(MyTabSteps.row((GridView) reply.findViewById(R.id.rv_pic), 0).findViewById(R.id.iv_task_add));
        MyTabSteps.tapInPopup("相册");

        api.reply("/app_card/doSaveCard", ok("null"));
        MyTabSteps.click(reply.findViewById(R.id.tv_send));
        Screens.idle(3000);
        // The reply is saved under the thread's id, th1, taken from the reply screen's "id" extra.
        Map<String, String> sent = api.last("/app_card/doSaveCard").params;
        assertEquals("th1", sent.get("id"));
        assertEquals("Dry the filament first", sent.get("content"));
        // A single picture gives its path with no separator.
        assertEquals("card/r.jpg", sent.get("imageUrlStr"));
        assertEquals("跟帖成功", MyTabSteps.toast());
        assertTrue(reply.isFinishing());
        // After a successful reply, the thread's web page is loaded again to show it.
        assertTrue(shadowOf(page).getReloadInvocations() >= 1);
    }

    @Test
    public void threadsIFollowAndMyRepliesOpenTheirThreads() {
        // Followed threads use the same row fields as an area's thread list.
        api.reply("/app_theme/doGetCollectThemeList", ok("[{\"id\":\"th7\",\"title\":\"Best slicer\",\"nickName\":\"Tao\",\"likeNum\":\"8\",\"reversionNum\":\"4\"},"
                + "{\"id\":\"th8\",\"title\":\"Servo noise\",\"nickName\":\"Jun\",\"likeNum\":\"0\",\"reversionNum\":\"1\"}]"));
        MyAttentionActivity following = (MyAttentionActivity) MyTabSteps.openRow(R.id.tv_my_attention);
        // Followed threads are asked for with the user's id sent as publisherId, not userId.
        assertEquals("1001", api.last("/app_theme/doGetCollectThemeList").params.get("publisherId"));
        MyTabSteps.assertRows(rows(following, R.id.pull_to_refresh_attention), "Best slicer", "Tao", "8", "4", "Servo noise", "Jun");
        // Row 2 is the second followed thread, so the opened screen gets th8 as its "id" extra.
        Activity thread = MyTabSteps.tapRow(rows(following, R.id.pull_to_refresh_attention), 2);
        assertEquals("th8", thread.getIntent().getStringExtra("id"));

        // Each reply row carries the id of its thread as themeid, which is what a tap opens.
        api.reply("/app_card/doGetCarMessages", ok("[{\"themeid\":\"th7\",\"nickName\":\"Me\",\"content\":\"Try the new slicer\"},"
                + "{\"themeid\":\"th9\",\"nickName\":\"Me\",\"content\":\"Same here\"}]"));
        ReflectionActivity replies = (ReflectionActivity) MyTabSteps.openRow(R.id.tv_my_reflection);
        assertEquals("1001", api.last("/app_card/doGetCarMessages").params.get("publisherId"));
        MyTabSteps.assertRows(rows(replies, R.id.pull_to_refresh_attention), "Me", "Try the new slicer", "Same here");
        Activity replied = MyTabSteps.tapRow(rows(replies, R.id.pull_to_refresh_attention), 2);
        assertEquals(ForumDetail2Activity.class, replied.getClass());
        // Tapping the second reply opens its thread, th9, in the thread screen.
        assertEquals("th9", replied.getIntent().getStringExtra("id"));
    }

    private int count(String path) {
        int n = 0;
        for (ApiServer.Request r : api.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
