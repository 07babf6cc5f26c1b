/*
 * Tests the bill and payment screens. home logs in and opens an item of the function grid, tap
 * clicks a list row once the adapter has that many rows, and paid delivers a WeChat PayResp
 * through the open SDK's MMessageActV2 to WXPayEntryActivity. The pay button is expected to refuse
 * with the not-installed toast first; the result from paid then decides the pay screen's toast and
 * whether it closes. A wallet recharge checks the new balance the server reports.
 */
package com.norsavia.zbj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.activity.*;
import com.norsavia.zbj.weixin.Constants;
import com.norsavia.zbj.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


public class BillTest extends AppTest {

    static <T extends Activity> T home(int item, Class<T> type) throws Exception {
        var main = logIn(PHONE, PASSWORD);
        // Waits for the default house before the grid item is clicked.
        waitForText(main, "幸福家园1栋1单元101室");
        ((AdapterView<?>) main.findViewById(R.id.function_grid)).performItemClick(null, item, item);
        return next(main, type);
    }

    static void tap(View root, int list, int row) throws Exception {
        AdapterView<?> lv = root.findViewById(list);
        // The count must exceed row, so the row index is valid before the click.
        waitFor("rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
        lv.performItemClick(null, row, row);
    }

    static <T extends Activity> T tap(Activity a, int list, int row, Class<T> type) throws Exception {
        tap(a.getWindow().getDecorView(), list, row);
        return next(a, type);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** WeChat hands the payment's result to the app's WXPayEntryActivity, as its open SDK sends it. */
    static void paid(Activity a, int errCode) {
        // In the WeChat SDK, errCode 0 is success and -2 is a user cancel. The tests use both.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Target package, class and content are filled so that MMessageActV2.send addresses
        // WXPayEntryActivity in this app.
        args.targetPkgName = a.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Constants.APP_ID;
        MMessageActV2.send(a, args);
        // The entry activity must finish right after handling the response. The idle then runs
        // what it posted, so the pay screen can react.
        assertTrue(next(a, WXPayEntryActivity.class).isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm(PayActivity pay, String toast) throws Exception {
        click(pay, R.id.login_textView04);
        waitForToast(toast);
    }

    // Bills, an unpaid one's lines; WeChat not installed refuses; WeChat's paid result closes.
    @Test
    public void payAnUnpaidBill() throws Exception {
        var list = home(1, BillList.class);
        // The unpaid tab's total and the number of bills are checked before a row is opened.
        waitForText(list, "774.5元");
        waitForText(list, "3");
        var details = tap(list, R.id.lv_bill, 0, BillDetails.class);
        waitForText(details, "停车管理费");
        click(details, R.id.tv_pay);
        var pay = next(details, PayActivity.class);
        waitForText(pay, "¥358.0");
        waitForText(pay, "15:00");
        confirm(pay, "未安装微信客户端，无法支付");
        paid(pay, 0);
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
    }

    // Paid tab has no pay; no WeChat chosen, refused order, cancel, back; no bills.
    @Test
    public void billTabsAndPayRefusals() throws Exception {
        var list = home(1, BillList.class);
        waitForText(list, "774.5元");
        click(list, R.id.tx_yjf);
        ViewPager pager = list.findViewById(R.id.pager);
        // Tapping tx_yjf moves the pager to page 1, whose list is reached below as the pager's
        // second child.
        assertEquals(1, pager.getCurrentItem());
        tap(pager.getChildAt(1), R.id.lv_bill, 0);
        var details = next(list, BillDetails.class);
        waitForText(details, "公摊水电费");
        // A bill from that tab has its pay button hidden.
        assertEquals(View.GONE, details.findViewById(R.id.tv_pay).getVisibility());

        // The pay screen is built directly with extras for a bill the server reports as already
        // paid.
        var pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("index", 0)
                .putExtra("price", "210.5").putExtra("uuid", "B2024040101")).setup().get();
        // The method checkbox starts checked. The first click clears it, so confirm is refused;
        // the second click restores it.
        click(pay, R.id.cb_setdefault);
        confirm(pay, "请选择支付方式");
        click(pay, R.id.cb_setdefault);
        confirm(pay, "该账单已支付");
        // A cancelled payment (-2) shows its toast and leaves the pay screen open.
        paid(pay, -2);
        waitForToast("取消支付");
        assertFalse(pay.isFinishing());
        click(pay, R.id.regis_back);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出支付吗", ((TextView) d.findViewById(android.R.id.message)).getText());
        // -1 is AlertDialog's positive button, which confirms leaving the payment.
        d.getButton(-1).performClick();
        waitFor("exit", pay::isFinishing);

        // Unit 2 has no bills, so a new BillList answers with the no-data toast.
        PrefrenceUtils.saveUser("UNITID", "2", pay);
        Robolectric.buildActivity(BillList.class).setup();
        waitForToast("当前没有消息数据！");
    }

    // Wallet recharge: once WeChat has paid, addWallet adds the amount to the server's balance.
    @Test
    public void rechargeWallet() throws Exception {
        var main = logIn(PHONE, PASSWORD);
        click(main, R.id.ll_me);
        // The Me tab is idled into view before its wallet row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.rel_red_package);
        var wallet = next(main, MyRedPackageActivity.class);
        ((EditText) wallet.findViewById(R.id.et_recharge_amount)).setText("20");
        click(wallet, R.id.btn_recharge);
        var pay = next(wallet, PayActivity.class);
        waitForText(pay, "充值余额");
        confirm(pay, "未安装微信客户端，无法支付");
        paid(pay, 0);
        // 20 added gives 70.0, so the seeded balance is 50.0 before the recharge.
        waitForToast("充值成功，余额70.0元");
        assertTrue(pay.isFinishing());
    }
}
