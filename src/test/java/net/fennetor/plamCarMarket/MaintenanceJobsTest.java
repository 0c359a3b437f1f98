/*
 * Tests the maintenance section, menu section 5: care news, engine oil and tire brands with their
 * product lines, news and tire booking, the manual lookup by brand, series and model, and the
 * after-sale shop search with its offers. cell() opens the section menu, checks that the tapped
 * cell's label equals Constants.MAINTENANCE_STRING, and returns the screen that was started. The
 * brand, products and news helpers then walk list, search and detail pages, checking each request
 * code and id with sent(). The two lookup forms fill linked spinners (s1 brands, s2 series, s3
 * models) as their loads finish, so the tests poll with waitFor until a spinner's titles equal the
 * expected newline-joined list.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Set;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template_2;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList2Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuMaintenance;
import net.fennetor.plamCarMarket.activity_high.maintenance.VehicleMaintenance;
import net.fennetor.plamCarMarket.activity_high.maintenance.VehicleSale;
import net.fennetor.plamCarMarket.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Section 养护师 (MainMenu cell 5 → MainMenuMaintenance): jobs J52, J54, J55, J56, J57. */
public class MaintenanceJobsTest extends AppTest {

	@Test
	public void j52CarCareNewsListSearchDetailShare() {
		// Cell 0 is care news; all five titles are compared in order.
		NewsTemplate news = cell(0, NewsTemplate.class);
		assertEquals("夏季空调保养要点\n机油多久换一次\n刹车片更换周期\n雨季车辆检查清单\n轮胎气压怎么看\n", rows(list(news)));
		sent("sandmainten", "$0");
		NewsList1Template found = search(news, "机油");
		assertEquals("【车养护】机油多久换一次\n", rows(list(found)));
		sent("claimslist2", "机油$0");
		NewsDetailTemplate page = tap(found, list(found), 0, NewsDetailTemplate.class);
		assertTrue(text(page).contains("机油多久换一次"));
		sent("claimsinfo2", "2702$0");
		assertShare(page, 0, "claimsinfo2", "2702", "机油多久换一次——来自掌上车市");
	}

	@Test
	public void j54EngineOilBrandsProductsAndNews() {
		// Cell 2 is engine oil, with detail id 4101. The products and news walks take their list
		// id from the brand page's "id" extra.
		NewsDetailTemplate brand = brand(2, "壳牌", "oilseaalist", "oillisttttt", "【油品】壳牌", "oilssssssss", "4101");
		assertShare(brand, 0, "oilssssssss", "4101", "壳牌，电话400-820-001，详见掌上车市");
		assertDials(brand, 1, "400-820-001");
		NewsDetailTemplate product = products(brand, 2, "osaoialist3", "壳牌喜力", "oilliatlll1",
				"【油品型号】喜力HX7 5W-40", "oilinfoooo1", "4301");
		assertShare(product, 0, "oilinfoooo1", "4301", "喜力HX7 5W-40——来自掌上车市");
		NewsDetailTemplate item = news(brand, "osaoialist8", "新品发布会", "oilbnewinfo", "6101");
		assertShare(item, 0, "oilbnewinfo", "6101", "新品发布会——来自掌上车市");
	}

