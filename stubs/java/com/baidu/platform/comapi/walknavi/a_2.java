// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): base of
// the navigator's modules. ready() attaches a module (true when it is ready to work), release()
// detaches it.
package com.baidu.platform.comapi.walknavi;

public abstract class a_2 {

    public a_2() {
    }

    public abstract boolean ready();

    public abstract void release();
}
