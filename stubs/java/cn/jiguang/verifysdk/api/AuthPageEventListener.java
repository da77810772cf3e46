// Stand-in for JVerification (cn.jiguang.verifysdk.api, one-click login by the carrier; not served):
// events of the one-click login page.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
