/*
 * Robolectric tests of the wallet, the bill and the withdrawal, each logged in as a Host account
 * after Host.reset. The merchant test walks the eight-page money pager with arrows and a swipe,
 * withdraws 10, then reads the bill's promotion rows and their details. It re-enters the
 * withdrawal from the bill and checks the depositType and hint passed along. The customer test
 * withdraws too much, then 5, and sees the balance fall from 13.40 to 8.40. The last test feeds
 * the form one missing or bad field at a time and checks each refusal. bill and withdraw are
 * static helpers reused across these tests.
 */
package com.ralvilin.duoduo.qinjiangjiu;

import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.open;
import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.row;
import static com.ralvilin.duoduo.qinjiangjiu.OrdersJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvilin.duoduo.qinjiangjiu.ui.geren.DepositActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MainGeren;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyMonney;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyZhangdan;
import com.ralvilin.duoduo.qinjiangjiu.ui.geren.MyZhangdanWalletDetail;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainShouyi;
import com.ralvilin.duoduo.qinjiangjiu.ui.main.MainTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet, the bill and the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
	/**
	 * The first six digits of these match the ICBC and ABC prefixes checked in ViewRulesTest, so
	 * the form shows those bank names for them.
	 */
	static final String ICBC = "6222020200112233446";
	static final String ABC = "6228480012345678903";

	@Before
	public void setUp() {
		Host.reset();
	}

	/** 个人 → 我的账单, loaded: its rows and the total. */
	static MyZhangdan bill(int rows, String total) {
		MainGeren geren = Host.launch(MainGeren.class);
		Host.click(geren, R.id.person_money1);
		MyZhangdan bill = open(geren, MyZhangdan.class);
		ListView list = bill.findViewById(R.id.lv);
		// The list and the withdrawable total appear only once loaded, so this polls until the row
		// count equals rows exactly and the total text is shown.
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
				&& Host.screen(bill).contains("可提现：\n￥" + total + "元"));
		return bill;
	}

	/** Fills the withdrawal form and confirms it. */
	static void withdraw(DepositActivity deposit, String card, String branch, String name, String amount) {
		Host.type(deposit, R.id.bank_no, card);
		Host.type(deposit, R.id.zhihang_name, branch);
		Host.type(deposit, R.id.username, name);
		Host.type(deposit, R.id.tixian_amount, amount);
		Host.click(deposit, "确认提现");
	}

	@Test
	public void wallet() {
		Host.login(Host.MERCHANT);
		MainGeren geren = Host.launch(MainGeren.class);
		Host.click(geren, R.id.person_money);
		MyMonney money = open(geren, MyMonney.class);
		ViewPager pager = money.findViewById(R.id.viewPager);
		assertEquals(8, pager.getAdapter().getCount());
		// One step right from page 0 reaches page 1 and its price ￥81元.
		Host.click(money, R.id.go_right);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(Host.screen(money).contains("￥81元"));
		// Seven more steps would reach page 8, but with eight pages the last index is 7, so the
		// pager stops there.
		for (int i = 0; i < 7; i++) {
			Host.click(money, R.id.go_right);
		}
		assertEquals(7, pager.getCurrentItem());
		assertTrue(Host.screen(money).contains("￥100元"));
		Host.click(money, R.id.go_left);
		assertTrue(Host.screen(money).contains("￥86元"));
		// a swipe moves the price too, and the arrows go on from there
		pager.setCurrentItem(3);
		assertTrue(Host.screen(money).contains("￥83元"));
		Host.click(money, R.id.go_left);
		assertTrue(Host.screen(money).contains("￥82元"));
		// the merchant's 提现 goes to the merchant withdrawal
		Host.click(money, "提现");
		DepositActivity deposit = open(money, DepositActivity.class);
		withdraw(deposit, ICBC, "芙蓉支行", "王老板", "10");
		Host.waitForToast("提现成功！");
		// the bill: his three promotion profits, less the 10 withdrawn
		MyZhangdan bill = bill(3, "8.64");
		ListView list = bill.findViewById(R.id.lv);
		assertEquals("推广收益：湘酒·陈酿五年 +2.56", text(row(list, 0), R.id.date) + " " + text(row(list, 0), R.id.off));
		// Each pair is a row index and the invitation rebate its detail shows; the consumption and
		// ad rebates read 0.00 for both rows.
		for (String[] item : new String[][] { { "0", "2.56" }, { "1", "8.04" } }) {
			Host.clickItem(list, Integer.parseInt(item[0]));
			String detail = Host.screen(open(bill, MyZhangdanWalletDetail.class));
			assertTrue(detail, detail.contains("消费返利：\n0.00元\n邀请返利：\n" + item[1] + "元\n广告返利：\n0.00元"));
			assertTrue(detail.contains("可提现：\n￥8.64元"));
		}
		Host.click(bill, R.id.tixian);
		// The withdraw button asks for confirmation first; only the positive answer opens the
		// form.
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		DepositActivity again = open(bill, DepositActivity.class);
		// getIntExtra returns the default 0 when the extra is missing, so this fails unless the
		// bill passes depositType 1.
		assertEquals(1, again.getIntent().getIntExtra("depositType", 0));
		assertEquals("本次最多提现8.64元", ((EditText) again.findViewById(R.id.tixian_amount)).getHint().toString());
	}

	@Test
	public void withdrawToBankCard() {
		Host.login(Host.CUSTOMER);
		MyZhangdan bill = bill(1, "13.40");
		Host.click(bill, R.id.tixian);
		Host.answerDialog(AlertDialog.BUTTON_POSITIVE);
		DepositActivity deposit = open(bill, DepositActivity.class);
		// the bank follows the card as it is typed
		Host.type(deposit, R.id.bank_no, ABC);
		assertTrue(Host.screen(deposit).contains("中国农业银行"));
		withdraw(deposit, ICBC, "书院路支行", "李顾客", "100");
		assertTrue(Host.screen(deposit).contains("中国工商银行"));
		// 100 exceeds the 13.40 balance, so the form stays open for the retry with 5.
		Host.waitForToast("提现金额超出余额");
		Host.type(deposit, R.id.tixian_amount, "5");
		Host.click(deposit, "确认提现");
		Host.waitForToast("提现成功！");
		MainTabs tabs = open(deposit, MainTabs.class);
		// A successful withdrawal opens the main tabs on the home tab and finishes the form.
		assertTrue(deposit.isFinishing());
		assertTrue(Host.currentTab(tabs) instanceof MainShouyi);
		bill(1, "8.40");
	}

	@Test
	public void withdrawalChecks() {
		Host.login(Host.CUSTOMER);
		DepositActivity deposit = Host.launch(DepositActivity.class);
		// The fields fill in order, each case adding one more; the form was launched without
		// depositType, so the last fully valid case fails on the merchant-only check for this
		// customer.
		String[][] cases = { { "", "", "", "", "请输入您的银行卡号！" },
				{ "6222020200112233445", "", "", "", "您输入热的卡号有误，\n请正确输入您的银行卡号！" },
				{ ICBC, "", "", "", "请输入您的支行名称！" }, { ICBC, "支行", "", "", "请输入您的银行卡绑定的姓名！" },
				{ ICBC, "支行", "李顾客", "", "请输入提现金额！" }, { ICBC, "支行", "李顾客", "五元", "请正确输入提现金额！" },
				{ ICBC, "支行", "李顾客", "0", "提现金额必大于0！" },
				// without depositType it is the merchant's withdrawal
				{ ICBC, "支行", "李顾客", "5", "此功能仅对商家开放" } };
		for (String[] c : cases) {
			withdraw(deposit, c[0], c[1], c[2], c[3]);
			Host.waitForToast(c[4]);
		}
		// This number differs from ICBC only in its last digit; it is refused as a card and no
		// bank name is shown for it.
		Host.type(deposit, R.id.bank_no, "6222020200112233445");
		assertEquals("", ((android.widget.TextView) deposit.findViewById(R.id.bank_name)).getText().toString());
	}
}