	@Test
	public void j55MaintenanceLookupByImportedModelAndShareOneEntry() {
		VehicleMaintenance form = cell(3, VehicleMaintenance.class);
		AdapterView<?> brands = form.findViewById(R.id.s1), series = form.findViewById(R.id.s2),
				models = form.findViewById(R.id.s3);
		// The first brand is chosen at once, so its series and the first series' models follow.
		waitFor(brands, "奥迪\n宝马\n本田\n大众\n丰田\n福特\n现代\n雪佛兰\n中华\n");
		// Each spinner is requested with the id of the item chosen above it: series with 7801 and
		// models with 7901.
		waitFor(series, "奥迪A4L\n奥迪Q5\n");
		waitFor(models, "奥迪A4L 2.0T 舒适型\n");
		sent("brandguocha", "$0");
		sent("seriesdlist", "7801");
		sent("modelddlist", "7901");

		// The import toggle replaces the brand list with a shorter set, requested as brandjinkou.
		form.findViewById(R.id.maintenimport).performClick();
		waitFor(brands, "奥迪\n宝马\n丰田\n");
		sent("brandjinkou", "$0");
		// Choosing brand 1 reloads the series and then the models; choosing series 1 afterwards
		// reloads only the models.
		brands.setSelection(1);
		waitFor(series, "宝马3系\n宝马X1\n");
		waitFor(models, "宝马320Li 时尚型\n");
		series.setSelection(1);
		waitFor(models, "宝马X1 sDrive18i\n");
		TextView model = form.findViewById(R.id.vehicletips3);
		// The tip text is awaited before commit so that the chosen model has settled; the page
		// opened is a manual with id 8004.
		waitUntil(() -> model.getText().toString().equals("宝马X1 sDrive18i"));
		form.findViewById(R.id.vehiclecommit).performClick();

		NewsDetailTemplate page = next(form, NewsDetailTemplate.class);
		actions(page);
		assertTrue(text(page).contains("奥迪、宝马车型保养手册"));
		sent("baoyanginfo", "8004$0");
		// Action 0 asks which of three entries to share, and item 1's text is what goes out.
		actions(page).performItemClick(null, 0, 0);
		AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(3, choice.getListView().getAdapter().getCount());
		shadowOf(choice).clickOnItem(1);
		assertShared(page, "baoyanginfo", "8004", "常规保养每7500公里");
	}

	@Test
	public void j56TireBrandsProductsBookingAndNews() {
		// The profile is set first so that the booking form opens prefilled, which form() waits
		// for.
		setProfile();
		NewsDetailTemplate brand = brand(4, "米其林", "tiressalist", "tireslisttt", "【轮胎】米其林", "tiresssssss", "4401");
		assertShare(brand, 0, "tiresssssss", "4401", "米其林，电话400-889-001，详见掌上车市");
		assertDials(brand, 1, "400-889-001");
		NewsDetailTemplate product = products(brand, 2, "osaoialist2", "米其林浩悦", "tiresliatl1",
				"【轮胎型号】浩悦 215/55 R16", "tiresinfooo", "4601");
		assertShare(product, 0, "tiresinfooo", "4601", "浩悦 215/55 R16——来自掌上车市");
		// On a tire product page, action 1 is booking rather than dialing. The order line carries
		// name, gender, phone, note, code and the product id.
		Dialog booking = form(product, 1);
		((EditText) booking.findViewById(R.id.ordercarnote)).setText("四条");
		booking.findViewById(R.id.ordercarnextButton).performClick();
		assertEquals("轮胎预订提交成功", ShadowToast.getTextOfLatestToast());
		sent("ncsaleorder", "张先生&男&13800138000&四条&010&4601$0");
		NewsDetailTemplate item = news(brand, "osaoialist9", "换胎节优惠", "tirenewinfo", "6201");
		assertShare(item, 0, "tirenewinfo", "6201", "换胎节优惠——来自掌上车市");
	}

