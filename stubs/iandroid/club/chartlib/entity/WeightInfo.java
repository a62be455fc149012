package iandroid.club.chartlib.entity;

/**
 * Stand-in for chartlib's WeightInfo: one row of the weight-for-age reference table (a Gson body
 * of the app's raw tbweight.json): age in months, weight in kg, the percentile curve it belongs
 * to (3, 50, 97) and the sex it is for. Rows order by age.
 */
public class WeightInfo implements Comparable<WeightInfo> {

    private int age;
    private String weight;
    private int weightType;
    private String sex;

    public int getAge() {
        return age;
    }

    public String getWeight() {
        return weight;
    }

    public int getWeightType() {
        return weightType;
    }

    public String getSex() {
        return sex;
    }

    @Override
    public int compareTo(WeightInfo other) {
        return Integer.compare(age, other.age);
    }
}
