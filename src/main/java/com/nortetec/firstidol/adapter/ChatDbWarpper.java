/*
 * Declares an empty public class with no fields or methods.
 */
package com.nortetec.firstidol.adapter;

public class ChatDbWarpper {
}
