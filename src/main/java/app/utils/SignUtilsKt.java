/*
 * Signs a parameter map. Entries are sorted by key, null or blank values are dropped, and the rest
 * are joined as key=value with '&'. The joined text is RSA-signed by RsaSigner and the Base64
 * signature is put under "sign" in the same map, which is returned. For example, {b=2, a=1, c=" "}
 * signs "a=1&b=2". If signing fails the map is returned without a "sign" entry added.
 */
package app.utils;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * sign
 *
 * @return Map
 */
public final class SignUtilsKt {
    public static final Map<String, Object> sign(Map<String, Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        StringBuffer sb = new StringBuffer();

        // joins the non-blank entries as key=value pairs separated by '&'
        for (Map.Entry entry : MapsKt.toSortedMap(params).entrySet()) {
            if (entry.getValue() != null && !StringsKt.isBlank(entry.getValue().toString())) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey() + "=" + entry.getValue());
            }
        }

        String signContent = sb.toString();
        Intrinsics.checkNotNullExpressionValue(signContent, "sb.toString()");
        String signature = RsaSigner.instance.signRsaSha1(signContent);
        if (signature != null) {
            // Changes the caller's map. A "sign" entry already present is included in the signed
            // text, then overwritten here.
            params.put("sign", signature);
        }

        return params;
    }
}
