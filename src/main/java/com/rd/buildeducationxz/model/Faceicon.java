package com.rd.buildeducationxz.model;

import java.io.Serializable;

/**
 * 表情图
 */
public class Faceicon extends BaseInfo implements Serializable {
}
