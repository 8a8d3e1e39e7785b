/*
 * Stand-in for the one obfuscated interface left of the bundled Volley copy ("volleyplus"): the
 * callback that ErrorListenerUtil hands a request error to. Everything else of that library is
 * the real com.android.volley.
 */
package com.android.volleyplus.error;

import com.android.volley.VolleyError;

public interface a {
    void a(boolean isSuccess, int status, VolleyError error);
}
