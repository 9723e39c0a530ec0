// Stand-in for the fleet backend: one API method of the stub server (e.g. "user.appLogin").
package fleetstub;

import java.util.Map;

public interface Api {
    /** params: the request's fields as strings; user: the signed-in manager (+ "token"), null only for public methods. */
    Object call(Map<String, String> params, Map<String, Object> user) throws ApiException;
}
