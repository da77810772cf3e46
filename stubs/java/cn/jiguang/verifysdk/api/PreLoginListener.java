// Stand-in for JVerification (cn.jiguang.verifysdk.api, one-click login by the carrier; not served):
// the answer of preLogin.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
