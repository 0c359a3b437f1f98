/*
 * Exercises the popup menu of MainMenu and what each cell leads to: friend recommendation,
 * personal info, gold beans, own news, upgrade, feedback, help and the about page, plus sharing an
 * item by SMS. A @Before step registers a contacts provider and an isms binder, so contact picking
 * and SmsManager calls work under Robolectric. popup() creates MainMenu lazily in the menu field,
 * so several popup() calls in one test reuse the same activity. Most checks wait for asynchronous
 * loads, read view text, and then compare server records, started intents or the sent SMS with
 * expected values.
 */
package net.fennetor.plamCarMarket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennetor.plamCarMarket.activity_high.Contact21Activity;
import net.fennetor.plamCarMarket.activity_high.Feedback;
import net.fennetor.plamCarMarket.activity_high.FocusNewsDetail;
import net.fennetor.plamCarMarket.activity_high.GoldInfoDetail;
import net.fennetor.plamCarMarket.activity_high.HelpActivity;
import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.PersonnalInfo;
import net.fennetor.plamCarMarket.activity_high.R;
import net.fennetor.plamCarMarket.activity_high.ShareMessage;
import net.fennetor.plamCarMarket.activity_high.SuggestFriend;
import net.fennetor.plamCarMarket.activity_high.TestWebViewActivity;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsDetailTemplate;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsList1Template;
import net.fennetor.plamCarMarket.activity_high.fourtemplate.NewsTemplate;
import net.fennetor.plamCarMarket.activity_high.mainmenu.MainMenuAllCar;
import net.fennetor.plamCarMarket.dao.ReadWaitingData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** MainMenu's popup jobs (P1, P4, P5, P6, P8, P10) and the share screen (J19). */
public class PopupJobsTest extends AppTest {

	/** Stand-in for the device's phone book (Robolectric has none): one contact with one number. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c;
			if (uri.getPath().contains("phones")) {
				c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				c.addRow(new Object[] { "13912345678" });
			} else {
				c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				c.addRow(new Object[] { "1", "李四", "1" });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void phoneBook() {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
		// a phone with a SIM: the SMS service that SmsManager.divideMessage asks for the subscription
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
	}

	/**
	 * Null at the start of each test, since JUnit builds a new instance per test; popup() fills
	 * it, and the share tests set it directly.
	 */
	private MainMenu menu;

	/** Opens MainMenu (once a test), its popup, and clicks the cell. */
	private void popup(int cell) {
		if (menu == null)
			menu = Robolectric.setupActivity(MainMenu.class);
		// menuButton is clicked on every call and the application's latest PopupWindow is read, so
		// cell numbers always index the popup that was just shown.
		menu.findViewById(R.id.menuButton).performClick();
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf((GridView) content.findViewById(R.id.menu_gridview)).performItemClick(cell);
	}

