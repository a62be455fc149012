package com.rd.buildeducationxz.model;

/**
 * 家长与幼儿的关系，字典项，与 DataDictInfo 相同
 */
public class ChildParentRelationship extends DataDictInfo {
}
