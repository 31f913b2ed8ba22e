/*
 * Holds a picture's path and its width and height as Strings.
 */
package com.nortetec.firstidol.model;

public class PictureModel {

    public String PicPath;
    public String PicWidth;
    public String PicHeight;

}
