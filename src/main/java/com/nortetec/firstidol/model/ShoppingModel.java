/*
 * Holds a title, image, content and price as public Strings, with no methods.
 */
package com.nortetec.firstidol.model;

public class ShoppingModel {

    public String Title;
    public String Ico;
    public String Content;
    public String Price;
}
