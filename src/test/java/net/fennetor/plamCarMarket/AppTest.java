/*
 * Each test first records the loading-tip threads already alive. It then starts the StubServer
 * once per JVM on a free port, writes that port into the app's prefs and runs the start-up
 * download. Afterwards it waits until no newly started tip thread survives. open builds an
 * activity from extras, and next builds the activity a screen last started. waitUntil idles the
 * main looper until a condition holds, so results that AsyncTasks post back become visible. The
 * query helpers read adapter rows as maps, and server.submitted reports which request conditions
 * reached the stub.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.ShareMessage;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.ImeiUtil;
import net.fennetor.plamCarMarket.util.MobileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the server in stubs/: it starts the server once, points the app
 * at it through the app's own setting (prefs serverInfo ip/port), mounts the SD card and runs the
 * app's own start-up exchange, so that focus.xml and waiting.txt stand under /sdcard/mobileCar.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one server serves every test in the JVM; the port it chose is kept in port.
	 */
	protected static StubServer server;
	private static int port;
	protected Context context;
	/** The loading-tip threads (the screens' and WaitingDialog's) that ran before the test. */
	private Set<Thread> tipsBefore;

	@Before
	public void startServerAndApp() {
		// Taken before anything else, so tip threads still alive from earlier tests are not blamed
		// on this one.
		tipsBefore = threads("ThreeItemTask", "waitHandlerThread");
		if (server == null) {
			server = new StubServer(new File("stubs/data"));
			// Port 0 lets the server choose a free port; the chosen port is returned and stored.
			port = server.start(0);
		}
		context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the app reads this address in the requests made just
		// below.
		context.getSharedPreferences("serverInfo", Context.MODE_PRIVATE).edit()
				.putString("ip", "127.0.0.1").putInt("port", port).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Constructed only for its side effects; the instance is discarded.
		new ImeiUtil(context);
		new ReceiveData(context).downloadImageXML(new MobileUtil(context).getFocusNewsOrder()[0]);
	}

	/** Every loading-tip thread that the test started ends once its load is done or its dialog gone. */
	@After
	public void tipThreadsEnd() {
		assertEnded(tipsBefore, "ThreeItemTask", "waitHandlerThread");
	}

	/** The live threads of these classes (simple names) or thread names. */
	protected static Set<Thread> threads(String... names) {
		Set<Thread> found = new HashSet<>();
		// getAllStackTraces gives a snapshot of the live threads. A thread matches by class simple
		// name (such as ThreeItemTask) or by thread name (such as waitHandlerThread).
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (String name : names)
				if (t.isAlive() && (t.getClass().getSimpleName().equals(name) || t.getName().equals(name)))
					found.add(t);
		return found;
	}

	/** Waits until no thread of these kinds runs but those that ran before. */
	protected static void assertEnded(Set<Thread> before, String... names) {
		// Passes once every matching live thread was already in before; a thread that started and
		// ended during the test does not count. Through waitUntil, it fails after 15 s.
		waitUntil(() -> before.containsAll(threads(names)));
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	protected static void waitUntil(BooleanSupplier condition) {
		// 15-second deadline. Each pass idles the looper, checks, then sleeps 20 ms, so there are
		// at most about 15000 / 20 = 750 passes.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idling runs everything posted to the main looper, such as onPostExecute calls and
			// handler messages, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/**
	 * Runs the steps while AsyncTask's serial executor is held, so that the tasks they start run only
	 * after them; then waits until those tasks' background work is done, their results not yet handled.
	 */
	protected static void beforeTasksRun(Runnable steps) throws InterruptedException {
		CountDownLatch hold = new CountDownLatch(1), ran = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one job at a time. This first job blocks it until hold is counted
		// down, so the tasks queued by steps wait behind it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		try {
			steps.run();
		} finally {
			// This is in finally, so a failing step still releases the executor instead of leaving
			// later tasks blocked for good.
			hold.countDown();
		}
		// Queued behind the tasks that steps started, so ran fires only after their background
		// work. Their onPostExecute stays queued on the main looper, which is not idled here.
		AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
		assertTrue("tasks still running", ran.await(15, TimeUnit.SECONDS));
	}

	/** Opens the Activity that the given one started last, as the host would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one;
		// null means nothing was started since the last call.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup runs create, start, resume and visible, so work done in onCreate, such as starting
		// a task, has already begun on return.
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens an Activity with the given extras (pairs of name and value). */
	protected static <T extends Activity> T open(Class<T> activity, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		// Extras go in name and value pairs; the i + 1 bound skips a trailing name with no value.
		// For example, ("from", "X") gives one extra, from = X.
		for (int i = 0; i + 1 < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Sets this device's profile on the server back to the data's default, which forms are prefilled from. */
	protected void setProfile() {
		new ReceiveData(context).addData(new MobileUtil(context).getFocusNewsOrder()[9], "male&张先生&13800138000&010");
	}

	/** Points the app at a port where nothing listens, as when the network is down. */
	protected void goOffline() throws IOException {
		// Binding port 0 and closing at once yields a port that was free a moment ago, so
		// connections to it are refused.
		ServerSocket free = new ServerSocket(0);
		free.close();
		context.getSharedPreferences("serverInfo", Context.MODE_PRIVATE).edit().putInt("port", free.getLocalPort()).commit();
	}

	/** The conditions the server received for this code include this one. */
	protected static void sent(String code, String cond) {
		// The failure message includes the full list the server got, so a mismatch shows the
		// actual conditions.
		assertTrue(code + " " + cond + " in " + server.submitted(code), server.submitted(code).contains(cond));
	}

	/** The last condition the server received for this code (null if none). */
	protected static String last(String code) {
		List<String> got = server.submitted(code);
		// For example, [a, b] gives b and [] gives null.
		return got.isEmpty() ? null : got.get(got.size() - 1);
	}

	/** Clicks the given position of an adapter view (a grid or list). */
	protected static void click(View adapterView, int position) {
		shadowOf((AdapterView<?>) adapterView).performItemClick(position);
	}

	/** Taps a cell of a grid or list and returns the activity it opened. */
	protected static <T extends Activity> T tap(Activity from, AdapterView<?> view, int pos, Class<T> next) {
		// Passes a null row view and id 0; only the position is real.
		view.performItemClick(null, pos, 0);
		return next(from, next);
	}

	/** Opens MainMenu, as the splash does, and its grid cell: the section menu it starts. */
	protected static <T extends Activity> T section(int cell, Class<T> menu) {
		MainMenu main = open(MainMenu.class);
		// cell is a position in MainMenu's grid; CarColumnsJobsTest uses 1 for its section.
		return tap(main, (GridView) main.findViewById(R.id.mainmenugridview), cell, menu);
	}

	/** The grid of a list page (NewsTemplate), once its rows are in. */
	protected static GridView grid(NewsTemplate list) {
		GridView grid = list.findViewById(R.id.concgridview);
		// Requires at least one row, not only an adapter, so an empty first binding does not count
		// as loaded.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	/** The rows' view of a list screen: a NewsTemplate's grid, else its list. */
	protected static AdapterView<?> list(Activity screen) {
		return screen.findViewById(screen instanceof NewsTemplate ? R.id.concgridview : R.id.newcontenttemplate);
	}

	/** Waits until a list screen's list has its adapter (its rows are in). */
	protected static <T extends Activity> T loaded(T list) {
		ListView rows = (ListView) list.findViewById(R.id.newcontenttemplate);
		// Checks only for an adapter, so a screen that binds an empty list already counts as
		// loaded.
		waitUntil(() -> rows.getAdapter() != null);
		return list;
	}

	/** Types the keyword into a list page's box, presses search and opens the search list once loaded. */
	protected static NewsList1Template search(NewsTemplate list, String keyword) {
		return search(list, keyword, NewsList1Template.class);
	}

	/** As search(list, keyword), for a column whose search opens another list template. */
	protected static <T extends Activity> T search(NewsTemplate list, String keyword, Class<T> expected) {
		((EditText) list.findViewById(R.id.allcarconckeyword)).setText(keyword);
		list.findViewById(R.id.concsearch).performClick();
		return loaded(next(list, expected));
	}

	/** The rows an adapter view shows once loaded, one a line ("title", or "title/price" where a row has a price). */
	protected static String rows(AdapterView<?> view) {
		waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		return titles(view);
	}

	/** The rows an adapter view shows now, in the form of rows(view). */
	protected static String titles(AdapterView<?> view) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			if (view.getAdapter().getItem(i) instanceof Map) {
				Map<?, ?> row = (Map<?, ?>) view.getAdapter().getItem(i);
				// For example, {title=A, price=9} gives "A/9" and {title=B} gives "B".
				sb.append(row.get("title")).append(row.containsKey("price") ? "/" + row.get("price") : "").append('\n');
			}
		return sb.toString();
	}

	/** A list screen's rows as "title|price" (price "null" where the row has none). */
	protected static List<String> rows(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.newcontenttemplate);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			if (view.getAdapter().getItem(i) instanceof Map<?, ?> row)
				rows.add(row.get("title") + "|" + row.get("price"));
		return rows;
	}

	/** The title of the row at pos of an adapter view. */
	protected static String title(AdapterView<?> rows, int pos) {
		// Throws ClassCastException if the item at pos is not a map.
		return (String) ((Map<?, ?>) rows.getAdapter().getItem(pos)).get("title");
	}

	/** Taps a row of a list screen and opens its detail page, once the page's action grid stands. */
	protected static NewsDetailTemplate detail(Activity list, int row) {
		click(list.findViewById(R.id.newcontenttemplate), row);
		NewsDetailTemplate detail = next(list, NewsDetailTemplate.class);
		actions(detail);
		return detail;
	}

	/** The action grid that HandlerDetailTask adds to a detail page, once the page is built. */
	protected static GridView actions(Activity detail) {
		ViewGroup body = detail.findViewById(R.id.templateLinearLayout);
		GridView[] found = new GridView[1];
		waitUntil(() -> {
			// Scans direct children only; if there are several grids, the last one is kept.
			for (int i = 0; i < body.getChildCount(); i++)
				if (body.getChildAt(i) instanceof GridView)
					found[0] = (GridView) body.getChildAt(i);
			return found[0] != null;
		});
		return found[0];
	}

	/** The text a detail page shows (its text views, one a line), once the page is built. */
	protected static String text(Activity detail) {
		// The page counts as built once its action grid is present, so the text views are read
		// only after that.
		actions(detail);
		ViewGroup body = detail.findViewById(R.id.templateLinearLayout);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < body.getChildCount(); i++)
			if (body.getChildAt(i) instanceof TextView)
				sb.append(((TextView) body.getChildAt(i)).getText()).append('\n');
		return sb.toString();
	}

	/** Taps an action row of a detail page and returns the intent it fired. */
	protected static Intent act(Activity detail, int row) {
		actions(detail).performItemClick(null, row, 0);
		// Returns null if the tap started nothing.
		return shadowOf(detail).getNextStartedActivity();
	}

	/** Taps an action row and checks the share screen it opens: command, item id and message. */
	protected static void assertShare(Activity detail, int row, String command, String id, String message) {
		actions(detail).performItemClick(null, row, 0);
		assertShared(detail, command, id, message);
	}

	/** Checks the share screen that the page started last: command, item id and message. */
	protected static void assertShared(Activity page, String command, String id, String message) {
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(ShareMessage.class.getName(), share.getComponent().getClassName());
		assertEquals(command, share.getStringExtra("command"));
		assertEquals(id, share.getStringExtra("infoId"));
		assertEquals(message, share.getStringExtra("msgContent"));
	}

	/** Taps an action row and checks that it dials the phone. */
	protected static void assertDials(Activity detail, int row, String phone) {
		Intent dial = act(detail, row);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// For example, phone 123 expects the data tel:123.
		assertEquals("tel:" + phone, dial.getDataString());
	}
}
