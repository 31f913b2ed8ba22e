/*
 * Serializable record of an article's pictures with its counts, date and up flag; ViewCount is a
 * String while UpCount and CommentCount are ints.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;
import java.util.List;

public class StarPhotoModel implements Serializable {
    public List<PhotoModel>ArticlePictures;
    public long ArticleId;
    public boolean HasUp;
    public String ViewCount;
    public int CommentCount;
    public String PublishDate;
    public String Ico;
    public int UpCount;

}
