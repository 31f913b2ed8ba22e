/*
 * Static slots shared across the process that any code can read or replace; flag starts false.
 */
package com.nortetec.firstidol.model;

import java.util.List;

public class Contants1 {
    public static List<SearchtuijianModel.Result> starlist;
    public static boolean flag = false;
    public static String newValues;
}
