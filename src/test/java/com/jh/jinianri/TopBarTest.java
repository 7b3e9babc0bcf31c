/*
 * Robolectric tests that put a bill into sale_bill through StandIns, log in, then press the
 * cashier screen's top-bar buttons and check the results: the bill number, the started member
 * screen, the reprinted receipt, the report toasts and the return to login. uploaded writes the
 * bill the way an upload would, dated today, so the last-bill lookup finds it. Each test builds
 * its bill number from the clock, so bills left by earlier runs never match.
 */
package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jh.jinianri.activity.LoginActivity;
import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.activity.VIPActivity;
import com.jh.jinianri.shouyin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import standin.StandIns;

/** Job 10: the cashier screen's top bar (new bill, last-bill reprint, cashier report, exit). */
public class TopBarTest extends AppTestBase {

    @Test
    public void refreshReprintLastBillReportAndExit() {
        // a bill the cashier's WeChat sale uploaded today
        String billno = "TB" + System.currentTimeMillis();
        // price_act holds line amounts, not unit prices, so the socks reprint at 38.0 / 2 = 19.0
        // each. paymount puts all 137.0 in the fourth pay slot, which the receipt names 微信.
        uploaded(billno, 137, "\"m_product_aid\":\"[6901000000048, 6901000000017]\",\"m_pro_name\":\"[运动袜, 纯棉T恤]\","
                + "\"price_act\":\"[38.0, 99.0]\",\"price_l\":\"[38.0, 99.0]\",\"qty\":\"[2, 1]\","
                + "\"payid\":\"[215,347,238,270,254]\",\"paymount\":\"[0,0,0,137.0,0]\"");

        ShouYinActivity cashier = login("cashier", "123456");
        View top = cashier.findViewById(R.id.shouyin_top);
        // Login has already started the first bill's member screen. Taking it off the queue here
        // means the later check sees only the screen started by the refresh.
        shadowOf(cashier).getNextStartedActivity(); // the first bill's member screen
        // The label is 单号： followed by the number, and substring(3) drops those three characters.
        long number = Long.parseLong(text(top, R.id.top_tv_top2).substring(3));
        click(cashier, R.id.top_btn_shuaxin);
        // The label changes only once the refresh has finished, so the test polls before asserting
        // that the number rose by exactly one.
        waitUntil("a new bill number", () -> !text(top, R.id.top_tv_top2).equals("单号：" + number));
        assertEquals("单号：" + (number + 1), text(top, R.id.top_tv_top2));
        assertEquals(VIPActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());

        click(cashier, R.id.top_btn_lastDj);
        // String.valueOf turns a null receipt (nothing printed yet) into "null", so contains never
        // throws while waiting.
        waitUntil("the reprint", () -> String.valueOf(StandIns.lastReceipt()).contains("订 单 号：" + billno));
        String receipt = StandIns.lastReceipt();
        assertTrue(receipt, receipt.contains("重复打印"));
        assertTrue(receipt, receipt.contains("\n6901000000048   运动袜   19.0   2    38.0\n"));
        assertTrue(receipt, receipt.contains("\n6901000000017   纯棉T恤   99.0   1    99.0\n"));
        assertTrue(receipt, receipt.contains("微信：137.0"));
        assertTrue(receipt, receipt.contains("合    计：137.0"));

        click(cashier, R.id.top_btn_js);
        waitForToast("收银交款报表提交成功");
        // A successful report flags every one of the cashier's bills as reported, so none remain
        // with 'N'.
        assertEquals(0, StandIns.rows("select id from sale_bill where userid = 'cashier' and reported = 'N'").size());
        click(cashier, R.id.top_btn_js);
        // The second press finds no unreported bills, so only the no-new-data message comes back.
        waitForToast("无新的数据，不需要刷新！");

        click(cashier, R.id.top_btn_exit);
        assertTrue(cashier.isFinishing());
        next(cashier, LoginActivity.class);
    }

    @Test
    public void reprintPrintsEveryPayLineOfAPayListWithSpaces() {
        String billno = "TP" + System.currentTimeMillis();
        // These lists have a space after each comma. The receipt must still print only the
        // non-zero slots, 50.0 as 贵宾券 and 49.0 as 微信, and skip the zeros.
        uploaded(billno, 99, "\"m_product_aid\":\"[6901000000017]\",\"m_pro_name\":\"[纯棉T恤]\",\"price_act\":\"[99.0]\","
                + "\"price_l\":\"[99.0]\",\"qty\":\"[1]\",\"payid\":\"[215, 347, 238, 270, 254]\",\"paymount\":\"[0, 0, 50.0, 49.0, 0]\"");
        ShouYinActivity cashier = login("cashier", "123456");
        click(cashier, R.id.top_btn_lastDj);
        waitUntil("the reprint", () -> String.valueOf(StandIns.lastReceipt()).contains("订 单 号：" + billno));
        assertTrue(StandIns.lastReceipt(), StandIns.lastReceipt().contains("付款方式\n贵宾券：50.0\n微信：49.0\n合    计：99.0\n"));
    }

    @Test
    public void lastBillWhenTheUserSoldNothingToday() {
        // uploaded always stores bills under 'cashier', so the manager has no bill today.
        ShouYinActivity cashier = login("manager", "888888");
        click(cashier, R.id.top_btn_lastDj);
        waitForToast("用户今天没有销售单!");
    }

    /** A bill the cashier uploaded today, as the app uploads it (lists as bracketed text); {@code lists} are its goods and pay fields. */
    private static void uploaded(String billno, int total, String lists) {
        // The bill's vip is empty, so the upload path makes no member-point changes for this bill.
        String json = "{\"storeid\":1,\"vip\":\"\",\"integral\":\"\",\"minus_integral\":\"\",\"billno\":\"" + billno
                + "\",\"createdate\":\"" + new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date())
                + "\",\"createuser\":\"cashier\"," + lists + "}";
        // uploaded_on = current_date is what the today-only last-bill query matches, and reported
        // = 'N' lets the cashier report count this bill.
        StandIns.update("insert into sale_bill (billno, userid, storeid, vip, total, createdate, bill_json, reported, uploaded_on)"
                + " values (?, 'cashier', 1, '', ?, '', ?, 'N', current_date)", billno, total, json);
    }
}
