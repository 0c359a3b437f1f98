/*
 * Runs the app's start-up and main-menu behaviour against the shared stub server, usually
 * launching through startApp, which waits for the splash to start MainMenu and then opens it. Each
 * test acts on real views (clicks, dialog text, menu cells) and then checks toasts,
 * SharedPreferences, the files under DIR, or the conditions the server recorded through last().
 * Tests that change server state (its profiles or its version) restore it in finally, so every
 * other test starts from the data's defaults whatever the run order.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fennetor.plamCarMarket.activity_high.FocusNewsDetail;
import net.fennetor.plamCarMarket.activity_high.MainActivity;
import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.util.SocketUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up and main-menu jobs J1-J5, J12, J16, each run from MainActivity as the app starts. */
public class StartJobsTest extends AppTest {
	/**
	 * The five focus headlines in the data's order: index k is headline k for shows() and ticks().
	 */
	private static final String[] TITLES = { "掌上车市全新改版上线", "北京车展新车集中上市", "二手车置换补贴开始申报", "暑期自驾游安全提示",
			"车险新规七月起实施" };
	/**
	 * Publication dates, matched to TITLES by index.
	 */
	private static final String[] DATES = { "2012-06-28", "2012-06-26", "2012-06-24", "2012-06-22", "2012-06-20" };
	/**
	 * The app's folder on the SD card, where start-up saves logo.png, focus.xml and waiting.txt.
	 */
	private static final File DIR = new File("/sdcard/mobileCar");

