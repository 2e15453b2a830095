/*
 * Contract for executing a request and returning its raw NetworkResponse, or failing with
 * VolleyError.
 */
package network;

import com.android.volley.Request;
import com.android.volley.VolleyError;

public interface ResponseParser {
   NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
