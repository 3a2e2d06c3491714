// Stand-in for LitePal 2.x's LitePalSupport (library not served): the base of stored models;
// save() writes the model's row through the org.litepal.LitePal stand-in.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        return LitePal.save(this);
    }
}
