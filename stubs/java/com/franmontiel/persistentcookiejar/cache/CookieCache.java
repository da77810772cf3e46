// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar, JitPack only): the in-memory
// cookie cache that PersistentCookieJar keeps in front of its persistor.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, replacing any kept cookie with the same name, domain and path. */
    void addAll(Collection<Cookie> cookies);
}