	/** P4 "个性服务": the dialog of three entries, then the entry. */
	private void personal(int entry) {
		popup(4);
		// P4's entries sit in a dialog grid that reuses the id menu_gridview; the tests use entry
		// 0 for personal info, 1 for gold beans and 2 for own news.
		shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_gridview)).performItemClick(entry);
	}

	private static Dialog shownDialog(int viewId) {
		// Returns the last listed dialog that is still showing and contains viewId, or null; tests
		// assert null to show that no such dialog is up.
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(viewId) != null)
				found = d;
		return found;
	}

	private static int count(AdapterView<?> list) {
		// An AdapterView with no adapter yet counts as zero rows, so waits can poll it before
		// anything is loaded.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** All the text a view shows. */
	private static String text(View v) {
		// Depth first: a TextView adds its text and a newline, then a ViewGroup's children follow,
		// but AdapterViews are not entered, so list rows are left out. A layout holding TextViews
		// a and b yields "a\nb\n".
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		if (v instanceof ViewGroup && !(v instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Taps a row and waits for the detail page to show its text. */
	private static NewsDetailTemplate detail(Activity list, AdapterView<?> rows, int row) {
		shadowOf(rows).performItemClick(row);
		NewsDetailTemplate page = next(list, NewsDetailTemplate.class);
		waitUntil(() -> body(page).length() > 0);
		return page;
	}

	private static String body(Activity page) {
		return text(page.findViewById(R.id.templateLinearLayout));
	}

	/** Picks the phone book's contact from the picker that the activity started for a result. */
	private static void pickContact(Activity from) {
		// The request is peeked first because receiveResult must get that same intent; the picker
		// is then created, row 0 picked, and the picker's result code and intent are fed back to
		// the caller.
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		Contact21Activity picker = next(from, Contact21Activity.class);
		shadowOf((ListView) picker.findViewById(R.id.contactlist)).performItemClick(0);
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void recommendFriendSendsSeriesLinkByText() {
		// P1 opens SuggestFriend; the series path picks a brand and series in a dialog, then the
		// phone path picks a contact and sends the link by SMS.
		popup(1);
		SuggestFriend suggest = next(menu, SuggestFriend.class);
		suggest.findViewById(R.id.knowSeriesButton).performClick();
		// A quick second tap on 查找型号 before the first dialog shows: its waiting dialog too must go.
		suggest.findViewById(R.id.findseries).performClick();
		suggest.findViewById(R.id.findseries).performClick();
		// Waits for the series list in the dialog holding sugg_button; the null check on
		// focustitle then proves both waiting dialogs are gone.
		waitUntil(() -> count(shownDialog(R.id.sugg_button).findViewById(R.id.sugg_series)) > 0);
		assertEquals(null, shownDialog(R.id.focustitle));
		shownDialog(R.id.sugg_button).findViewById(R.id.sugg_button).performClick();
		assertEquals("您选择的品牌是:奥迪,型号是:奥迪A4L", ((TextView) suggest.findViewById(R.id.seriestips)).getText().toString());
		// The series request must carry brand 7801.
		assertTrue(server.submitted("seriesdli02").contains("7801"));

		suggest.findViewById(R.id.knowphone).performClick();
		suggest.findViewById(R.id.opencontact).performClick();
		// The contact picked from PhoneBook fills friendphone with its one number.
		pickContact(suggest);
		assertEquals("13912345678", ((TextView) suggest.findViewById(R.id.friendphone)).getText().toString());
		suggest.findViewById(R.id.nexthandler).performClick();
		waitUntil(() -> shadowOf(suggest).peekNextStartedActivity() != null);
		Intent sms = shadowOf(suggest).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13912345678", sms.getDataString());
		// The SMS body is the contact name, then the string at index 36 of ReadWaitingData, then
		// the series link.
		String waiting = new ReadWaitingData(context).getStrs()[36];
		assertEquals("李四" + waiting + "http://wap.plamcar.example/s1", sms.getStringExtra("sms_body"));
		assertTrue(server.submitted("insertrecom").contains("李四&13912345678$0"));
	}

	@Test
	public void recommendFriendWithNoBrandsToLoadFreesTheScreen() throws Exception {
		// Going offline before the brand list loads leaves nothing to show: the adapter must still
		// arrive, empty, and no waiting dialog may stay up.
		SuggestFriend suggest = open(SuggestFriend.class);
		goOffline();
		suggest.findViewById(R.id.knowSeriesButton).performClick();
		suggest.findViewById(R.id.findseries).performClick();
		AdapterView<?> brands = shownDialog(R.id.sugg_button).findViewById(R.id.sugg_brand);
		waitUntil(() -> brands.getAdapter() != null);
		assertEquals(0, count(brands));
		assertEquals(null, shownDialog(R.id.focustitle));
	}

	@Test
	public void personalInfoIsSavedAndComesBack() {
		personal(0);
		PersonnalInfo info = next(menu, PersonnalInfo.class);
		TextView name = info.findViewById(R.id.personname);
		// The name arrives from the profile asynchronously; once it has, the phone and code are
		// captured to build the expected record.
		waitUntil(() -> name.length() > 0);
		String old = name.getText().toString();
		String phoneAndCode = ((TextView) info.findViewById(R.id.personphone)).getText() + "&"
				+ ((TextView) info.findViewById(R.id.personcode)).getText();
		type(info, R.id.personname, "王五");
		info.findViewById(R.id.personman).performClick();
		info.findViewById(R.id.personButton).performClick();
		// The changechinf record holds gender, name, phone and code in that order.
		assertTrue(server.submitted("changechinf").contains("male&王五&" + phoneAndCode + "$0"));

		personal(0);
		PersonnalInfo again = next(menu, PersonnalInfo.class);
		TextView name2 = again.findViewById(R.id.personname);
		waitUntil(() -> name2.length() > 0);
		assertEquals("王五", name2.getText().toString());
		type(again, R.id.personname, old); // the profile stays as other tests expect it
		again.findViewById(R.id.personButton).performClick();
	}

	@Test
	public void goldBeansShowTheAccount() {
		personal(1);
		GoldInfoDetail gold = next(menu, GoldInfoDetail.class);
		// Text in jifen marks the account as loaded; the whole content view's text is then
		// searched for each expected value.
		waitUntil(() -> ((TextView) gold.findViewById(R.id.jifen)).length() > 0);
		String shown = text(gold.findViewById(android.R.id.content));
		for (String v : new String[] { "我的金豆账户", "1280", "356", "三级会员", "再积220分即可升为四级会员" })
			assertTrue(v, shown.contains(v));
		// The level icon must be drawn from the goldbean3 resource.
		assertEquals(R.drawable.goldbean3,
				shadowOf(((android.widget.ImageView) gold.findViewById(R.id.dengjiicon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void ownNewsListSearchAndDetail() {
		// Entry 2 opens the own-news grid; searching 金豆 leads to a result list, then to the detail
		// of row 0, which must request item 3302.
		personal(2);
		NewsTemplate list = next(menu, NewsTemplate.class);
		assertEquals("您订阅的品牌有新动态", title(grid(list), 0));
		NewsList1Template found = search(list, "金豆");
		assertEquals("【个人动态】金豆积分规则调整", title(list(found), 0));
		assertTrue(server.submitted("claimslis21").contains("金豆$0"));
		assertTrue(body(detail(found, list(found), 0)).contains("金豆积分规则调整"));
		assertTrue(server.submitted("selfnewsinf").contains("3302$0"));
	}

	@Test
	public void upgradeDownloadsTheNewVersionAndInstallsIt() throws Exception {
		// Announcing a newer version makes the upgrade dialog offer a download; the finally
		// restores the usual version so later tests see no update.
		server.setVersion("2013_Android_v3");
		try {
			popup(5);
			ShadowDialog.getLatestDialog().findViewById(R.id.updateSoftware).performClick();
			// The dialog raised by the click shows progress, and its tip must read 100% by the
			// time the updateTips dialog appears.
			Dialog progress = ShadowDialog.getLatestDialog();
			waitUntil(() -> shownDialog(R.id.updateTips) != null);
			assertTrue(((TextView) progress.findViewById(R.id.progressTips)).getText().toString().contains("100%"));
			shownDialog(R.id.updateTips).findViewById(R.id.updateSoftware).performClick();
		} finally {
			server.setVersion("2012_Android_v2_beta23.6");
		}
		// Install goes through an ACTION_VIEW intent with the APK MIME type on the downloaded
		// file, whose bytes must equal the served file's.
		Intent install = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file:///sdcard/mobileCar/plamcar.apk", install.getDataString());
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/plamcar.apk").toPath()),
				Files.readAllBytes(new File("/sdcard/mobileCar/plamcar.apk").toPath()));
		assertTrue(server.submitted("bigdload001").contains("$0"));
	}

	@Test
	public void upgradeCancelledBeforeItConnectsOffersNoInstall() throws Exception {
		// Counting earlier download requests lets the test show that no new one was made.
		int asked = server.submitted("bigdload001").size();
		server.setVersion("2013_Android_v3");
		try {
			popup(5);
			// Both clicks happen inside beforeTasksRun, so the cancel comes ahead of the tasks
			// that the update click queued.
			beforeTasksRun(() -> {
				ShadowDialog.getLatestDialog().findViewById(R.id.updateSoftware).performClick();
				shownDialog(R.id.progressBar).findViewById(R.id.cancelInstall).performClick();
			});
		} finally {
			server.setVersion("2012_Android_v2_beta23.6");
		}
		// Idling the main looper runs the posted callbacks; afterwards no updateTips dialog may
		// show and no download request may have been sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shownDialog(R.id.updateTips));
		assertEquals(asked, server.submitted("bigdload001").size());
	}

	@Test
	public void feedbackRefusesBadPhonesAndSubmits() {
		popup(6);
		Feedback feedback = next(menu, Feedback.class);
		// The latest dialog when Feedback opens is its waiting dialog, whose focustitle is
		// compared with ReadWaitingData's string at index 1.
		TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.focustitle);
		waitUntil(() -> ((TextView) feedback.findViewById(R.id.personname)).length() > 0);
		// the waiting dialog's first tip reached its text
		waitUntil(() -> new ReadWaitingData(context).getStrs()[1].contentEquals(tip.getText()));
		type(feedback, R.id.personsuggestion, "希望增加夜间模式");
		String phoneRule = context.getString(R.string.custom_personalinof_dialog_phone);
		int sent = server.submitted("insertsugge").size();
		// Each bad phone (empty, ten digits, eleven digits starting with 12) must raise the
		// phone-rule toast and send nothing.
		for (String bad : new String[] { "", "1380013800", "12800138000" }) {
			type(feedback, R.id.personphone, bad);
			feedback.findViewById(R.id.personButton).performClick();
			assertEquals(phoneRule, ShadowToast.getTextOfLatestToast());
		}
		assertEquals(sent, server.submitted("insertsugge").size());
		type(feedback, R.id.personname, "赵六");
		feedback.findViewById(R.id.personwomen).performClick();
		type(feedback, R.id.personphone, "15800001111");
		type(feedback, R.id.personcode, "021");
		feedback.findViewById(R.id.personButton).performClick();
		// The record holds name, female, phone, suggestion, code and -1, then $0; a successful
		// submit also finishes the activity.
		assertTrue(server.submitted("insertsugge").contains("赵六&female&15800001111&希望增加夜间模式&021&-1$0"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void helpSearchStaysInTheTopic() {
		// Help row 1 opens a topic; a search there must stay within it, seen as the 2 after the
		// keyword in the request.
		popup(8);
		HelpActivity help = next(menu, HelpActivity.class);
		shadowOf((ListView) help.findViewById(R.id.helplist)).performItemClick(1);
		NewsTemplate topic = next(help, NewsTemplate.class);
		grid(topic);
		NewsList1Template found = search(topic, "如何");
		// Footer rows are subtracted so that only the two real results count.
		assertEquals(2, count(list(found)) - ((ListView) list(found)).getFooterViewsCount());
		assertEquals("【帮助信息】如何分享给好友", title(list(found), 0));
		assertTrue(server.submitted("searchhelpl").contains("如何&2$0"));
		assertTrue(body(detail(found, list(found), 1)).contains("如何拨打商家电话"));
	}

	@Test
	public void aboutPageDialsThroughItsBridge() throws Exception {
		popup(10);
		TestWebViewActivity about = next(menu, TestWebViewActivity.class);
		WebView web = about.findViewById(R.id.mywebview);
		assertEquals("file:///android_asset/indext2.html", shadowOf(web).getLastLoadedUrl());
		String page = new String(context.getAssets().open("indext2.html").readAllBytes(), StandardCharsets.UTF_8);
		// The argument for call is taken from the asset page itself, so the test follows whatever
		// the page passes; calling the bridge directly must start an ACTION_CALL intent.
		Matcher call = Pattern.compile("myjavascript\\.call\\('([0-9]+)'\\)").matcher(page);
		assertTrue(call.find());
		((TestWebViewActivity) shadowOf(web).getJavascriptInterface("myjavascript")).call(call.group(1));
		waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4001112222", dial.getDataString());
	}

	private static ShadowSmsManager.TextSmsParams sentSms(ShareMessage share) {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Clearing the last sent parameters before clicking keeps the wait from being satisfied by
		// an earlier message.
		sms.clearLastSentTextMessageParams();
		share.findViewById(R.id.sendButton).performClick();
		waitUntil(() -> sms.getLastSentTextMessageParams() != null);
		return sms.getLastSentTextMessageParams();
	}

	@Test
	public void shareFromADetailPageTextsTheTypedNumber() {
		// menu is set directly, not through popup(), because this path starts from the main grid:
		// cell 1, then MainMenuAllCar cell 0, reaches the news grid.
		menu = Robolectric.setupActivity(MainMenu.class);
		shadowOf((GridView) menu.findViewById(R.id.mainmenugridview)).performItemClick(1);
		MainMenuAllCar allCar = next(menu, MainMenuAllCar.class);
		shadowOf((GridView) allCar.findViewById(R.id.maingridview)).performItemClick(0);
		NewsTemplate news = next(allCar, NewsTemplate.class);
		NewsDetailTemplate page = detail(news, grid(news), 1);
		assertTrue(body(page).contains("新能源汽车补贴细则公布"));
		ViewGroup layout = page.findViewById(R.id.templateLinearLayout);
		// The detail page's action grid is the last child of templateLinearLayout, and its cell 0
		// opens ShareMessage.
		GridView actions = (GridView) layout.getChildAt(layout.getChildCount() - 1);
		shadowOf(actions).performItemClick(0);
		ShareMessage share = next(page, ShareMessage.class);
		type(share, R.id.friendphone, "13700001111");
		ShadowSmsManager.TextSmsParams sent = sentSms(share);
		assertEquals("13700001111", sent.getDestinationAddress());
		// The SMS text is the item's title followed by the app's signature.
		assertEquals("新能源汽车补贴细则公布——来自掌上车市", sent.getText());
		// the page's own detail code and the item's id
		waitUntil(() -> server.submitted("sharebysms1").contains("&13700001111&ncarnewsinf&1402$0"));
	}

	@Test
	public void shareAfterAContactPickTextsThatContact() {
		menu = Robolectric.setupActivity(MainMenu.class);
		// focustext on MainMenu opens the focus article, whose share button leads to the same
		// ShareMessage screen.
		menu.findViewById(R.id.focustext).performClick();
		FocusNewsDetail focus = next(menu, FocusNewsDetail.class);
		focus.findViewById(R.id.shareButton).performClick();
		ShareMessage share = next(focus, ShareMessage.class);
		share.findViewById(R.id.opencontact).performClick();
		pickContact(share);
		ShadowSmsManager.TextSmsParams sent = sentSms(share);
		assertEquals("13912345678", sent.getDestinationAddress());
		// The record carries the picked contact's name and number, the focus detail code and the
		// article's i extra.
		String record = "李四&13912345678&foucesnewss&" + focus.getIntent().getExtras().get("i") + "$0";
		waitUntil(() -> server.submitted("sharebysms1").contains(record));
	}
}
