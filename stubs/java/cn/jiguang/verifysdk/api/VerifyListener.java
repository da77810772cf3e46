// Stand-in for JVerification (cn.jiguang.verifysdk.api, one-click login by the carrier; not served):
// the answer of loginAuth: code 6000 hands back the login token in content.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
