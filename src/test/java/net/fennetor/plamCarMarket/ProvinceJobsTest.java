/*
 * These Robolectric tests walk from several menus through the region picker. A menu cell opens
 * Province, its first row opens Dealer, and Dealer's search opens a NewsList3Template list. Each
 * test then checks the request the list made, its rows, the detail page and the detail's booking
 * form, dial or follow-on list. regionList is the shared walk and returns the loaded list.
 * submitForm and submitOrder5 fill and send the booking dialog that a detail action opens, and the
 * test then reads the order payload with last. Each row reads "【kind】name|【所在城市】city".
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.List;

import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.Province;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList3Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList5Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuAfterSale;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuEasyLoan;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuMaintenance;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuPrivilege;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuRescue;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuSecondCar;
import net.fennetor.plamCarMarket.activity_high.secondcar.Dealer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The region picker (issue 6) and the jobs behind it: menu cell, Province, Dealer, region list, detail. */
public class ProvinceJobsTest extends AppTest {

	/**
	 * The sections that put their cells in maingridview use this grid. j14 passes the popup's
	 * menu_gridview instead, and j58 passes mainmenugridview.
	 */
	private static View menuGrid(Activity menu) {
		return menu.findViewById(R.id.maingridview);
	}

	/** Menu cell, Province (its first row, 北京), Dealer with keyword and area, the loaded region list. */
	private static NewsList3Template regionList(Activity menu, View grid, int cell, String keyword, String area) {
		// next takes the Province that this click started from menu, so the click has to come
		// first.
		click(grid, cell);
		Province province = next(menu, Province.class);
		// The province ListView is the second child (index 1) of ninetemplateLinearLayout. If the
		// layout changes that order, this cast breaks.
		ListView provinces = (ListView) ((ViewGroup) province.findViewById(R.id.ninetemplateLinearLayout)).getChildAt(1);
		// The adapter is set only after the rows arrive, so the count of 34 can be read only after
		// this wait.
		waitUntil(() -> provinces.getAdapter() != null);
		assertEquals(34, provinces.getAdapter().getCount());
		// Row 0 is 北京, which is why every payload checked later ends in 北京 before its page suffix.
		click(provinces, 0);
		Dealer dealer = next(province, Dealer.class);
		((EditText) dealer.findViewById(R.id.twoname1)).setText(keyword);
		((EditText) dealer.findViewById(R.id.twoname2)).setText(area);
		dealer.findViewById(R.id.twosearch).performClick();
		// The Dealer's search opens the list, and the list goes through loaded before any test
		// reads its rows.
		return loaded(next(dealer, NewsList3Template.class));
	}

