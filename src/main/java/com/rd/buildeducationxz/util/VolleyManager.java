/*
 * An empty class with no fields and no methods of its own.
 */
package com.rd.buildeducationxz.util;

public class VolleyManager {
}
