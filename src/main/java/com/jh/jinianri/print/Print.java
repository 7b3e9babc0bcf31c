/*
 * Builds sales receipts and sends them to a network printer at a given address and port, each job
 * on its own background thread so the caller returns at once. print takes a bill whose list fields
 * arrive as bracketed, comma-separated strings and splits them into parallel arrays. It rebuilds
 * the line items in the shared e_info list, then writes the header, item table, member line,
 * payments, total, staff name and bill number through a PosNew, cutting and closing at the end.
 * print3 sends the same layout filled with constant text, and print4 sends only a picture through
 * a Pos opened with GBK.
 */
package com.jh.jinianri.print;

import android.util.Log;

import com.jh.jinianri.bean.DanJuBean;
import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.bean.ShouYinBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Print {
    /**
     * Holds the PosNew of the running job. print and print3 both assign it at the start and set it
     * to null after closing, so two jobs running at once share this one field.
     */
    private static PosNew pos;
    /**
     * Line items of the current print job; each print call clears it before filling it, so it
     * holds only the most recent bill's items.
     */
    private static List<ShouYinBean.ResultBean.EInfoBean> e_info = new ArrayList<>();

    public static void print(final String mobileIP, final int port, final DanJuBean danJuBean, final LoginBean.ResultBean loginBean,
                             final String string, final int dayinci) {
        // The work runs on a new thread and the method returns before anything prints. Nothing is
        // reported back: any exception ends the job at that step with its stack trace printed, and
        // the later steps, cut and close included, do not run.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Each list field is handled the same way: strip the brackets, then split on
                    // commas. For example, "[12.5, 30]" becomes "12.5, 30" and then "12.5" and "
                    // 30". The arrays are parallel, so position i in each one belongs to the same
                    // item or payment.
                    String paymount = danJuBean.getPaymount();
                    paymount = paymount.replace("[", "");
                    paymount = paymount.replace("]", "");
                    String[] paymounts = paymount.split(",");
                    String payid = danJuBean.getPayid();
                    payid = payid.replace("[", "");
                    payid = payid.replace("]", "");
                    String[] payids = payid.split(",");
                    String m_pro_name = danJuBean.getM_pro_name();
                    m_pro_name = m_pro_name.replace("[", "");
                    m_pro_name = m_pro_name.replace("]", "");
                    String[] m_pro = m_pro_name.split(",");
                    String m_product_aid = danJuBean.getM_product_aid();
                    m_product_aid = m_product_aid.replace("[", "");
                    m_product_aid = m_product_aid.replace("]", "");
                    String[] m_aids = m_product_aid.split(",");
                    String price_l = danJuBean.getPrice_l();
                    price_l = price_l.replace("[", "");
                    price_l = price_l.replace("]", "");
                    String[] prices = price_l.split(",");
                    String price_act = danJuBean.getPrice_act();
                    price_act = price_act.replace("[", "");
                    price_act = price_act.replace("]", "");
                    String[] pricesAct = price_act.split(",");
                    // priceZ adds up the discounted line amounts, so "[431.0, 20.5]" gives 451.5.
                    // This sum, not the payments, is what the total line prints.
                    double priceZ=0;
                    for (int i = 0; i <pricesAct.length ; i++) {
                        double lineAmount = Double.parseDouble(pricesAct[i]);
                        Log.i("TAG", "handleMessage: "+lineAmount);
                        priceZ+=lineAmount;
                    }
                    // Rounding through a two-decimal string (with a dot in any locale) removes
                    // floating-point noise and keeps the cents. For example, 0.1 + 0.2 =
                    // 0.30000000000000004 becomes 0.3.
                    priceZ=Double.parseDouble(String.format(Locale.ROOT, "%.2f", priceZ));
                    String qty = danJuBean.getQty();
                    qty = qty.replace("[", "");
                    qty = qty.replace("]", "");
                    String[] qtys = qty.split(",");

                    // One item is built for each quantity entry. The name, barcode, price and
                    // discounted-price arrays need at least as many entries as the quantities, or
                    // indexing throws and the job stops. The other constructor arguments are fixed
                    // empty strings and zeros.
                    e_info.clear();
                    for (int i = 0; i < qtys.length; i++) {
                        // Splitting "[a, b]" leaves a space before every item but the first: the
                        // name, barcode and quantity are trimmed (Double.parseDouble ignores it).
                        e_info.add(new ShouYinBean.ResultBean.EInfoBean("", m_pro[i].trim(), Double.parseDouble(prices[i]),
                                m_aids[i].trim(), "", Double.parseDouble(pricesAct[i]), "", Integer.parseInt(qtys[i].trim()), "已添加", 0, "", "", 0, 0, ""));
                    }

                    // The printer is opened first, and every later call writes through this pos,
                    // starting with the picture.
                    pos = new PosNew(mobileIP, port);
                    pos.printPic();//图片
                    // Any non-zero reprint count adds a bold marker line under the picture; zero
                    // means a first print.
                    if (dayinci!=0){
                        pos.printText("重复打印", Const.PRINTCTRL_FONT_STYLE_BOLD, 0, 3);
                    }

                    //打印一个空行
                    pos.feedLines(1);
                    pos.printText("------------------------------------------", 0, 1, 3);
                    pos.feedLines(1);

                    pos.printText("订 单 号：" + danJuBean.getBillno(), 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("订单日期：" + danJuBean.getCreatedate(), 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("店 铺 名：" + loginBean.getE_storename(), 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("地    址：" + loginBean.getE_storeaddress(), 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("电    话：" + loginBean.getE_storephone(), 0, 0, 3);
                    pos.feedLines(1);

                    // Column headings are separated by fixed space counts. The item rows below use
                    // their own spacing (3, 3, 3, 4) to line up under them.
                    pos.printText("条码", 0, 0, 3);
                    pos.printWordSpace(9);
                    pos.printText("品名", 0, 0, 3);
                    pos.printWordSpace(5);
                    pos.printText("单价", 0, 0, 3);
                    pos.printWordSpace(3);
                    pos.printText("数量", 0, 0, 3);
                    pos.printWordSpace(3);
                    pos.printText("折后额", 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("------------------------------------------", 0, 0, 3);
                    pos.feedLines(1);
                    // Each row prints the barcode, name, unit price, quantity and discounted
                    // amount, read back from the items built above.
                    for (ShouYinBean.ResultBean.EInfoBean eInfo : e_info) {
                        pos.printText(eInfo.getM_product_a() + "", 0, 0, 3);
                        pos.printWordSpace(3);

                        String name;
                        // Names are cut to their first four characters to keep the row width, so
                        // "Sweater" prints "Swea"; shorter names print whole.
                        if (eInfo.getM_pro_name().length() >= 4) {
                            name = eInfo.getM_pro_name().substring(0, 4);
                        } else {
                            name = eInfo.getM_pro_name();
                        }
                        pos.printText(name, 0, 0, 3);
                        pos.printWordSpace(3);
                        // The unit price is the stored price divided by the quantity, to tenths. For
                        // example, 938.0 over a quantity of 2 prints 469.0, 174.9 over 3 prints 58.3.
                        pos.printText(Double.parseDouble(String.format(Locale.ROOT, "%.1f", eInfo.getPrice() / eInfo.getShuliang())) + "", 0, 0, 3);
                        pos.printWordSpace(3);
                        pos.printText(eInfo.getShuliang() + "", 0, 0, 3);
                        pos.printWordSpace(4);
                        pos.printText(eInfo.getPrice_act() + "", 0, 0, 3);
                        pos.feedLines(1);
                    }
                    pos.printText("------------------------------------------", 0, 0, 3);
                    pos.feedLines(1);


                    // Without a member, the labels still print with empty values, so the layout
                    // stays the same. No feed comes between the two labels, so they share one
                    // line, with the second placed by printLocation(220).
                    if (danJuBean.getVip() != null) {
                        pos.printText("VIP：" + danJuBean.getVip(), 0, 0, 3);
                        pos.printLocation(220);
                        pos.printText("积 分：" + danJuBean.getIntegral(), 0, 0, 3);
                    } else {
                        pos.printText("VIP：", 0, 0, 3);
                        pos.printLocation(220);
                        pos.printText("积 分：", 0, 0, 3);
                    }
                    pos.feedLines(1);
                    pos.printText("------------------------------------------", 0, 0, 3);
                    pos.feedLines(1);


                    pos.printText("付款方式", 0, 1, 3);
                    // payids is read at the same index as paymounts. Amounts written exactly "0"
                    // or "0.0" are skipped. Any other amount prints on its own line under the
                    // label fixed for its id, and ids outside the five listed print nothing.
                    for (int i = 0; i < paymounts.length; i++) {
                        // "[a, b]" leaves a space before every item but the first: trimmed, as the lines above.
                        String amount = paymounts[i].trim();
                        String id = payids[i].trim();
                        if (!amount.equals("0") && !amount.equals("0.0")) {
                            if (id.equals("215")) {
                                pos.feedLines(1);
                                pos.printText("生 日 券：" + amount, 0, 1, 3);
                            } else if (id.equals("347")) {
                                pos.feedLines(1);
                                pos.printText("微电汇券：" + amount, 0, 1, 3);
                            } else if (id.equals("238")) {
                                pos.feedLines(1);
                                pos.printText("贵宾券：" + amount, 0, 1, 3);
                            } else if (id.equals("270")) {
                                pos.feedLines(1);
                                pos.printText("微信：" + amount, 0, 1, 3);
                            } else if (id.equals("254")) {
                                pos.feedLines(1);
                                pos.printText("支付宝：" + amount, 0, 1, 3);
                            }
                        }
                    }
                    pos.feedLines(1);
                    pos.printText("合    计：" + priceZ, 0, 1, 3);
                    pos.feedLines(1);
                    pos.printText("营 业 员：" + loginBean.getE_truename(), 0, 1, 3);
                    pos.feedLines(1);

                    pos.printText("------------------------------------------", 0, 0, 3);
                    pos.feedLines(1);
                    // The bill number is passed to getBarcodeCmd after the closing rule, followed
                    // by two blank lines.
                    pos.getBarcodeCmd(danJuBean.getBillno());

                    //走纸换行，打印结束
                    pos.feedLines(2);
                    // Cutting comes before closing the connection. pos is then cleared so the
                    // field no longer points at the closed printer.
                    pos.curtPapper();
                    pos.closeIOAndSocket();
                    pos = null;

                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }.start();
    }

    /**
     * Prints a receipt with the same layout and calls as print, but every value is constant text
     * and it is always marked as a reprint. It reads no bill and does not touch e_info.
     */
    public static void print3(final String mobileIP, final int port) {
        new Thread() {
            @Override
            public void run() {
                try {
                    pos = new PosNew(mobileIP, port);
                    pos.printPic();//图片
                    pos.printText("重复打印", Const.PRINTCTRL_FONT_STYLE_BOLD, 0, 3);


                    //打印一个空行
                    pos.feedLines(1);
                    pos.printText("------------------------------------------", 0, 1, 3);
                    pos.feedLines(1);

                    // The header lines use the same labels and order as print, with fixed values
                    // in place of the bill and store fields.
                    pos.printText("订 单 号：606358180601113421", 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("订单日期：20180611 11:35:50", 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("店 铺 名：DEMO1001", 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("地    址：示例市示例路1号长度测试123456789123456789", 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("电    话：0000-000000", 0, 0, 3);
                    pos.feedLines(1);

                    pos.printText("条码", 0, 0, 3);
                    pos.printWordSpace(9);
                    pos.printText("品名", 0, 0, 3);
                    pos.printWordSpace(5);
                    pos.printText("单价", 0, 0, 3);
                    pos.printWordSpace(3);
                    pos.printText("数量", 0, 0, 3);
                    pos.printWordSpace(3);
                    pos.printText("折后额", 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("------------------------------------------", 0, 0, 3);
                    pos.feedLines(1);

                    pos.printText("102938112", 0, 0, 3);
                    pos.printWordSpace(3);

                    pos.printText("牛仔裙子", 0, 0, 3);
                    pos.printWordSpace(3);
                    pos.printText("469.0", 0, 0, 3);
                    pos.printWordSpace(3);
                    pos.printText("1", 0, 0, 3);
                    pos.printWordSpace(4);
                    pos.printText("431", 0, 0, 3);
                    pos.feedLines(1);
                    pos.printText("------------------------------------------", 0, 0, 3);
                    pos.feedLines(1);


                    pos.printText("VIP：", 0, 0, 3);
                    pos.printLocation(220);
                    pos.printText("积 分：100", 0, 0, 3);
                    pos.feedLines(1);

                    pos.printText("------------------------------------------", 0, 0, 3);
                    pos.feedLines(1);


                    pos.printText("付款方式", 0, 1, 3);
                    pos.feedLines(1);
                    pos.printText("贵宾券:412", 0, 1, 3);
                    pos.feedLines(1);


                    pos.printText("合    计：111", 0, 1, 3);

                    pos.feedLines(1);
                    pos.printText("营 业 员：001245", 0, 1, 3);
                    pos.feedLines(1);

                    pos.printText("------------------------------------------", 0, 0, 3);
                    pos.feedLines(1);
                    // The closing follows the same order as print: bill number, feed, cut, close,
                    // and then the field is cleared.
                    pos.getBarcodeCmd("606358180601113421");

                    //走纸换行，打印结束
                    pos.feedLines(2);
                    pos.curtPapper();
                    pos.closeIOAndSocket();
                    pos = null;

                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }.start();
    }

    /**
     * Opens a Pos with GBK as its text encoding instead of a PosNew, prints only the picture from
     * printPic3, then cuts and closes. It keeps its printer in a local variable, so it never
     * touches the shared pos field.
     */
    public static void print4(final String mobileIP, final int port, final LoginBean.ResultBean loginBean,final int dayinci) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Pos pos1 = new Pos(mobileIP, port, "GBK");
                    pos1.printPic3();
                    pos1.curtPapper();
                    pos1.closeIOAndSocket();

                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }.start();
    }
}
