/*
 * Holds three profile fields with a getter and a setter for each.
 */
package com.raldetix.ast.model;

//QQ登陆后获取的用户信息  由fastjson通过setter填充
public class QQUser {
    private String nickname;
    private String gender;
    /**
     * The name keeps the underscore form, so setter-based mapping finds setFigureurl_qq_2 for that
     * key.
     */
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }
}
