/*
 * Callback that reports an object position with its group and item index.
 */
package cn.galvizo.ctrl;

/**
 * 下标改变事件回调
 * */
public interface TripleIndexListener
{
    void onIndexChanged(int objectPosition, int groupIndex, int itemIndex);
}
