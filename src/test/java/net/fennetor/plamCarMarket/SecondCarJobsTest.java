/*
 * These tests cover the 二手车 section. They check the news and laws lists with keyword search and
 * sharing, the price and area search of sell and buy offers, and the buy and sell forms prefilled
 * from the profile, including empty-field refusal and offline failure. Each walk starts at
 * menu(cell), which checks the cell's label against Constants.SECOND_HAND_VCAR_STRING before
 * tapping it. listSearchDetail, search and form carry the walk on from there. The inherited server
 * keeps every request by its command code, and the tests read these with submitted. The "$n"
 * suffix of a payload is the page asked for. rowMaps reads list rows as maps keyed by title and
 * price.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList2Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuSecondCar;
import net.fennetor.plamCarMarket.activity_high.secondcar.BuyCar;
import net.fennetor.plamCarMarket.activity_high.secondcar.SecarSearch;
import net.fennetor.plamCarMarket.activity_high.secondcar.SellCar;
import net.fennetor.plamCarMarket.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the 二手车 section (MainMenu cell 0 → MainMenuSecondCar): J20, J21, J23, J24, J25. */
public class SecondCarJobsTest extends AppTest {

	@Test
	public void newsListSearchAndDetailShare() {
		// Cell 0 is the news column. Its list request is "sandsecnews" and its keyword search is
		// "claimslist9".
		NewsDetailTemplate detail = listSearchDetail(0, "sandsecnews", "北京二手车成交量环比上涨", "置换",
				"claimslist9", "【新闻】北京二手车置换补贴启动");
		assertShare(detail, 0, "scarnewsinf", "1207", "北京二手车置换补贴启动——来自掌上车市");
	}

	@Test
	public void newsSearchOfFivePagesKeepsLoadMoreForTheLast() {
		// This is AppTest's two-argument search on the NewsTemplate, not the private four-argument
		// search below.
		NewsList1Template found = search(next(menu(0), NewsTemplate.class), "二手车");
		ListView list = (ListView) list(found);
		// Pages 0 to 3 give 24 rows, and page 4 brings the total to 30.
		assertEquals(24, rowMaps(found).size());
		// The first load has pages 0 to 3 of 5, so the footer stays; its row beside the button
		// is no list row, and a tap there opens nothing.
		assertEquals(1, list.getFooterViewsCount());
		// The last adapter position is the footer.
		assertFalse(list.getAdapter().isEnabled(list.getAdapter().getCount() - 1));
		found.findViewById(R.id.loadbutton).performClick();
		waitUntil(() -> rowMaps(found).size() == 30);
		// The load button asks for the one page still missing, page 4.
		assertTrue(server.submitted("claimslist9").contains("二手车$4"));
	}

	@Test
	public void lawsListSearchAndDetailShare() {
		// Cell 5 is the laws column, with "seclawalist" for its list and "seclawlistt" for its
		// search.
		NewsDetailTemplate detail = listSearchDetail(5, "seclawalist", "二手车交易规范解读", "过户",
				"seclawlistt", "【法律法规】车辆过户需要哪些材料");
		assertShare(detail, 0, "seclawinfoo", "1304", "车辆过户需要哪些材料——来自掌上车市");
	}

	@Test
	public void sellOffersByPriceAndAreaWithPicturesAndDial() {
		// The sell side goes with buy false. Prices 8 to 20 and area 010 show up in the payload
		// after an empty first field.
		NewsList2Template list = search(false, "8", "20", "010");
		assertTrue(server.submitted("secarsearch").contains("&8&20&010$0"));
		List<Map<String, String>> rows = rowMaps(list);
		assertEquals(5, rows.size());
		assertEquals("【品牌系列】2009款 本田雅阁 2.4L", rows.get(0).get("title"));
		assertEquals("【价格(￥)】13.8万", rows.get(0).get("price"));

		NewsDetailTemplate detail = detail(list, 0);
		// The detail loads its pictures after it opens, so the count is awaited rather than read
		// once.
		waitUntil(() -> images(detail) == 2);
		List<String> pics = server.submitted("browserlist");
		assertTrue(pics.contains("car1.png$0") && pics.contains("car2.png$0"));
		assertTrue(text(detail).contains("13.8万元"));
		// The sell offer's share text joins the car's title with its phone number.
		assertShare(detail, 0, "seccarinfot", "8401", "2009款 本田雅阁 2.4L，电话13910000001，详见掌上车市");
		assertDials(detail, 1, "13910000001");
	}

