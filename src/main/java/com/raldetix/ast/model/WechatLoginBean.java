/*
 * Carries six string values from a login result: access token, open id, nikename, sex, photo and
 * unionid. Every field is filled through the single constructor, and only unionid can be changed
 * afterwards through its setter.
 */
package com.raldetix.ast.model;

//微信登陆成功后返回的数据  封装
public class WechatLoginBean {
    private String accessToken;

    private String openId;

    private String nikename;

    private String sex;

    private String photo;

    private String unionid;

    /**
     * All six parameters are Strings, so callers must pass them in exactly this order, because
     * swapped arguments still compile.
     */
    public WechatLoginBean(String accessToken, String openId, String nikename, String sex, String photo,String unionid) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.nikename = nikename;
        this.sex = sex;
        this.photo = photo;
        this.unionid=unionid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNikename() {
        return nikename;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoto() {
        return photo;
    }
}
