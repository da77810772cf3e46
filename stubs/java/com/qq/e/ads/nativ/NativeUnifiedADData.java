// Stand-in for Tencent GDT ads (com.qq.e; not served): one loaded native ad.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    void destroy();
}
