package com.nortetec.firstidol.model;

import java.io.Serializable;
import java.util.List;

/** A shop article as the article reply's result gives it; handed whole to the page template. */
public class ViewPagerDetailModel implements Serializable {
    private String ArticleId;
    private String Title;
    private String Content;
    private String Ico;
    private String HasUp;
    private String UpCount;
    private String PublishDate;
    private String VoteId;
    private List<GoodsList> GoodsList;
    private List<HotComments> HotComments;

    public String getContent() {
        return Content;
    }

    public String getVoteId() {
        return VoteId;
    }
}
