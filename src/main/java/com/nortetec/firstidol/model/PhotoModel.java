/*
 * Serializable holder for one picture of an article: its path, size and remark, all Strings.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

public class PhotoModel implements Serializable{

    public String Id;
    public String ArticleId;
    public String PicPath;
    public String PicWidth;
    public String PicHeight;
    public String Remark;
}
