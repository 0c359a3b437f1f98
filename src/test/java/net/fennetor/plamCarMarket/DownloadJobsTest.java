/*
 * Runs the app's download screens from start to finish on the host. Each test opens MainMenu or a
 * template activity, clicks a grid or list row, confirms the alert and waits for the progress
 * dialog to end. It then checks what the stub server recorded, the file under /sdcard/mobileCar,
 * the row in the download table and what the app did next: play a video, set a wallpaper or start
 * a package install. The helpers must run in order: cell clicks and then follows the started
 * activity, confirm idles the main looper before pressing yes, and download calls confirm before
 * it waits for the closing dialog.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import java.io.File;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.download.MainMenuDownload;
import net.fennetor.plamCarMarket.activity_high.download.Player;
import net.fennetor.plamCarMarket.activity_high.firstshow.Waiting;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuFirstShow;
import net.fennetor.plamCarMarket.db.DownloadSQLiteOpenHelper;
import net.fennetor.plamCarMarket.pojo.DownloadBean;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the download jobs J67 (MainMenu cell 11) and J47 (the first-show download zone). */
public class DownloadJobsTest extends AppTest {

	/**
	 * Robolectric 4.18.1's own WallpaperManager shadow names a class SDK 35 lacks
	 * (android.app.wallpaper.WallpaperDescription), so the host can't set a wallpaper: this one keeps
	 * the bitmap that the app sets.
	 */
	@Implements(WallpaperManager.class)
	public static class HostWallpaper {
		/**
		 * Static because the shadow instance belongs to the WallpaperManager, while the test reads
		 * the bitmap from the class; nothing here clears it between tests.
		 */
		static Bitmap bitmap;

		@Implementation
		protected void setBitmap(Bitmap set) {
			bitmap = set;
		}
	}

	/**
	 * MainMenu cell 11 leads to the download zone. Its cell 0 lists five videos; downloading the
	 * first must write video1.mp4, store a SeeRedio row and open Player on that path. Its cell 1
	 * is searched, and the first hit is downloaded as a wallpaper.
	 */
	@Test
	@Config(shadows = HostWallpaper.class)
	public void downloadMenuPlaysAListedVideoAndSetsASearchedWallpaper() {
		MainMenuDownload zone = cell(open(MainMenu.class), R.id.mainmenugridview, 11, MainMenuDownload.class);
		NewsTemplate videos = cell(zone, R.id.maingridview, 0, NewsTemplate.class);
		GridView rows = grid(videos);
		assertEquals(5, rows.getAdapter().getCount());
		assertEquals("奥迪A4L宣传片", title(rows, 0));
		assertEquals("$0", last("sandautovid"));

		File video = new File("/sdcard/mobileCar/video1.mp4");
		// Deleted first, so isFile() afterwards proves that this download wrote the file, not an
		// earlier run.
		video.delete();
		shadowOf(rows).performItemClick(0);
		// The row click raises the confirmation that download() answers; download() returns only
		// after the closing dialog's OK is pressed.
		download();
		assertEquals("8601$0", last("bigdload113"));
		assertTrue(video.isFile());
		assertStored("video1.mp4", "SeeRedio");
		// Player is taken from what the template started after that OK, so next() must come after
		// download().
		Player player = next(videos, Player.class);
		VideoView view = (VideoView) player.findViewById(R.id.videoplayer);
		assertEquals(video.getPath(), shadowOf(view).getVideoPath());

		AdapterView<?> found = list(search(cell(zone, R.id.maingridview, 1, NewsTemplate.class), "宝马"));
		assertEquals("【壁纸】宝马壁纸", title(found, 0));
		assertTrue(server.submitted("autodesklit").contains("宝马$0"));
		shadowOf(found).performItemClick(0);
		download();
		assertEquals("8702$0", last("bigdload111"));
		assertStored("wall2.png", "Wallpaper");
		assertEquals("桌面壁纸已成功更换", ShadowToast.getTextOfLatestToast());
		// This is non-null only if the app reached WallpaperManager.setBitmap through the shadow
		// above.
		assertNotNull(HostWallpaper.bitmap);
	}

