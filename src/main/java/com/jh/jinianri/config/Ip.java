/*
 * Holds one static query URL that requests appname, ip_port and wechat_gayway for a single app
 * name from a table.
 */
package com.jh.jinianri.config;

public class Ip {

    public static String ip = "http://office.mpos.example:8060/oss/mday/mdayIT?command=MdayQ&developer=YOUR_DEVELOPER_KEY&params=@select  t.appname,t.ip_port,t.wechat_gayway from SY_REQUEST_IP@C_VIP_USER t where t.appname='MPos'@";

}
