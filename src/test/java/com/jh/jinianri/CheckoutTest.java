/*
 * Drives whole checkouts through the real screens under Robolectric: login, the member screen,
 * adding goods by barcode, the whole-bill promotion dialog, the points dialog and the payment
 * screen. Each test asserts the rows and totals that the cashier and payment screens show, and the
 * extras passed between screens. Results from screens the cashier screen started are fed back by
 * hand with receiveResult, as Android would deliver them. Several row and dialog helpers come from
 * PromotionTest.
 */
package com.jh.jinianri;

import static com.jh.jinianri.PromotionTest.BAG;
import static com.jh.jinianri.PromotionTest.addGoods;
import static com.jh.jinianri.PromotionTest.addIn;
import static com.jh.jinianri.PromotionTest.clickRow;
import static com.jh.jinianri.PromotionTest.lines;
import static com.jh.jinianri.PromotionTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jh.jinianri.activity.DatasActivity;
import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.activity.VIPActivity;
import com.jh.jinianri.bean.PriceBean;
import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.bean.ZdclJCBean;
import com.jh.jinianri.fragment.ZDCLFrementDialog;
import com.jh.jinianri.shouyin.R;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: checkout with a whole-bill promotion and points, on to the payment screen with the amounts they leave. */
public class CheckoutTest extends AppTestBase {

    /**
     * Barcodes of the jeans and the hat that the tests scan in; BAG and SOCKS come from
     * PromotionTest.
     */
    static final String JEANS = "6901000000031", HAT = "6901000000062";

    /**
     * Uses member card 8800000001 with 500 points, two jeans at 179 each and the bag at 49. The
     * 10% whole-bill discount gives 322.2 and 44.1, a sum of 366.3. Five 100-point steps fit the
     * 500 points, and taking one off leaves 4, so 40 yuan comes off. Payment shows 457.0 at list
     * price (2 × 199 + 59), 326.3 due (366.3 − 40), and the 130.7 difference as the discount.
     */
    @Test
    public void wholeBillDiscountAndPointsGoOnToPayment() {
        ShouYinActivity cashier = login("cashier", "123456");
        chooseMember(cashier, "8800000001");
        // The member's points show on the cashier screen once the member result has been received.
        assertEquals("500", text(cashier, R.id.shouyin_tv_jifeng));
        goods(cashier, JEANS, JEANS, BAG);
        assertEquals("[牛仔长裤 x2 358.0 (398.0), 帆布包 x1 49.0 (59.0)]", lines(cashier).toString());

        View offers = checkout(cashier);
        offers.findViewById(R.id.dialog_rb_ptyh2_zdclxianshi).performClick();
        ListView list = offers.findViewById(R.id.dialog_listview2_zdclxianshi);
        // The discount list fills in after a background request, so the test waits for its first
        // row.
        waitUntil("the discounts", () -> "满300打9折".equals(list.getAdapter().getItem(0)));
        clickRow(list, "满300打9折");
        offers.findViewById(R.id.dialog_btn_ture2_zdclxianshi).performClick();

        View points = shown(cashier, "jfFrementDialog");
        // The discount is already on the cashier rows when the points dialog opens: 358.0 × 0.9 =
        // 322.2 and 49.0 × 0.9 = 44.1.
        assertEquals("[牛仔长裤 x2 322.2 (398.0), 帆布包 x1 44.1 (59.0)]", lines(cashier).toString());
        assertEquals("366.3", text(cashier, R.id.shouyin_tv_sum));
        clickRow(points.findViewById(R.id.jifen_lv), "100积分抵10元");
        // The count starts at 5, which is 500 points divided by 100 per step.
        assertEquals("5", text(points, R.id.jiajian_et_shu));
        points.findViewById(R.id.jiajian_btn_jian).performClick();
        assertEquals("4", text(points, R.id.jiajian_et_shu));
        points.findViewById(R.id.dialog_jf_btn_ture).performClick();

        DatasActivity pay = next(cashier, DatasActivity.class);
        assertEquals("40", pay.getIntent().getStringExtra("jianqian"));
        assertEquals("301", pay.getIntent().getStringExtra("point_disid"));
        // The 40 off is spread over the rows: 322.2 − 287.0 = 35.2 and 44.1 − 39.3 = 4.8, together
        // 40.
        assertEquals("[牛仔长裤 287.0, 帆布包 39.3]", payLines(pay).toString());
        assertPays(pay, "457.0", "130.7", "326.3");
    }

