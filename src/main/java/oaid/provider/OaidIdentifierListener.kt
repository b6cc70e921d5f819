/*
 * Passes the supplier's oaid to the callback on every OnSupport call, and passes null when
 * idSupplier is null.
 */
package oaid.provider

import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier

class OaidIdentifierListener(private val callback:(String?) -> Unit) : IIdentifierListener {
    override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
        val oaid = idSupplier?.oaid
        callback(oaid)
    }

}