	/** Waits for the form's prefill, fills the given fields (id, text, ...), checks 男 if shown and submits. */
	private static void submitForm(Object... fields) {
		// The wait ends when the latest dialog is no longer showing, so the form can't be that
		// dialog. That is why the next loop looks for it among all the dialogs that were shown.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		Dialog form = null;
		// When several showing dialogs hold ordercarnextButton, the last one in the list wins.
		// When none does, form stays null and the first setText throws.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.ordercarnextButton) != null)
				form = d;
		// Fields come as id and text pairs. Unlike fill in SecondCarJobsTest, an odd-length array
		// here throws on fields[i + 1].
		for (int i = 0; i < fields.length; i += 2)
			((EditText) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		// Forms without ordercarman, such as j58's rent form, skip the radio button, and their
		// payload then carries no 男.
		if (form.findViewById(R.id.ordercarman) != null)
			((RadioButton) form.findViewById(R.id.ordercarman)).setChecked(true);
		form.findViewById(R.id.ordercarnextButton).performClick();
		// The dialog closing on submit is the sign that the form accepted its input.
		assertTrue(!form.isShowing());
	}

	/**
	 * Only the note changes between calls. Name, phone and code are fixed, so each test can spell
	 * out its whole expected order string.
	 */
	private static void submitOrder5(String note) {
		submitForm(R.id.ordercarname, "王五", R.id.ordercarphone, "13900000001", R.id.ordercarcode, "010",
				R.id.ordercarnote, note);
	}

	/** A news list opened by id: waits for it and returns its first title. */
	private static String firstNews(Activity detail) {
		// next takes the NewsTemplate the detail action opened, and title reads row 0 of its grid.
		return title(grid(next(detail, NewsTemplate.class)), 0);
	}

	@Test
	public void j14MemberEventsFromMenuPopupAndBooking() {
		MainMenu menu = open(MainMenu.class);
		menu.showPopupWindow();
		// The popup shown by showPopupWindow is reached as the latest popup window of the
		// application's shadow.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		NewsList3Template list = regionList(menu, popup.findViewById(R.id.menu_gridview), 9, "", "");
		sent("hffuntionli", "&&北京$0");
		assertEquals(7, rows(list).size());
		assertEquals("【掌友活动】掌友暑期自驾游|【所在城市】北京", rows(list).get(0));
		NewsDetailTemplate detail = detail(list, 0);
		assertTrue(text(detail).contains("掌友暑期自驾游"));
		click(actions(detail), 0);
		submitOrder5("两人");
		// The order fields run name, sex, phone, note, code, then 7701 and the page suffix. Other
		// order commands use other orders, as j53 and j58 show.
		assertEquals("王五&男&13900000001&两人&010&7701$0", last("hffunorderr"));
	}

	@Test
	public void j18ThreePrivilegeColumnsBookOrDial() {
		MainMenuPrivilege menu = open(MainMenuPrivilege.class);
		// This test passes area "010", so the payload carries it between the empty keyword and 北京.
		NewsDetailTemplate detail = detail(regionList(menu, menuGrid(menu), 0, "", "010"), 0);
		sent("aftersaleli", "&010&北京$0");
		assertTrue(text(detail).contains("售后保障：免费检测"));
		// On these details, action 2 opens the booking form.
		click(actions(detail), 2);
		submitOrder5("保养");
		assertEquals("王五&男&13900000001&保养&010&6901$0", last("afsaleorder"));

		// The same menu is walked again for each cell, because regionList always starts from the
		// menu's grid.
		NewsList3Template list = regionList(menu, menuGrid(menu), 1, "", "");
		assertEquals("【新车优惠】新车优惠：购车送保险|【所在城市】北京", rows(list).get(0));
		detail = detail(list, 0);
		click(actions(detail), 2);
		submitOrder5("试驾");
		assertEquals("王五&男&13900000001&试驾&010&7001$0", last("ncsaleorder"));

		list = regionList(menu, menuGrid(menu), 2, "", "");
		assertEquals("【其它优惠】无忧购车：七天无理由|【所在城市】北京", rows(list).get(0));
		// In this third column, action 1 dials instead of booking.
		assertDials(detail(list, 0), 1, "400-700-3001");
	}

	@Test
	public void j22SecondHandDealerAndItsCarSources() {
		MainMenuSecondCar menu = section(0, MainMenuSecondCar.class);
		NewsList3Template list = regionList(menu, menuGrid(menu), 2, "", "");
		sent("ptwosearch5", "&&北京$0");
		assertEquals(7, rows(list).size());
		assertEquals("【经销商】北京亚运村二手车商行|【所在城市】北京", rows(list).get(0));
		NewsDetailTemplate detail = detail(list, 0);
		assertTrue(text(detail).contains("市场路1号"));
		// Action 2 of a dealer opens a NewsList5Template of its cars, and that request carries
		// 6701 and page 0.
		click(actions(detail), 2);
		NewsList5Template cars = loaded(next(detail, NewsList5Template.class));
		sent("secsrcarlis", "6701$0");
		assertEquals(3, rows(cars).size());
		NewsDetailTemplate car = detail(cars, 0);
		assertTrue(text(car).contains("2010款 大众速腾 1.6L"));
		assertDials(car, 0, "13910000002");
	}

	@Test
	public void j26UsedCarMarketsAndTheListsOwnSearchWithEmptyKeyword() {
		MainMenuSecondCar menu = section(0, MainMenuSecondCar.class);
		NewsList3Template list = regionList(menu, menuGrid(menu), 6, "花乡", "");
		sent("secmarketli", "花乡&&北京$0");
		assertEquals(List.of("【市场交易】花乡旧机动车市场|【所在城市】北京"), rows(list));
		// searchButton opens a popup with its own twosearch. Pressing it with an empty keyword
		// finishes this list and opens a new one.
		list.findViewById(R.id.searchButton).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.twosearch).performClick();
		// The old list is checked for finishing before next takes the new NewsList3Template.
		assertTrue(list.isFinishing());
		list = loaded(next(list, NewsList3Template.class));
		// The new request drops 花乡, so the one matching row becomes seven.
		sent("secmarketli", "&&北京$0");
		assertEquals(7, rows(list).size());
		NewsDetailTemplate detail = detail(list, 0);
		assertTrue(text(detail).contains("亚运村二手车市场"));
		assertDials(detail, 1, "010-673001");
	}

