/*
 * Stand-in for the network receipt printer (raw ESC/POS on TCP 9100): each connection is one print job, kept as
 * received in target/printer/job-<n>.bin and as readable text (GBK, commands left out) appended to
 * target/printer/receipts.txt.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

/**
 * Nothing is ever written back on the socket. A status request such as DLE EOT therefore gets no
 * reply, unlike an ESC/POS printer, which answers it with a status byte.
 */
final class ReceiptPrinter {

    static final Path DIR = Paths.get("target", "printer");
    private static final int ESC = 0x1B, FS = 0x1C, GS = 0x1D, LF = 0x0A;
    // a job ends when the app closes the connection, or after this long without data
    private static final int IDLE_MS = 10000;
    private static final AtomicInteger JOBS = new AtomicInteger();
    private static volatile String last;

    private ReceiptPrinter() {
    }

    static void start(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Files.createDirectories(DIR);
        try (Stream<Path> files = Files.list(DIR)) {
            JOBS.set(files.map(f -> f.getFileName().toString()).filter(n -> n.matches("job-\\d+\\.bin"))
                    .mapToInt(n -> Integer.parseInt(n.replaceAll("\\D", ""))).max().orElse(0));
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread job = new Thread(() -> job(s), "printer-job");
                    job.setDaemon(true);
                    job.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }, "printer");
        accept.setDaemon(true);
        accept.start();
    }

    static String lastText() {
        return last;
    }

    private static void job(Socket s) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (Socket socket = s; InputStream in = socket.getInputStream()) {
            socket.setSoTimeout(IDLE_MS);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                data.write(buf, 0, n);
            }
        } catch (SocketTimeoutException e) {
            // idle: the job ends here
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data.size() == 0) {
            return;
        }
        try {
            int n = JOBS.incrementAndGet();
            String text = text(data.toByteArray());
            Files.write(DIR.resolve("job-" + n + ".bin"), data.toByteArray());
            Files.write(DIR.resolve("receipts.txt"), ("===== 打印任务 " + n + " =====\n" + text + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            last = text;
            System.out.println("[stand-in] printed job " + n + " (" + data.size() + " bytes)");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The printable text of ESC/POS data: commands and their parameters skipped, ESC d n as n line feeds. */
    static String text(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int c = b[i++] & 0xFF;
            int cmd = i < b.length ? b[i] & 0xFF : 0;
            if (c == ESC) {
                i++;
                switch (cmd) {
                    case '@': case 'L': case '2': case '<': case 'S': case 'i': case 'm':
                        break;
                    case '$': case '\\':
                        out.write(' ');
                        i += 2;
                        break;
                    // On a printer, ESC J n feeds paper by n motion units, not n lines; here it
                    // always gives a single line feed, whatever n is.
                    case 'd': case 'J':
                        for (int k = cmd == 'd' ? at(b, i) : 1; k > 0; k--) {
                            out.write(LF);
                        }
                        i += 1;
                        break;
                    case '*':
                        i += 3 + (at(b, i + 1) + 256 * at(b, i + 2)) * (at(b, i) >= 32 ? 3 : 1);
                        break;
                    case 'p':
                        i += 3;
                        break;
                    default:
                        i += 1;
                }
            } else if (c == FS) {
                i++;
                if (cmd != '&' && cmd != '.') {
                    i += cmd == 'p' ? 2 : 1;
                }
            } else if (c == GS) {
                i++;
                switch (cmd) {
                    case 'V':
                        i += at(b, i) >= 65 ? 2 : 1;
                        break;
                    // Barcode data is skipped and leaves nothing in the text, where a printer
                    // would print it as a barcode.
                    case 'k':
                        if (at(b, i) <= 6) {
                            i++;
                            while (i < b.length && b[i] != 0) {
                                i++;
                            }
                            i++;
                        } else {
                            i += 2 + at(b, i + 1);
                        }
                        break;
                    case 'v':
                        i += 6 + (at(b, i + 2) + 256 * at(b, i + 3)) * (at(b, i + 4) + 256 * at(b, i + 5));
                        break;
                    case '(':
                        i += 3 + at(b, i + 1) + 256 * at(b, i + 2);
                        break;
                    case 'L': case 'W': case 'P': case '$': case '\\':
                        i += 2;
                        break;
                    default:
                        i += 1;
                }
            } else if (c == LF || c >= 0x20) {
                out.write(c);
            }
        }
        // Every byte is read as GBK. Code-table commands such as ESC t are skipped with no effect,
        // where a printer would switch its character set.
        return new String(out.toByteArray(), Charset.forName("GBK"));
    }

    private static int at(byte[] b, int i) {
        return i < b.length ? b[i] & 0xFF : 0;
    }
}