    /**
     * Without a member the jeans stay at 199 each, so three make 597.0. The exchange adds the hat
     * at 20 instead of 49, giving 646.0 total and 29.0 off. The gift adds the bag at 0, giving
     * 656.0 total, 59.0 off and 597.0 due. Going back removes either addition.
     */
    @Test
    public void exchangeAndGiftAddTheirGoodsAndGoingBackTakesThemOff() {
        ShouYinActivity cashier = withoutMember(JEANS, JEANS, JEANS);

        // 换购 is the list the dialog opens with
        Dialog chosen = choose(checkout(cashier), "满200加20元换购棒球帽");
        addIn(chosen, HAT, 1);
        chosen.findViewById(R.id.dialog_btn_ture3_dialog_shangpin).performClick();
        DatasActivity pay = payment(cashier);
        assertEquals("[牛仔长裤 x3 597.0, 棒球帽 x1 20.0 (49.0)]", lines(cashier).toString());
        assertPays(pay, "646.0", "29.0", "617.0");

        pay.findViewById(R.id.top_tv_back).performClick();
        // The back click sets a result on the payment screen. receiveResult hands that result to
        // the cashier screen, which takes the added hat off.
        shadowOf(cashier).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("[牛仔长裤 x3 597.0]", lines(cashier).toString());
        assertEquals("597.0", text(cashier, R.id.shouyin_tv_sum));

        View offers = checkout(cashier);
        offers.findViewById(R.id.dialog_rb_mj2_zdclxianshi).performClick();
        ListView list = offers.findViewById(R.id.dialog_listview2_zdclxianshi);
        // Switching to the gift tab reloads the list, so the test waits for its first row.
        waitUntil("the gifts", () -> "满500送帆布包".equals(list.getAdapter().getItem(0)));
        Dialog gift = choose(offers, "满500送帆布包");
        addIn(gift, BAG, 1);
        gift.findViewById(R.id.dialog_btn_ture3_dialog_shangpin).performClick();
        pay = payment(cashier);
        assertEquals("[牛仔长裤 x3 597.0, 帆布包 x1 0 (59.0)]", lines(cashier).toString());
        assertPays(pay, "656.0", "59.0", "597.0");

        // a fourth pair takes three hats, one line each; going back takes every one off
        pay.findViewById(R.id.top_tv_back).performClick();
        shadowOf(cashier).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        goods(cashier, JEANS);
        Dialog hats = choose(checkout(cashier), "满200加20元换购棒球帽");
        ListView added = hats.findViewById(R.id.dialog_listview3_dialog_shangpin);
        for (int n = 1; n <= 3; n++) {
            type(hats.findViewById(R.id.layout_myview), R.id.dialog_et_tiaoma3_dialog_shangpin, HAT);
            hats.findViewById(R.id.shouyin_ivbtn_search3_dialog_shangpin).performClick();
            int units = n;
            // Hats collect in one row. Each scan waits until that row's count equals the scans so
            // far, so the next scan cannot overlap the previous one.
            waitUntil("the hats", () -> added.getAdapter().getCount() == 1
                    && units == ((ShouYinBean.ResultBean.EInfoBean) added.getAdapter().getItem(0)).getShuliang());
        }
        hats.findViewById(R.id.dialog_btn_ture3_dialog_shangpin).performClick();
        pay = payment(cashier);
        pay.findViewById(R.id.top_tv_back).performClick();
        shadowOf(cashier).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // Going back removes all three hats, leaving only the four jeans at 4 × 199.
        assertEquals("[牛仔长裤 x4 796.0]", lines(cashier).toString());
    }

