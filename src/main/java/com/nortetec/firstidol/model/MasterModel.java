/*
 * Holds a user's id, nickname and avatar as three public Strings.
 */
package com.nortetec.firstidol.model;

public class MasterModel {

    public String UserId;
    public String NickName;
    public String Avatar;

}
