/*
 * Each test walks through the 车天下 columns against the stub data, from MainMenu or by opening a
 * screen directly. It checks the rows a list shows, runs a search, opens a detail and checks the
 * exact conditions each request sent. The local sent(code, n) reads only the last n conditions for
 * a code, so earlier requests in the same JVM do not disturb the check. The local rows(view, key)
 * collects one key from each row, and detail(list, code, id) adds a request check to opening a
 * detail. Each condition is a keyword or id followed by $ and a number, such as $0 then $1.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.ShareMessage;
import net.fennetor.plamCarMarket.activity_high.allcar.RacingDriver;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template_2;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList4Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuAllCar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Section 车天下 (MainMenu cell 1): its news, market, racing, concept car, show and driver columns. */
public class CarColumnsJobsTest extends AppTest {

	@Test
	public void newCarNewsListSearchDetailAndShare() {
		// allCar(0) taps cell 0 of the section menu, and next then builds the NewsTemplate that
		// tap started.
		NewsTemplate list = next(allCar(0), NewsTemplate.class);
		assertEquals(List.of("紧凑级轿车六月销量榜", "新能源汽车补贴细则公布", "合资品牌加速推出小型SUV", "自主品牌上半年表现回顾",
				"进口车关税调整传闻澄清"), rows(grid(list), "title"));
		// One request, with an empty keyword before $0.
		assertEquals(List.of("$0"), sent("sandncnewss", 1));

		NewsList1Template found = search(list, "新能源", NewsList1Template.class);
		assertEquals(List.of("【新闻】新能源汽车补贴细则公布"), rows(list(found), "title"));
		// The search sent two requests for the same keyword, $0 then $1.
		assertEquals(List.of("新能源$0", "新能源$1"), sent("claimslis10", 2));

		shadowOf(list(found)).performItemClick(0);
		NewsDetailTemplate detail = detail(found, "ncarnewsinf", "1402");
		assertTrue(text(detail).contains("新能源汽车补贴细则公布"));
		// Action row 0 opens the share screen, whose text is the title followed by ——来自掌上车市.
		shadowOf(actions(detail)).performItemClick(0);
		ShareMessage share = next(detail, ShareMessage.class);
		assertEquals("新能源汽车补贴细则公布——来自掌上车市",
				((TextView) share.findViewById(R.id.friendcontent)).getText().toString());
		assertEquals("1402", share.getIntent().getStringExtra("infoId"));
	}

	@Test
	public void newCarMarketFromThePopupSearchesWithDatesAndOpensDetail() {
		// Reaches this column's list through the main menu's popup, cell 3, rather than through
		// the section grid.
		MainMenu main = open(MainMenu.class);
		main.showPopupWindow();
		View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf((GridView) popup.findViewById(R.id.menu_gridview)).performItemClick(3);
		NewsTemplate list = next(main, NewsTemplate.class);
		assertEquals(5, rows(grid(list), "title").size());
		assertEquals("大众新朗逸上市", rows(grid(list), "title").get(0));

		NewsList5Template found = search(list, "上市", NewsList5Template.class);
		List<String> titles = rows(list(found), "title");
		assertEquals(7, titles.size());
		assertEquals("【新车上市】丰田新凯美瑞上市", titles.get(1));
		// In this column the price key holds the 【上市日期】 line, so each row shows a date there.
		assertEquals("【上市日期】2012-06-27", rows(list(found), "price").get(1));
		assertEquals(List.of("上市$0", "上市$1"), sent("ncarrelease", 2));

		shadowOf(list(found)).performItemClick(1);
		assertTrue(text(detail(found, "shownewsinf", "1902")).contains("丰田新凯美瑞上市"));
	}

	@Test
	public void newCarMarketSearchWithOneResultShowsItsDateAsTheListDoes() {
		// Opened directly with the from extra that selects this column, skipping the menus.
		NewsTemplate list = open(NewsTemplate.class, "from", "ALLCAR_NEWCAR_MARKET");
		NewsList5Template found = search(list, "凯美瑞", NewsList5Template.class);
		assertEquals(List.of("【新车上市】丰田新凯美瑞上市"), rows(list(found), "title"));
		// With a single result, the row still carries its date line under price.
		assertEquals(List.of("【上市日期】2012-06-27"), rows(list(found), "price"));
	}

