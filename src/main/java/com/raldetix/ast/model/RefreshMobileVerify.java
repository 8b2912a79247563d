/*
 * Holds one verify string, fixed at construction and exposed only through its getter.
 */
package com.raldetix.ast.model;

public class RefreshMobileVerify {

    private String verify;

    public String getVerify() {
        return verify;
    }

    public RefreshMobileVerify(String verify) {
        this.verify = verify;
    }
}
