package com.raldetix.ast.ui.study.bean;

/**
 * The student's current homework. StudyTaskActivity only declares a field of this type and reads
 * the reply with org.json, so no members are needed.
 */
public class StudentJobBean {
}
