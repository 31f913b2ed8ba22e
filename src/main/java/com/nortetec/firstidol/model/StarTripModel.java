/*
 * Plain record of one trip entry: place, text and date, string ids, and a remind flag.
 */
package com.nortetec.firstidol.model;

public class StarTripModel {
    public String Address;
    public String TripContent;
    public boolean HasRemind;
    public String StarId;
    public String TripDate;
    public String TripId;
}
