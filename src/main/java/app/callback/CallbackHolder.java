/*
 * Holds a b_2 reference inside an EmptyCallback implementation and adds no behavior of its own.
 */
package app.callback;

import com.bytedance.android.live.base.api.callback.EmptyCallback;
import com.bytedance.sdk.dp.proguard.i.b_2;

public final class CallbackHolder implements EmptyCallback {

    public final b_2 delegate;

    public CallbackHolder(b_2 delegate) {
        this.delegate = delegate;
    }
}
