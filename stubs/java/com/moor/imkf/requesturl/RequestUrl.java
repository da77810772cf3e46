// Stand-in for 7moor customer service (com.m7.imkfsdk / com.moor.imkf; not served): which of its server sets the chat
// connects to. The choice is kept; the host has no 7moor server to connect to.
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int Tencent_REQUEST = 1;

    private static int requestBasic;

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