	@Test
	public void racingEventsListSearchAndDetail() {
		NewsTemplate list = next(allCar(2), NewsTemplate.class);
		assertEquals("中国房车锦标赛珠海站开赛", rows(grid(list), "title").get(0));
		NewsList1Template found = search(list, "拉力赛", NewsList1Template.class);
		assertEquals(List.of("【赛事】达喀尔拉力赛中国车手创佳绩", "【赛事】环塔拉力赛路线公布"), rows(list(found), "title"));
		shadowOf(list(found)).performItemClick(1);
		// Result row 1 opens item 1504.
		assertTrue(text(detail(found, "matchewsinf", "1504")).contains("环塔拉力赛路线公布"));
	}

	@Test
	public void conceptCarsByBrandThenModelThenDetailAndBrandSearch() {
		NewsTemplate brands = next(allCar(3), NewsTemplate.class);
		// The brand grid is laid out in three columns.
		assertEquals(3, grid(brands).getNumColumns());
		assertEquals(8, rows(grid(brands), "title").size());
		shadowOf(grid(brands)).performItemClick(0);
		NewsList1Template_2 models = next(brands, NewsList1Template_2.class);
		// Waits for exactly 7 rows rather than any rows; the two requests for this brand ($0 and
		// $1) are checked just below.
		waitUntil(() -> rows(list(models), "title").size() == 7);
		assertEquals("【概念车】奔驰F125概念车", rows(list(models), "title").get(0));
		// Brand 0 is id 1601, so here the condition is the brand id rather than a keyword.
		assertEquals(List.of("1601$0", "1601$1"), sent("conceptlist", 2));
		shadowOf(list(models)).performItemClick(6);
		assertTrue(text(detail(models, "conceptinfo", "1707")).contains("奔驰Biome概念车"));

		// Searching from the brand grid lists brands, and each brand opens its own model list.
		NewsList1Template found = search(brands, "宝马", NewsList1Template.class);
		assertEquals(List.of("【概念车】宝马概念车"), rows(list(found), "title"));
		shadowOf(list(found)).performItemClick(0);
		NewsList1Template_2 bmw = next(found, NewsList1Template_2.class);
		waitUntil(() -> rows(list(bmw), "title").size() == 1);
		assertEquals("【概念车】宝马i8概念车", rows(list(bmw), "title").get(0));
	}

	@Test
	public void motorShowsListSearchDetailAndDial() {
		NewsTemplate list = next(allCar(4), NewsTemplate.class);
		assertEquals("北京国际车展", rows(grid(list), "title").get(0));
		NewsList1Template found = search(list, "上海", NewsList1Template.class);
		assertEquals(List.of("【汽车展览】上海国际车展"), rows(list(found), "title"));
		shadowOf(list(found)).performItemClick(0);
		NewsDetailTemplate detail = detail(found, "fairnewsinf", "1802");
		assertTrue(text(detail).contains("上海国际车展"));
		// Action row 1 dials the show's number.
		assertDials(detail, 1, "010-84600000");

		// The text (18sp) shrinks to 10sp at most and grows to 30sp at most.
		TextView body = null;
		ViewGroup page = detail.findViewById(R.id.templateLinearLayout);
		// Scans from the end and overwrites on each match, so body ends up as the first TextView
		// child, the topmost one.
		for (int i = page.getChildCount() - 1; i >= 0; i--)
			if (page.getChildAt(i) instanceof TextView)
				body = (TextView) page.getChildAt(i);
		// getTextSize returns pixels, so an expected size in sp is multiplied by scaledDensity;
		// for example, 10sp becomes 10 * sp.
		float sp = detail.getResources().getDisplayMetrics().scaledDensity;
		// Pressing more times than needed checks that the size stops at the floor instead of going
		// below it.
		for (int i = 0; i < 12; i++)
			detail.findViewById(R.id.reduceTypeface).performClick();
		assertEquals(10 * sp, body.getTextSize(), 0.01f);
		// Likewise, 25 presses from the floor go past the ceiling and check that the size stays at
		// 30sp.
		for (int i = 0; i < 25; i++)
			detail.findViewById(R.id.plusTypeface).performClick();
		assertEquals(30 * sp, body.getTextSize(), 0.01f);
	}