	@Test
	public void j39LoanCompaniesByProvince() {
		MainMenuEasyLoan menu = section(2, MainMenuEasyLoan.class);
		NewsList3Template list = regionList(menu, menuGrid(menu), 1, "", "");
		sent("ptwosearch3", "&&北京$0");
		assertEquals("【贷款公司】北京易贷汽车金融|【所在城市】北京", rows(list).get(0));
		NewsDetailTemplate detail = detail(list, 0);
		assertTrue(text(detail).contains("金融街1号"));
		assertDials(detail, 1, "010-852001");
	}

	@Test
	public void j48AfterSaleOutletsByProvince() {
		MainMenuAfterSale menu = open(MainMenuAfterSale.class);
		NewsList3Template list = regionList(menu, menuGrid(menu), 0, "", "");
		sent("showafterli", "&&北京$0");
		assertEquals(14, rows(list).size());
		assertEquals("【售后服务商】北京中汽南方一汽大众|【所在城市】北京", rows(list).get(0));
		NewsDetailTemplate detail = detail(list, 0);
		assertTrue(text(detail).contains("汽车园1号"));
		assertDials(detail, 1, "010-650001");
	}

	@Test
	public void j53CarClubJoinAndClubNews() {
		MainMenuMaintenance menu = section(5, MainMenuMaintenance.class);
		// The keyword and area narrow the clubs to a single row, which the exact List.of
		// comparison checks.
		NewsList3Template list = regionList(menu, menuGrid(menu), 1, "越野", "010");
		sent("ptwosearch4", "越野&010&北京$0");
		assertEquals(List.of("【车友会】北京越野车友会|【所在城市】北京"), rows(list));
		NewsDetailTemplate detail = detail(list, 0);
		click(actions(detail), 2);
		submitOrder5("越野车");
		// The club join string puts the sex before the name, unlike the orders checked in j14 and
		// j18.
		assertEquals("男&王五&13900000001&010&越野车&7401$0", last("insertclubb"));
		// Action 3 opens the club's news list, and its request carries 7401.
		click(actions(detail), 3);
		assertEquals("自驾游草原行", firstNews(detail));
		assertEquals("7401$0", last("osaoialist7"));
	}

	@Test
	public void j58RentCarBookingAndCompanyNews() {
		MainMenu menu = open(MainMenu.class);
		// j58 reaches the rental companies through cell 6 of mainmenugridview, not maingridview.
		NewsList3Template list = regionList(menu, menu.findViewById(R.id.mainmenugridview), 6, "", "");
		sent("ptwosearch1", "&&北京$0");
		assertEquals("【租赁公司】北京神州租车|【所在城市】北京", rows(list).get(0));
		NewsDetailTemplate detail = detail(list, 0);
		assertTrue(text(detail).contains("租车街1号"));
		click(actions(detail), 2);
		// The rent form adds date and count fields and has no ordercarman, so the expected string
		// has no sex field.
		submitForm(R.id.ordercarname, "李四", R.id.ordercarphone, "13900000002", R.id.ordercarcode, "010",
				R.id.ordercardate, "2012-07-01", R.id.ordercarrentnum, "2", R.id.ordercarnote, "自驾");
		assertEquals("李四&13900000002&010&2012-07-01&2&自驾&7501$0", last("insert00003"));
		click(actions(detail), 3);
		assertEquals("暑期租车特惠", firstNews(detail));
		assertEquals("7501$0", last("osaoialis10"));
	}

	@Test
	public void j60RescueProvidersByProvince() {
		MainMenuRescue menu = section(7, MainMenuRescue.class);
		NewsList3Template list = regionList(menu, menuGrid(menu), 1, "", "");
		sent("ptwosearch2", "&&北京$0");
		assertEquals("【救援公司】北京高速救援站|【所在城市】北京", rows(list).get(0));
		NewsDetailTemplate detail = detail(list, 0);
		assertTrue(text(detail).contains("救援路1号"));
		assertDials(detail, 1, "010-12201");
	}
}
