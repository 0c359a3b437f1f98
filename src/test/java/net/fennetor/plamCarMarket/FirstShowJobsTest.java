/*
 * Covers the first-show section behind MainMenu cell 4: the splash that Waiting downloads and
 * reuses, five article columns, the model list with its booking form, and the rescue, upkeep and
 * contact pages. Each test opens a menu through firstShow or afterSale and follows the started
 * activity with next. It then checks the screen contents and the request codes the stub server
 * recorded. bookingForm and fill form one sequence: the spec sheet must finish loading before its
 * link opens the form, and fill ends by pressing the form's next button.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.allcar.NewCarDetail;
import net.fennetor.plamCarMarket.activity_high.firstshow.Waiting;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuAfterSale;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuFirstShow;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Section 首秀场 (issue 12): MainMenu cell 4, its splash, articles, models, rescue, upkeep, contact. */
public class FirstShowJobsTest extends AppTest {

	/** Opens the first-show menu and taps one of its cells. */
	private static MainMenuFirstShow firstShow(int cell) {
		// MainMenuFirstShow is opened directly rather than through Waiting, so these tests skip
		// the splash; callers use next() to reach the screen that the tapped cell started.
		MainMenuFirstShow menu = open(MainMenuFirstShow.class);
		click(menu.findViewById(R.id.maingridview), cell);
		return menu;
	}

	/** The after-sale menu (first-show cell 7) with one of its cells tapped. */
	private static MainMenuAfterSale afterSale(int cell) {
		// Cell 7 of the first-show grid starts MainMenuAfterSale; the menu is returned with the
		// given cell already tapped.
		MainMenuAfterSale menu = next(firstShow(7), MainMenuAfterSale.class);
		click(menu.findViewById(R.id.maingridview), cell);
		return menu;
	}

	/** Waits for a detail page's action grid. */
	private static NewsDetailTemplate shown(NewsDetailTemplate detail) {
		// Only the waiting that actions() does matters here; the grid it returns is dropped.
		actions(detail);
		return detail;
	}

	/** Buy a model: the model list, the first model's spec sheet and its booking form once shown. */
	private static Dialog bookingForm(NewCarDetail sheet) {
		TextView brand = (TextView) sheet.findViewById(R.id.newcarbrand);
		// The brand field fills once the sheet's data arrives; clicking the link before then would
		// act on an empty sheet.
		waitUntil(() -> brand.getText().length() > 0);
		click(sheet.findViewById(R.id.commonlink), 0);
		// Waits for the latest dialog to close, then searches every shown dialog for one that is
		// still showing and holds the form's next button.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.ordercarnextButton) != null)
				return d;
		throw new AssertionError("no booking form");
	}

	private static void fill(Dialog form, String name, String phone, String code, String note) {
		((EditText) form.findViewById(R.id.ordercarname)).setText(name);
		((EditText) form.findViewById(R.id.ordercarphone)).setText(phone);
		((EditText) form.findViewById(R.id.ordercarcode)).setText(code);
		((EditText) form.findViewById(R.id.ordercarnote)).setText(note);
		// Pressing next is the submit; callers then check whether the dialog closed and whether an
		// updateorder line was recorded.
		form.findViewById(R.id.ordercarnextButton).performClick();
	}

