/*
 * Tests the loan section (menu section 2) and the insurance section (section 3). These cover bank,
 * manufacturer-finance and insurer lists, their searches, detail pages, share and dial actions,
 * apply forms and news lists. Most steps follow one walk: a grid cell opens a NewsTemplate, a
 * search opens a NewsList1Template, and a row opens a NewsDetailTemplate whose action grid is then
 * driven. Here action 0 shares, 1 dials, 2 applies or opens the business menu, and 3 opens news.
 * After each screen, sent() checks a request code and its argument, and form() waits for the
 * profile prefill before the note is typed.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.ShareMessage;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template_2;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuBank;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuCarInsurance;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuEasyLoan;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sections 好易贷 and 车险通: banks, loans, manufacturer finance, insurance (jobs J37, J38, J40-J43). */
public class LoanInsuranceJobsTest extends AppTest {

	// --- helpers: the list → search → detail walk shared by the jobs ---

	/** Taps an apply action and returns the form, once prefilled from the profile. */
	private static Dialog form(NewsDetailTemplate detail, int row) {
		// Clicks the action by position without a child view, which calls the grid's item-click
		// listener directly.
		actions(detail).performItemClick(null, row, 0);
		// A one-element array, because the lambda may capture only effectively final locals but
		// still has to hand the found dialog back.
		Dialog[] form = new Dialog[1];
		waitUntil(() -> {
			// Keeps the last showing dialog that has a name field, and reports success only once
			// its phone field is non-empty, which shows the profile prefill has run.
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && d.findViewById(R.id.ordercarname) != null)
					form[0] = d;
			return form[0] != null
					&& ((EditText) form[0].findViewById(R.id.ordercarphone)).getText().length() > 0;
		});
		return form[0];
	}

	private static void submit(Dialog form, String note) {
		((EditText) form.findViewById(R.id.ordercarnote)).setText(note);
		form.findViewById(R.id.ordercarnextButton).performClick();
	}

	/** From the bank grid (好易贷 cell 0) to the first bank's detail page. */
	private NewsDetailTemplate firstBank() {
		MainMenuEasyLoan menu = section(2, MainMenuEasyLoan.class);
		// Cell 0 of the loan menu is the bank list; the first two rows fix the order that the
		// later tap on row 0 relies on.
		NewsTemplate banks = tap(menu, (GridView) menu.findViewById(R.id.maingridview), 0, NewsTemplate.class);
		assertTrue(rows(list(banks)).startsWith("中国工商银行\n中国建设银行\n"));
		return tap(banks, list(banks), 0, NewsDetailTemplate.class);
	}

	private NewsDetailTemplate insuranceCompany() {
		MainMenuCarInsurance menu = section(3, MainMenuCarInsurance.class);
		NewsTemplate companies = tap(menu, (GridView) menu.findViewById(R.id.maingridview), 0, NewsTemplate.class);
		assertTrue(rows(list(companies)).startsWith("中国人保\n中国平安\n"));
		// The search is run and checked, but the detail opened is row 0 of the full company list,
		// not of the result, so it is the first company rather than the one searched for.
		NewsList1Template found = search(companies, "平安");
		assertEquals("【保险公司】中国平安\n", rows(list(found)));
		sent("baoxianlist", "平安$0");
		return tap(companies, list(companies), 0, NewsDetailTemplate.class);
	}

	// --- one test a job ---

	@Test
	public void j37CarLoanBanks() {
		MainMenuEasyLoan menu = section(2, MainMenuEasyLoan.class);
		NewsTemplate banks = tap(menu, (GridView) menu.findViewById(R.id.maingridview), 0, NewsTemplate.class);
		// rows() joins titles with newlines, so splitting gives the row count: eight banks.
		assertEquals(8, rows(list(banks)).split("\n").length);
		NewsList1Template found = search(banks, "建设");
		assertEquals("【车贷银行】中国建设银行\n", rows(list(found)));
		sent("banklistttt", "建设$0");

		// This is row 0 of the unfiltered list, so every bank request below carries the first
		// bank's id, 3501.
		NewsDetailTemplate bank = tap(banks, list(banks), 0, NewsDetailTemplate.class);
		actions(bank);
		assertTrue(text(bank).contains("中国工商银行"));
		sent("bankcolinfo", "3501$0");
		assertShare(bank, 0, "bankcolinfo", "3501", "中国工商银行，电话95581，详见掌上车市");
		assertDials(bank, 1, "95581");
		// Action 2 on a bank page opens its business menu, which has two cells: the loan and the
		// card that the next test applies for.
		actions(bank).performItemClick(null, 2, 0);
		MainMenuBank business = next(bank, MainMenuBank.class);
		assertEquals(2, ((GridView) business.findViewById(R.id.maingridview)).getAdapter().getCount());

		// Action 3 opens the bank's news; its search sends the keyword and the bank id joined by
		// &.
		actions(bank).performItemClick(null, 3, 0);
		NewsTemplate news = next(bank, NewsTemplate.class);
		assertTrue(rows(list(news)).startsWith("购车贷款利率优惠\n信用卡分期零手续费\n"));
		sent("osaoialist4", "3501$0");
		NewsList1Template newsFound = search(news, "利率");
		assertEquals("【银行动态】购车贷款利率优惠\n", rows(list(newsFound)));
		sent("claimslis14", "利率&3501$0");
		NewsDetailTemplate item = tap(newsFound, list(newsFound), 0, NewsDetailTemplate.class);
		actions(item);
		assertTrue(text(item).contains("购车贷款利率优惠"));
		sent("banknewsinf", "5701$0");
	}

	@Test
	public void j38BankLoanAndCreditCardApply() {
		NewsDetailTemplate bank = firstBank();
		actions(bank).performItemClick(null, 2, 0);
		MainMenuBank business = next(bank, MainMenuBank.class);
		GridView cells = (GridView) business.findViewById(R.id.maingridview);

		NewsDetailTemplate loan = tap(business, cells, 0, NewsDetailTemplate.class);
		actions(loan);
		assertTrue(text(loan).contains("工商银行汽车贷款"));
		sent("bankdaikuan", "3501$0");
		// The note is the intended model. The loan request ends with the bank id, while the card
		// request in the same test carries no id.
		submit(form(loan, 2), "朗逸");
		sent("insertbandk", "男&张先生&13800138000&010&朗逸&3501$0");

		NewsDetailTemplate card = tap(business, cells, 1, NewsDetailTemplate.class);
		actions(card);
		assertTrue(text(card).contains("工商银行牡丹汽车卡"));
		submit(form(card, 2), "速腾");
		sent("insertbanxy", "男&张先生&13800138000&010&速腾$0");
	}

	@Test
	public void j40ManufacturerFinance() {
		MainMenuEasyLoan menu = section(2, MainMenuEasyLoan.class);
		// Cell 2 is manufacturer finance; the first brand opens a NewsList1Template_2 of plans,
		// requested with the brand's id 3801.
		NewsTemplate brands = tap(menu, (GridView) menu.findViewById(R.id.maingridview), 2, NewsTemplate.class);
		assertTrue(rows(list(brands)).startsWith("大众金融\n丰田金融\n"));
		NewsList1Template found = search(brands, "丰田");
		assertEquals("【厂家金融】丰田金融\n", rows(list(found)));
		sent("fibrandlist", "丰田$0");

		NewsList1Template_2 plans = tap(brands, list(brands), 0, NewsList1Template_2.class);
		assertTrue(rows(list(plans)).startsWith("【厂家金融】大众金融零利率购车\n【厂家金融】大众金融弹性贷款\n"));
		sent("publiclist5", "3801$0");
		NewsDetailTemplate plan = tap(plans, list(plans), 0, NewsDetailTemplate.class);
		actions(plan);
		assertTrue(text(plan).contains("大众金融零利率购车"));
		submit(form(plan, 2), "帕萨特");
		// The application and the news list both carry the plan's id 3901, not the brand's id.
		sent("insertfacjr", "男&张先生&13800138000&010&帕萨特&3901$0");

		actions(plan).performItemClick(null, 3, 0);
		NewsTemplate news = next(plan, NewsTemplate.class);
		assertTrue(rows(list(news)).startsWith("零首付购车计划\n"));
		sent("osaoialist5", "3901$0");
	}

	@Test
	public void j41InsuranceCompanyQuote() {
		NewsDetailTemplate company = insuranceCompany();
		actions(company);
		assertTrue(text(company).contains("中国人保"));
		sent("inscomminfo", "4001$0");
		assertShare(company, 0, "inscomminfo", "4001", "中国人保，电话9551，详见掌上车市");
		assertDials(company, 1, "9551");

		Dialog quote = form(company, 2);
		((RadioButton) quote.findViewById(R.id.insurance2)).setChecked(true);
		// With the insurance2 radio checked, its label becomes the third field of the quote line.
		submit(quote, "续保");
		sent("insertbaoxi", "张先生&male&商业险&13800138000&续保&010&4001$0");

		actions(company).performItemClick(null, 3, 0);
		NewsTemplate news = next(company, NewsTemplate.class);
		assertTrue(rows(list(news)).startsWith("车险续保优惠\n理赔服务升级\n"));
		sent("osaoialist6", "4001$0");
	}

	/** J42 and J43 share a path: list, search, detail, share; only the cell and the codes differ. */
	private void listSearchDetailShare(int cell, String keyword, String found, String list, String search,
			String detail) {
		// Shared by J42 and J43: the list must have five rows, and the search must return exactly
		// the given row.
		MainMenuCarInsurance menu = section(3, MainMenuCarInsurance.class);
		NewsTemplate items = tap(menu, (GridView) menu.findViewById(R.id.maingridview), cell, NewsTemplate.class);
		assertEquals(5, rows(list(items)).split("\n").length);
		sent(list, "$0");
		NewsList1Template result = search(items, keyword);
		assertEquals(found + "\n", rows(list(result)));
		sent(search, keyword + "$0");
		NewsDetailTemplate page = tap(result, list(result), 0, NewsDetailTemplate.class);
		actions(page);
		// The title is the found row without its 【…】 tag; for example, "【理赔通】事故现场如何拍照" becomes
		// "事故现场如何拍照", and the share text adds "——来自掌上车市".
		String title = found.substring(found.indexOf('】') + 1);
		assertTrue(text(page).contains(title));
		actions(page).performItemClick(null, 0, 0);
		ShareMessage share = next(page, ShareMessage.class);
		assertEquals(title + "——来自掌上车市", ((TextView) share.findViewById(R.id.friendcontent)).getText().toString());
		// The share screen receives the detail's request code as its "command" extra.
		assertEquals(detail, share.getIntent().getStringExtra("command"));
	}

	@Test
	public void j42InsuranceTypes() {
		listSearchDetailShare(1, "盗抢", "【车险种类】盗抢险理赔条件", "sandinsuran", "claimslis13", "baoxiancinf");
	}

	@Test
	public void j43ClaimsGuide() {
		listSearchDetailShare(2, "拍照", "【理赔通】事故现场如何拍照", "sandclaimsl", "claimslist1", "claimsinfo1");
	}

	// --- the forms' rule: an empty field is refused and nothing is sent ---

	@Test
	public void applyFormsRefuseAnEmptyField() {
		NewsDetailTemplate bank = firstBank();
		actions(bank).performItemClick(null, 2, 0);
		MainMenuBank business = next(bank, MainMenuBank.class);
		NewsDetailTemplate loan = tap(business, (GridView) business.findViewById(R.id.maingridview), 0,
				NewsDetailTemplate.class);
		actions(loan);
		// Counted before the form opens, so equality afterwards shows that the refused submit sent
		// nothing.
		int sent = server.submitted("insertbandk").size();
		Dialog apply = form(loan, 2);
		submit(apply, "");
		assertEquals("意向车型不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isShowing());
		assertEquals(sent, server.submitted("insertbandk").size());

		NewsDetailTemplate company = insuranceCompany();
		actions(company);
		int quotes = server.submitted("insertbaoxi").size();
		Dialog quote = form(company, 2);
		((EditText) quote.findViewById(R.id.ordercarname)).setText("");
		// The name is cleared only after the prefill, because form() returns once the profile has
		// filled the fields.
		submit(quote, "续保");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(quotes, server.submitted("insertbaoxi").size());
	}
}
