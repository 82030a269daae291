package video.videosongapps.bodovideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import video.videosongapps.bodovideo.service.ApiService;
import videoapi.VideoApiServer;

/** Shared by the tests: one replacement API server for the run, waits on the main looper, taps. */
final class AppTestSupport {
    static final VideoApiServer server = startServer();

    private static VideoApiServer startServer() {
        try {
            VideoApiServer server = new VideoApiServer(0);
            System.setProperty("api.base.url", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a screen with the app pointed at the server; the first call starts the server.
     * Glide is set up anew, as on a fresh process: loads left running by an earlier test lost
     * their main-looper callbacks when Robolectric reset the looper, and would hold their URLs.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the app as the launcher does and waits for the drawer and the home list. */
    static MainActivity startMain() {
        MainActivity activity = start(MainActivity.class, null);
        waitFor(() -> rows(activity, R.id.navList) > 0 && rows(activity, R.id.recyclerView) > 0);
        return activity;
    }

    /**
     * Refreshes the list on screen against a server that answers with this status, or drops the
     * call when it is 0, and gives back the app's callback unrun; later calls go to the app's own.
     */
    static Runnable refreshAgainst(MainActivity activity, int status) throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(0), 0);
        failing.createContext("/", exchange -> {
            if (status > 0) exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        failing.start();
        List<Runnable> callbacks = new CopyOnWriteArrayList<>();
        ApiService api = new Retrofit.Builder().baseUrl("http://localhost:" + failing.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).callbackExecutor(callbacks::add)
                .build().create(ApiService.class);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Field service = fragment.getClass().getDeclaredField("apiService");
        service.setAccessible(true);
        Object own = service.get(fragment);
        service.set(fragment, api);
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        service.set(fragment, own);
        waitFor(() -> !callbacks.isEmpty());
        failing.stop(0);
        return callbacks.get(0);
    }

    /** How many requests to the server so far contain this part. */
    static long requests(String part) {
        return server.requests.stream().filter(r -> r.contains(part)).count();
    }

    static RecyclerView list(Activity activity, int id) {
        return ((SuperRecyclerView) activity.findViewById(id)).getRecyclerView();
    }

    static int rows(Activity activity, int id) {
        RecyclerView list = list(activity, id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger tap on the row at this adapter position, scrolled into view first. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
