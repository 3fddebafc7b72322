/*
 * Plain mutable holder for three strings (path, sid, ufilename) and an int itempos, each with a
 * getter and a setter and no checks; unset strings stay null and itempos starts at 0.
 */
package com.caldanor.shanxi.main.onlineup.file;

public class UploadFileInfo {

    private String path,sid,ufilename;

    public String getUfilename() {
        return ufilename;
    }

    public void setUfilename(String ufilename) {
        this.ufilename = ufilename;
    }

    private int itempos;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getItempos() {
        return itempos;
    }

    public void setItempos(int itempos) {
        this.itempos = itempos;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
