// Stand-in for JVerification (cn.jiguang.verifysdk.api, one-click login by the carrier; not served):
// the answer to a call such as dismissLoginAuthActivity.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
