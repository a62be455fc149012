package org.jaaksi.pickerview.dataset;

import java.util.List;

/**
 * Stand-in for pickerview's OptionDataSet: one option of a linked (cascading) option picker, as
 * the app's models (province, city, district) give it: the text shown on the wheel, the value
 * setSelectedWithValues looks for, and the options of the next level under it (null or empty
 * for none).
 */
public interface OptionDataSet {

    CharSequence getCharSequence();

    String getValue();

    List<? extends OptionDataSet> getSubs();
}
