/*
 * Immutable pair of a selection status string and a design selection id, both fixed by the
 * constructor and exposed only through getters; either may be null if passed so.
 */
package com.raldetix.ast.ui.my.bean;

public class ReceiverBraceEventBean {
    private String selectionStatus;
    private String designSelectionId;
    public ReceiverBraceEventBean(String selectionStatus,String designSelectionId){
        this.selectionStatus = selectionStatus;
        this.designSelectionId = designSelectionId;
    }

    public String getSelectionStatus() {
        return selectionStatus;
    }

    public String getDesignSelectionId() {
        return designSelectionId;
    }
}
