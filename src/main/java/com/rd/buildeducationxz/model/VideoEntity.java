/*
 * Plain public-field holder for one video's id, title, file path, duration and size.
 */
package com.rd.buildeducationxz.model;

public class VideoEntity {

    public int ID;
    public String title;
    public String filePath;
    public int duration;
    public int size;
}
