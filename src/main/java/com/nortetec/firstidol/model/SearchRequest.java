/*
 * Search request type. The static SearchRequest() method builds a SearchRequestst holding q and
 * maxDate; it is not a constructor because it declares a return type. Through SearchRequest, the
 * result also inherits requestMethod from BaseRequest.
 */
package com.nortetec.firstidol.model;

public class SearchRequest extends BaseRequest{

    public static SearchRequestst SearchRequest() {
        return new SearchRequestst();
    }
    //搜索参数
    public static class SearchRequestst extends SearchRequest {

        public String q;
        public String maxDate;
    }
}
