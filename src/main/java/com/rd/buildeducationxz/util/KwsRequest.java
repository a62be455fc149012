/*
 * Holds only a private timeout of 10 * 1000 ms and an empty public constructor.
 */
package com.rd.buildeducationxz.util;

public class KwsRequest {
    private final int TIME_OUT = 10 * 1000;
    public KwsRequest(){
    }


}
