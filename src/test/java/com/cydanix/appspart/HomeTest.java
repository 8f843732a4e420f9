/*
 * Runs the app's screens under Robolectric against a MockWebServer that the JVM's HTTP proxy
 * settings point at; it answers only the exact request line for the home list, with the sample
 * home file. Most tests open MainActivity through start, which polls the main looper until all
 * three tab lists have rows. Tests set failing and held to make the server drop or delay the list
 * answer, and read listRequests to see how many list requests arrived. The static helpers are
 * shared with Launcher.
 */
package com.cydanix.appspart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.cydanix.appspart.UI.Main.Home.Home2Fragment;
import com.cydanix.appspart.UI.Main.Home.Home3Fragment;
import com.cydanix.appspart.UI.Main.Home.HomeInfoActivity;
import com.cydanix.appspart.UI.Main.Home.TuiJianActivity;
import com.cydanix.appspart.UI.Main.MainActivity;
import com.cydanix.appspart.UI.View.GlideRoundTransform;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs from its launcher, with MockWebServer as the HTTP proxy serving the sample home file. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Host and port properties alternate: proxyTo gives even indices the loopback host and odd
     * indices the port.
     */
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private final MockWebServer server = new MockWebServer();
    /**
     * When true, the server drops the connection after reading a list request and sends no answer,
     * so the app's fetch fails.
     */
    private boolean failing;
    /** While set and not yet counted down, the proxy holds each answer back. */
    private CountDownLatch held;
    /**
     * Counted before any hold, so a test can see that a request has arrived while its answer is
     * still held back.
     */
    private final AtomicInteger listRequests = new AtomicInteger();

    @Before
    public void startProxy() throws IOException {
        // A relative path, read once per test, so the tests must run from the folder that holds
        // stubs.
        final String home = new String(Files.readAllBytes(Paths.get("stubs/mock-api/YOUR_PROJECT_ID.mock/home")));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the code's URL, asked of the proxy in full, gets the list, so the list tests check the request line.
                if (!request.getRequestLine().equals("GET http://mock-api.com/YOUR_PROJECT_ID.mock/home HTTP/1.1")) {
                    // Any other request line, including the same URL with another method or HTTP
                    // version, gets 404.
                    return new MockResponse().setResponseCode(404);
                }
                listRequests.incrementAndGet();
                try {
                    // Blocks MockWebServer's dispatch thread, not the test thread, until the test
                    // counts the latch down; a latch already at zero lets answers through at once.
                    if (held != null) held.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // DISCONNECT_AFTER_REQUEST closes the socket once the request is read, without
                // writing a response.
                return failing ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        : new MockResponse().setBody(home);
            }
        });
        server.start();
        // Set before any activity starts, so the app's request reaches this server in proxy form,
        // with the full URL in the request line that the dispatcher checks.
        proxyTo("" + server.getPort());
    }

    /** Points the JVM's HTTP and HTTPS proxy settings at the given loopback port. */
    static void proxyTo(String port) {
        for (int i = 0; i < PROXY.length; i++) {
            System.setProperty(PROXY[i], i % 2 == 0 ? "127.0.0.1" : port);
        }
    }

    @After
    public void stopProxy() throws IOException {
        // Cleared before shutdown so later tests in the same JVM do not keep a port that no longer
        // answers.
        for (String property : PROXY) {
            System.clearProperty(property);
        }
        server.shutdown();
    }

    /** Opens the launcher activity asking for Home2Fragment or Home3Fragment, and waits for every list's rows. */
    static MainActivity start(int home) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("home", home);
        // setup runs the activity through create, start, resume and visible, so the fragment's
        // views exist at once but the rows arrive later from the network.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitForRows(activity);
        return activity;
    }

    /** Takes the home page's view down and builds it again, as a return to it does, and waits for every list's rows. */
    private static void showHomeAgain(MainActivity activity) throws InterruptedException {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment home = manager.findFragmentById(android.R.id.content);
        // commitNow runs each transaction at once: detach destroys the home fragment's view and
        // attach builds a new one through onCreateView, keeping the same fragment instance.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        waitForRows(activity);
    }

    private static void waitForRows(MainActivity activity) throws InterruptedException {
        // Checks tab keys 0 to 2; a list counts only once its page has a view and the list has
        // laid out at least one row.
        waitUntil(() -> IntStream.range(0, 3).allMatch(key -> list(activity, key) != null && list(activity, key).getChildCount() > 0));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, about ten seconds, running the main looper's due
        // tasks each round so callbacks posted from network threads take effect; the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list of the home page's tab with the given key, once its view exists. */
    static RecyclerView list(MainActivity activity, int key) {
        // Uses the tag format FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<item id>, looked up in the home fragment's child manager, so key is the page's item
        // id.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_contents + ":" + key);
        // Null until the page exists and has a view, so callers can poll with it.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv_huwai);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsHome2OrAskedHome3WithTabsAndTiles() throws Exception {
        MainActivity activity = start(2);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof Home2Fragment);
        TabLayout tabs = activity.findViewById(R.id.tl_my_article_titles);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Suppose you want to", tabs.getTabAt(2).getText());
        assertEquals("Popular part-time", text(activity.getWindow().getDecorView(), R.id.ll_4_home));
        // A second, separate activity, asked for home 3; the first one is left as it is.
        activity = start(3);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof Home3Fragment);
        assertEquals("Recommend", ((TabLayout) activity.findViewById(R.id.tl_my_article_titles)).getTabAt(1).getText());
        assertEquals("daily recommendation", text(activity.getWindow().getDecorView(), R.id.ll_5));
    }

    @Test
    public void eachTileOpensTuiJianWithItsLabelAsTitle() throws Exception {
        // Row 0 holds Home2Fragment's tile ids and row 1 Home3Fragment's, picked by home - 2.
        int[][] tiles = {{R.id.ll_1_home, R.id.ll_2_home, R.id.ll_3_home, R.id.ll_4_home, R.id.ll_5_home},
                {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5}};
        Intent intent = null;
        for (int home = 2; home <= 3; home++) {
            MainActivity activity = start(home);
            for (int id : tiles[home - 2]) {
                TextView tile = activity.findViewById(id);
                tile.performClick();
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // against its own intent.
                intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(TuiJianActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(tile.getText().toString(), intent.getStringExtra("title"));
            }
        }
        // intent now belongs to the last tile clicked, ll_5 on home 3, whose label is daily
        // recommendation, as the first test shows.
        assertEquals("daily recommendation", Robolectric.buildActivity(TuiJianActivity.class, intent).setup().get().getTitle());
    }

    @Test
    public void selectedTabShowsItemTabInAccentAndPagerFollows() throws Exception {
        MainActivity activity = start(2);
        TabLayout tabs = activity.findViewById(R.id.tl_my_article_titles);
        TabLayout.Tab first = tabs.getTabAt(0);
        assertEquals("Handpick", text(first.getCustomView(), R.id.tv_tab));
        // Only the selected tab shows its text through a custom view, in the accent colour at 17
        // sp; unselected tabs use the tab layout's black text colour.
        tabs.getTabAt(2).select();
        // Runs the posted selection work so the custom views and the pager have updated before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        TextView selected = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_tab);
        assertEquals("Suppose you want to", selected.getText().toString());
        assertEquals(activity.getColor(R.color.colorAccent), selected.getCurrentTextColor());
        // getTextSize is in pixels, so 17 sp is 17 times scaledDensity, with 0.01 allowed for
        // float rounding.
        assertEquals(17 * activity.getResources().getDisplayMetrics().scaledDensity, selected.getTextSize(), 0.01);
        // The first tab, which had its custom view while selected, has lost it after tab 2 was
        // selected.
        assertNull(first.getCustomView());
        assertEquals(Color.BLACK, tabs.getTabTextColors().getDefaultColor());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_contents)).getCurrentItem());
    }

    /**
     * NATIVE graphics makes the bitmap work in the rounding produce real pixels that getPixel can
     * check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerHasAPagePerImageAndCornersAreRounded() throws Exception {
        MainActivity activity = start(2);
        // XBanner here is a ViewPager whose adapter holds one page per model, so the count is the
        // number of images given to setData.
        assertEquals(3, ((XBanner) activity.findViewById(R.id.banner)).getAdapter().getCount());
        // The rebuilt view gets a new banner, which must again have three pages, no more and no
        // fewer.
        showHomeAgain(activity);
        assertEquals(3, ((XBanner) activity.findViewById(R.id.banner)).getAdapter().getCount());
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        Bitmap rounded = new GlideRoundTransform(activity, 10)
                .transform(activity, BitmapResource.obtain(square, Glide.get(activity).getBitmapPool()), 100, 100).get();
        // A fully red 100 by 100 square rounded by 10 dp: the corner pixel falls outside the curve
        // and turns transparent, while the centre stays red.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(50, 50));
    }

    /** Runs the main looper task by task: how long the layout stays in the given state, once it enters it. */
    private static long millisIn(SmartRefreshLayout layout, RefreshState state) {
        // Zero means the state has not been entered yet. runOneTask moves Robolectric's clock to
        // each task's scheduled time, so the result is looper time, not wall time; -1 means the
        // state was not both entered and left within 10000 tasks.
        long start = 0;
        for (int i = 0; i < 10000; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (start == 0 && layout.getState() == state) {
                start = SystemClock.uptimeMillis();
            } else if (start != 0 && layout.getState() != state) {
                return SystemClock.uptimeMillis() - start;
            }
        }
        return -1;
    }

    @Test
    public void refreshAndLoadMoreCloseAfterASecond() throws Exception {
        // The list's parent is tab 0's SmartRefreshLayout.
        SmartRefreshLayout layout = (SmartRefreshLayout) list(start(2), 0).getParent();
        layout.autoRefresh();
        // Refreshing must last 1000 ms, give or take 50, before the layout leaves that state.
        assertEquals(1000, millisIn(layout, RefreshState.Refreshing), 50);
        // Advances three seconds of looper time so the refresh has fully ended before load-more
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        layout.autoLoadMore();
        assertEquals(1000, millisIn(layout, RefreshState.Loading), 50);
    }

    @Test
    public void listsShowTheServedItemsAndKeyOneHoldsThreeBack() throws Exception {
        for (int home = 2; home <= 3; home++) {
            MainActivity activity = start(home);
            // Each home is checked twice, the second time after its view is rebuilt, so the row
            // counts must not grow or drop when a page is shown again.
            for (int shown = 1; shown <= 2; shown++) {
                // Tab 1 is not the visible page, yet its list is attached, so the pager keeps it
                // alive beside page 0.
                assertTrue(list(activity, 1).isAttachedToWindow());
                assertEquals(5, list(activity, 0).getAdapter().getItemCount());
                // Tab 1 shows 2 of the 5 served jobs, three fewer than tabs 0 and 2.
                assertEquals(2, list(activity, 1).getAdapter().getItemCount());
                assertEquals(5, list(activity, 2).getAdapter().getItemCount());
                assertEquals("Event staff", text(list(activity, 1).findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
                if (shown == 1) showHomeAgain(activity);
            }
        }
    }

    @Test
    public void leavingBeforeTheAnswerOrFailureArrivesCrashesNothing() throws Exception {
        Throwable[] crash = new Throwable[1];
        // Catches exceptions thrown on other threads, such as HTTP callback threads, so the test
        // can fail on them at the end instead of losing them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            for (int round = 1; round <= 4; round++) {
                // Rounds 1 and 2 get answers and rounds 3 and 4 a dropped connection; home goes 3,
                // 2, 3, 2 as 2 + round % 2.
                failing = round > 2;
                held = new CountDownLatch(1);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("home", 2 + round % 2);
                // Destroyed right after setup, while its list requests wait at the latch.
                Robolectric.buildActivity(MainActivity.class, intent).setup().destroy();
                // Each activity makes three list requests, one per tab, so after round r the total
                // is 3r.
                int requests = 3 * round;
                waitUntil(() -> listRequests.get() == requests);
                // Releases the held answers, or failures, only once nothing is left to show them
                // in.
                held.countDown();
                // Half a second of real time for the released callbacks to run before the next
                // round starts.
                Thread.sleep(500);
            }
        } finally {
            // Restores the default handler even when the loop throws.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertNull(crash[0]);
    }

    @Test
    public void tappingARowOpensHomeInfoWithItsFiveFields() throws Exception {
        MainActivity activity = start(2);
        // Row 1 of tab 1; its five fields travel as extras on the started intent.
        list(activity, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        View info = Robolectric.buildActivity(HomeInfoActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Data entry", text(info, R.id.tv_name));
        assertEquals("Remote, 20/hour", text(info, R.id.tv_jianjie));
        assertEquals("Type survey answers into a sheet.", text(info, R.id.tv_miaosu));
        assertEquals("Apply, typing test", text(info, R.id.tv_liucheng));
        assertEquals("5", text(info, R.id.tv_ren_num));
    }

    @Test
    public void failedFetchShowsTheErrorInAToast() throws Exception {
        failing = true;
        // With no home extra, MainActivity shows Home2Fragment; failing is set first, so its
        // fetches fail.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the start of the text is fixed, since the rest depends on how the dropped
        // connection is reported.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.IOException"));
    }
}
