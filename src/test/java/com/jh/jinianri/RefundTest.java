package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jh.jinianri.activity.PreviewActivity;
import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.shouyin.R;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Job 11: a WeChat payment is refunded from the cashier screen's refund button. */
public class RefundTest extends AppTestBase {

    @Test
    public void scannedOrderIsRefundedByTheAmountTyped() {
        // a WeChat order paid at the till: 牛仔长裤 at member price 179 with the lowest discount 0.8
        String order = "RT" + System.currentTimeMillis();
        StandIns.update("insert into wx_order (out_trade_no, mch_id, auth_code, total_fee, state, state_desc, pending,"
                + " transaction_id, time_end, refund_fee, attach) values (?, '1230000109', '134500000000000001', 14320,"
                + " 'SUCCESS', '支付成功', 0, ?, '20240101120000', 0, '')", order, "42" + order);

        ShouYinActivity cashier = login("cashier", "123456");
        shadowOf(cashier).getNextStartedActivity(); // the first bill's member screen
        click(cashier, R.id.btn_tuikuan);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cashier);
        PreviewActivity refund = next(cashier, PreviewActivity.class);
        click(refund, R.id.dialog_ivbtn_tuikuan);
        scan(order);
        assertEquals(order, text(refund, R.id.dialog_et_tuikuan));
        click(refund, R.id.dialog_btn_tuikuan_true); // no amount yet
        assertEquals("请输入退款金额", ShadowToast.getTextOfLatestToast());
        type(refund.getWindow().getDecorView(), R.id.dialog_et_qian, "143.2");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a device that writes 143,20
        try {
            click(refund, R.id.dialog_btn_tuikuan_true);
            waitForToast("退款成功");
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("REFUND", wxOrder(order).get("state"));
        assertEquals(14320L, ((Number) wxOrder(order).get("refund_fee")).longValue());

        // the gateway refuses a second refund of the whole amount, and the cashier is told why
        click(refund, R.id.dialog_btn_tuikuan_true);
        waitForToast("退款金额超过可退金额0分");
    }

    private static Map<String, Object> wxOrder(String no) {
        return StandIns.rows("select state, refund_fee from wx_order where out_trade_no = ?", no).get(0);
    }
}
