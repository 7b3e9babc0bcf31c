/*
 * Stand-in for the port interface of the SNBC receipt-printer SDK (vendor jar, served by no registry):
 * the connection a POSSDK_2 writes its command bytes through. WifiConnect is the network-printer port.
 */
package POSAPI;

import java.io.IOException;

public interface POSInterfaceAPI {

    /**
     * Writes length bytes of data from offset to the printer.
     *
     * @return 0 when the bytes were written, a negative error code otherwise
     */
    int WriteBuffer(byte[] data, int offset, int length, int timeout);

    /**
     * Closes the port.
     *
     * @return 0
     */
    int CloseDevice() throws IOException;
}
