/*
 * Robolectric tests that drive the main screen's 学院 tab and the screens its rows open against an
 * in-process test backend. Each test signs in, switches to the third tab, taps a module row,
 * follows the started activity and then polls with await until backend data has arrived. The
 * helpers share the backend's store, a static counter for fresh users and the main looper, which
 * they idle after each tap so posted work runs before the next assertion. failNext swaps one
 * backend route through reflection so exactly one request fails before the real handler returns.
 * Any test that opens the meditation screen must call musicServiceRuns first so its service
 * binding succeeds.
 */
package com.prirerex.guoxue.ui;

import static com.prirerex.guoxue.TestBackend.await;
import static com.prirerex.guoxue.TestBackend.click;
import static com.prirerex.guoxue.TestBackend.follow;
import static com.prirerex.guoxue.TestBackend.startSignedIn;
import static com.prirerex.guoxue.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.guoxue.R;
import com.prirerex.guoxue.TestBackend;
import com.prirerex.guoxue.mvp.model.bean.DownToolEntity;
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity;
import com.prirerex.guoxue.mvp.model.bean.TopListEntity;
import com.prirerex.guoxue.service.MusicSevice;
import com.prirerex.guoxue.ui.activity.MainActivity;
import com.prirerex.guoxue.ui.activity.business.BBSDetailsActivity;
import com.prirerex.guoxue.ui.activity.business.BBSMainActivity;
import com.prirerex.guoxue.ui.activity.business.CollegeMainActivity;
import com.prirerex.guoxue.ui.activity.business.MallActivity;
import com.prirerex.guoxue.ui.activity.business.ReadMainActivity;
import com.prirerex.guoxue.ui.activity.business.RimMainActivity;
import com.prirerex.guoxue.ui.activity.business.SitActivity;
import com.prirerex.guoxue.ui.activity.business.XueMainActivity;
import com.prirerex.guoxue.widget.cardbanner.BannerPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import backend.Store;

