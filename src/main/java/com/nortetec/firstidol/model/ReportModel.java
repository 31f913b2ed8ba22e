package com.nortetec.firstidol.model;

/**
 * ModType and ActType are numeric codes kept as Strings.
 */
public class ReportModel {

    //类型,这里为 2
    public String ModType;
    //被举报的ID
    public String RefId;
    //举报类型,1.内容垃圾 2. 气人或令人不适2 . 不实信息
    public String ActType;
    //举报类型内容
    public String ActName;

}
