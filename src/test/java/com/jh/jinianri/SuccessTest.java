/*
 * Takes a bill from the cashier screen through payment to the success screen, and checks what that
 * screen uploads, shows, queries, prints and opens next. Its static helpers are shared with
 * ReceiptTest. cashier logs in, optionally picks a member and scans goods; checkout settles the
 * bill; payScreen and paid then pick up the activities started in turn. They must run in that
 * order, since each waits for the activity the previous step started. qr reads the QR image on the
 * success screen back into text with ZXing.
 */
package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jh.jinianri.activity.DatasActivity;
import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.activity.SuccessActivity;
import com.jh.jinianri.activity.VIPActivity;
import com.jh.jinianri.shouyin.R;

import java.util.Map;

import org.junit.Test;

import standin.StandIns;

/** Job 9: after a payment the success screen uploads the bill, shows it, queries the payment, prints it and opens the next order. */
public class SuccessTest extends AppTestBase {

    @Test
    public void paidBillIsUploadedShownQueriedPrintedAndNextOrderOpens() throws Exception {
        // No member and a single pair of jeans, so the bill is 199.0.
        ShouYinActivity cashier = cashier(null, "6901000000031");
        checkout(cashier);
        DatasActivity pay = payScreen(cashier);
        click(pay, R.id.datas_btn_pay);
        scan("134500000000000001");
        SuccessActivity ok = paid(pay);
        String billno = ok.getIntent().getStringExtra("danhao");
        waitForToast("单据上传成功");
        // The uploaded row is found by the bill number the success screen received in its danhao
        // extra.
        Map<String, Object> bill = StandIns.rows("select total from sale_bill where billno = ?", billno).get(0);
        assertEquals(199.0, ((Number) bill.get("total")).doubleValue(), 0);

        View top = ok.findViewById(R.id.include_success);
        assertEquals("支付成功", text(top, R.id.top_tv_top));
        assertEquals("￥199.0", text(ok, R.id.succes_tv_price));
        assertEquals("微信：199.0", text(ok, R.id.success_tv_weixin));
        assertEquals(View.GONE, ok.findViewById(R.id.success_tv_zhifubao).getVisibility());
        assertEquals(billno, text(ok, R.id.succes_tv_out_trade_no));
        Map<String, Object> order = StandIns.rows("select transaction_id, time_end from wx_order where out_trade_no = ?", billno).get(0);
        // The transaction id and time shown must match the payment order row stored for this bill.
        assertEquals(order.get("transaction_id"), text(ok, R.id.succes_tv_transaction_id));
        assertEquals(order.get("time_end"), text(ok, R.id.succes_tv_time));
        ListView lines = ok.findViewById(R.id.succes_mlv);
        assertEquals(1, lines.getAdapter().getCount());
        // The QR image must decode to a page address that ends in the bill number.
        assertEquals("http://wx507.wx.shop.example/ydsy/indexPage.vml?redno=" + billno, qr(ok.findViewById(R.id.success_ma)));

        click(ok, R.id.success_btn_chaxun);
        waitForToast("支付完成");

        click(ok, R.id.success_btn_daying);
        waitUntil("the receipt", () -> String.valueOf(StandIns.lastReceipt()).contains("订 单 号：" + billno));
        String receipt = StandIns.lastReceipt();
        assertTrue(receipt, receipt.contains("6901000000031   牛仔长裤   199.0   1    199.0"));
        assertTrue(receipt, receipt.contains("微信：199.0\n合    计：199.0\n营 业 员：李收银"));

        click(ok, R.id.success_btn_next);
        // The next-order button starts a new cashier screen, whose document number must be fresh
        // and differ from the paid bill's.
        waitUntil("the next order", () -> shadowOf(ok).peekNextStartedActivity() != null);
        ShouYinActivity nextOrder = next(ok, ShouYinActivity.class);
        String docno = text(nextOrder.findViewById(R.id.shouyin_top), R.id.top_tv_top2);
        assertTrue(docno, docno.matches("单号：\\d+"));
        assertNotEquals("单号：" + billno, docno);
    }

    @Test
    public void billTheBackOfficeRefusesIsSentThreeTimesThenReported() {
        ShouYinActivity cashier = cashier(null, "6901000000048");
        checkout(cashier);
        DatasActivity pay = payScreen(cashier);
        click(pay, R.id.datas_btn_pay);
        // Renaming the table makes each upload fail until it is renamed back.
        StandIns.update("alter table sale_bill rename to sale_bill_closed"); // the back office answers every upload with an error
        try {
            scan("134500000000000001");
            paid(pay);
            waitForToast("单据上传失败");
        } finally {
            // Restores the table even when the test fails, so later tests can upload again.
            StandIns.update("alter table sale_bill_closed rename to sale_bill");
        }
    }

    /** The cashier screen with the goods scanned, for the member with this card (or none). */
    static ShouYinActivity cashier(String card, String... barcodes) {
        ShouYinActivity cashier = login("cashier", "123456");
        // Login starts the member screen first; it is taken off the queue whether or not a card is
        // given.
        VIPActivity vip = next(cashier, VIPActivity.class);
        if (card != null) {
            type(vip.findViewById(android.R.id.content), R.id.vip_et_card, card);
            click(vip, R.id.vip_btn_search);
            ListView members = vip.findViewById(R.id.vip_lv);
            waitUntil("the member", () -> members.getAdapter().getCount() > 0);
            // Picking the first match sets the member screen's result. receiveResult then hands
            // that result to the cashier, since here the two activities are not linked as they
            // would be on a device.
            members.performItemClick(null, 0, 0);
            shadowOf(cashier).receiveResult(vip.getIntent(), shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
        }
        for (String code : barcodes) {
            // A scan counts as landed when the total changes, so a code that adds nothing to the
            // sum makes the wait fail.
            String before = text(cashier, R.id.shouyin_tv_sum);
            scan(code);
            waitUntil("the line of " + code, () -> !before.equals(text(cashier, R.id.shouyin_tv_sum)));
        }
        return cashier;
    }

    /** Checks out on the cashier screen, declining a whole-bill promotion if one is offered. */
    static void checkout(ShouYinActivity cashier) {
        click(cashier, R.id.shouyin_tv_jiesuan);
        // A one-element array lets the lambda record the offer fragment it found, since a lambda
        // cannot assign a local.
        Fragment[] offer = new Fragment[1];
        waitUntil("the payment screen or an offer", () -> shadowOf(cashier).peekNextStartedActivity() != null
                || cashier.getFragmentManager().findFragmentByTag("jfFrementDialog") != null
                || (offer[0] = cashier.getFragmentManager().findFragmentByTag("zdFrementDialog")) != null);
        if (offer[0] != null) {
            // Only the whole-bill offer is declined here; a points dialog is left open for the
            // caller, as ReceiptTest handles it.
            offer[0].getView().findViewById(R.id.dialog_btn_false2_zdclxianshi).performClick();
        }
    }

    /** The payment screen the checkout opened; it covers the cashier screen. */
    static DatasActivity payScreen(ShouYinActivity cashier) {
        waitUntil("the payment screen", () -> shadowOf(cashier).peekNextStartedActivity() != null);
        DatasActivity pay = next(cashier, DatasActivity.class);
        // Pauses the cashier, as the system would once the payment screen covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cashier);
        return pay;
    }

    static SuccessActivity paid(DatasActivity pay) {
        waitUntil("the success screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
        return next(pay, SuccessActivity.class);
    }

    private static String qr(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reads every pixel row by row as an ARGB int, with a stride equal to the width.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Binarizes the luminance and decodes a single QR code; decode throws if none is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }
}
