// Stand-in for the hot-fix library (not served): no patch is ever loaded, so no redirect exists.
package com.bokecc.robust;

public interface ChangeQuickRedirect {
}
