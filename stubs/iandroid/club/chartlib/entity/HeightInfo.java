package iandroid.club.chartlib.entity;

/**
 * Stand-in for chartlib's HeightInfo: one row of the height-for-age reference table (a Gson body
 * of the app's raw tbheight.json): age in months, height in cm, the percentile curve it belongs
 * to (3, 50, 97) and the sex it is for. Rows order by age.
 */
public class HeightInfo implements Comparable<HeightInfo> {

    private int age;
    private String height;
    private int heightType;
    private String sex;

    public int getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public int getHeightType() {
        return heightType;
    }

    public String getSex() {
        return sex;
    }

    @Override
    public int compareTo(HeightInfo other) {
        return Integer.compare(age, other.age);
    }
}
