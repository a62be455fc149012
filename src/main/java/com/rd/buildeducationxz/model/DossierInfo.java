/*
 * Groups a dossier id and date string with the SchoolInfo and ClassInfo it belongs to. It is a
 * plain Serializable bean whose getters return null for anything not set.
 */
package com.rd.buildeducationxz.model;

import java.io.Serializable;

public class DossierInfo extends BaseInfo implements Serializable {
  private String dossierID;
  /**
   * The date is kept as a String; nothing here parses or checks its format.
   */
  private String dossierDate;
  private SchoolInfo school;
  private ClassInfo childClass;

  public String getDossierID() {
    return dossierID;
  }

  public void setDossierID(String dossierID) {
    this.dossierID = dossierID;
  }

  public String getDossierDate() {
    return dossierDate;
  }

  public void setDossierDate(String dossierDate) {
    this.dossierDate = dossierDate;
  }

  public SchoolInfo getSchool() {
    return school;
  }

  public void setSchool(SchoolInfo school) {
    this.school = school;
  }

  public ClassInfo getChildClass() {
    return childClass;
  }

  public void setChildClass(ClassInfo childClass) {
    this.childClass = childClass;
  }
}
