/*
 * Keeps the same envelope fields as the other beans but holds data as a single String. Nothing
 * here parses or splits that text, so callers convert it themselves.
 */
package com.caldanor.shanxi.main.user.bean;

public class WHBaseBean{

    private int zip;
    private int total;
    private String route;
    /**
     * Null until setData runs; an empty string and null are both stored exactly as given.
     */
    private String data;

    private int encrypt;
    private int state;
    private String message;
    
    public void setZip(int zip) {
        this.zip = zip;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setData(String data) {
        this.data = data;
    }
	
	public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }
	
	/**
	 * Each int getter returns 0 when its setter was never called.
	 */
	public int getZip() {
        return zip;
    }

    public int getTotal() {
        return total;
    }

    public String getRoute() {
        return route;
    }

    public String getData() {
        return data;
    }
	
	public int getEncrypt() {
        return encrypt;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