    /**
     * A member buys only the bag, 49 after its 59 list price. The bill is below every whole-bill
     * threshold, so checkout opens the points dialog directly. Raising the count before a strategy
     * is chosen is refused. After a choice the count starts at 4 and cannot go higher. Skipping
     * points sends jianqian "0", and payment shows 59.0, 10.0 off and 49.0 due.
     */
    @Test
    public void pointsStayWithinTheStrategyAndCanBeLeftOut() {
        ShouYinActivity cashier = login("cashier", "123456");
        chooseMember(cashier, "8800000001");
        goods(cashier, BAG);
        // under every whole-bill threshold: straight on to points
        click(cashier, R.id.shouyin_tv_jiesuan);
        View points = shown(cashier, "jfFrementDialog");
        points.findViewById(R.id.jiajian_btn_jia).performClick();
        assertEquals("请选择积分策略", ShadowToast.getTextOfLatestToast());
        // 49 yuan of goods take at most four 10-yuan steps
        clickRow(points.findViewById(R.id.jifen_lv), "100积分抵10元");
        assertEquals("4", text(points, R.id.jiajian_et_shu));
        points.findViewById(R.id.jiajian_btn_jia).performClick();
        assertEquals("超过最大换购", ShadowToast.getTextOfLatestToast());
        // The refused increment leaves the count unchanged.
        assertEquals("4", text(points, R.id.jiajian_et_shu));
        points.findViewById(R.id.dialog_jf_btn_false).performClick();
        DatasActivity pay = next(cashier, DatasActivity.class);
        assertEquals("0", pay.getIntent().getStringExtra("jianqian"));
        assertPays(pay, "59.0", "10.0", "49.0");
    }

    /**
     * Tests three ways to end without a whole-bill promotion. In the first, the 10% discount
     * (398.0 − 39.8 = 358.2) is taken off again by going back. In the second, the strategy refuses
     * an exchange with socks and shows a toast. In the third, the cancel button leads to payment
     * at 398.0 with nothing off.
     */
    @Test
    public void undoneRefusedOrCancelledPromotionsLeaveTheBillAsItWas() {
        ShouYinActivity cashier = withoutMember(JEANS, JEANS);
        // back from the payment screen takes the discount off again
        View offers = checkout(cashier);
        offers.findViewById(R.id.dialog_rb_ptyh2_zdclxianshi).performClick();
        ListView list = offers.findViewById(R.id.dialog_listview2_zdclxianshi);
        waitUntil("the discounts", () -> "满300打9折".equals(list.getAdapter().getItem(0)));
        choose(offers, "满300打9折");
        DatasActivity pay = payment(cashier);
        assertPays(pay, "398.0", "39.8", "358.2");
        pay.findViewById(R.id.top_tv_back).performClick();
        shadowOf(cashier).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("[牛仔长裤 x2 398.0]", lines(cashier).toString());
        // goods the exchange does not cover
        Dialog chosen = choose(checkout(cashier), "满200加20元换购棒球帽");
        addIn(chosen, PromotionTest.SOCKS, 1);
        chosen.findViewById(R.id.dialog_btn_ture3_dialog_shangpin).performClick();
        // The refusal arrives asynchronously, so the test waits for its toast before checking that
        // the rows are unchanged.
        waitForToast("不符合整单换购策略");
        assertEquals("[牛仔长裤 x2 398.0]", lines(cashier).toString());
        // no promotion at all
        checkout(cashier).findViewById(R.id.dialog_btn_false2_zdclxianshi).performClick();
        assertPays(payment(cashier), "398.0", "0", "398.0");
    }

