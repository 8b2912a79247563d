/*
 * A callback interface with one method that takes a string tag.
 */
package com.raldetix.ast.utils;

public interface WebViewJavaScriptFunction {
    //定义JS需要调用的方法
    void onJsFunctionCalled(String tag);
}
