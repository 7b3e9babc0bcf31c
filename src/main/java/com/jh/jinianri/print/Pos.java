/*
 * Opens a TCP connection to a network receipt printer on construction and writes raw command bytes
 * to it, flushing after each command so the printer gets the bytes at once. The printing methods
 * must be called before closeIOAndSocket, which closes the socket they write to. Connecting and
 * writing are blocking network calls, which Android does not allow on the main thread.
 */
package com.jh.jinianri.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.jh.jinianri.app.MyApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 网口小票机，直接写ESC/POS指令。
 */
public class Pos {

    private Socket socket;
    private OutputStream outputStream;

    public Pos(String ip, int port, String encoding) throws IOException {
        // Connects immediately; a printer that cannot be reached makes the constructor throw
        // IOException.
        socket = new Socket(ip, port);
        outputStream = socket.getOutputStream();
    }

    /**
     * 打印logo：GS v 0 光栅位图，每点1位，亮度小于128为黑点
     */
    public void printPic3() throws IOException {
        InputStream in = MyApp.getContext().getAssets().open("ic_pos_logo.bmp");
        Bitmap image = BitmapFactory.decodeStream(in);
        in.close();
        int width = image.getWidth();
        int height = image.getHeight();
        // Rows are padded to whole bytes; for example a 300-dot-wide logo needs (300+7)/8 = 38
        // bytes per row, with the last 4 bits left white.
        int bytesWidth = (width + 7) / 8;
        byte[] data = new byte[8 + bytesWidth * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // Width in bytes and height in dots go low byte first; for example a height of 300 is sent
        // as 0x2C, 0x01.
        data[4] = (byte) (bytesWidth & 0xff);
        data[5] = (byte) ((bytesWidth >> 8) & 0xff);
        data[6] = (byte) (height & 0xff);
        data[7] = (byte) ((height >> 8) & 0xff);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            image.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                // Integer luma weights that sum to 1000; pure red gives 255*299/1000 = 76, under
                // 128, so it prints black. Alpha is ignored, so a transparent pixel prints by its
                // RGB alone.
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (gray < 128) {
                    // Bit 7 is the leftmost dot: x = 10 sets 0x80 >> 2 = 0x20 in byte 1 of its
                    // row.
                    data[8 + y * bytesWidth + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        image.recycle();
        outputStream.write(data);
        outputStream.flush();
    }

    /**
     * 走纸几行后切纸：ESC d 4，GS V 66 0
     */
    public void curtPapper() throws IOException {
        // ESC d 4 feeds four lines, then GS V with m = 66 and n = 0 cuts without any extra feed.
        outputStream.write(new byte[]{0x1B, 0x64, 0x04, 0x1D, 0x56, 0x42, 0x00});
        outputStream.flush();
    }

    /**
     * After this the object cannot print again; a new Pos must connect anew.
     */
    public void closeIOAndSocket() throws IOException {
        outputStream.flush();
        outputStream.close();
        socket.close();
    }
}
