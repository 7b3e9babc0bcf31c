/*
 * Pays whole bills through the cashier, payment and success screens and checks what ends up in the
 * sale_bill table, the member table and the printed receipt. Each test first writes its own member
 * row through member, then builds the bill with SuccessTest's cashier, checkout, payScreen and
 * paid helpers, called in that order. It then reads bill_json back by bill number and parses it
 * with Gson. The receipt is checked twice: as text from StandIns.lastReceipt, and as the raw bytes
 * of the highest-numbered job file under target/printer, found by lastJob and searched with
 * contains.
 */
package com.jh.jinianri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.jinianri.activity.DatasActivity;
import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.activity.SuccessActivity;
import com.jh.jinianri.shouyin.R;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;

import standin.StandIns;

/** The bill JSON the payment screen builds (lines, member points, paymount) and the receipt printed from it. */
public class ReceiptTest extends AppTestBase {

    private static final String CARD = "8800000901";
    private static final String COUPON_CARD = "8800000902";
    /**
     * Merged into the product table by the first test with 58.3 in both price columns.
     */
    private static final String MUG = "6977000000020";

    @Test
    public void billJsonAndReceiptCarryLinesPointsAndPayLines() throws Exception {
        member(CARD, 300, "0", "0"); // this test's own member, so the points it spends touch nobody else's data
        StandIns.update("merge into product key (barcode) values (?, '陶瓷马克杯', 58.3, 58.3)", MUG);
        // The card, then three mugs and one pair of jeans; the three mug scans make one line of
        // quantity 3, as qty [3, 1] below shows.
        ShouYinActivity cashier = SuccessTest.cashier(CARD, MUG, MUG, MUG, "6901000000031");
        SuccessTest.checkout(cashier); // 陶瓷马克杯 3 x 58.3 + 牛仔长裤 179 (member price) = 353.9
        waitUntil("the points offer", () -> cashier.getFragmentManager().findFragmentByTag("jfFrementDialog") != null);
        Fragment points = cashier.getFragmentManager().findFragmentByTag("jfFrementDialog");
        ((ListView) points.getView().findViewById(R.id.jifen_lv)).performItemClick(null, 0, 0); // 100积分抵10元, at most 3
        // Lowers the count on the chosen offer by one before confirming.
        points.getView().findViewById(R.id.jiajian_btn_jian).performClick();
        points.getView().findViewById(R.id.dialog_jf_btn_ture).performClick(); // 2 x 100 points: 20 off
        DatasActivity pay = SuccessTest.payScreen(cashier);
        // Switches the pay type; the next assertion checks that the label reads 支付宝 before paying.
        click(pay, R.id.datas_rl_type);
        assertEquals("支付宝", text(pay, R.id.type_type));
        click(pay, R.id.datas_btn_pay);
        waitForToast("请使用扫描头扫描顾客二维码");
        // The scanner supplies the customer's payment code that the toast above asked for.
        scan("280000000000000001");
        SuccessActivity ok = SuccessTest.paid(pay);
        String billno = ok.getIntent().getStringExtra("danhao");
        waitForToast("单据上传成功");

        JsonObject bill = JsonParser.parseString((String) StandIns.rows("select bill_json from sale_bill where billno = ?",
                billno).get(0).get("bill_json")).getAsJsonObject();
        // The trade number returned for this payment is read from ali_order by bill number, so the
        // fifth paycomment slot can be compared with it.
        String tradeNo = (String) StandIns.rows("select trade_no from ali_order where out_trade_no = ?", billno).get(0).get("trade_no");
        assertEquals(CARD, bill.get("vip").getAsString());
        // 300 points less the 200 spent leaves 100, which the member row also shows below.
        assertEquals(100, bill.get("integral").getAsInt());
        assertEquals(200, bill.get("minus_integral").getAsInt());
        assertEquals(301, bill.get("point_disid").getAsInt());
        assertEquals(2, bill.get("pointdiscount").getAsInt());
        assertEquals("[" + MUG + ", 6901000000031]", bill.get("m_product_aid").getAsString());
        assertEquals("[陶瓷马克杯, 牛仔长裤]", bill.get("m_pro_name").getAsString());
        assertEquals("[3, 1]", bill.get("qty").getAsString());
        // Line totals at list price: 3 x 58.3 = 174.9 and the jeans' 199.0.
        assertEquals("[174.9, 199.0]", bill.get("price_l").getAsString());
        // Line totals after every reduction: 165.0 + 168.9 = 333.9, the 353.9 before points less
        // the 20 taken off.
        assertEquals("[165.0, 168.9]", bill.get("price_act").getAsString());
        // Only the fifth pay slot carries money, and its 333.9 equals the sum of price_act.
        assertEquals("[0,0,0,0,333.9]", bill.get("paymount").getAsString());
        assertEquals("[0, 0, 0, 0, " + tradeNo + "]", bill.get("paycomment").getAsString());
        assertEquals(100, ((Number) StandIns.rows("select integral from member where cardno = ?", CARD).get(0).get("integral")).intValue());
        assertEquals("支付宝：333.9", text(ok, R.id.success_tv_zhifubao));

        click(ok, R.id.success_btn_chaxun);
        waitForToast("支付完成");

        click(ok, R.id.success_btn_daying);
        waitUntil("the receipt", () -> String.valueOf(StandIns.lastReceipt()).contains("订 单 号：" + billno));
        String receipt = StandIns.lastReceipt();
        // Each fragment must appear verbatim, newlines and padding included, so changing the
        // column layout breaks these strings; the mug's name is cut to four characters in its
        // column.
        for (String part : new String[]{"店 铺 名：演示一号店\n地    址：示例市示例路1号\n电    话：010-88880001\n",
                "条码         品名     单价   数量   折后额\n------------------------------------------\n"
                        + MUG + "   陶瓷马克   58.3   3    165.0\n6901000000031   牛仔长裤   199.0   1    168.9\n",
                "VIP：" + CARD + " 积 分：100\n", "付款方式\n支付宝：333.9\n合    计：333.9\n营 业 员：李收银\n"}) {
            assertTrue(receipt, receipt.contains(part));
        }
        byte[] job = lastJob();
        // The job holds the text encoded as GBK, so the total line is sought as those bytes.
        assertTrue(contains(job, "合    计：333.9".getBytes(Charset.forName("GBK"))));
        ByteArrayOutputStream barcode = new ByteArrayOutputStream();
        // GS k with the value 70, then a one-byte length, then the bill number's ASCII bytes.
        barcode.write(new byte[]{0x1D, 'k', 70, (byte) billno.length()});
        barcode.write(billno.getBytes("US-ASCII"));
        assertTrue(contains(job, barcode.toByteArray()));
        // The job must end with these four bytes, so nothing may be printed after them.
        assertArrayEquals(new byte[]{0x1D, 'V', 66, 0}, Arrays.copyOfRange(job, job.length - 4, job.length)); // the cut

        click(ok, R.id.success_btn_daying); // a second copy is marked as a reprint
        // The reprint must equal the first receipt exactly, with 重复打印 in front.
        waitUntil("the reprint", () -> ("重复打印" + receipt).equals(StandIns.lastReceipt()));
    }

