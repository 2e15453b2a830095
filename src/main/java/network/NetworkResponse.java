/*
 * Holds a raw HTTP response: status code, body bytes, headers, a not-modified flag and network
 * time. Headers are kept in two views at once, a map for lookup and an ordered list that can hold
 * repeated names. Each public constructor takes one view and derives the other through toHeaderMap
 * or toHeaderList, then delegates to the private constructor. As a result the two header fields
 * are null together, empty together or filled together.
 */
package network;

import com.android.volley.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkResponse {
   public final byte[] data;
   public final Map<String, String> headers;
   public final List<Header> headerList;
   public final boolean notModified;
   public final long networkTimeMs;
   public final int statusCode;

   @Deprecated
   public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
      this(statusCode, data, headers, toHeaderList(headers), notModified, networkTimeMs);
   }

   @Deprecated
   public NetworkResponse(byte[] data, Map<String, String> headers) {
      // Defaults to status 200, not modified false and a network time of 0.
      this(200, data, headers, false, 0L);
   }

   public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<Header> headerList) {
      this(statusCode, data, toHeaderMap(headerList), headerList, notModified, networkTimeMs);
   }

   private NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, List<Header> headerList, boolean notModified, long networkTimeMs) {
      super();
      this.statusCode = statusCode;
      this.data = data;
      // The map is stored as given and is not wrapped read-only, unlike the list below.
      this.headers = headers;
      if (headerList == null) {
         this.headerList = null;
      } else {
         // unmodifiableList is a read-only view, not a copy, so later changes to the caller's list
         // still show through headerList.
         this.headerList = Collections.unmodifiableList(headerList);
      }

      this.notModified = notModified;
      this.networkTimeMs = networkTimeMs;
   }

   private static Map<String, String> toHeaderMap(List<Header> headerList) {
      Map<String, String> headers;
      if (headerList == null) {
         headers = null;
      } else if (headerList.isEmpty()) {
         headers = Collections.emptyMap();
      } else {
         // A case-insensitive TreeMap makes "Content-Type" and "content-type" one key; for a
         // repeated name the later value wins, so two Set-Cookie headers leave only the second in
         // the map while headerList keeps both.
         TreeMap<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
         Iterator<Header> iterator = headerList.iterator();

         while(iterator.hasNext()) {
            Header header = iterator.next();
            headerMap.put(header.getName(), header.getValue());
         }

         headers = headerMap;
      }

      return headers;
   }

   private static List<Header> toHeaderList(Map<String, String> headers) {
      List<Header> headerList;
      if (headers == null) {
         headerList = null;
      } else if (headers.isEmpty()) {
         headerList = Collections.emptyList();
      } else {
         // The list order follows the map's iteration order.
         ArrayList<Header> list = new ArrayList<>(headers.size());
         Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            list.add(new Header(entry.getKey(), entry.getValue()));
         }

         headerList = list;
      }

      return headerList;
   }
}
