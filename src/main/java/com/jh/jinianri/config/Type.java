/*
 * Keeps one private static int, scan_type, starting at 0.
 */
package com.jh.jinianri.config;

public class Type {

    private static int scan_type=0;

}
