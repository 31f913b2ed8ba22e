/*
 * Contract for fetching the content at a URL string as raw bytes.
 */
package com.nortetec.firstidol.opensource.afinal.bitmap.download;

public interface Downloader {

    public byte[] download(String urlString);

}
