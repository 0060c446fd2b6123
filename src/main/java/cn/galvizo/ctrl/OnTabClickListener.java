/*
 * Interface with no methods, held by ScrollListView as its tab listener.
 */
package cn.galvizo.ctrl;

public abstract interface OnTabClickListener {
}