	/** The pages fetched ahead with the first one keep their publish time (was "null", §6.15). */
	@Test
	public void buyOffersAcrossPagesShowTheirPublishTimeAndDial() {
		NewsList2Template list = search(true, "5", "30", "010");
		List<String> sent = server.submitted("buysecsearc");
		// The buy side asks for pages 0 and 1 together. Row 6 of the 7 rows comes from page 1, the
		// page fetched ahead.
		assertTrue(sent.contains("&5&30&010$0") && sent.contains("&5&30&010$1"));
		List<Map<String, String>> rows = rowMaps(list);
		assertEquals(7, rows.size());
		assertEquals("【品牌系列】求购 现代索纳塔 2.0L", rows.get(6).get("title"));

		NewsDetailTemplate detail = detail(list, 6);
		String text = text(detail);
		// Passing text as the assertion message shows the whole page when the check fails.
		assertTrue(text, text.contains("发布时间") && text.contains("2012-06-26"));
		assertFalse(text, text.contains("null"));
		assertDials(detail, 1, "13801000007");
	}

	/**
	 * A buyer whose title holds 车况说明 and whose text names jpg: the page shows both as text,
	 * with the publish time; a search that matches nothing (an empty reply) shows no rows.
	 */
	@Test
	public void buyOfferWithMarkerInTitleAndSearchWithNoMatch() {
		String text = text(detail(search(true, "35", "45", "021"), 0));
		assertTrue(text, text.contains("车况说明齐全") && text.contains("jpg照片") && text.contains("2012-06-28"));

		NewsList2Template none = search(true, "90", "99", "010");
		// This waits only for the adapter, because rowMaps waits for a count above zero and would
		// never be satisfied by an empty reply.
		waitUntil(() -> ((ListView) none.findViewById(R.id.newcontenttemplate)).getAdapter() != null);
		assertTrue(rows(none).isEmpty());
	}

