/*
 * Exercises the payment screen opened with lines and an optional member the way the cashier screen
 * checks out: coupons, vouchers and tickets lower the amount due, WeChat or Alipay scans pay the
 * rest, and a zero balance skips payment. Each test builds a cashier screen with cashier, paused
 * so its scanner is off, then opens the payment screen through open with the cashier's bill
 * number. Payment ends in paid, which waits for the success screen's intent and pauses the payment
 * screen, and bill parses the bill handed over. Before each test the coupons and tickets are put
 * back unused in the tables the tests also query.
 */
package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jh.jinianri.activity.DatasActivity;
import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.activity.SuccessActivity;
import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.asyncTask.ConnectAsyncTask;
import com.jh.jinianri.bean.PayType;
import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.bean.VipBean;
import com.jh.jinianri.config.Http;
import com.jh.jinianri.config.OkHttpClientUtils;
import com.jh.jinianri.pay.TestPay;
import com.jh.jinianri.shouyin.R;
import com.jh.jinianri.utils.WeiboDialogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Job 8, the payment screen: coupons and tickets, WeChat and Alipay pay, a zero balance; its sums. */
public class PaymentTest extends AppTestBase {

    /**
     * Endpoint one test posts a payment to directly, without the screen.
     */
    private static final String ALIPAY = "http://pay.example/servlets/binserv/cn.syman.pay.PayServer";
    private static final String SCAN_PROMPT = "请使用扫描头扫描顾客二维码";

    /** The coupons these tests spend go back to unused (a bill upload elsewhere may have spent them). */
    @Before
    public void unspendCoupons() {
        // Resets the member's birthday code to the one the tests type and its value to 20, which
        // the sums below rely on.
        StandIns.update("update member set bday_no = '660101', face_fee = '20' where cardno = ?", "8800000001");
        StandIns.update("update wdh_voucher set used = 'N' where voucher_no = ?", "WD100002");
        // Merged so the voucher row is created if absent and reset if present.
        StandIns.update("merge into wdh_voucher key (voucher_no) values (?, 'DJQ100', '100元代金券', 100, 10, 'N', NULL, NULL)", "WD100003");
        StandIns.update("update vip_ticket set used = 'N' where ticketno = ?", "GB20240002");
    }

    @Test
    public void birthdayCouponVoucherAndTicketLowerTheAmountThenWeChatPays() throws Exception {
        ShouYinActivity cashier = cashier();
        DatasActivity pay = open(cashier, member(), "0", "0", "0", "0", line("纯棉T恤", "6901000000017", 99, 89),
                line("牛仔长裤", "6901000000031", 199, 179));
        // List prices 99 + 199 = 298; actual prices 89 + 179 = 268, so the line discounts give 30
        // off.
        assertAmounts(pay, "总金额：298.0", "优惠：30.0", "￥268.0");

        View srq = choose(pay, "VIP生日券", "srqFrementDialog");
        String sent = "select * from sms_log where cardno = '8800000001' and content like '%660101%'";
        int sms = StandIns.rows(sent).size();
        srq.findViewById(R.id.dialog_btn_sqr_yzm).performClick();
        waitForToast("发送成功");
        // The birthday code goes out by SMS, seen as one more log row for this card containing the
        // code.
        assertEquals(sms + 1, StandIns.rows(sent).size());
        type(srq, R.id.dialog_et_srq, "123456");
        srq.findViewById(R.id.dialog_btn_srq_true).performClick();
        // A wrong code is refused at once and the field is cleared.
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(srq, R.id.dialog_et_srq));
        type(srq, R.id.dialog_et_srq, "660101");
        srq.findViewById(R.id.dialog_btn_srq_true).performClick();
        assertEquals("生日券：20", text(pay, R.id.datas_tv_srj));
        // The 20 birthday coupon adds to the 30: off 50, due 298 − 50 = 248.
        assertAmounts(pay, "总金额：298.0", "优惠：50.0", "￥248.0");

        View wdh = choose(pay, "微电汇卡券", "wdhjFrementDialog");
        wdh.findViewById(R.id.dialog_ivbtn_search).performClick();
        scan("WD100002");
        wdh.findViewById(R.id.dialog_btn_wdhj_true).performClick();
        waitForToast("微电汇券使用成功");
        // The scanned voucher takes 50 off and is marked used in its table.
        assertEquals("微电汇券：50", text(pay, R.id.datas_tv_wdhj));
        assertAmounts(pay, "总金额：298.0", "优惠：100.0", "￥198.0");
        assertEquals("Y", StandIns.rows("select used from wdh_voucher where voucher_no = 'WD100002'").get(0).get("used"));

