/*
 * Drives a receipt printer over a Wi-Fi socket through a POSSDK_2 instance. It sends GBK text, an
 * ITF barcode, two asset bitmaps, runs of spaces, start positions, line feeds and a partial cut.
 * The constructor opens the connection and switches to standard print mode, so every other method
 * needs a successfully constructed instance. closeIOAndSocket ends the session. The text-writing
 * methods set alignment and font before writing bytes, because those settings apply to the data
 * written after them.
 */
package com.jh.jinianri.print;

import POSAPI.POSInterfaceAPI;

import POSSDK.POSSDK_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jh.jinianri.app.MyApp;
import com.snbc.sdk.connect.connectImpl.WifiConnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class PosNew {


    // ConnectWifi:Printer Interface
    private POSInterfaceAPI interface_wifi = null;
    // ConnectWifi:create single POSSDK object
    public POSSDK_2 pos_wifi = null;
    // ConnectWifi:pos Erro Code
    private int error_code = 0;

    /**
     * If connect throws, the exception is logged and rethrown, so no POSSDK_2 is created and the
     * caller receives no object.
     */
    public PosNew(String ip, int port) throws IOException {
        interface_wifi = new WifiConnect(ip, port);
        try {
            ((WifiConnect) interface_wifi).connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        pos_wifi = new POSSDK_2(interface_wifi);
        pos_wifi.systemSelectPrintMode(Const.PRINTCTRL_PRINT_MODE_STANDARD);
    }



    /**
     * A failed disconnect is only logged, and CloseDevice still runs afterwards.
     */
    public void closeIOAndSocket() throws IOException {
        try {
            ((WifiConnect) interface_wifi).disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        interface_wifi.CloseDevice();

    }


    /**
     * 打印文本
     *
     * @param content   文本数据
     * @param fontStyle 字体样式
     * @param alignment 文本居左居中还是居右
     * @param fontType  字体类型
     * @throws UnsupportedEncodingException 异常
     */
    public void printText(String content, int fontStyle, int alignment, int fontType) throws UnsupportedEncodingException {

        // The content is encoded as GBK and written raw through the command buffer, which waits up
        // to WRITETIMEOUT (30000 ms).
        byte[] text_content = content.getBytes("GBK");
        pos_wifi.textStandardModeAlignment(alignment);
        error_code = pos_wifi.textSelectFont(fontType, fontStyle);
        error_code = pos_wifi.pos_command.WriteBuffer(text_content, 0, text_content.length, Const.WRITETIMEOUT);

    }


    /**
     * 打印条码图片
     *
     * @param barcode 条码内容
     */

    public void getBarcodeCmd(String barcode) {

        pos_wifi.textStandardModeAlignment(Const.DIRECTION_BOTTOMTOTOP);
        // Prints the whole string as an ITF barcode with human-readable text below it; the result
        // code is only logged.
        error_code = pos_wifi.barcodePrint1Dimension(barcode, barcode.length(), Const.BarcodeITF, 2, Const.PRINTCTRL_CUT_MODE_FULL, 0, Const.PRINTCTRL_HRI_POSITION_BELOW);
        Log.e("TAG", error_code + "");
    }

    /**
     * 打印测试图片：logo  二维码
     */
    public void printPic() {
        pos_wifi.textStandardModeAlignment(Const.DIRECTION_LEFTTORIGHT);

        byte[] pix_data = new byte[]{};
        Bitmap image = null;
        Bitmap image2 = null;
        try {
            // Both bitmaps are decoded from app assets; if either open fails, the method returns
            // before anything is printed.
            InputStream temp_stream = MyApp.getContext().getAssets().open("ic_pos_logo.bmp");
            image = BitmapFactory.decodeStream(temp_stream);
            temp_stream.close();
            InputStream temp_stream2 = MyApp.getContext().getAssets().open("ic_pos_rcode.bmp");
            image2 = BitmapFactory.decodeStream(temp_stream2);
            temp_stream2.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Each image is printed with the double-density 24-dot algorithm at normal scale, the logo
        // first.
        pos_wifi.imageStandardModePrint(image, Const.DENSITY_DOUBLE_24, Const.PRINTCTRL_BITMAP_PRINT_NORMAL, 505);
        pos_wifi.imageStandardModePrint(image2, Const.DENSITY_DOUBLE_24, Const.PRINTCTRL_BITMAP_PRINT_NORMAL, 505);
        /* ***********************************************************************
         * 回收Bitmap
		 */
        try {
            // Recycling frees the pixel memory after printing; the null checks cover a failed
            // decode, where decodeStream returns null.
            if (image != null && image.isRecycled() == false) {
                image.recycle();
            }
            if (image2 != null && image2.isRecycled() == false) {
                image2.recycle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打印空格占位
     *
     * @param arg_wsnum 空格数量
     * @throws IOException
     */
    public void printWordSpace(int arg_wsnum) throws IOException {
        // Builds arg_wsnum spaces; for example, 4 gives four spaces, which is 4 GBK bytes, and
        // zero or a negative count gives an empty write.
        StringBuilder space = new StringBuilder();
        for (int i = 0; i < arg_wsnum; i++) {
            space.append(" ");
        }
        byte[] text_content = space.toString().getBytes("GBK");
        // Alignment 0 and the normal Chinese font are set on every call, so the spaces do not
        // depend on settings left by earlier text calls.
        pos_wifi.textStandardModeAlignment(0);
        pos_wifi.textSelectFont(Const.PRINTCTRL_FONT_TYPE_CHINESE, Const.PRINTCTRL_FONT_STYLE_NORMAL);
        error_code = pos_wifi.pos_command.WriteBuffer(text_content, 0, text_content.length, Const.WRITETIMEOUT);
    }

    /**
     * 左右坐标控制
     *
     * @param initial 初始坐标
     */
    public void printLocation(int initial) {
        pos_wifi.standardModeSetStartingPosition(initial);
    }

    /**
     * 送纸 送几行纸
     *
     * @param lines 具体行数
     */
    public void feedLines(int lines) {
        pos_wifi.systemFeedLine(lines);
    }


    /**
     * 切纸
     */
    public void curtPapper() {
        // Standard print mode is reselected just before the partial cut is issued.
        pos_wifi.systemSelectPrintMode(Const.PRINTCTRL_PRINT_MODE_STANDARD);
        pos_wifi.systemCutPaper(Const.PRINTCTRL_CUT_MODE_PARTIAL, 0);
    }

}
