package com.fenvidex.nvwa.framework.api;

/**
 * 树节点
 */
public interface Node {
    /**
     * 节点初始化
     */
    void onInitialized();

    /**
     * 节点销毁
     */
    void onFinalized();

    /**
     * 获取父节点
     * @return
     */
    Node getParentNode();

    /**
     * 设置父节点
     * @param parent
     */
    void setParentNode(Node parent);

    /**
     * 子节点推入
     * @param child
     */
    void pushChild(Node child);

    /**
     * 删除子节点
     * @param child
     * @return 是否删除成功
     */
    boolean removeChild(Node child);

    /**
     * 获取子节点个数
     * @return
     */
    int getChildCount();

    /**
     * 指定节点ID获取子节点
     * @param nodeId
     * @return
     */
    Node getChildById(long nodeId);

    /**
     * 查看栈头节点
     * @return 栈头节点
     */
    Node peekChild();

    /**
     * 子节点弹出
     * @param child
     * @return 子节点
     */
    Node popChild(Node child);

    /**
     * 子节点弹出
     * @return 栈头子节点
     */
    Node popChild();

    /**
     * 获取指定位置子节点
     * @param idx
     * @return
     */
    public Node getChildAt(int idx);

    /**
     * 获取节点ID
     * @return
     */
    long getNodeId();

    /**
     * 获取节点lifecycle scope
     * @return
     */
    Class getScope();
}
