/*
 * Drives a full launch under Robolectric against the stub server and prints the menu labels and
 * the first headline, asserting nothing, with AppTest.waitUntil holding each step until its
 * condition is met.
 */
package net.fennetor.plamCarMarket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import net.fennetor.plamCarMarket.activity_high.MainActivity;
import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The README's start: the host's part only. It starts the server in stubs/ on the app's default
 * port, mounts the SD card, launches MainActivity, runs the main looper through the splash to the
 * MainMenu that the app starts, and prints what MainMenu shows. Run by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// Started before any activity so that the splash's first requests find the server
		// listening.
		new StubServer(new File("stubs/data")).start(8535);
		// Mounted before launch, because the app keeps its downloaded files on the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity splash = Robolectric.setupActivity(MainActivity.class);
		// The splash starts MainMenu only after its start-up work, so MainMenu is opened only once
		// an intent has been started.
		AppTest.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainMenu menu = AppTest.next(splash, MainMenu.class);
		TextView headline = (TextView) menu.findViewById(R.id.focustext);
		// The ticker is filled in later, so this waits for text before printing it.
		AppTest.waitUntil(() -> headline.getText().length() > 0);
		GridView grid = (GridView) menu.findViewById(R.id.mainmenugridview);
		StringBuilder labels = new StringBuilder("MainMenu:");
		// Each cell is built through the adapter with no recycled view, and its icontext label is
		// read.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			labels.append(' ').append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.icontext)).getText());
		System.out.println(labels + "\nHeadline: " + headline.getText());
	}
}
