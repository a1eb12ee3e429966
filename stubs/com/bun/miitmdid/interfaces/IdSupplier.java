/* Stand-in for the MSA OAID SDK's id supplier: the ids a supporting phone gives. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
