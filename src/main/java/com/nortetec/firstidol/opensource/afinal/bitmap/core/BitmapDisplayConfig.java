package com.nortetec.firstidol.opensource.afinal.bitmap.core;

/** How a loaded bitmap is shown (Displayer's argument). */
public class BitmapDisplayConfig {
}