	/**
	 * The saved splash is deleted, then Waiting is opened from MainMenu cell 4. The file it writes
	 * must match stubs/data/pics/splash.png byte for byte, and a second Waiting must show that
	 * file as its logo background.
	 */
	@Test
	public void j44SplashSavedAndFooterShowsTheBaseTitle() throws Exception {
		File splash = new File("/sdcard/mobileCar/firstshowloading.png");
		splash.delete();
		MainMenu menu = open(MainMenu.class);
		click(menu.findViewById(R.id.mainmenugridview), 4);
		Waiting waiting = next(menu, Waiting.class);
		// Waiting finishes itself after its download, so isFinishing marks the point where the
		// file is written and MainMenuFirstShow has been started.
		waitUntil(waiting::isFinishing);
		assertTrue(server.submitted("downloadpi1").contains("$0"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/pics/splash.png").toPath()),
				Files.readAllBytes(splash.toPath()));
		MainMenuFirstShow show = next(waiting, MainMenuFirstShow.class);
		assertEquals("首秀场由掌上车市与合作厂商联合呈现",
				((TextView) show.findViewById(R.id.firstshowtv)).getText().toString());
		assertEquals(9, ((GridView) show.findViewById(R.id.maingridview)).getAdapter().getCount());
		// A fresh Waiting builds its background from the saved file, so the bitmap's size shows
		// that the file was read back; the test then waits for this one to finish as well.
		Waiting again = open(Waiting.class);
		Bitmap shown = ((BitmapDrawable) again.findViewById(R.id.logobg).getBackground()).getBitmap();
		assertEquals("64x96", shown.getWidth() + "x" + shown.getHeight());
		waitUntil(again::isFinishing);
	}

	@Test
	public void j45FiveArticleColumnsListSearchDetailShare() {
		// cells[c] and columns[c] belong together. Each row gives the list, search and detail
		// request codes, the column title and the search-result tag for that first-show cell.
		int[] cells = { 0, 1, 3, 4, 5 };
		String[][] columns = { { "shownewssal", "shownewslis", "picnews0001", "首秀场新闻", "【首秀场新闻】" },
				{ "showtdsalis", "showtdlistt", "showtdinfoo", "试乘试驾", "【试乘试驾】" },
				{ "showsafesal", "showsafelis", "showsafeinf", "安全配置", "【安全】" },
				{ "showpowsali", "showpowlist", "showpowinfo", "动力解析", "【动力】" },
				{ "showequisal", "showequilis", "showequiinf", "配备一览", "【配备】" } };
		for (int c = 0; c < cells.length; c++) {
			String[] col = columns[c];
			NewsTemplate list = next(firstShow(cells[c]), NewsTemplate.class);
			GridView grid = grid(list);
			assertEquals(5, grid.getAdapter().getCount());
			assertEquals(col[3] + "：新车首发", title(grid, 0));
			assertEquals("$0", last(col[0]));

			NewsList1Template found = search(list, "高速");
			assertTrue(server.submitted(col[1]).contains("高速$0"));
			// Exactly one search row must come back, prefixed by the column's tag.
			assertEquals(List.of(col[4] + col[3] + "：高速篇|null"), rows(found));

			NewsDetailTemplate detail = detail(found, 0);
			// The detail id depends on the loop index: "2" + (c + 2) + "03" gives "2203" for c = 0
			// and "2603" for c = 4.
			assertEquals("2" + (c + 2) + "03$0", last(col[2]));
			assertTrue(text(detail).contains(col[3] + "：高速篇"));
			assertShare(detail, 0, col[2], "2" + (c + 2) + "03", col[3] + "：高速篇——来自掌上车市");
		}
	}

	@Test
	public void j46BuyAModelAndBookIt() {
		// The model list's submissions must end with "&null$0" and then "&null$1", and together
		// they give twelve rows.
		NewsList5Template models = loaded(next(firstShow(6), NewsList5Template.class));
		assertEquals("&null$0", server.submitted("newcarlists").get(server.submitted("newcarlists").size() - 2));
		assertEquals("&null$1", last("newcarlists"));
		assertEquals(12, rows(models).size());
		assertEquals("【品牌系列】奥迪A4L 2.0T 舒适型|【价格(￥)】30.48万", rows(models).get(0));
		assertEquals("【品牌系列】宝马X1 sDrive18i|【价格(￥)】未公布", rows(models).get(3));
		click(models.findViewById(R.id.newcontenttemplate), 0);
		NewCarDetail sheet = next(models, NewCarDetail.class);
		Dialog form = bookingForm(sheet);
		assertEquals("奥迪A4L 2.0T 舒适型", ((TextView) sheet.findViewById(R.id.newcarmodel)).getText().toString());
		assertEquals("8001$0", last("newcarinfot"));
		((RadioButton) form.findViewById(R.id.ordercarman)).setChecked(true);
		// The male radio is checked before fill, so "male" becomes the second field of the order
		// line. The line then carries name, gender, phone, note, code and the model id in that
		// order.
		fill(form, "王五", "13900000001", "010", "周末看车");
		// A complete form closes on submit.
		assertTrue(!form.isShowing());
		assertEquals("王五&male&13900000001&周末看车&010&8001$0", last("updateorder"));
	}

	/**
	 * Model 1's sheet is submitted with an empty note: the form stays up, a toast is shown and the
	 * updateorder count does not change.
	 */
	@Test
	public void j46BookingRefusesAnEmptyNoteAndSendsNothing() {
		NewsList5Template models = loaded(next(firstShow(6), NewsList5Template.class));
		click(models.findViewById(R.id.newcontenttemplate), 1);
		Dialog form = bookingForm(next(models, NewCarDetail.class));
		// Counted before the submit, so equality afterwards proves that no order request was made.
		int sent = server.submitted("updateorder").size();
		fill(form, "王五", "13900000001", "010", "");
		assertTrue(form.isShowing());
		assertEquals(sent, server.submitted("updateorder").size());
		assertTrue(ShadowToast.shownToastCount() > 0);
	}

	/**
	 * The rescue page is after-sale cell 1. Its request argument is "null", action 0 shares with
	 * no id, and action 1 dials.
	 */
	@Test
	public void j49RescueInfoSharesAndDials() {
		NewsDetailTemplate detail = shown(next(afterSale(1), NewsDetailTemplate.class));
		assertEquals("null$0", last("showsosinfo"));
		assertTrue(text(detail).contains("首秀场道路救援"));
		assertShare(detail, 0, "showsosinfo", null, "首秀场道路救援，电话400-800-881，详见掌上车市");
		assertDials(detail, 1, "400-800-881");
	}

	/**
	 * The upkeep page for model row 4 has several entries, so action 0 first asks which one to
	 * share through a three-item list, and the text of item 1 is what must be shared.
	 */
	@Test
	public void j50MaintenanceOffersOfAModelShareOneEntry() {
		NewsList5Template models = loaded(next(afterSale(2), NewsList5Template.class));
		assertTrue(server.submitted("newcarlists").contains("&null$0"));
		assertEquals(12, rows(models).size());
		NewsDetailTemplate detail = detail(models, 4);
		assertEquals("8005$0", last("baoyanginfo"));
		assertTrue(text(detail).contains("本田、丰田车型保养手册"));
		click(actions(detail), 0);
		// This dialog comes from action 0 on the page, not from a share screen, which is why the
		// latest alert dialog is the choice list.
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, choice.getListView().getAdapter().getCount());
		shadowOf(choice).clickOnItem(1);
		assertShared(detail, "baoyanginfo", "8005", "常规保养每5000公里");
	}

	/**
	 * The contact page is first-show cell 8 and is requested with an empty argument; action 0
	 * shares and action 1 dials.
	 */
	@Test
	public void j51ContactUsSharesAndDials() {
		NewsDetailTemplate detail = shown(next(firstShow(8), NewsDetailTemplate.class));
		assertEquals("$0", last("showcontact"));
		assertTrue(text(detail).contains("首秀场客服中心"));
		assertShare(detail, 0, "showcontact", null, "首秀场客服中心，电话400-111-221，详见掌上车市");
		assertDials(detail, 1, "400-111-221");
	}
}
