/* Stand-in for the VirtualView template engine's container: a native view that holds a virtual view tree. */
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();
}
