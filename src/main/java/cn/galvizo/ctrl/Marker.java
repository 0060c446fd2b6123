package cn.galvizo.ctrl;

/**
 * 标记接口。
 */
public interface Marker {
}
