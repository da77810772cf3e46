/*
 * Provides one persistent OkHttp cookie jar that pairs an in-memory SetCookieCache with
 * shared-preferences storage, so cookies outlive the process.
 */
package app.mall.net;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.cyrelia.mallshop.discount.app.HMyApplication;

public final class CookieHolder {
    public static final CookieHolder INSTANCE;

    static {
        INSTANCE = new CookieHolder();

    }

    /**
     * Built during class initialisation from the application context, so that context must already
     * be available when CookieHolder is first touched.
     */
    public static final SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(HMyApplication.Companion.getCONTEXT());

    public static final PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), persistor);

    public final PersistentCookieJar getCookieJar() {
        return cookieJar;
    }
}
