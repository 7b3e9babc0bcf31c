package com.jh.jinianri.bean;

import java.util.List;

/**
 * Holds a code and a list of entries, each pairing an ip_port text with a wechat_gayway text.
 * MessageBean has a constructor, so entries can be built in code as well as filled from a reply.
 */
public class IpBean {

    private int code;
    private List<MessageBean> message;

    public int getCode() {
        return code;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {
        private String ip_port;
        private String wechat_gayway;

        public MessageBean(String ip_port, String wechat_gayway) {
            this.ip_port = ip_port;
            this.wechat_gayway = wechat_gayway;
        }

        public String getIp_port() {
            return ip_port;
        }

        public String getWechat_gayway() {
            return wechat_gayway;
        }
    }
}
