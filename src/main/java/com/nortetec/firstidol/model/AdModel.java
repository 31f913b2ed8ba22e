package com.nortetec.firstidol.model;

/** An ad of the found feed: its picture and the page it opens. */
public class AdModel {
    private String Pic;
    private String Url;

    public String getPic() {
        return Pic;
    }

    public String getUrl() {
        return Url;
    }
}