        View gbj = choose(pay, "福利券", "gbjFrementDialog");
        gbj.findViewById(R.id.dialog_ibtn_gbj).performClick();
        scan("GB20240002");
        gbj.findViewById(R.id.dialog_ibtn_gbj2).performClick();
        scan("9172");
        gbj.findViewById(R.id.dialog_btn_gbj_true).performClick();
        // The ticket takes its number and a second scanned value; it gives 100, leaving 298 − 200
        // = 98.
        waitUntil("the ticket", () -> text(pay, R.id.datas_tv_gbj).equals("贵宾券：100"));
        assertAmounts(pay, "总金额：298.0", "优惠：200.0", "￥98.0");

        String no = billNo(pay);
        click(pay, R.id.datas_btn_pay);
        scan("134500000000000001");
        JSONObject bill = bill(paid(pay, "success", "微信"));
        Map<String, Object> order = StandIns.rows("select * from wx_order where out_trade_no = ?", no).get(0);
        assertEquals("SUCCESS", order.get("state"));
        // WeChat amounts are in fen, so 98.0 yuan is 9800.
        assertEquals(9800L, ((Number) order.get("total_fee")).longValue());
        // paymount and paycomment list the birthday coupon, voucher, ticket, WeChat and Alipay in
        // that order, each with its amount or code, 0 where unused.
        assertEquals("[20,50,100,98.0,0]", bill.getString("paymount"));
        assertEquals("[660101, WD100002, GB20240002, " + order.get("transaction_id") + ", 0]", bill.getString("paycomment"));
    }

    @Test
    public void weChatShortBalanceStaysBadCodeTakesNewBillPasswordPaysAfterQueries() throws Exception {
        DatasActivity pay = open(cashier(), null, "0", "0", "0", "0", line("棒球帽", "6901000000062", 49, 49));
        String first = billNo(pay);
        scan("134500000000000003"); // before 立即付款 the scan asks for no payment
        assertTrue(StandIns.rows("select * from wx_order where out_trade_no = ?", first).isEmpty());
        click(pay, R.id.datas_btn_pay);
        scan("134500000000000003");
        // A short balance leaves the screen in place and the order row marked PAYERROR.
        waitForToast("客户余额不足");
        assertNull(shadowOf(pay).peekNextStartedActivity());
        assertEquals("PAYERROR", StandIns.rows("select state from wx_order where out_trade_no = ?", first).get(0).get("state"));

        click(pay, R.id.datas_btn_pay);
        scan("134500000000000009");
        waitForToast("授权码检验错误");
        // After a bad code the screen takes a new bill number, so the next attempt is a new order.
        waitUntil("a new bill number", () -> !billNo(pay).equals(first));
        String second = billNo(pay);

        click(pay, R.id.datas_btn_pay);
        scan("134500000000000002");
        JSONObject bill = bill(paid(pay, "success", "微信"));
        assertEquals(second, bill.getString("billno"));
        Map<String, Object> order = StandIns.rows("select * from wx_order where out_trade_no = ?", second).get(0);
        assertEquals("SUCCESS", order.get("state"));
        // 49.0 yuan is 4900 fen; the bill's date is the order's end time.
        assertEquals(4900L, ((Number) order.get("total_fee")).longValue());
        assertEquals(order.get("time_end"), bill.getString("createdate"));
        assertEquals("[0,0,0,49.0,0]", bill.getString("paymount"));
    }

    @Test
    public void alipayShortBalanceIsRefusedThenAnotherCodePays() throws Exception {
        DatasActivity pay = open(cashier(), null, "0", "0", "0", "0", line("运动袜", "6901000000048", 19, 19));
        String no = billNo(pay);
        View wdh = choose(pay, "微电汇卡券", "wdhjFrementDialog");
        wdh.findViewById(R.id.dialog_ivbtn_search).performClick();
        scan("WD100002"); // 50 off from 200 on
        wdh.findViewById(R.id.dialog_btn_wdhj_true).performClick();
        // The bill of 19 is below the voucher's minimum, so it is refused and the loading dialog
        // the check showed is closed.
        waitForToast("商品消费金额应满足200.0");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the check's loading dialog
        // Tapping the type row switches the method to Alipay; unlike WeChat, pressing pay first
        // prompts for a scan.
        click(pay, R.id.datas_rl_type);
        assertEquals("支付宝", text(pay, R.id.type_type));
        click(pay, R.id.datas_btn_pay);
        waitForToast(SCAN_PROMPT);
        scan("280000000000000002");
        waitForToast("付款码错误");
        // After a refused code the bill keeps its number, and that order row is closed.
        assertEquals("TRADE_CLOSED", StandIns.rows("select status from ali_order where out_trade_no = ?", no).get(0).get("status"));

        click(pay, R.id.datas_btn_pay);
        waitForToast(SCAN_PROMPT);
        scan("280000000000000001");
        JSONObject bill = bill(paid(pay, "success", "支付宝"));
        Map<String, Object> order = StandIns.rows("select * from ali_order where out_trade_no = ?", no).get(0);
        assertEquals("TRADE_SUCCESS", order.get("status"));
        // compareTo ignores scale, so 19 equals a stored 19.00.
        assertEquals(0, new BigDecimal("19").compareTo((BigDecimal) order.get("total_amount")));
        assertEquals("[0,0,0,0,19.0]", bill.getString("paymount"));
        assertEquals("[0, 0, 0, 0, " + order.get("trade_no") + "]", bill.getString("paycomment"));
    }

    @Test
    public void alipayOrderPaidBeforeItsReplyCameIsFoundByTheQueryWithItsTime() throws Exception {
        DatasActivity pay = open(cashier(), null, "0", "0", "0", "0", line("运动袜", "6901000000048", 19, 19));
        // Pays this bill number before the screen asks; with the reply dropped, the screen must
        // find the paid order itself once pay is pressed, with no scan.
        OkHttpClientUtils.postjson2(ALIPAY, TestPay.test_pay(19, "280000000000000001", billNo(pay))); // reply lost
        click(pay, R.id.datas_rl_type);
        click(pay, R.id.datas_btn_pay);
        Intent done = paid(pay, "success", "支付宝");
        // The date the success screen receives is the one on the bill.
        assertEquals(bill(done).getString("createdate"), done.getStringExtra("strDate"));
    }

    @Test
    public void zeroBalanceGoesStraightToSuccess() throws Exception {
        // points worth more than the bill
        ShouYinActivity cashier = cashier();
        // With these point extras the due amount reaches ￥0, so the success screen gets type "0"
        // and no payment method is charged.
        DatasActivity points = open(cashier, member(), "50", "5", "100", "301", line("棒球帽", "6901000000062", 49, 45));
        assertEquals("￥0", text(points, R.id.datas_tv_price_act));
        JSONObject bill = bill(paid(points, "0", "微信"));
        assertEquals("[0,0,0,0.0,0]", bill.getString("paymount"));
        assertEquals(0, bill.getInt("integral"));
        // The bill records no points earned and the points taken off.
        assertEquals(500, bill.getInt("minus_integral"));

        // a birthday coupon worth more than the bill pays it and is named on the bill
        DatasActivity coupon = open(cashier, member(), "0", "0", "0", "0", line("运动袜", "6901000000048", 19, 19));
        View srq = choose(coupon, "VIP生日券", "srqFrementDialog");
        type(srq, R.id.dialog_et_srq, "660101");
        srq.findViewById(R.id.dialog_btn_srq_true).performClick();
        assertEquals("￥0", text(coupon, R.id.datas_tv_price_act));
        bill = bill(paid(coupon, "0", "微信"));
        // The coupon's 20 exceeds the 19 due, and the bill records 19.0 for it, not 20.
        assertEquals("[19.0,0,0,0.0,0]", bill.getString("paymount"));
        assertEquals("[660101, 0, 0, 0, 0]", bill.getString("paycomment"));

        // so does a WeiDianHui voucher
        DatasActivity voucher = open(cashier, null, "0", "0", "0", "0", line("运动袜", "6901000000048", 19, 19));
        View wdh = choose(voucher, "微电汇卡券", "wdhjFrementDialog");
        wdh.findViewById(R.id.dialog_ivbtn_search).performClick();
        scan("WD100003");
        wdh.findViewById(R.id.dialog_btn_wdhj_true).performClick();
        bill = bill(paid(voucher, "0", "微信"));
        // The voucher reset before each test likewise covers the whole 19.0, booked in the voucher
        // slot.
        assertEquals("[0,19.0,0,0.0,0]", bill.getString("paymount"));
        assertEquals("[0, WD100003, 0, 0, 0]", bill.getString("paycomment"));
    }

    @Test
    public void paymentTaskClosesItsLoadingDialogAndShowsItsText() {
        DatasActivity pay = open(cashier(), null, "0", "0", "0", "0", line("运动袜", "6901000000048", 19, 19));
        Dialog loading = WeiboDialogUtils.createLoadingDialog(pay, "加载中...");
        // Runs the payment task directly with a dialog of its own, to check it dismisses that
        // dialog and toasts text containing the code.
        new ConnectAsyncTask(19, "280000000000000001", billNo(pay), loading, pay).execute();
        waitUntil("the loading dialog to close", () -> !loading.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("280000000000000001"));
    }

    private static ShouYinBean.ResultBean.EInfoBean line(String name, String barcode, double price, double act) {
        // Builds a line from name, list price, barcode and actual price, with 1 and blanks in the
        // other positions.
        return new ShouYinBean.ResultBean.EInfoBean("", name, price, barcode, "", act, "", 1, null, 0, "", "", 0, 0, "");
    }

    /** 王小明 as the member screen finds him. */
    private static VipBean.ResultBean.EInfoBean member() throws Exception {
        String reply = OkHttpClientUtils.getStringFromUrl(Http.vip("8800000001", "", "", MyApp.getInstance().getLoginBean().getE_store_id()));
        // The reply arrives wrapped as null( … ); the replace calls strip that wrapper, the second
        // removing every closing bracket in the reply, then Gson reads it and the first member is
        // taken.
        return new Gson().fromJson(reply.replace("null(", "").replace(")", ""), VipBean.class).getResult().getE_info().get(0);
    }

    /** The cashier screen after login; it goes behind the payment screen, its scanner off. */
    private static ShouYinActivity cashier() {
        ShouYinActivity cashier = login("cashier", "123456");
        // Taking the member screen's intent out of the queue leaves that screen unopened.
        shadowOf(cashier).getNextStartedActivity(); // the member screen, not used here
        // Pausing turns the cashier's scanner off, so scans reach only the payment screen.
        new Instrumentation().callActivityOnPause(cashier);
        return cashier;
    }

    /** Checks out the lines as the cashier screen does. */
    private static DatasActivity open(ShouYinActivity cashier, VipBean.ResultBean.EInfoBean vip, String jianqian, String num,
                                      String interg, String pointId, ShouYinBean.ResultBean.EInfoBean... lines) {
        // e_info holds the lines, eInfoBean the member or null, danhao the cashier's bill number;
        // the remaining four extras pass the given strings unchanged.
        Intent intent = new Intent(cashier, DatasActivity.class)
                .putExtra("e_info", new ArrayList<>(Arrays.asList(lines)))
                .putExtra("eInfoBean", vip)
                .putExtra("danhao", cashier.getIntent().getStringExtra("danhao"))
                .putExtra("jianqian", jianqian).putExtra("num", num).putExtra("mInterg", interg).putExtra("point_disid", pointId);
        return Robolectric.buildActivity(DatasActivity.class, intent).setup().get();
    }

    private static View choose(DatasActivity pay, String type, String tag) {
        ListView list = pay.findViewById(R.id.shouying_lv_type);
        for (int i = 0; i < list.getCount(); i++) {
            // Every item whose type matches is clicked; a missing type opens no dialog and the tag
            // lookup below throws.
            if (((PayType) list.getItemAtPosition(i)).getType().equals(type)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return pay.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void assertAmounts(DatasActivity pay, String total, String off, String due) {
        assertEquals(total, text(pay, R.id.datas_tv_price));
        assertEquals(off, text(pay, R.id.datas_tv_hui));
        assertEquals(due, text(pay, R.id.datas_tv_price_act));
    }

    private static String billNo(DatasActivity pay) {
        // The bill number is the top title with its label removed.
        return text(pay, R.id.top_tv_top).replace("商品详情：", "");
    }

    /** Waits for the success screen the payment screen opens, and returns what it hands over. */
    private static Intent paid(DatasActivity pay, String type, String payType) {
        // The success screen starts only after the payment work, so this polls;
        // getNextStartedActivity then removes it from the queue.
        waitUntil("the success screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(type, done.getStringExtra("type"));
        assertEquals(payType, done.getStringExtra("payType"));
        assertTrue(pay.isFinishing());
        new Instrumentation().callActivityOnPause(pay); // as Android takes the finished screen down: its scanner goes off
        return done;
    }

    private static JSONObject bill(Intent done) throws Exception {
        // The bill JSON the success screen receives.
        return new JSONObject(done.getStringExtra("jsonData"));
    }
}
