// Stand-in for the MSA OAID SDK (com.bun.miitmdid / com.bun.supplier), written for this project.
// InitSdk succeeds and hands the listener, on the main thread, a supplier whose OAID is a stable id derived from the package name.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import stubs.ads.PlainAd;

public class MdidSdkHelper {
    private MdidSdkHelper() {}

    /** Returns 0: the result then comes through the listener. */
    public static int InitSdk(Context c, boolean isGetOAID, IIdentifierListener listener) {
        String pkg = c.getPackageName();
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + pkg).getBytes(StandardCharsets.UTF_8)).toString();
        IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() { return oaid; }
        };
        if (listener != null) PlainAd.post(() -> listener.OnSupport(true, supplier));
        return 0;
    }
}
