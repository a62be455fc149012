/*
 * Holds the plain values of one punch record: a numeric id and three strings for content, date and
 * person.
 */
package com.rd.buildeducationxz.model;

public class HabitPunchRecordData extends BaseInfo {
    /**
     * id is an int and reads as 0 when it was never set.
     */
    private int id;
    private String punchContent;
    /**
     * punchDate stays a raw string; nothing here parses or checks its format, so callers that
     * compare or sort dates do that themselves.
     */
    private String punchDate;
    private String punchPerson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPunchPerson() {
        return punchPerson;
    }

    public void setPunchPerson(String punchPerson) {
        this.punchPerson = punchPerson;
    }

    public String getPunchContent() {
        return punchContent;
    }

    public void setPunchContent(String punchContent) {
        this.punchContent = punchContent;
    }

    public String getPunchDate() {
        return punchDate;
    }

    public void setPunchDate(String punchDate) {
        this.punchDate = punchDate;
    }
}
