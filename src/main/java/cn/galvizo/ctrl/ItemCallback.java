/*
 * Declares an empty callback interface that has no methods.
 */
package cn.galvizo.ctrl;

public interface ItemCallback
{
}