	@Test
	public void j57AfterSaleShopsAndTheirOffers() {
		// Cell 5 is the shop search: the brand and series spinners plus two text fields. The
		// request carries an id followed by both field texts, joined by &.
		VehicleSale form = cell(5, VehicleSale.class);
		AdapterView<?> brands = form.findViewById(R.id.s1), series = form.findViewById(R.id.s2);
		waitFor(brands, "奥迪\n宝马\n本田\n大众\n丰田\n福特\n现代\n雪佛兰\n中华\n");
		waitFor(series, "奥迪A4L\n奥迪Q5\n");
		sent("seriesdlist", "7801");
		TextView chosen = form.findViewById(R.id.vehicletips2);
		waitUntil(() -> chosen.getText().toString().equals("奥迪A4L"));
		((EditText) form.findViewById(R.id.twoname1)).setText("特约");
		((EditText) form.findViewById(R.id.twoname2)).setText("北京");
		form.findViewById(R.id.vehiclecommit).performClick();

		NewsList2Template shops = next(form, NewsList2Template.class);
		assertEquals("【售后服务商】北京一汽大众特约维修站/【所在城市】北京\n【售后服务商】北京本田特约店/【所在城市】北京\n",
				rows(list(shops)));
		sent("seafterlist", "7901&特约&北京$0");
		// One shop found: its city reads as it is, as in a longer list (was "北京万").
		((EditText) form.findViewById(R.id.twoname1)).setText("本田");
		// The first field is changed and committed again from the same form, so a second list
		// opens; the first shops screen is still the one tapped below.
		form.findViewById(R.id.vehiclecommit).performClick();
		NewsList2Template one = next(form, NewsList2Template.class);
		assertEquals("【售后服务商】北京本田特约店/【所在城市】北京\n", rows(list(one)));
		NewsDetailTemplate shop = tap(shops, list(shops), 0, NewsDetailTemplate.class);
		assertTrue(text(shop).contains("维修路1号"));
		sent("afmarketinf", "8201$0");
		assertShare(shop, 0, "afmarketinf", "8201", "北京一汽大众特约维修站，电话010-660001，详见掌上车市");
		assertDials(shop, 1, "010-660001");

		// Action 2 on a shop opens its offers list, which must hold nine rows.
		actions(shop).performItemClick(null, 2, 0);
		NewsList5Template offers = next(shop, NewsList5Template.class);
		String rows = rows(list(offers));
		assertEquals(9, rows.split("\n").length);
		assertTrue(rows, rows.startsWith("【售后优惠】售后保障：免费检测/【所在城市】北京\n"));
		sent("afmarkinali", "8201$0");
		NewsDetailTemplate offer = tap(offers, list(offers), 0, NewsDetailTemplate.class);
		assertTrue(text(offer).contains("服务路1号"));
		sent("amsaleinfoo", "6901$0");
		assertShare(offer, 0, "amsaleinfoo", "6901", "售后保障：免费检测，电话400-700-1001，详见掌上车市");
		assertDials(offer, 1, "400-700-1001");
	}

	/** A series list that fails to load comes up empty and ends the wait; the brands stay (were emptied). */
	@Test
	public void j55j57AFailedSeriesLoadKeepsTheBrands() throws IOException {
		VehicleMaintenance care = cell(3, VehicleMaintenance.class);
		waitFor(care.findViewById(R.id.s3), "奥迪A4L 2.0T 舒适型\n");
		VehicleSale sale = cell(5, VehicleSale.class);
		waitFor(sale.findViewById(R.id.s2), "奥迪A4L\n奥迪Q5\n");
		goOffline();
		pickSecondBrand(care);
		pickSecondBrand(sale);
	}

	// ---- the walks the jobs share ----

