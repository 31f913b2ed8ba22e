/*
 * Request that adds one article and its picture list to the fields inherited from BaseRequest.
 */
package com.nortetec.firstidol.model;

import java.util.List;

public class UploadArticleModel extends BaseRequest  {
    public ArticleModel article;
    public List<PictureModel> pics;
}
