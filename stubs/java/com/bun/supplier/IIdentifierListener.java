// Stand-in for the MSA OAID SDK (com.bun.miitmdid / com.bun.supplier), written for this project.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