	/**
	 * Picks the second brand of a form's spinner s1 while the network is down, and waits until
	 * every load the pick started is done (the spinner may report the pick twice).
	 */
	private static void pickSecondBrand(Activity form) {
		AdapterView<?> brands = form.findViewById(R.id.s1), series = form.findViewById(R.id.s2);
		// A snapshot of the ThreeItemTask threads alive before the pick. The wait ends once no
		// thread outside that set remains. If the pick is reported twice and starts two loads,
		// both must end before the test goes on.
		Set<Thread> loads = threads("ThreeItemTask");
		brands.setSelection(1);
		waitUntil(() -> series.getAdapter().getCount() == 0 && loads.containsAll(threads("ThreeItemTask")));
		// Nine brands after the failure means the failed load left the brand spinner untouched.
		assertEquals(9, brands.getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the section menu, checks the cell's label, taps it and opens the screen it starts. */
	private static <T extends Activity> T cell(int cell, Class<T> next) {
		MainMenuMaintenance menu = section(5, MainMenuMaintenance.class);
		GridView grid = menu.findViewById(R.id.maingridview);
		// getView builds the cell's view straight from the adapter, so the label can be read
		// without a layout pass.
		TextView label = grid.getAdapter().getView(cell, null, grid).findViewById(R.id.icontext);
		// Tying the position to its label makes a reordered menu fail here rather than deep in a
		// walk.
		assertEquals(Constants.MAINTENANCE_STRING[cell], label.getText().toString());
		shadowOf(grid).performItemClick(cell);
		return next(menu, next);
	}

	/** Brand grid (up to 12) → keyword search → the one result's detail page (oil, tires). */
	private static NewsDetailTemplate brand(int cell, String keyword, String gridCode, String searchCode,
			String found, String detailCode, String id) {
		NewsTemplate brands = cell(cell, NewsTemplate.class);
		// Brand lists appear as a three-column grid with seven entries.
		assertEquals(3, ((GridView) list(brands)).getNumColumns());
		assertEquals(7, rows(list(brands)).split("\n").length);
		sent(gridCode, "$0");
		NewsList1Template result = search(brands, keyword);
		assertEquals(found + "\n", rows(list(result)));
		sent(searchCode, keyword + "$0");
		NewsDetailTemplate page = tap(result, list(result), 0, NewsDetailTemplate.class);
		assertTrue(text(page).contains(keyword));
		sent(detailCode, id + "$0");
		return page;
	}

	/** 旗下品牌: the brand's lines (grid) → the first line's products → the first product's page. */
	private static NewsDetailTemplate products(NewsDetailTemplate brand, int action, String linesCode,
			String firstLine, String productsCode, String firstProduct, String detailCode, String id) {
		actions(brand).performItemClick(null, action, 0);
		NewsTemplate lines = next(brand, NewsTemplate.class);
		assertTrue(rows(list(lines)).startsWith(firstLine + "\n"));
		// The line and product list requests carry the ids passed in their screens' intents.
		String brandId = brand.getIntent().getStringExtra("id");
		sent(linesCode, brandId + "$0");
		NewsList1Template_2 products = tap(lines, list(lines), 0, NewsList1Template_2.class);
		assertTrue(rows(list(products)).startsWith(firstProduct + "\n"));
		String lineId = products.getIntent().getStringExtra("id");
		sent(productsCode, lineId + "$0");
		NewsDetailTemplate page = tap(products, list(products), 0, NewsDetailTemplate.class);
		// The detail text must contain the product without its tag; for example, "【油品型号】喜力HX7
		// 5W-40" gives "喜力HX7 5W-40".
		assertTrue(text(page).contains(firstProduct.substring(firstProduct.indexOf('】') + 1)));
		sent(detailCode, id + "$0");
		return page;
	}

	/** 品牌动态 (action 3): the brand's news → the first item's page. */
	private static NewsDetailTemplate news(NewsDetailTemplate brand, String listCode, String first,
			String detailCode, String id) {
		actions(brand).performItemClick(null, 3, 0);
		NewsTemplate news = next(brand, NewsTemplate.class);
		assertTrue(rows(list(news)).startsWith(first + "\n"));
		sent(listCode, brand.getIntent().getStringExtra("id") + "$0");
		NewsDetailTemplate page = tap(news, list(news), 0, NewsDetailTemplate.class);
		assertTrue(text(page).contains(first));
		sent(detailCode, id + "$0");
		return page;
	}

	private static void waitFor(AdapterView<?> spinner, String titles) {
		// The adapter is checked for null first, since a spinner may not have one until its first
		// load returns.
		waitUntil(() -> spinner.getAdapter() != null && titles(spinner).equals(titles));
	}

	/** Taps an apply action and returns the form once prefilled from the profile. */
	private static Dialog form(NewsDetailTemplate page, int action) {
		actions(page).performItemClick(null, action, 0);
		Dialog[] form = new Dialog[1];
		waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && d.findViewById(R.id.ordercarname) != null)
					form[0] = d;
			// The form is returned only when the name field holds the profile's name, so the
			// prefill is done before the test types.
			return form[0] != null && ((EditText) form[0].findViewById(R.id.ordercarname)).getText().toString().equals("张先生");
		});
		return form[0];
	}
}
