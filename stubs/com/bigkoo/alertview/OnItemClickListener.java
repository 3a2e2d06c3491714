// Stand-in for Bigkoo AlertView's OnItemClickListener (library not served): told which entry of the
// sheet was tapped (the destructive entries first, then the others; -1 for cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
