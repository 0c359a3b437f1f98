/*
 * These tests cover the columns behind the service cells. Each job opens a section, taps a grid
 * cell to reach a NewsTemplate list and checks its rows as newline-joined text. It then searches
 * by keyword into a NewsList1Template and opens a NewsDetailTemplate to check its text, share and
 * dial. After each step, sent pairs the step with the command code and payload it should have
 * produced. Detail action rows lead further: row 2 or 3 opens a case, news or event list, and row
 * 1 books in j62. The column and assertShareAndDial helpers bundle the checks that repeat.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template_2;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuCarDoctor;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuRescue;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MainMenu cells 7 to 10: rescue, brand hall, public service, car doctor (jobs J59, J61-J66). */
public class ServiceJobsTest extends AppTest {

	// --- helpers: the menu → list → search → detail walk shared by the jobs ---

	/** From the app's main menu, the activity behind its grid cell. */
	private static NewsTemplate column(Activity menu, int cell) {
		// tap clicks the cell of maingridview and expects a NewsTemplate to open from it.
		return tap(menu, (GridView) menu.findViewById(R.id.maingridview), cell, NewsTemplate.class);
	}

	/** A detail page with share and dial (rows 0 and 1), its title and phone in the page. */
	private static void assertShareAndDial(NewsDetailTemplate page, String title, String phone, String command,
			String id) {
		assertTrue(text(page).contains(title));
		sent(command, id + "$0");
		// The share text is the title, "，电话", the phone and "，详见掌上车市".
		assertShare(page, 0, command, id, title + "，电话" + phone + "，详见掌上车市");
		assertDials(page, 1, phone);
	}

	/**
	 * The path of the plain columns (J63, J65, J66): menu cell, list, keyword search, the found
	 * item's detail and its share.
	 */
	private static void column(Activity menu, int cell, int shown, String keyword, String found, String list,
			String search, String detail, String id) {
		NewsTemplate items = column(menu, cell);
		// The rows come as text, one per line, so splitting at newlines counts the rows shown.
		assertEquals(shown, rows(list(items)).split("\n").length);
		sent(list, "$0");
		NewsList1Template result = search(items, keyword);
		// Comparing with found plus a single newline proves the search returned exactly one row.
		assertEquals(found + "\n", rows(list(result)));
		sent(search, keyword + "$0");
		NewsDetailTemplate page = tap(result, list(result), 0, NewsDetailTemplate.class);
		// Cutting the text after 】 turns "【环保】黄标车淘汰补贴政策" into "黄标车淘汰补贴政策", the title the page and
		// share text must hold.
		String title = found.substring(found.indexOf('】') + 1);
		assertTrue(text(page).contains(title));
		sent(detail, id + "$0");
		assertShare(page, 0, detail, id, title + "——来自掌上车市");
	}

	// --- one test a job ---

	@Test
	public void j59ManufacturerRescueAndItsCases() {
		MainMenuRescue menu = section(7, MainMenuRescue.class);
		NewsTemplate makers = column(menu, 0);
		assertEquals(7, rows(list(makers)).split("\n").length);
		NewsList1Template found = search(makers, "丰田");
		assertEquals("【厂家救援】丰田道路救援\n", rows(list(found)));
		sent("fabrandlist", "丰田$0");

		// The full list's row 0 is 大众, not the 丰田 search result, so its id is 4701.
		NewsDetailTemplate maker = tap(makers, list(makers), 0, NewsDetailTemplate.class);
		assertShareAndDial(maker, "大众道路救援", "400-818-001", "facysosinfo", "4701");
		// Action row 2 of a maker opens its cases, and that request carries the maker's id 4701.
		actions(maker).performItemClick(null, 2, 0);
		NewsTemplate cases = next(maker, NewsTemplate.class);
		assertTrue(rows(list(cases)).startsWith("高速爆胎救援案例\n雨夜搭电救援\n"));
		sent("osaoialis11", "4701$0");
		NewsList1Template caseFound = search(cases, "雨夜");
		assertEquals("【案例】雨夜搭电救援\n", rows(list(caseFound)));
		// A search within the cases sends the keyword and the maker's id, "雨夜&4701".
		sent("claimslis22", "雨夜&4701$0");
		NewsDetailTemplate rescueCase = tap(caseFound, list(caseFound), 0, NewsDetailTemplate.class);
		assertTrue(text(rescueCase).contains("雨夜搭电救援"));
		assertShare(rescueCase, 0, "bdsoscasein", "6402", "雨夜搭电救援——来自掌上车市");
	}