	/**
	 * A second MainMenuDownload class is reached through the first-show path. MainMenu cell 4
	 * opens Waiting, which starts MainMenuFirstShow once it is ready, and that screen's cell 2 is
	 * the zone.
	 */
	@Test
	public void firstShowZoneSearchesVideosByTheirSearchCodeAndInstallsATheme() {
		Waiting waiting = cell(open(MainMenu.class), R.id.mainmenugridview, 4, Waiting.class);
		// Waiting starts the next screen by itself, so the test polls for a started activity
		// before it calls next().
		waitUntil(() -> shadowOf(waiting).peekNextStartedActivity() != null);
		MainMenuFirstShow show = next(waiting, MainMenuFirstShow.class);
		// The class is fully qualified because the download package's MainMenuDownload is already
		// imported by its simple name.
		net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuDownload zone = cell(show, R.id.maingridview, 2,
				net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuDownload.class);

		NewsTemplate videos = cell(zone, R.id.maingridview, 0, NewsTemplate.class);
		assertEquals("奥迪A4L宣传片", title(grid(videos), 0));
		assertEquals("$0", last("ssandautovd"));
		AdapterView<?> found = list(search(videos, "宝马"));
		assertEquals("【视频】宝马3系试驾视频", title(found, 0));
		assertTrue(server.submitted("sautovideol").contains("宝马$0"));

		// Cell 2 of this zone lists themes; row 1 is the one downloaded, so the stored name and
		// the install URI both refer to theme1.apk.
		NewsTemplate themes = cell(zone, R.id.maingridview, 2, NewsTemplate.class);
		GridView rows = grid(themes);
		assertEquals("宝马主题", title(rows, 1));
		assertEquals("$0", last("ssandautoth"));
		shadowOf(rows).performItemClick(1);
		download();
		assertEquals("8802$0", last("bigdload112"));
		assertStored("theme1.apk", "theme");
		// The install must be ACTION_VIEW with the package-archive MIME type and a file URI under
		// /sdcard/mobileCar.
		Intent install = shadowOf(themes).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file:///sdcard/mobileCar/theme1.apk", install.getDataString());
	}

	/**
	 * A search hit whose file would land outside /sdcard/mobileCar is refused. Nothing appears at
	 * /sdcard/video1.mp4, no closing dialog shows and no SeeRedio row is stored, yet the request
	 * still reaches the server.
	 */
	@Test
	public void aFileNameLeadingOutOfTheFolderIsRefused() {
		File outside = new File("/sdcard/video1.mp4");
		outside.delete();
		AdapterView<?> found = list(search(open(NewsTemplate.class, "from", "DOWNLOAD_VIDEO_DOWNLOAD"), "飞度"));
		shadowOf(found).performItemClick(0);
		confirm();
		// download() can't be used here because it waits for a closing dialog that a refused
		// download never shows; instead the wait is for the progress dialog to exist and then be
		// dismissed.
		waitUntil(() -> dialog(R.id.progressBar) != null && !dialog(R.id.progressBar).isShowing());
		assertEquals("8608$0", last("bigdload113"));
		assertFalse(outside.exists());
		assertNull(dialog(R.id.updateSoftware));
		assertTrue(new DownloadSQLiteOpenHelper(context).getDataFromDownloadTable("SeeRedio").isEmpty());
	}

	@Test
	public void aDownloadCancelledBeforeItConnectsStoresNothingAndOffersNothing() throws Exception {
		// Counted before the click, so the later equality proves that no download request went
		// out.
		int asked = server.submitted("bigdload113").size();
		GridView rows = grid(open(NewsTemplate.class, "from", "DOWNLOAD_VIDEO_DOWNLOAD"));
		shadowOf(rows).performItemClick(0);
		beforeTasksRun(() -> {
			confirm();
			// The looper is idled between confirm and cancel so that the progress dialog exists
			// when its cancel button is looked up.
			shadowOf(Looper.getMainLooper()).idle();
			dialog(R.id.progressBar).findViewById(R.id.cancelInstall).performClick();
		});
		// Idling again lets the callbacks that the cancel posted run before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(dialog(R.id.updateSoftware));
		assertEquals(asked, server.submitted("bigdload113").size());
		assertTrue(new DownloadSQLiteOpenHelper(context).getDataFromDownloadTable("SeeRedio").isEmpty());
	}

	/** Clicks a menu cell and opens the screen it starts. */
	private static <T extends Activity> T cell(Activity menu, int grid, int pos, Class<T> expected) {
		// The click makes the menu start an activity, and next() returns that screen as the class
		// the caller expects.
		shadowOf((GridView) menu.findViewById(grid)).performItemClick(pos);
		return next(menu, expected);
	}

	/** Answers the confirmation with yes. */
	private static void confirm() {
		// The confirmation is shown from a posted callback, so without this idle
		// getLatestAlertDialog could still return an older dialog.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The last dialog shown that holds the given view (the progress or the closing dialog). */
	private static Dialog dialog(int viewId) {
		// Scans newest first, so when several progress dialogs were shown, the latest one that
		// holds the view wins; returns null when none does.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).findViewById(viewId) != null)
				return shown.get(i);
		return null;
	}

	/** Confirms, waits for the download to end at 100% and answers its closing dialog with OK. */
	private static void download() {
		confirm();
		// The progress bar is read only after the closing dialog is showing, and at that point it
		// must be at 100. The two dialogs are found separately by their own view ids.
		waitUntil(() -> dialog(R.id.updateSoftware) != null && dialog(R.id.updateSoftware).isShowing());
		assertEquals(100, ((ProgressBar) dialog(R.id.progressBar).findViewById(R.id.progressBar)).getProgress());
		dialog(R.id.updateSoftware).findViewById(R.id.updateSoftware).performClick();
	}

	private void assertStored(String name, String type) {
		// Only the newest row of that type is compared, because earlier downloads may have left
		// rows; an empty table makes get(-1) throw and fail the test.
		List<DownloadBean> stored = new DownloadSQLiteOpenHelper(context).getDataFromDownloadTable(type);
		DownloadBean last = stored.get(stored.size() - 1);
		assertEquals(name, last.getFname());
		assertEquals("true", last.getFlag());
	}
}
