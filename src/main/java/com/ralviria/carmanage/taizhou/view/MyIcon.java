/*
 * Declares an empty public class with no state or behaviour of its own.
 */
package com.ralviria.carmanage.taizhou.view;

public class MyIcon {
}
