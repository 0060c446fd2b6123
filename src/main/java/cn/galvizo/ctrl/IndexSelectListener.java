/*
 * Callback that reports a selected item by its group and item index.
 */
package cn.galvizo.ctrl;

/**
 * 下标改变事件回调
 * */
public interface IndexSelectListener
{
    void onItemSelected(int group, int item);
}
