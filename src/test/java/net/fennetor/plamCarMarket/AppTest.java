package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import net.fennetor.plamCarMarket.dao.ReceiveData;
import net.fennetor.plamCarMarket.util.ImeiUtil;
import net.fennetor.plamCarMarket.util.MobileUtil;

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
	protected static StubServer server;
	private static int port;
	protected Context context;

	@Before
	public void startServerAndApp() {
		if (server == null) {
			server = new StubServer(new File("stubs/data"));
			port = server.start(0);
		}
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("serverInfo", Context.MODE_PRIVATE).edit()
				.putString("ip", "127.0.0.1").putInt("port", port).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new ImeiUtil(context);
		new ReceiveData(context).downloadImageXML(new MobileUtil(context).getFocusNewsOrder()[0]);
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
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

	/** Opens the Activity that the given one started last, as the host would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens an Activity with the given extras (pairs of name and value). */
	protected static <T extends Activity> T open(Class<T> activity, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		for (int i = 0; i + 1 < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
