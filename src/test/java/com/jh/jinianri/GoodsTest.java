package com.jh.jinianri;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.shouyin.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 4: goods added to the cashier screen by barcode, with the search button and with the scanner. */
public class GoodsTest extends AppTestBase {

    @Test
    public void searchAndScanAddGoodsMergeSameBarcodeAndTotal() {
        ShouYinActivity cashier = login("cashier", "123456"); // goes on without a member
        add(cashier, "6901000000031", 1);
        assertEquals("没有组合策略", ShadowToast.getTextOfLatestToast());
        assertEquals("1 牛仔长裤 ×1 199.0", line(cashier, 0));
        assertEquals("199.0", text(cashier, R.id.shouyin_tv_sum));

        scan("6901000000031");
        waitUntil("the second pair of jeans on the same line", () -> line(cashier, 0).endsWith("×2 398.0"));
        assertEquals(1, lines(cashier).getCount());
        assertEquals("398.0", text(cashier, R.id.shouyin_tv_sum));

        scan("6901000000048");
        waitUntil("the socks line", () -> lines(cashier).getCount() == 2);
        assertEquals("2 运动袜 ×1 19.0", line(cashier, 1));
        assertEquals("417.0", text(cashier, R.id.shouyin_tv_sum));

        type(cashier.getWindow().getDecorView(), R.id.shouyin_et_tiaoma, "6909999999999");
        click(cashier, R.id.shouyin_ivbtn_search);
        waitForToast("查询商品失败");
        assertEquals(2, lines(cashier).getCount());
        assertEquals("417.0", text(cashier, R.id.shouyin_tv_sum));
    }

    @Test
    public void scanOnNextBillAfterCombinationDialogWasClosed() {
        ShouYinActivity first = login("cashier", "123456");
        type(first.getWindow().getDecorView(), R.id.shouyin_et_tiaoma, "6901000000017");
        click(first, R.id.shouyin_ivbtn_search);
        waitForToast("有组合策略");
        first.getFragmentManager().findFragmentByTag("zhFrementDialog").getView()
                .findViewById(R.id.dialog_btn_false_zuhexianshi).performClick();
        waitUntil("the T-shirt without combination", () -> lines(first).getCount() == 1);

        // the bill goes on to payment (the screen pauses); the next bill opens a new cashier screen as the success screen does
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(first);
        ShouYinActivity next = Robolectric.buildActivity(ShouYinActivity.class,
                new Intent().putExtra("danhao", "next")).setup().get();
        scan("6901000000048");
        waitUntil("the socks on the new bill", () -> lines(next).getCount() == 1);
        assertEquals("1 运动袜 ×1 19.0", line(next, 0));
    }

    /** Types the barcode, presses the search button and waits until the list holds {@code count} lines. */
    static void add(ShouYinActivity cashier, String barcode, int count) {
        type(cashier.getWindow().getDecorView(), R.id.shouyin_et_tiaoma, barcode);
        click(cashier, R.id.shouyin_ivbtn_search);
        waitUntil("line " + count + " with " + barcode, () -> lines(cashier).getCount() == count);
    }

    static ListView lines(ShouYinActivity cashier) {
        return cashier.findViewById(R.id.shouying_lv_biaoge);
    }

    /** A line as the list shows it: number, name, quantity, price, and the list price when it differs. */
    static String line(ShouYinActivity cashier, int position) {
        ListView list = lines(cashier);
        View row = list.getAdapter().getView(position, null, list);
        View listPrice = row.findViewById(R.id.shouying_item_tv_jiagey);
        return text(row, R.id.shouying_item_tv_bianhao) + " " + text(row, R.id.shouying_item_tv_pingming)
                + " ×" + text(row, R.id.shouying_item_tv_shuliang) + " " + text(row, R.id.shouying_item_tv_jiage)
                + (listPrice.getVisibility() == View.VISIBLE ? " (" + text(row, R.id.shouying_item_tv_jiagey) + ")" : "");
    }
}