	@Test
	public void startUpStoresDeviceAndDataAndOpensMainMenuThenShowsSavedLogo() throws IOException {
		File logo = new File(DIR, "logo.png"), focus = new File(DIR, "focus.xml"), waiting = new File(DIR, "waiting.txt");
		// Deleting the logo and zeroing the files' times means the lastModified() > 0 checks below
		// pass only if start-up wrote the files again.
		logo.delete();
		focus.setLastModified(0);
		waiting.setLastModified(0);
		// With mobileInfo cleared, start-up has to store the device string anew.
		context.getSharedPreferences("mobileInfo", Context.MODE_PRIVATE).edit().clear().commit();
		startApp();
		String device = context.getSharedPreferences("mobileInfo", Context.MODE_PRIVATE).getString("imei", "");
		assertTrue(device, device.contains("&软吧&") && device.endsWith("|"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/pics/logo.png").toPath()), Files.readAllBytes(logo.toPath()));
		assertTrue(focus.lastModified() > 0 && read(focus).contains("<ADInfo>" + TITLES[0] + "</ADInfo>"));
		assertTrue(waiting.lastModified() > 0 && read(waiting).startsWith("二手车频道汇集最新行情<@#>"));
		// With the data's default version no update toast may appear; newVersionOnServerShowsToast
		// covers the other case.
		assertNotEquals("您有新版本更新！", ShadowToast.getTextOfLatestToast());

		// A second launch shows the logo saved by the first; 96 by 48 is the size of the stored
		// picture.
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		Bitmap shown = ((BitmapDrawable) again.findViewById(R.id.logobg).getBackground()).getBitmap();
		assertEquals(96, shown.getWidth());
		assertEquals(48, shown.getHeight());
	}

	@Test
	public void firstRunAsksPhoneNameAndCodeAndRefusesBadPhones() {
		// With no profiles at all, not even the "*" default, the device counts as unregistered, so
		// start-up asks for the phone, then the name, then the area code.
		server.clearProfiles();
		try {
			startApp();
			Dialog phone = ShadowDialog.getLatestDialog();
			// A bad phone must keep the same dialog open and show its toast; 15412345678 is
			// refused even though it has 11 digits.
			for (String[] bad : new String[][] { { "", "电话号码不能为空" }, { "15412345678", "您输入的电话号码不正确" } }) {
				enter(phone, bad[0]);
				assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
				assertTrue(phone.isShowing());
			}
			// Each prompt after a valid answer is a new dialog, so each one is fetched again.
			enter(phone, "13812345678");
			enter(ShadowDialog.getLatestDialog(), "张三");
			enter(ShadowDialog.getLatestDialog(), "010");
			// The server records the condition per code: phone&name&area code, then the page
			// suffix $0.
			assertEquals("13812345678&张三&010$0", last("updateselfi"));
			assertEquals("您的信息已提交", ShadowToast.getTextOfLatestToast());
		} finally {
			// the other tests find the data's default profile again
			setProfile();
		}
	}

	@Test
	public void newVersionOnServerShowsToast() {
		// A version unlike the data's default makes the app announce an update.
		server.setVersion("2013_Android_v3");
		try {
			startApp();
			assertEquals("您有新版本更新！", ShadowToast.getTextOfLatestToast());
		} finally {
			server.setVersion("2012_Android_v2_beta23.6");
		}
	}

	@Test
	public void tickerRotatesHeadlinesAndDetailPagesThroughThem() {
		MainMenu menu = startApp();
		TextView ticker = (TextView) menu.findViewById(R.id.focustext);
		// seen collects every headline the ticker shows across polls, so the final wait can end at
		// once if all five have already passed.
		Set<String> seen = new HashSet<>();
		// tapped on headline 1: its paging reaches the record with two pictures (0)
		waitUntil(() -> ticks(ticker, seen, TITLES[1]));
		ticker.performClick();
		FocusNewsDetail detail = next(menu, FocusNewsDetail.class);
		// The detail is told its headline through the i extra; a missing extra gives -1, which
		// makes shows() fail.
		int i = detail.getIntent().getIntExtra("i", -1);
		shows(detail, i);
		detail.findViewById(R.id.nextItem).performClick();
		// Paging wraps: with i = 1, next shows 2, and two steps back show (1 + 4) % 5 = 0.
		shows(detail, (i + 1) % 5);
		detail.findViewById(R.id.preItem).performClick();
		detail.findViewById(R.id.preItem).performClick();
		shows(detail, (i + 4) % 5);
		// The ticker must keep cycling through all five headlines after the detail was visited.
		waitUntil(() -> ticks(ticker, seen, null));
	}

	@Test
	public void aPictureTaskThatSkippedItsHeadlineIsDroppedWhenTheUserReturnsToIt() throws Exception {
		// Opened directly on headline 0, without going through the menu.
		FocusNewsDetail detail = Robolectric.buildActivity(FocusNewsDetail.class,
				new Intent(context, FocusNewsDetail.class).putExtra("i", 0)).setup().get();
		// headline 1's task runs only once the user is back on 0, so it skips its pictures
		beforeTasksRun(() -> {
			detail.findViewById(R.id.nextItem).performClick();
			detail.findViewById(R.id.preItem).performClick();
		});
		// back on 1 before that task's empty result is handled
		detail.findViewById(R.id.nextItem).performClick();
		// Headline 1 must show its own second picture, not the empty result of the task that ran
		// while the user was back on 0.
		shows(detail, 1);
	}

	@Test
	public void chooseServerStoresTheTappedAddress() {
		MainMenu menu = startApp();
		// Cell 0 opens the server chooser; its grid gets an adapter only after the list arrives,
		// hence the wait.
		menuCell(menu, 0);
		GridView servers = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_gridview);
		waitUntil(() -> servers.getAdapter() != null);
		assertEquals(2, servers.getAdapter().getCount());
		assertEquals("本机服务器", ((HashMap<?, ?>) servers.getAdapter().getItem(0)).get("name"));
		shadowOf(servers).performItemClick(1);
		assertEquals("localhost", context.getSharedPreferences("serverInfo", Context.MODE_PRIVATE).getString("ip", ""));
		assertEquals("您已选择本机服务器（localhost）服务器", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotlineDials() {
		MainMenu menu = startApp();
		// Cell 7 is the hotline; the app starts a dial intent rather than placing the call.
		menuCell(menu, 7);
		Intent dial = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4001112222"), dial.getData());
	}

	@Test
	public void exitAsksThenFinishes() {
		MainMenu menu = startApp();
		menu.findViewById(R.id.exitButton).performClick();
		// The exit button only opens a confirming popup; the activity keeps running until exit
		// inside the popup is tapped.
		assertTrue(popup().isShowing());
		assertTrue(!menu.isFinishing());
		popup().getContentView().findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void headlineThreadEndsWithTheMenu() {
		// FocuesTask threads left by earlier tests are noted, so only the new menu's thread is
		// judged.
		Set<Thread> before = threads("FocuesTask");
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		// Setting up the menu must start at least one new such thread.
		assertTrue(!before.containsAll(threads("FocuesTask")));
		menu.pause().stop().destroy();
		// Tearing the menu down fully is expected to end the thread it started.
		assertEnded(before, "FocuesTask");
	}

	/** Messages that arrive back to back are read each at its announced size, none lost. */
	@Test
	public void socketReadsStopAtTheSizeAndKeepWhatFollows() throws IOException {
		// Port 0 picks a free port; a backlog of 1 on loopback is enough for the single client.
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SocketUtil client = new SocketUtil();
			client.setIp("127.0.0.1");
			client.setPort(peer.getLocalPort());
			assertTrue(client.CreateConnection());
			try (Socket s = peer.accept()) {
				// 13 bytes: 5 for hello, 6 for the two three-byte UTF-8 characters and 2 for !!,
				// read below in exactly those counts.
				s.getOutputStream().write("hello车市!!".getBytes(StandardCharsets.UTF_8));
				// Shutting down output marks the end of the stream after the 13 bytes.
				s.shutdownOutput();
				// Must stop after five bytes and leave 车市!! unread for the next two calls.
				assertEquals("hello", client.getLongMessage(5));
				assertEquals("车市", new String(client.getByteMessage(6), StandardCharsets.UTF_8));
				assertEquals("!!", client.getShortMessage());
			}
			client.shutDownConnection();
		}
	}

	/** Launches MainActivity and opens the MainMenu that its splash starts. */
	private MainMenu startApp() {
		MainActivity splash = Robolectric.setupActivity(MainActivity.class);
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash, MainMenu.class);
	}

	private static PopupWindow popup() {
		// Robolectric's application shadow records the latest popup; the menu and the exit
		// confirmation are both popups.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void menuCell(MainMenu menu, int position) {
		menu.findViewById(R.id.menuButton).performClick();
		// Opens the menu popup, then clicks the cell at position as a user would.
		shadowOf((GridView) popup().getContentView().findViewById(R.id.menu_gridview)).performItemClick(position);
	}

	/**
	 * Every one-field prompt of the app uses personname and okButton, so this helper fills any of
	 * them.
	 */
	private static void enter(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.personname)).setText(text);
		dialog.findViewById(R.id.okButton).performClick();
	}