    @Test
    public void birthdayCouponCoveringTheBillIsItsOnlyPayLine() throws Exception {
        member(COUPON_CARD, 0, "660902", "20");
        ShouYinActivity cashier = SuccessTest.cashier(COUPON_CARD, "6901000000048");
        SuccessTest.checkout(cashier);
        DatasActivity pay = SuccessTest.payScreen(cashier);
        ((ListView) pay.findViewById(R.id.shouying_lv_type)).performItemClick(null, 0, 0); // VIP生日券
        waitUntil("the coupon dialog", () -> pay.getFragmentManager().findFragmentByTag("srqFrementDialog") != null);
        Fragment coupon = pay.getFragmentManager().findFragmentByTag("srqFrementDialog");
        // The number typed must match the coupon stored on the member row by member above.
        type(coupon.getView(), R.id.dialog_et_srq, "660902");
        coupon.getView().findViewById(R.id.dialog_btn_srq_true).performClick(); // 20 off a bill of 19: nothing left to pay
        SuccessActivity ok = SuccessTest.paid(pay);
        String billno = ok.getIntent().getStringExtra("danhao");
        waitForToast("单据上传成功");

        JsonObject bill = JsonParser.parseString((String) StandIns.rows("select bill_json from sale_bill where billno = ?",
                billno).get(0).get("bill_json")).getAsJsonObject();
        // The coupon covers the whole 19.0 in the first slot, and the other slots stay zero.
        assertEquals("[19.0,0,0,0.0,0]", bill.get("paymount").getAsString());
        assertEquals("[660902, 0, 0, 0, 0]", bill.get("paycomment").getAsString());
        // The member's coupon number reads 0 once the coupon has been used.
        assertEquals("0", StandIns.rows("select bday_no from member where cardno = ?", COUPON_CARD).get(0).get("bday_no"));
        assertEquals("生日券：19.0", text(ok, R.id.success_tv_srq));
        assertEquals(View.GONE, ok.findViewById(R.id.success_tv_weixin).getVisibility());

        click(ok, R.id.success_btn_daying);
        waitUntil("the receipt", () -> String.valueOf(StandIns.lastReceipt()).contains("订 单 号：" + billno));
        assertTrue(StandIns.lastReceipt(), StandIns.lastReceipt().contains("付款方式\n生 日 券：19.0\n合    计：19.0\n"));
    }

    private static void member(String card, int points, String coupon, String couponValue) {
        // Merges on cardno, so a rerun overwrites the row instead of failing on a duplicate; the
        // other columns are built from the card number, so each card gives distinct values.
        StandIns.update("merge into member key (cardno) values (?, ?, '孙小票', ?, ?, ?, '0', '0', '', ?, ?)",
                card, "V" + card, "13" + card.substring(1), "1101011999" + card, points, coupon, couponValue);
    }

    /** The raw bytes of the printer stand-in's last job. */
    private static byte[] lastJob() throws Exception {
        // The try block closes the directory stream that Files.list opens.
        try (Stream<Path> jobs = Files.list(Paths.get("target", "printer"))) {
            // Picks the job file whose name has the highest number, read by stripping every
            // non-digit; with no job file, get throws.
            return Files.readAllBytes(jobs.filter(p -> p.getFileName().toString().matches("job-\\d+\\.bin"))
                    .max(Comparator.comparingInt(p -> Integer.parseInt(p.getFileName().toString().replaceAll("\\D", "")))).get());
        }
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    // Moves to the next start position at the first differing byte.
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
