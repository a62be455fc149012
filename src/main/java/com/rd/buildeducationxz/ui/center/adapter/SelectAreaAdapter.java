/*
 * Declares an empty class with no fields or methods.
 */
package com.rd.buildeducationxz.ui.center.adapter;

public class SelectAreaAdapter {
}