/**
 * The JUnit runner sets up Android classes and shadows on the JVM, and all UI work happens on the
 * main looper that the helpers idle by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeTest {

    /**
     * Counter behind the generated phone numbers; it is static so numbers keep rising across every
     * test in the run, and newUser reads and writes it only while holding the store's lock.
     */
    private static int users;

    /** A new user of the backend with that many coins (so tests share no purchases or listening time). */
    private static Store.User newUser(String coins) {
        // Locking the store makes the counter bump, the lookup and the insert one step, so two
        // callers cannot pick the same free number.
        Store store = TestBackend.get().store();
        synchronized (store) {
            String phone;
            // Tries numbers until one is unused, for example 13700000001 and then 13700000002 if
            // the first exists; %04d keeps eleven digits up to 9999 users.
            do phone = String.format("1370000%04d", ++users); while (store.userByPhone(phone) != null);
            Store.User u = store.addUser(phone, "abc123");
            // The balance is a string such as "100.00", and the purchase test later compares it to
            // "50.00" on this same object.
            u.wallet_money = coins;
            return u;
        }
    }

    /** The main screen's 学院 tab (third tab), once its home has loaded; its view. */
    private static View collegeTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // Idling lets the tab click's posted work, such as the fragment change, run before the
        // fragment is looked up by its "business" tag.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("business").getView();
        // Both lists must have rows before returning, because module and the services checks tap
        // rows by position.
        await(() -> rows(tab.findViewById(R.id.recycler)) > 0 && rows(tab.findViewById(R.id.service_recycler)) > 0);
        return tab;
    }

    /** Taps the 学院 menu module at that position; the screen it opens. */
    private static <T extends Activity> T module(MainActivity main, int position) {
        clickRow(collegeTab(main).findViewById(R.id.recycler), position);
        return follow(main);
    }

    /**
     * Counts the adapter's items rather than laid-out children, so rows scrolled off screen are
     * counted too.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static int rows(Activity screen) {
        return rows((RecyclerView) screen.findViewById(R.id.recycler));
    }

    @SuppressWarnings("unchecked")
    private static <T> T row(Activity screen, int position) {
        // The unchecked cast is only checked where the caller uses the result, so the caller's
        // type must match the adapter's item type.
        return (T) ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter()).getItem(position);
    }

    private static void clickRow(RecyclerView list, int position) {
        // Scrolling first and idling gives the target row a laid-out view holder; without this,
        // findViewHolderForAdapterPosition returns null for off-screen rows.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click runs whatever the click posted, such as starting an activity or
        // showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(Activity screen, int position) {
        clickRow((RecyclerView) screen.findViewById(R.id.recycler), position);
    }

    private static void search(Activity screen, String text) {
        EditText field = screen.findViewById(R.id.search_title);
        field.setText(text);
        // Sends the editor action a keyboard would send, which makes the screen search with the
        // field's text, as the later row-count waits show.
        field.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    private static void loadMore(Activity screen) {
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
    }

    private static boolean loading(Activity screen) {
        // Callers wait for this to turn false after a failed load to know the attempt has ended.
        return ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).isLoading();
    }

    /** The backend answers the next request to that path with a server error; the pages its requests ask for. */
    @SuppressWarnings("unchecked")
    private static List<String> failNext(String path) throws ReflectiveOperationException {
        // The route table is a private field of Backend, so reflection is the only way to swap one
        // handler from here.
        Field field = Backend.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, Backend.Handler> routes = (Map<String, Backend.Handler>) field.get(TestBackend.get());
        Backend.Handler real = routes.get(path);
        // A concurrent list because the wrapper handler may add to it while the test thread reads
        // it.
        List<String> pages = new CopyOnWriteArrayList<>();
        // The wrapper records each request's page field and throws a 500 for the first request
        // only. In the school test the list ends as ["2", "2"], which shows a failed page is
        // requested again rather than skipped.
        routes.put(path, c -> {
            pages.add(c.field("page"));
            if (pages.size() == 1) throw new Backend.Refused(500, "服务器错误");
            // The real handler goes back into the table before delegating, so later requests skip
            // the wrapper and the list stops at two entries.
            routes.put(path, real);
            return real.handle(c);
        });
        return pages;
    }

    private static void idleFor(int seconds) {
        // Advances the fake clock and runs everything due within that span, which drives the
        // screens' periodic progress updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets SitActivity's bindService reach a running MusicSevice, as Android would. */
    private static void musicServiceRuns() {
        // setupService creates the service and runs its create step; the binder from onBind is
        // handed to any bindService call for this component.
        MusicSevice service = Robolectric.setupService(MusicSevice.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicSevice.class), service.onBind(null));
    }

    @Test
    public void theCollegeTabShowsBannersModulesAndServicesThatOpenTheirScreens() {
        MainActivity main = startSignedIn("13800000001");
        View tab = collegeTab(main);
        ViewPager pages = (ViewPager) ((BannerPager<?>) tab.findViewById(R.id.card_banner)).getChildAt(0);
        // The banner's inner pager must hold exactly three pages.
        assertEquals(3, pages.getAdapter().getCount());
        RecyclerView menu = tab.findViewById(R.id.recycler);
        // Expected screen for each of the nine menu rows in order; the last five open the same
        // activity.
        Class<?>[] screens = {SitActivity.class, ReadMainActivity.class, XueMainActivity.class, BBSMainActivity.class,
                CollegeMainActivity.class, CollegeMainActivity.class, CollegeMainActivity.class,
                CollegeMainActivity.class, CollegeMainActivity.class};
        assertEquals(screens.length, rows(menu));
        for (int i = 0; i < screens.length; i++) {
            clickRow(menu, i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own tap.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Rows 4 to 8 pass a type extra of 0 to 4; for example row 5 must send 1, and -1 marks
            // a missing extra.
            if (i >= 4) assertEquals(i - 4, next.getIntExtra("type", -1));
        }
        assertEquals("静坐", ((TextView) menu.getChildAt(0).findViewById(R.id.title)).getText().toString());
        RecyclerView services = tab.findViewById(R.id.service_recycler);
        // The first service row opens the mall and the second opens RimMainActivity.
        clickRow(services, 0);
        assertEquals(MallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickRow(services, 1);
        assertEquals(RimMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meditationPlaysPausesSeeksGoesOnAndReportsTheListeningTime() {
        String[] tracks = {"http://assets.example/music/1.mp3", "http://assets.example/music/2.mp3",
                "http://assets.example/music/3.mp3"};
        for (String url : tracks) {
            // Gives each track a 70 000 ms duration with no preparation delay, so the shadow
            // player can prepare it at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(70_000, 0));
        }
        musicServiceRuns();
        // A fresh user starts with no listening time, so the leaderboard's later value comes only
        // from this test.
        Store.User me = newUser("0.00");
        Activity sit = module(startSignedIn(me.phone), 0);
        await(() -> "清心静坐".equals(text(sit, R.id.name)));

        click(sit, R.id.bt_start_pause);
        idleFor(1);
        SeekBar bar = sit.findViewById(R.id.sb_progress_seekbar);
        assertEquals("暂停", text(sit, R.id.bt_start_pause));
        // The bar's maximum equals the track duration in milliseconds, and 70 000 ms shows as
        // 01:10 in mm:ss.
        assertEquals(70_000, bar.getMax());
        assertEquals("01:10", text(sit, R.id.tv_time_total));

        bar.setProgress(60_000);
        // Calling the stop-tracking callback stands in for a user releasing the thumb, which is
        // when the screen seeks.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idleFor(1);
        // The "01:0" prefix accepts any time from 01:00 to 01:09 after one more second of play.
        assertTrue(bar.getProgress() >= 60_000 && text(sit, R.id.tv_time_current).startsWith("01:0"));

        click(sit, R.id.bt_start_pause);
        assertEquals("播放", text(sit, R.id.bt_start_pause));
        int paused = bar.getProgress();
        idleFor(5);
        // While paused, five seconds pass without the bar moving.
        assertEquals(paused, bar.getProgress());

        click(sit, R.id.bt_start_pause);
        // Play resumes near 60 s, so ten more seconds pass the 70 s end, and completion moves on
        // to the second track and marks its row.
        idleFor(10);
        assertEquals("高山流水", text(sit, R.id.name));
        assertTrue(((DownToolEntity.ListBean) row(sit, 1)).getChoose());

        // Tapping row 2 switches tracks while playing continues, and the chosen flag moves from
        // row 1 to row 2.
        clickRow(sit, 2);
        assertEquals("【大学】精品诵读", text(sit, R.id.name));
        assertEquals("暂停", text(sit, R.id.bt_start_pause));
        assertFalse(((DownToolEntity.ListBean) row(sit, 1)).getChoose());
        assertTrue(((DownToolEntity.ListBean) row(sit, 2)).getChoose());
        idleFor(3);
        // After three seconds the new track's progress must sit between 0 and 5 000 ms, so it
        // restarted from zero.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 5_000);

        // More listening time builds up before the leaderboard opens, and the board must then show
        // "1" in this user's time field.
        idleFor(60);
        click(sit, R.id.right);
        Activity board = follow(sit);
        // The report may reach the backend after the board's first load, so each poll asks for a
        // refresh unless one is already running.
        await(() -> {
            if ("1".equals(text(board, R.id.time))) return true;
            SmartRefreshLayout refresh = board.findViewById(R.id.refreshLayout);
            if (!refresh.isRefreshing()) refresh.autoRefresh();
            return false;
        });
        // The user's name field shows the phone number, since this new user has no other name.
        assertEquals(me.phone, text(board, R.id.name));
    }

    @Test
    public void theLeaderboardShowsMyRankAndPagesOn() {
        musicServiceRuns();
        Activity sit = module(startSignedIn("13800000001"), 0);
        click(sit, R.id.right);
        Activity board = follow(sit);
        // The first page holds ten rows, and the header shows the signed-in user's name, rank and
        // time from the backend.
        await(() -> rows(board) == 10);
        assertEquals("张三", text(board, R.id.name));
        assertEquals("4", text(board, R.id.ranking));
        assertEquals("95", text(board, R.id.time));
        loadMore(board);
        await(() -> rows(board) > 10);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rows(board); i++) names.add(((TopListEntity.ListBean) row(board, i)).getName());
        // All names across both pages are distinct, so the second page does not repeat rows from
        // the first.
        assertEquals(rows(board), names.size());
        // Row 10 is the first row of the second page.
        assertEquals("王夫之", ((TopListEntity.ListBean) row(board, 10)).getName());
    }

    @Test
    public void readingsAndSchoolItemsArePagedSearchedAndOpen() throws Exception {
        MainActivity main = startSignedIn("13800000001");
        Activity read = module(main, 1);
        await(() -> rows(read) == 10);
        failNext("readList");
        loadMore(read);
        await(() -> !loading(read));
        // A failed load-more leaves the ten loaded rows in place.
        assertEquals(10, rows(read));
        loadMore(read);
        // The retry adds the next page's two rows.
        await(() -> rows(read) == 12);
        search(read, "论语");
        await(() -> rows(read) == 3);
        clickRow(read, 0);
        Activity details = follow(read);
        await(() -> "论语·学而".equals(text(details, R.id.read_title)));
        assertTrue(text(details, R.id.read_content).startsWith("子曰：学而时习之"));

        Activity school = module(main, 2);
        await(() -> rows(school) == 4);
        List<String> pages = failNext("schoolList");
        loadMore(school);
        await(() -> !loading(school));
        loadMore(school);
        await(() -> !loading(school));
        // Both load attempts asked for page 2, so the failure did not advance the page counter.
        assertEquals(Arrays.asList("2", "2"), pages);
        search(school, "礼仪");
        await(() -> rows(school) == 1);
        clickRow(school, 0);
        Activity item = follow(school);
        await(() -> "礼仪·拱手与作揖".equals(text(item, R.id.read_title)));
    }

    @Test
    public void forumVideosArePagedAndSearchedByName() throws Exception {
        Activity forum = module(startSignedIn("13800000001"), 3);
        await(() -> rows(forum) == 10);
        failNext("forumList");
        loadMore(forum);
        await(() -> !loading(forum));
        loadMore(forum);
        await(() -> rows(forum) == 12);
        search(forum, "论语");
        await(() -> rows(forum) == 2);
        // The search keeps two videos, and the second of them must be this one.
        assertEquals("论语与人生", ((ForumListEntity.ListBean) row(forum, 1)).getVideo_name());
    }

    @Test
    public void coursesArePagedSearchedAndAPaidOneIsBoughtWithCoinsThenOpens() throws Exception {
        Store.User me = newUser("100.00");
        MainActivity main = startSignedIn(me.phone);
        Activity college = module(main, 4);
        await(() -> rows(college) == 10);
        // Same failure-then-retry check as the other lists, this time for the course list.
        failNext("collegeList");
        loadMore(college);
        await(() -> !loading(college));
        loadMore(college);
        await(() -> rows(college) == 12);
        search(college, "概论");
        await(() -> rows(college) == 2);
        clickRow(college, 0);
        Activity free = follow(college);
        await(() -> "国学概论·第一讲".equals(text(free, R.id.video_name)));

        Activity painting = module(main, 5);
        await(() -> rows(painting) == 3);
        clickRow(painting, 1);
        // Tapping a paid course shows a confirm dialog, and clicking its 确定 button sends the
        // purchase.
        Dialog ask = ShadowDialog.getLatestDialog();
        clickText(ask.getWindow().getDecorView(), "确定");
        // The purchase request runs asynchronously, so the test waits until an activity has been
        // started.
        await(() -> shadowOf(painting).peekNextStartedActivity() != null);
        Activity paid = follow(painting);
        await(() -> "行书技法".equals(text(paid, R.id.video_name)));
        // The backend took 50 coins from the 100 set on this same store user object.
        assertEquals("50.00", me.wallet_money);
        clickRow(painting, 1);
        // A second tap on the bought course opens its details screen directly, with no dialog.
        assertEquals(BBSDetailsActivity.class.getName(), shadowOf(painting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidCourseIsRefusedWhenTheCoinsAreShort() {
        Activity painting = module(startSignedIn(newUser("0.00").phone), 5);
        await(() -> rows(painting) == 3);
        clickRow(painting, 1);
        // The toast record is cleared so the toast checked next can only come from this confirm.
        ShadowToast.reset();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        // With too few coins, no screen is opened.
        assertNull(shadowOf(painting).getNextStartedActivity());
    }

    /**
     * ShadowVideoView keeps only the state calls (uri, start/pause, seekTo, a duration set by the test): it
     * decodes nothing, so no frames, no position moving by itself, no completion; and a requested
     * orientation does not rotate, so the test applies the landscape configuration itself.
     */
    @Test
    public void aForumVideoPlaysPausesSeeksGoesFullScreenAndFollowsGestures() {
        Activity forum = module(startSignedIn("13800000001"), 3);
        await(() -> rows(forum) == 10);
        clickRow(forum, 0);
        // The screen is built through a controller instead of being followed, so the test can
        // later send it a configuration change.
        ActivityController<BBSDetailsActivity> controller = Robolectric.buildActivity(BBSDetailsActivity.class,
                shadowOf(forum).getNextStartedActivity()).setup();
        BBSDetailsActivity video = controller.get();
        await(() -> "论语精讲·学而篇".equals(text(video, R.id.video_name)));
        VideoView view = video.findViewById(R.id.vv_videoView);
        ShadowVideoView shadow = shadowOf(view);
        assertEquals("http://assets.example/forum/1.mp4", shadow.getVideoURIString());
        shadow.setDuration(120_000);
        // The wait lets the screen's periodic update read the duration set just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("02:00", text(video, R.id.tv_time_total));

        click(video, R.id.bt_start_pause);
        // The first tap pauses and the second starts again, which shows playback was already
        // running when the screen opened.
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        click(video, R.id.bt_start_pause);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        SeekBar bar = video.findViewById(R.id.sb_progress_seekbar);
        bar.setProgress(30_000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The shadow keeps the position set by seekTo, so releasing the bar at 30 000 ms moves the
        // video there.
        assertEquals(30_000, view.getCurrentPosition());

        Settings.System.putInt(video.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        int height = video.getResources().getDisplayMetrics().heightPixels;
        // A swipe on the left edge changes the window brightness, checked within 0.01.
        drag(view, 10, height * 0.3f);
        assertEquals(0.5f, video.getWindow().getAttributes().screenBrightness, 0.01f);
        AudioManager audio = video.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A swipe on the right edge raises the music volume from 5 to 9, and the volume bar
        // follows it.
        drag(view, video.getResources().getDisplayMetrics().widthPixels - 10, height * 0.1f);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(9, ((SeekBar) video.findViewById(R.id.sb_vol_seekbar)).getProgress());
        // The gesture overlay, which drag checks is visible mid-swipe, is hidden again once the
        // finger lifts.
        assertEquals(View.GONE, video.findViewById(R.id.fl_content).getVisibility());

        click(video, R.id.bt_switch);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        Configuration land = new Configuration(video.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // In landscape the video layout fills the height, the volume bar shows and the window gets
        // the fullscreen flag.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.findViewById(R.id.rl_videolayout).getLayoutParams().height);
        assertEquals(View.VISIBLE, video.findViewById(R.id.sb_vol_seekbar).getVisibility());
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

    }

    /** An upward swipe of {@code up} pixels at {@code x}. */
    private static void drag(View view, float x, float up) {
        // All three events share one timestamp, since only the positions matter to the gesture
        // handling.
        long t = SystemClock.uptimeMillis();
        // The swipe starts 50 px below its length so it ends at y = 50; for up = 300 it runs from
        // 350 to 50.
        float y = up + 50;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - up, 0));
        // While the finger is still down, the gesture overlay must be visible.
        assertEquals(View.VISIBLE, ((View) view.getParent()).findViewById(R.id.fl_content).getVisibility());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - up, 0));
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose text matches, not only the
     * first one, idling after each click.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