	/** The detail shows headline k: title, date, body, and its pictures (1001 has two, 1002 the second). */
	private static void shows(FocusNewsDetail detail, int k) {
		assertEquals(TITLES[k], ((TextView) detail.findViewById(R.id.focustitle)).getText().toString());
		assertEquals(DATES[k], ((TextView) detail.findViewById(R.id.focusdate)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.focuscontent)).getText().length() > 0);
		ImageView one = (ImageView) detail.findViewById(R.id.focusimg1), two = (ImageView) detail.findViewById(R.id.focusimg2);
		// Pictures may arrive later, so this waits; for k = 2 neither view may hold a 96 px
		// picture, and for k = 1 only the second may.
		waitUntil(() -> picture(one) == (k == 0) && picture(two) == (k <= 1));
	}

	/** A picture from the server (96 px wide), not the download placeholder or none. */
	private static boolean picture(ImageView view) {
		Bitmap b = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
		// A drawable that is not a bitmap, or no drawable, counts as no picture.
		return b != null && b.getWidth() == 96;
	}

	/** Notes the ticker's headline; true once it shows the given one (null: once it showed all five). */
	private static boolean ticks(TextView ticker, Set<String> seen, String headline) {
		seen.add(ticker.getText().toString());
		// The current text is recorded on every call, so seen grows with each poll whatever is
		// being awaited.
		return headline == null ? seen.containsAll(List.of(TITLES)) : headline.equals(ticker.getText().toString());
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