	@Test
	public void j61RescueAgencies() {
		MainMenuRescue menu = section(7, MainMenuRescue.class);
		NewsTemplate agencies = column(menu, 2);
		assertEquals(5, rows(list(agencies)).split("\n").length);
		sent("sandsosagen", "$0");
		NewsList1Template found = search(agencies, "上海");
		assertEquals("【机构救援】上海道路救援服务\n", rows(list(found)));
		sent("claimslist4", "上海$0");
		NewsDetailTemplate agency = tap(found, list(found), 0, NewsDetailTemplate.class);
		assertShareAndDial(agency, "上海道路救援服务", "400-600-003", "agenciesinf", "4803");
	}

	@Test
	public void j62BrandHallBrandsAndBrandNews() {
		// Section 8 opens the brand list itself rather than a section menu.
		NewsTemplate brands = section(8, NewsTemplate.class);
		assertEquals("奥迪\n宝马\n奔驰\n本田\n大众\n丰田\n福特\n现代\n", rows(list(brands)));
		sent("brandcollec", "$0");
		NewsList1Template found = search(brands, "宝马");
		assertEquals("【品牌汇】宝马\n", rows(list(found)));
		sent("brandlistli", "宝马$0");
		NewsDetailTemplate bmw = tap(found, list(found), 0, NewsDetailTemplate.class);
		assertShareAndDial(bmw, "宝马", "400-817-002", "brandcolin1", "4902");

		// Returning to the brand list, row 0 is 奥迪 with id 4901, and the following news and events
		// are read from it.
		NewsDetailTemplate brand = tap(brands, list(brands), 0, NewsDetailTemplate.class);
		assertShareAndDial(brand, "奥迪", "400-817-001", "brandcolin1", "4901");
		actions(brand).performItemClick(null, 2, 0);
		NewsTemplate news = next(brand, NewsTemplate.class);
		assertTrue(rows(list(news)).startsWith("新款车型全国上市\n品牌日活动\n"));
		sent("osaoialist1", "4901$0");
		NewsList1Template newsFound = search(news, "品牌日");
		assertEquals("【品牌动态】品牌日活动\n", rows(list(newsFound)));
		sent("osoinfolis1", "品牌日&4901$0");
		NewsDetailTemplate item = tap(newsFound, list(newsFound), 0, NewsDetailTemplate.class);
		assertTrue(text(item).contains("品牌日活动"));
		assertShare(item, 0, "picnewsinf2", "6502", "品牌日活动——来自掌上车市");
	}

