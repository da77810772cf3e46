/*
 * Callback contract: an implementer adds its own entries to the request parameter map it is
 * handed.
 */
package app.mall.net;

import java.util.Map;

public interface RequestParamsProvider {
    void getRequestParams(Map<String, Object> params);
}
