package com.nortetec.firstidol.model;

import java.io.Serializable;

/** A style of the category shop page (held as a type only). */
public class SbyStyle implements Serializable {
}