	/** J62's factory events: 立即预订 opens form 9 where the page says "是", else shows the event text. */
	@Test
	public void j62FactoryEventsBookOnlyWhereThePageAllows() {
		// The profile is set first so the booking dialog can prefill the phone that the wait below
		// expects.
		setProfile();
		NewsTemplate brands = section(8, NewsTemplate.class);
		// Reading the rows only waits for the list to load, and the result is unused.
		rows(list(brands));
		NewsDetailTemplate brand = tap(brands, list(brands), 0, NewsDetailTemplate.class);
		// Action row 3 of a brand opens its factory events.
		actions(brand).performItemClick(null, 3, 0);
		NewsTemplate events = next(brand, NewsTemplate.class);
		assertTrue(rows(list(events)).startsWith("厂家直销会\n品牌试驾日\n"));
		sent("osaoialis20", "4901$0");

		NewsDetailTemplate open = tap(events, list(events), 0, NewsDetailTemplate.class);
		assertTrue(text(open).contains("厂家直销会"));
		sent("picnewsinf3", "6601$0");
		assertShare(open, 0, "picnewsinf3", "6601", "厂家直销会——来自掌上车市");
		actions(open).performItemClick(null, 1, 0);
		// The one-element array lets the lambda store the dialog it finds.
		Dialog[] form = new Dialog[1];
		waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && d.findViewById(R.id.ordercarname) != null)
					form[0] = d;
			// The wait ends when the booking dialog shows and its phone is prefilled, not merely
			// when it appears.
			return form[0] != null && ((EditText) form[0].findViewById(R.id.ordercarphone)).getText().length() > 0;
		});
		((EditText) form[0].findViewById(R.id.ordercarnote)).setText("两人");
		form[0].findViewById(R.id.ordercarnextButton).performClick();
		sent("insertfacfu", "张先生&男&13800138000&两人&010&6601$0");

		// The count before the second event lets the last line prove that event 1 sent no booking.
		int booked = server.submitted("insertfacfu").size();
		NewsDetailTemplate full = tap(events, list(events), 1, NewsDetailTemplate.class);
		actions(full).performItemClick(null, 1, 0);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// Event 1 answers action 1 with an alert naming the number already signed up, instead of
		// the form.
		assertEquals("已有27人报名", shadowOf(notice).getMessage().toString());
		assertEquals(booked, server.submitted("insertfacfu").size());
	}

	@Test
	public void j63j65CharityAndEnvironmentPolicy() {
		MainMenuService menu = section(9, MainMenuService.class);
		// Cells 0 and 2 of the public service menu each list five rows.
		column(menu, 0, 5, "献血", "【慈善活动】车主献血公益行动", "sandcharity", "claimslist5", "fcharityinf", "2803");
		column(menu, 2, 5, "黄标车", "【环保】黄标车淘汰补贴政策", "sandenviron", "claimslist6", "environinfo", "2902");
	}

	@Test
	public void j64CorporateWelfareByBrand() {
		MainMenuService menu = section(9, MainMenuService.class);
		NewsTemplate brands = column(menu, 1);
		assertTrue(rows(list(brands)).startsWith("大众公益\n丰田公益\n"));
		sent("publiclist1", "$0");
		// A brand row opens a NewsList1Template_2 of that brand's works, and the request carries
		// the brand id 5001.
		NewsList1Template_2 works = tap(brands, list(brands), 0, NewsList1Template_2.class);
		assertTrue(rows(list(works)).startsWith("【品牌汇型号】大众希望小学计划\n【品牌汇型号】大众绿色驾驶培训\n"));
		sent("communilist", "5001$0");
		NewsDetailTemplate work = tap(works, list(works), 1, NewsDetailTemplate.class);
		assertTrue(text(work).contains("大众绿色驾驶培训"));
		assertShare(work, 0, "commnuiinfo", "5102", "大众绿色驾驶培训——来自掌上车市");

		// Searching the brand list gives 丰田, whose works are requested with 5002.
		NewsList1Template found = search(brands, "丰田");
		assertEquals("【品牌公益】丰田公益\n", rows(list(found)));
		sent("combranlist", "丰田$0");
		NewsList1Template_2 toyota = tap(found, list(found), 0, NewsList1Template_2.class);
		assertTrue(rows(list(toyota)).startsWith("【品牌汇型号】丰田环保林项目\n"));
		sent("communilist", "5002$0");
	}

	@Test
	public void j66CarDoctorColumns() {
		MainMenuCarDoctor menu = section(10, MainMenuCarDoctor.class);
		column(menu, 0, 5, "涡轮", "【新技术】涡轮增压使用常识", "sandnewskil", "claimslist7", "newskillinf", "3003");
		// The 车名词 column lists 12 rows, unlike the five in the other two.
		column(menu, 1, 12, "TPMS", "【车名词】TPMS", "carnounnnnn", "carnounlist", "carnouninfo", "3109");
		column(menu, 2, 5, "夜间", "【安全】夜间行车注意事项", "sandcarsafe", "claimslist8", "carsafeinfo", "3204");
	}
}
