/*
 * Drives the new-car screens end to end through real taps: main menu section 1, the brand
 * catalogue, a series, a model and its spec sheet, and from the sheet either the booking form or
 * the dealer search. Private helpers chain these steps, each handing the activity it reached to
 * the next, so passatModels feeds passatSheet, which feeds dealers and then dealerDetail. Every
 * check waits for asynchronously loaded content before reading it, then compares what the screens
 * show with the records the server received. The one-brand test points the app at its own server
 * and holds background work in a paused executor for that test alone.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.allcar.NewCar1;
import net.fennetor.plamCarMarket.activity_high.allcar.NewCarDealer;
import net.fennetor.plamCarMarket.activity_high.allcar.NewCarDetail;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList3Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList6Template2;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList6Template3;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuAllCar;
import net.fennetor.plamCarMarket.activity_high.secondcar.Dealer;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 车天下 new cars (issue 9): catalogue, spec sheet, booking, dealers and their events. */
public class NewCarJobsTest extends AppTest {

	/** Taps row pos of a list or grid as the user would. */
	private static void tap(AdapterView<?> list, int pos) {
		// Builds the row's view from the adapter and passes the position and item id to
		// performItemClick, so the list's OnItemClickListener runs with the same arguments as for
		// a real tap.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	/**
	 * Rows in these adapters are HashMap<String, String> items; the cast is unchecked, so a row of
	 * another type fails with ClassCastException here, and a missing key yields null.
	 */
	@SuppressWarnings("unchecked")
	private static String row(AdapterView<?> list, int pos, String key) {
		return ((HashMap<String, String>) list.getAdapter().getItem(pos)).get(key);
	}

	/**
	 * Requires at least two rows, so a list still holding one row is not taken as loaded; a result
	 * list with a single row would never pass this wait, which is why the search-again test waits
	 * on its own condition.
	 */
	private static ListView loadedList(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.newcontenttemplate);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		return lv;
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if the activity has no such view.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The brand blocks of NewCar1, once loaded. */
	private static LinearLayout brandBlocks(NewCar1 brands) {
		// Each child of this container is one initial-letter block, with child 0 the letter
		// TextView and child 1 a ListView of brands, as j28 reads them; the wait ends once the
		// first block is added.
		LinearLayout blocks = (LinearLayout) brands.findViewById(R.id.secondcarbga);
		waitUntil(() -> blocks.getChildCount() > 0);
		return blocks;
	}

	/** The spec sheet of 帕萨特 1.8TSI, reached through the catalogue. */
	private NewCarDetail passatSheet() {
		// Row 0 of the model list is 帕萨特 1.8TSI 尊荣版, as j28 asserts, so tapping it opens that
		// model's sheet.
		NewsList6Template3 models = passatModels();
		tap(loadedList(models), 0);
		return sheet(models);
	}

	/** MainMenu cell 1 → NewCar1 → brand 大众 → series 大众帕萨特: the model list. */
	private NewsList6Template3 passatModels() {
		// Grid cell 1 of MainMenuAllCar opens the catalogue; block index 2 is the D block (after A
		// and B), whose row 0 is 大众, and series row 0 is 大众帕萨特, the same order j28 asserts.
		MainMenuAllCar menu = section(1, MainMenuAllCar.class);
		shadowOf((GridView) menu.findViewById(R.id.maingridview)).performItemClick(1);
		NewCar1 brands = next(menu, NewCar1.class);
		tap((ListView) ((ViewGroup) brandBlocks(brands).getChildAt(2)).getChildAt(1), 0);
		NewsList6Template2 series = next(brands, NewsList6Template2.class);
		tap(loadedList(series), 0);
		return next(series, NewsList6Template3.class);
	}

	/** The spec sheet of a model, once its text is in. */
	private static NewCarDetail sheet(Activity from) {
		// A non-empty equipment text marks the sheet's data as loaded before any test reads its
		// fields.
		NewCarDetail sheet = next(from, NewCarDetail.class);
		waitUntil(() -> !text(sheet, R.id.newcarinequip).isEmpty());
		return sheet;
	}

	/**
	 * The shown booking form (layout order5), once its prefill from the profile is in (the waiting
	 * dialog shown over it closes), filled in with the given name and note.
	 */
	private static Dialog bookingForm(String name, String note) {
		// The form is the shown dialog that contains ordercarname; if several do, the last one
		// listed wins, and if none does form stays null and the first setText below throws.
		Dialog form = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.ordercarname) != null)
				form = d;
		// The latest dialog is the waiting dialog raised over the form; waiting for it to close
		// keeps the prefill from overwriting the name and note set below.
		Dialog waiting = ShadowDialog.getLatestDialog();
		waitUntil(() -> !waiting.isShowing());
		((TextView) form.findViewById(R.id.ordercarname)).setText(name);
		((RadioButton) form.findViewById(R.id.ordercarman)).setChecked(true);
		((TextView) form.findViewById(R.id.ordercarphone)).setText("13900139000");
		((TextView) form.findViewById(R.id.ordercarcode)).setText("0311");
		((TextView) form.findViewById(R.id.ordercarnote)).setText(note);
		return form;
	}

	/** Spec sheet 帕萨特 1.8TSI → 推荐经销商 (row 1) or 查找汽车经销商 (row 2) with an area code. */
	private NewsList3Template dealers(int action, String code) {
		// action is the cell of the sheet's commonlink grid; the dealer form must carry the model
		// name over from the sheet before the area code is typed.
		NewCarDetail sheet = passatSheet();
		tap((GridView) sheet.findViewById(R.id.commonlink), action);
		NewCarDealer form = next(sheet, NewCarDealer.class);
		assertEquals("帕萨特 1.8TSI 尊荣版", text(form, R.id.newcarmodel));
		((TextView) form.findViewById(R.id.newcarcode)).setText(code);
		// Search opens a NewsList3Template; the j31 tests then check that the submitted record
		// pairs model id 8006 with the typed code.
		form.findViewById(R.id.ncdealersearch).performClick();
		return next(form, NewsList3Template.class);
	}

	/** The detail page of the first dealer recommended in Beijing, with its action grid. */
	private NewsDetailTemplate dealerDetail() {
		// Row 0 of the list for area 010 is 北京中汽南方一汽大众, whose detail page carries the six-cell
		// action grid that j32 uses.
		NewsList3Template dealers = dealers(1, "010");
		tap(loadedList(dealers), 0);
		return next(dealers, NewsDetailTemplate.class);
	}

	@Test
	public void j28CatalogueBrandSeriesModel() {
		MainMenuAllCar menu = section(1, MainMenuAllCar.class);
		shadowOf((GridView) menu.findViewById(R.id.maingridview)).performItemClick(1);
		NewCar1 brands = next(menu, NewCar1.class);
		LinearLayout blocks = brandBlocks(brands);
		// Each block adds its letter and a colon, then every row title followed by a space, so one
		// string checks grouping and order: block B yields "B:宝马 本田 ".
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < blocks.getChildCount(); i++) {
			ViewGroup block = (ViewGroup) blocks.getChildAt(i);
			ListView rows = (ListView) block.getChildAt(1);
			shown.append(((TextView) block.getChildAt(0)).getText()).append(':');
			for (int j = 0; j < rows.getCount(); j++)
				shown.append(row(rows, j, "title")).append(' ');
		}
		assertEquals("A:奥迪 B:宝马 本田 D:大众 F:丰田 福特 X:现代 雪佛兰 Z:中华 ", shown.toString());

		// the local brand search scrolls the page to the brand
		ScrollView scroll = (ScrollView) brands.findViewById(R.id.newcallscro);
		// The search button raises a PopupWindow; typing 福特 and pressing onesearch must move
		// newcallscro to the brand, seen as a scroll offset above zero.
		brands.findViewById(R.id.searchButton).performClick();
		PopupWindow popup = shadowOf(brands.getApplication()).getLatestPopupWindow();
		((TextView) popup.getContentView().findViewById(R.id.twoname1)).setText("福特");
		popup.getContentView().findViewById(R.id.onesearch).performClick();
		assertTrue(scroll.getScrollY() > 0);

		// Block 2 is D and its row 0 is 大众, so the series request must carry that brand's id 7804.
		tap((ListView) ((ViewGroup) blocks.getChildAt(2)).getChildAt(1), 0);
		NewsList6Template2 series = next(brands, NewsList6Template2.class);
		ListView seriesRows = loadedList(series);
		assertEquals("【车系列】大众帕萨特", row(seriesRows, 0, "title"));
		assertEquals("【车系列】大众速腾", row(seriesRows, 1, "title"));
		assertTrue(server.submitted("newcarserie").contains("7804"));

		tap(seriesRows, 0);
		NewsList6Template3 models = next(series, NewsList6Template3.class);
		ListView modelRows = loadedList(models);
		assertEquals("【车型号】帕萨特 1.8TSI 尊荣版", row(modelRows, 0, "title"));
		assertEquals("【价格(￥)】22.98万", row(modelRows, 0, "price"));
		assertEquals("【价格(￥)】27.48万", row(modelRows, 1, "price"));
		tap(modelRows, 1);
		// Only the intent is inspected here, the sheet itself is not created: row 1 must send id
		// 8012 and the ALLCAR_NEWCAR origin.
		Intent open = shadowOf(models).getNextStartedActivity();
		assertEquals(NewCarDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("8012", open.getStringExtra("id"));
		assertEquals("ALLCAR_NEWCAR", open.getStringExtra("from"));
	}

	/**
	 * A server with one brand only: a search typed before the list is in just closes the popup (was
	 * a crash, no adapter yet), then the lone brand gets its block (was an index past the end).
	 */
	@Test
	public void j28OneBrandAndASearchBeforeTheListIsIn() throws IOException {
		// Builds a private data directory: three files copied from stubs/data plus a records file
		// with one [ncbrand] line holding id 7804, name 大众 and letter D, separated by tabs.
		Path data = Files.createTempDirectory("onebrand");
		for (String f : new String[] { "codes.txt", "waiting.txt", "profiles.txt" })
			Files.copy(Path.of("stubs/data", f), data.resolve(f));
		Files.writeString(data.resolve("records.txt"), "[ncbrand]\n7804\t大众\tD\n");
		StubServer one = new StubServer(data.toFile());
		// Storing the port that start(0) returned under serverInfo is what sends this test's
		// requests to the one-brand server rather than the shared one.
		context.getSharedPreferences("serverInfo", Context.MODE_PRIVATE).edit().putInt("port", one.start(0)).commit();
		// The paused executor holds every AsyncTask's background work until runAll, so the search
		// below runs while the brand list has no adapter yet.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);

		NewCar1 brands = open(NewCar1.class, "from", "ALLCAR_NEWCAR");
		ShadowDialog.getLatestDialog().cancel();
		brands.findViewById(R.id.searchButton).performClick();
		PopupWindow popup = shadowOf(brands.getApplication()).getLatestPopupWindow();
		((TextView) popup.getContentView().findViewById(R.id.twoname1)).setText("大众");
		popup.getContentView().findViewById(R.id.onesearch).performClick();
		// With no brand list loaded, the search must only close the popup.
		assertFalse(popup.isShowing());

		// Releases the queued load; one brand must yield exactly one block, letter D, whose only
		// row is 大众.
		background.runAll();
		LinearLayout blocks = brandBlocks(brands);
		ViewGroup block = (ViewGroup) blocks.getChildAt(0);
		assertEquals(1, blocks.getChildCount());
		assertEquals("D", ((TextView) block.getChildAt(0)).getText());
		assertEquals("大众", row((ListView) block.getChildAt(1), 0, "title"));
		one.stop();
	}

	@Test
	public void j29SpecSheetFieldsTextSizeAndShare() {
		NewCarDetail sheet = passatSheet();
		// The sheet must have requested details for model 8006.
		assertEquals("8006$0", last("newcarinfot"));
		// Fields are joined with single spaces so one assertion covers both their content and
		// order; an empty field would show up as a doubled space.
		assertEquals("大众 大众帕萨特 帕萨特 1.8TSI 尊荣版 人民币22.98万 合资 轿车 魔力黑 3年或10万公里 2011-09",
				text(sheet, R.id.newcarbrand) + " " + text(sheet, R.id.newcarseries) + " " + text(sheet, R.id.newcarmodel)
						+ " " + text(sheet, R.id.newcarprice) + " " + text(sheet, R.id.newcarkind) + " "
						+ text(sheet, R.id.newcartype) + " " + text(sheet, R.id.newcarcolor) + " "
						+ text(sheet, R.id.newcarrepair) + " " + text(sheet, R.id.newcarmarket));
		assertEquals("4870 多连杆 前驱 225/50 R17 210 7.8 0-100 8.9秒 1530 5.5 1990",
				text(sheet, R.id.newcarlength) + " " + text(sheet, R.id.newcarhangerafter) + " "
						+ text(sheet, R.id.newcardrive) + " " + text(sheet, R.id.newcartireafter) + " "
						+ text(sheet, R.id.newcarhighspeed) + " " + text(sheet, R.id.newcarwasted) + " "
						+ text(sheet, R.id.newcarspeedrank) + " " + text(sheet, R.id.newcarquality) + " "
						+ text(sheet, R.id.newcarminradius) + " " + text(sheet, R.id.newcarhighquality));
		assertEquals("ABS+EBD，6气囊，车身稳定系统", text(sheet, R.id.newcarsaveequip));
		// The second image loads asynchronously, so its drawable is awaited before the first
		// image's visibility is checked.
		waitUntil(() -> ((ImageView) sheet.findViewById(R.id.newcarimg2)).getDrawable() != null);
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.newcarimg1).getVisibility());

		TextView model = (TextView) sheet.findViewById(R.id.newcarmodel);
		// Sizes are compared relative to each other, not to fixed values: reduce must shrink
		// newcarmodel, and plus must grow it back above the reduced size.
		float size = model.getTextSize();
		sheet.findViewById(R.id.reduceTypeface).performClick();
		float smaller = model.getTextSize();
		assertTrue(smaller < size);
		sheet.findViewById(R.id.plusTypeface).performClick();
		assertTrue(model.getTextSize() > smaller);

		// Cell 0 of commonlink shares the sheet; the message pairs the model name with its guide
		// price 22.98万.
		tap((GridView) sheet.findViewById(R.id.commonlink), 0);
		assertShared(sheet, "newcarinfot", "8006", "帕萨特 1.8TSI 尊荣版，厂商指导价22.98万元，详见掌上车市");
	}

	@Test
	public void j30BookACarThenPickADealer() {
		NewCarDetail sheet = passatSheet();
		// Cell 3 of the sheet's grid opens the booking form.
		tap((GridView) sheet.findViewById(R.id.commonlink), 3);
		// Counting ncordernext records first lets the test prove that the refused name sends
		// nothing.
		int sent = server.submitted("ncordernext").size();
		// a name over 12 characters is refused, nothing is sent
		Dialog form = bookingForm("一二三四五六七八九十一二三", "周末看车");
		form.findViewById(R.id.ordercarnextButton).performClick();
		assertEquals(sent, server.submitted("ncordernext").size());
		((TextView) form.findViewById(R.id.ordercarname)).setText("李四");
		form.findViewById(R.id.ordercarnextButton).performClick();
		// The order record joins name, male, phone, note, area code and model id 8006 with &,
		// ending in $0.
		assertEquals("李四&male&13900139000&周末看车&0311&8006$0", last("ncordernext"));

		// Submitting the order moves on to Dealer, where area code 010 searches dealers for the
		// booked model.
		Dealer pick = next(sheet, Dealer.class);
		((TextView) pick.findViewById(R.id.twoname2)).setText("010");
		pick.findViewById(R.id.twosearch).performClick();
		NewsList3Template dealers = next(pick, NewsList3Template.class);
		ListView rows = loadedList(dealers);
		assertTrue(server.submitted("ptwosearch7").contains("&010&8006$0"));
		assertEquals("【经销商】北京中汽南方一汽大众", row(rows, 0, "title"));
		assertEquals("【所在城市】北京", row(rows, 0, "price"));
		tap(rows, 1);
		// The order token reaches Dealer as its data extra; choosing row 1 sends that token with
		// dealer id 7302 under updateorder.
		String token = pick.getIntent().getStringExtra("data");
		assertTrue(token.startsWith("NC"));
		assertEquals(token + "&7302$0", last("updateorder"));
		assertEquals("选择经销商成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j31RecommendedDealerItsCarsAndSpecSheet() {
		// Row 1 of the sheet's grid (推荐经销商) lists dealers recommended for model 8006 in area 010.
		NewsList3Template dealers = dealers(1, "010");
		ListView rows = loadedList(dealers);
		assertTrue(server.submitted("publiclist8").contains("8006&010$0"));
		assertEquals("【经销商】北京中汽南方一汽大众", row(rows, 0, "title"));
		tap(rows, 0);
		NewsDetailTemplate detail = next(dealers, NewsDetailTemplate.class);
		// The dealer page must request details for dealer 7301 and show six actions, of which cell
		// 1 dials the number and cell 5 lists the dealer's cars.
		GridView actions = actions(detail);
		assertEquals("7301$0", last("ncsellerinf"));
		assertEquals(6, actions.getAdapter().getCount());

		assertDials(detail, 1, "010-650001");

		tap(actions, 5);
		NewsList5Template cars = next(detail, NewsList5Template.class);
		ListView carRows = loadedList(cars);
		assertTrue(server.submitted("sellercarli").contains("7301$0"));
		tap(carRows, 0);
		NewCarDetail sheet = sheet(cars);
		assertEquals("奥迪A4L 2.0T 舒适型", text(sheet, R.id.newcarmodel));
		// A sheet opened from a dealer's car list shows exactly four actions.
		assertEquals(4, ((GridView) sheet.findViewById(R.id.commonlink)).getAdapter().getCount());
	}

	@Test
	public void j31NearbyDealersSearchAgainKeepsTheCarAndTakesTheCode() {
		// Row 2 (查找汽车经销商) uses publiclist6; the search popup on the result list then takes a new
		// area code.
		NewsList3Template dealers = dealers(2, "010");
		loadedList(dealers);
		assertTrue(server.submitted("publiclist6").contains("8006&010$0"));
		dealers.findViewById(R.id.searchButton).performClick();
		View popup = shadowOf(dealers.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.twoname2)).setText("0311");
		popup.findViewById(R.id.twosearch).performClick();
		// The second search opens a fresh list; its wait accepts a single row, where loadedList
		// would wait for two.
		NewsList3Template again = next(dealers, NewsList3Template.class);
		ListView rows = (ListView) again.findViewById(R.id.newcontenttemplate);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// The new request keeps model 8006 and only swaps the code for 0311.
		assertTrue(server.submitted("publiclist6").contains("8006&0311$0"));
		assertEquals("【经销商】石家庄冀东大众", row(rows, 0, "title"));
	}

	@Test
	public void j32DealerNewsSalesAndAfterSaleEvents() {
		NewsDetailTemplate dealer = dealerDetail();
		GridView actions = actions(dealer);

		// Cells 2, 3 and 4 of the dealer's action grid open its news, its sales events and its
		// after-sale events.
		tap(actions, 2);
		NewsTemplate news = next(dealer, NewsTemplate.class);
		GridView newsRows = grid(news);
		assertEquals("7301$0", last("osaoialis12"));
		assertEquals("店庆十周年感恩回馈", row(newsRows, 0, "title"));
		tap(newsRows, 0);
		NewsDetailTemplate item = next(news, NewsDetailTemplate.class);
		// A news item's detail page carries one action only.
		assertEquals(1, actions(item).getAdapter().getCount());
		assertEquals("5401$0", last("ncsnewsinfo"));

		// Each call passes the list, detail and order codes and the event id expected for that
		// action.
		book(dealer, actions, 3, "osaoialis13", "ncsaleinfon", "afsaleorder", "5501");
		book(dealer, actions, 4, "osaoialis19", "ncafterinfn", "ncsaleorder", "5601");
	}

	/** Dealer action → events list → first event → 立刻预订 → the form submits under the order code. */
	private void book(NewsDetailTemplate dealer, GridView actions, int action, String listCode, String infoCode,
			String orderCode, String eventId) {
		tap(actions, action);
		NewsTemplate events = next(dealer, NewsTemplate.class);
		GridView rows = grid(events);
		assertEquals("7301$0", last(listCode));
		tap(rows, 0);
		NewsDetailTemplate event = next(events, NewsDetailTemplate.class);
		// Cell 1 of an event's action grid is 立刻预订, which raises the same booking form as the car
		// order.
		tap(actions(event), 1);
		assertEquals(eventId + "$0", last(infoCode));
		Dialog form = bookingForm("王五", "预约");
		form.findViewById(R.id.ordercarnextButton).performClick();
		// Unlike the car order record, the event order carries gender as 男 rather than male.
		assertEquals("王五&男&13900139000&预约&0311&" + eventId + "$0", last(orderCode));
	}
}
