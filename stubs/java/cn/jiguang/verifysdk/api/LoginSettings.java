// Stand-in for JVerification (cn.jiguang.verifysdk.api, one-click login by the carrier; not served):
// the settings of one loginAuth call. They are settings of the SDK's login page, which the host never
// shows, so the stand-in takes them and has nothing to apply them to.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    public void setAutoFinish(boolean autoFinish) {
    }

    public void setTimeout(int timeout) {
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
    }
}
