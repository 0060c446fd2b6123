/*
 * Holds a start index, an end index and a data length. zero() gives a range with all three set to
 * zero. end can only be read through getEnd.
 */
package cn.galvizo.ctrl;

/**
 * 标识范围的类
 */
public final class IntRange
{
    /**
     * 标识范围开始的索引
     */
    int start = 0;
    /**
     * 标识范围结束的索引
     */
    private int end = 0;
    /**
     * 标识范围的数据长度
     */
    int size = 0;

    public IntRange(final int nStart, final int nEnd, final int nSize)
    {
        start = nStart;
        end = nEnd;
        size = nSize;
    }

    public static IntRange zero()
    {
        return new IntRange(0, 0, 0);
    }

    public final int getEnd()
    {
        return end;
    }

    public final int getSize()
    {
        return size;
    }
}
