package cn.galvizo.ctrl;

/**
 * 翻页控件回调
 * */
public interface ScrollPageListener
{
    /**
     * 清空列表数据
     * */
    void onClear();
    
    /**
     * 列表范围变化
     * 
     * @param nCurrentPage 当前页码
     * @param nPageCnt 总页数
     */
    void onRangeChanged(int nCurrentPage, int nPageCnt);
}
