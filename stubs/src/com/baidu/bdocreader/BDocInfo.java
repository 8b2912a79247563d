// Stand-in for Baidu's document reader (a document renderer that isn't here): what to show — the
// document's host, id, type and token, the folder holding its local copy, its title and pages.
package com.baidu.bdocreader;

public class BDocInfo {
    final String host;
    final String docId;
    final String docType;
    final String token;
    String localFileDir = "";
    int totalPage;
    String docTitle = "";
    int startPage = 1;

    public BDocInfo(String host, String docId, String docType, String token) {
        this.host = host;
        this.docId = docId;
        this.docType = docType;
        this.token = token;
    }

    public BDocInfo setLocalFileDir(String localFileDir) {
        this.localFileDir = localFileDir;
        return this;
    }

    public BDocInfo setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    public BDocInfo setDocTitle(String docTitle) {
        this.docTitle = docTitle;
        return this;
    }

    public BDocInfo setStartPage(int startPage) {
        this.startPage = startPage;
        return this;
    }
}
