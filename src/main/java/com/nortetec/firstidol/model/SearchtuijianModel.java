package com.nortetec.firstidol.model;

import java.util.List;

/** The recommended search tags (article/tags): the reply's result array of {Id, Name}. */
public class SearchtuijianModel {
    public List<Result> result;

    public static class Result {
        public long Id;
        public String Name;

        public String getName() {
            return Name;
        }
    }
}