	@Test
	public void racingDriversByNameHomeAbroadAndSexWithPagingAndDetailOrNone() {
		RacingDriver form = next(allCar(5), RacingDriver.class);
		// Searching with the form untouched sends an empty name with the defaults guonei and male.
		form.findViewById(R.id.searchdriver).performClick();
		NewsList4Template home = next(form, NewsList4Template.class);
		waitUntil(() -> rows(list(home), "name").size() == 7);
		// The condition has the form name&region&sex followed by $ and a number.
		assertEquals(List.of("&guonei&male$0", "&guonei&male$1"), sent("racerlisttt", 2));
		assertEquals("【赛车手】韩寒", rows(list(home), "name").get(0));
		assertEquals("【性别】男", rows(list(home), "sex").get(0));
		assertEquals("【所在国家】中国", rows(list(home), "national").get(0));
		shadowOf(list(home)).performItemClick(0);
		assertTrue(text(detail(home, "racerinfooo", "8301")).contains("韩寒"));

		((EditText) form.findViewById(R.id.racingdrivername)).setText(" 谢家 ");
		((RadioButton) form.findViewById(R.id.foreign)).setChecked(true);
		((RadioButton) form.findViewById(R.id.driverwomen)).setChecked(true);
		// The name was typed with surrounding spaces, yet the condition below holds only 谢家, so
		// the name is trimmed before sending.
		form.findViewById(R.id.searchdriver).performClick();
		NewsList4Template abroad = next(form, NewsList4Template.class);
		waitUntil(() -> rows(list(abroad), "name").size() == 1);
		assertEquals(List.of("谢家&guowai&female$0"), sent("racerlisttt", 1));
		assertEquals(List.of("【性别】女"), rows(list(abroad), "sex"));
		assertEquals(List.of("【所在国家】英国"), rows(list(abroad), "national"));

		// a name no driver has: the server answers "null", which means no data
		((EditText) form.findViewById(R.id.racingdrivername)).setText("无此车手");
		form.findViewById(R.id.searchdriver).performClick();
		NewsList4Template none = next(form, NewsList4Template.class);
		// An empty result is shown as a toast, and the list gets no rows.
		waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rows(list(none), "name").isEmpty());
	}

	/** Opens MainMenu, its cell 1 (车天下) and then the given cell of that section menu. */
	private static MainMenuAllCar allCar(int cell) {
		// MainMenu cell 1 opens MainMenuAllCar. Tapping the given cell of its maingridview then
		// starts a column, which callers pick up with next.
		MainMenuAllCar menu = section(1, MainMenuAllCar.class);
		shadowOf((GridView) menu.findViewById(R.id.maingridview)).performItemClick(cell);
		return menu;
	}

	/** The values under key of the rows an adapter view shows (footers left out). */
	private static List<String> rows(AdapterView<?> view, String key) {
		List<String> out = new ArrayList<>();
		// An unbound view gives an empty list instead of failing, so waitUntil can poll this
		// before rows arrive.
		if (view.getAdapter() == null)
			return out;
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			if (view.getAdapter().getItem(i) instanceof Map)
				out.add((String) ((Map<?, ?>) view.getAdapter().getItem(i)).get(key));
		return out;
	}

	/** Opens the detail the list started, waits for its action grid and checks the request. */
	private static NewsDetailTemplate detail(Activity list, String code, String id) {
		NewsDetailTemplate detail = next(list, NewsDetailTemplate.class);
		actions(detail);
		// Only the last request for the code is compared: the item id followed by $0.
		assertEquals(List.of(id + "$0"), sent(code, 1));
		return detail;
	}

	/** The last n conditions the server received for a code. */
	private static List<String> sent(String code, int n) {
		List<String> all = server.submitted(code);
		// For example, five conditions with n = 2 give the last two; if there are fewer than n,
		// all are returned.
		return all.subList(Math.max(0, all.size() - n), all.size());
	}
}