	@Test
	public void wantToBuyFilledFromProfileIsSubmitted() {
		BuyCar form = form(3, BuyCar.class, R.id.secarcontact);
		// The phone and area code come from the profile set in form, not from typing.
		assertEquals("13800138000", field(form, R.id.secarphone));
		assertEquals("010", field(form, R.id.secarcode));
		fill(form, R.id.secarbuytype, "本田雅阁", R.id.secarmili, "5", R.id.buyprice, "12", R.id.secarcolor, "黑色");
		form.findViewById(R.id.buyCommitButton).performClick();
		// the form waits for the server's reply, then closes its waiting dialog and itself
		assertFalse(form.isFinishing());
		waitUntil(form::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("我要买车提交成功", ShadowToast.getTextOfLatestToast());
		// The buy payload runs model, contact, phone, mileage, price, code, colour, then page 0.
		assertTrue(server.submitted("insertbuysc").contains("本田雅阁&张先生&13800138000&5&12&010&黑色$0"));
	}

	@Test
	public void sellCarFilledFromProfileIsSubmitted() {
		SellCar form = form(4, SellCar.class, R.id.secarsellcontact);
		fill(form, R.id.secarselltype, "宝来1.6", R.id.secarsellmili, "3", R.id.sellprice, "8");
		((RadioButton) form.findViewById(R.id.secsellimport)).setChecked(true);
		form.findViewById(R.id.sellCommitButton).performClick();
		assertFalse(form.isFinishing());
		waitUntil(form::isFinishing);
		assertEquals("我要卖车提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.submitted("insertselsc").contains("宝来1.6&进口&张先生&13800138000&3&8&010$0"));
	}

	/** An upload that can't reach the server is told as failed, and the form stays with its input. */
	@Test
	public void formsTellAFailedUpload() throws IOException {
		// Both forms are opened and prefilled before going offline, so only the upload meets the
		// missing server.
		BuyCar buy = form(3, BuyCar.class, R.id.secarcontact);
		fill(buy, R.id.secarbuytype, "本田雅阁", R.id.secarmili, "5", R.id.buyprice, "12", R.id.secarcolor, "黑色");
		SellCar sell = form(4, SellCar.class, R.id.secarsellcontact);
		fill(sell, R.id.secarselltype, "宝来1.6", R.id.secarsellmili, "3", R.id.sellprice, "8");
		goOffline();
		buy.findViewById(R.id.buyCommitButton).performClick();
		waitUntil(() -> "我要买车提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(buy.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		sell.findViewById(R.id.sellCommitButton).performClick();
		waitUntil(() -> "我要卖车提交失败，请反馈意见".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sell.isFinishing());
		// The typed model survives the failure, so the user can submit again without retyping.
		assertEquals("宝来1.6", field(sell, R.id.secarselltype));
	}

	/** Both forms refuse to send while a required field is empty, naming the first one. */
	@Test
	public void formsRefuseAnEmptyRequiredField() {
		BuyCar buy = form(3, BuyCar.class, R.id.secarcontact);
		// Colour is left empty, so the refusal names 颜色.
		fill(buy, R.id.secarbuytype, "本田雅阁", R.id.secarmili, "5", R.id.buyprice, "12");
		// The counts are taken before the clicks, so the final equalities prove that neither
		// refused form sent anything.
		int buys = server.submitted("insertbuysc").size();
		buy.findViewById(R.id.buyCommitButton).performClick();
		assertEquals("请填写颜色", ShadowToast.getTextOfLatestToast());
		assertFalse(buy.isFinishing());

		SellCar sell = form(4, SellCar.class, R.id.secarsellcontact);
		// The model field is skipped. It is named first even though mileage and price are filled.
		fill(sell, R.id.secarsellmili, "3", R.id.sellprice, "8");
		int sells = server.submitted("insertselsc").size();
		sell.findViewById(R.id.sellCommitButton).performClick();
		assertEquals("请填写车型", ShadowToast.getTextOfLatestToast());
		assertFalse(sell.isFinishing());
		assertEquals(buys, server.submitted("insertbuysc").size());
		assertEquals(sells, server.submitted("insertselsc").size());
	}

	// ---- the walks the jobs share ----

	/** Opens the section menu and clicks the given cell, after checking its label. */
	private static MainMenuSecondCar menu(int cell) {
		// Each call opens the section anew, so tests share no section activity.
		MainMenuSecondCar menu = section(0, MainMenuSecondCar.class);
		GridView grid = (GridView) menu.findViewById(R.id.maingridview);
		assertEquals(7, grid.getAdapter().getCount());
		// getView builds the cell with no view to reuse, just to read its icontext label.
		TextView label = (TextView) grid.getAdapter().getView(cell, null, grid).findViewById(R.id.icontext);
		assertEquals(Constants.SECOND_HAND_VCAR_STRING[cell], label.getText().toString());
		shadowOf(grid).performItemClick(cell);
		return menu;
	}

	/** List (first five titles) → keyword search → first result's detail, with its share grid. */
	private NewsDetailTemplate listSearchDetail(int cell, String listCode, String firstTitle, String keyword,
			String searchCode, String firstResult) {
		// The column's NewsTemplate shows a five-row grid.
		NewsTemplate news = next(menu(cell), NewsTemplate.class);
		GridView grid = grid(news);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(firstTitle, title(grid, 0));
		assertTrue(server.submitted(listCode).contains("$0"));

		NewsList1Template found = search(news, keyword);
		assertTrue(server.submitted(searchCode).contains(keyword + "$0"));
		List<Map<String, String>> rows = rowMaps(found);
		assertEquals(firstResult, rows.get(0).get("title"));
		NewsDetailTemplate detail = detail(found, 0);
		// The substring after 】 strips the bracketed kind. For example, "【新闻】北京二手车置换补贴启动" becomes
		// "北京二手车置换补贴启动", which the detail must contain.
		assertTrue(text(detail).contains(firstResult.substring(firstResult.indexOf('】') + 1)));
		return detail;
	}

	/** SecarSearch (cell 1) on the sell or buy side with a price range and an area code. */
	private static NewsList2Template search(boolean buy, String low, String high, String area) {
		SecarSearch form = next(menu(1), SecarSearch.class);
		fill(form, R.id.flowprice, low, R.id.higeprice, high, R.id.secaddrcode, area);
		((RadioButton) form.findViewById(buy ? R.id.secbuycar : R.id.secsellcar)).setChecked(true);
		form.findViewById(R.id.secarSearch).performClick();
		return next(form, NewsList2Template.class);
	}

	/** The rows a list template shows, once its task has filled it. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> rowMaps(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.newcontenttemplate);
		// Because this waits for at least one row, rowMaps can't be used on a list that stays
		// empty.
		waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		List<Map<String, String>> rows = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			if (view.getAdapter().getItem(i) instanceof Map)
				rows.add((Map<String, String>) view.getAdapter().getItem(i));
		return rows;
	}

	private static ViewGroup body(Activity detail) {
		return (ViewGroup) detail.findViewById(R.id.templateLinearLayout);
	}

	/** The downloaded pictures the page shows: only those open on a tap (the placeholders don't). */
	private static int images(Activity detail) {
		int n = 0;
		for (int i = 0; i < body(detail).getChildCount(); i++) {
			View v = body(detail).getChildAt(i);
			// Only an ImageView with a BitmapDrawable and a click listener counts, which leaves
			// the placeholders out.
			if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable && v.hasOnClickListeners())
				n++;
		}
		return n;
	}

	/** Sets the server's profile for this device, opens the form and waits for its prefill. */
	private <T extends Activity> T form(int cell, Class<T> type, int contact) {
		// The profile must be set before the form opens, because the form reads it to prefill its
		// fields.
		setProfile();
		T form = next(menu(cell), type);
		// The wait ends once the contact field shows the profile's name 张先生.
		waitUntil(() -> field(form, contact).equals("张先生"));
		return form;
	}

	private static String field(Activity form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	/** Types into fields given as pairs of view id and text. */
	private static void fill(Activity form, Object... pairs) {
		// The i + 1 < length bound makes a trailing unpaired element be ignored rather than throw.
		for (int i = 0; i + 1 < pairs.length; i += 2)
			((EditText) form.findViewById((Integer) pairs[i])).setText((String) pairs[i + 1]);
	}
}
