/*
 * Stand-in for the network (Wi-Fi/Ethernet) port of the SNBC receipt-printer SDK (vendor jar, served by no
 * registry): a TCP connection to the printer's raw print port.
 */
package com.snbc.sdk.connect.connectImpl;

import POSAPI.POSInterfaceAPI;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WifiConnect implements POSInterfaceAPI {

    // Error codes returned by WriteBuffer.
    private static final int ERROR_NOT_CONNECTED = -1;
    private static final int ERROR_WRITE = -2;

    private static final int CONNECT_TIMEOUT = 5000;

    private final String ip;
    private final int port;
    private Socket socket;

    public WifiConnect(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void connect() throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
        socket = s;
    }

    public void disconnect() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * A socket write blocks only until the bytes are in the send buffer, so the timeout is not needed here.
     */
    @Override
    public int WriteBuffer(byte[] data, int offset, int length, int timeout) {
        if (socket == null || socket.isClosed()) {
            return ERROR_NOT_CONNECTED;
        }
        try {
            socket.getOutputStream().write(data, offset, length);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_WRITE;
        }
        return 0;
    }

    @Override
    public int CloseDevice() throws IOException {
        disconnect();
        return 0;
    }
}