    /**
     * Gives the open dialog an answer without e_info, then checks that tapping the placeholder row
     * shows its own text as a toast.
     */
    @Test
    public void placeholderRowOfAnAnswerWithoutDiscountsCanBeTapped() {
        ShouYinActivity cashier = withoutMember(JEANS, JEANS);
        View offers = checkout(cashier);
        // an answer that leaves e_info out, as the dialog's own placeholder branch allows
        ((ZDCLFrementDialog) cashier.getFragmentManager().findFragmentByTag("zdFrementDialog"))
                .zdcl(new Gson().fromJson("{\"count\":1,\"e_code\":0,\"ch_pur\":[]}", PriceBean.ResultBean.class), "普通优惠");
        clickRow(offers.findViewById(R.id.dialog_listview2_zdclxianshi), "暂无普通策略信息哦!");
        assertEquals("暂无普通策略信息哦!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After the activity is recreated, the new fragment manager no longer holds the whole-bill
     * dialog.
     */
    @Test
    public void wholeBillDialogTheSystemRecreatesWithTheScreenCloses() {
        ShouYinActivity cashier = withoutMember(JEANS, JEANS);
        checkout(cashier);
        assertNull(PromotionTest.recreated(cashier).getFragmentManager().findFragmentByTag("zdFrementDialog"));
    }

    @Test
    public void wholeBillAnswersGoThroughJavaSerialization() throws Exception {
        // The bytes are thrown away; the test only requires that writing succeeds.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        // writeObject throws NotSerializableException for any non-Serializable object in the
        // graph, so this passes only if both beans and their nested results are Serializable.
        out.writeObject(new Gson().fromJson("{\"code\":0,\"result\":{\"count\":1,\"e_info\":[{\"posdis_id\":\"201\","
                + "\"posdis_name\":\"满300打9折\",\"totact\":358.2,\"posdis_type\":\"3\"}]}}", PriceBean.class));
        out.writeObject(new Gson().fromJson("{\"code\":0,\"result\":{\"autocount\":1,\"tiaomao\":[\"" + JEANS + "\"]}}", ZdclJCBean.class));
    }

    /** The member screen the cashier screen opened: search by card, tap the member; its result goes back as Android hands it. */
    private static void chooseMember(ShouYinActivity cashier, String card) {
        // Login leaves the member screen as the last activity the cashier screen started, and this
        // takes it from there.
        VIPActivity vip = next(cashier, VIPActivity.class);
        type(vip.getWindow().getDecorView(), R.id.vip_et_card, card);
        click(vip, R.id.vip_btn_search);
        ListView found = vip.findViewById(R.id.vip_lv);
        // The search finishes on another thread; the row is tapped only once exactly one member is
        // listed.
        waitUntil("the member", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // Passes the member screen's result code and intent to the cashier screen, as
        // onActivityResult would receive them.
        shadowOf(cashier).receiveResult(vip.getIntent(), shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
    }

    /** The cashier screen after login, no member chosen on the member screen, with these goods added. */
    private static ShouYinActivity withoutMember(String... barcodes) {
        ShouYinActivity cashier = login("cashier", "123456");
        // Closes the member screen with its decline button; no result is fed back to the cashier
        // screen.
        click(next(cashier, VIPActivity.class), R.id.vip_btn_false);
        goods(cashier, barcodes);
        return cashier;
    }

    private static void goods(ShouYinActivity cashier, String... barcodes) {
        for (String barcode : barcodes) {
            String before = text(cashier, R.id.shouyin_tv_sum);
            addGoods(cashier, barcode);
            // Waits until the total text changes after each barcode, so a scan that leaves the
            // total unchanged would time out.
            waitUntil("goods " + barcode, () -> !before.equals(text(cashier, R.id.shouyin_tv_sum)));
        }
    }

    private static View checkout(ShouYinActivity cashier) {
        click(cashier, R.id.shouyin_tv_jiesuan);
        // Returns the whole-bill promotion dialog that checkout opens when the bill qualifies.
        return shown(cashier, "zdFrementDialog");
    }

    /** Picks a whole-bill promotion in its dialog and returns the dialog for its goods. */
    private static Dialog choose(View offers, String name) {
        clickRow(offers.findViewById(R.id.dialog_listview2_zdclxianshi), name);
        // Confirms the choice, then idles the main looper so any follow-up dialog exists. For an
        // exchange or a gift, the latest dialog is its goods dialog.
        offers.findViewById(R.id.dialog_btn_ture2_zdclxianshi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The payment screen, once the checkout (without a member: no points) has opened it. */
    private static DatasActivity payment(ShouYinActivity cashier) {
        // Waits for any started activity; next then checks that it is the payment screen.
        waitUntil("the payment screen", () -> shadowOf(cashier).peekNextStartedActivity() != null);
        return next(cashier, DatasActivity.class);
    }

    private static List<String> payLines(DatasActivity pay) {
        ListView list = pay.findViewById(R.id.shouying_lv_biaoge);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row reads as the trimmed name, a space and the actual price, e.g. "帆布包 39.3".
            rows.add(text(row, R.id.datas_item_tv_pingming).trim() + " " + text(row, R.id.datas_item_tv_price_act));
        }
        return rows;
    }

    private static void assertPays(DatasActivity pay, String total, String off, String due) {
        // The texts carry the screen's own prefixes for total and discount, and the yuan sign
        // before the amount due.
        assertEquals("总金额：" + total, text(pay, R.id.datas_tv_price));
        assertEquals("优惠：" + off, text(pay, R.id.datas_tv_hui));
        assertEquals("￥" + due, text(pay, R.id.datas_tv_price_act));
    }
}
