package com.raldetix.ast.view.swichlayout;

/**
 * 切换显示界面回调函数
 */
public interface SwichLayoutInterFace {
    /**
     * 切换yi某个界面时调用
     */
   void setEnterSwichLayout();

    /**
     * 离开某个界面时调用
     */
    void setExitSwichLayout();
}
