/*
 * Holds one evaluation record for a purchase, reached through getBody(), with its id and three
 * content slots.
 */
package com.raldetix.ast.ui.my.bean;

public class EvaluateListBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * The user's evaluations of one purchase: a first one and up to two follow-ups.
     */
    public static class BodyBean {
        private String id;
        private String evaluationContent;
        /**
         * The follow-ups are separate fields, not a list, so there is no count. A missing
         * follow-up reads as null or as whatever text the response gave.
         */
        private String evaluationContent2;
        private String evaluationContent3;

        public String getId() {
            return id;
        }

        public String getEvaluationContent() {
            return evaluationContent;
        }

        public String getEvaluationContent2() {
            return evaluationContent2;
        }

        public String getEvaluationContent3() {
            return evaluationContent3;
        }
    }
}
