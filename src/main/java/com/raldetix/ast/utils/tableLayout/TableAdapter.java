package com.raldetix.ast.utils.tableLayout;

/**
 * Supplies a table's column count and per-row cell text, each returned array presumably matching
 * the column count.
 */
public interface TableAdapter {
    /**
     * 获取表格的列数
     * @return 表格列数
     */
    public int getColumnCount();

    /**
     * 获取某一行的各列内容
     * @param position 某一行的位置，在第几行
     * @return 某一行各列内容
     */
    public String[] getColumnContent(int position);
}
