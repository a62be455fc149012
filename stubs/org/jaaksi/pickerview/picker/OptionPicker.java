package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.NumberPicker;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for pickerview's OptionPicker (not served here), written from the app's calls: a
 * linked picker of `levels` wheels; each wheel offers the options under the one picked on the
 * wheel before it (the first offers the data). setSelectedWithValues picks by value; confirm
 * reports the picked positions and options (null on a level with nothing to pick).
 */
public class OptionPicker extends BasePicker {

    private final int levels;
    private final OnOptionSelectListener listener;
    private final PickerView[] wheels;
    private final List<List<? extends OptionDataSet>> shown = new ArrayList<>();
    private List<? extends OptionDataSet> data = Collections.emptyList();

    public interface OnOptionSelectListener {

        void onOptionSelect(OptionPicker picker, int[] selectedPositions, OptionDataSet[] selectedOptions);
    }

    private OptionPicker(Context context, int levels, OnOptionSelectListener listener) {
        super(context);
        this.levels = levels;
        this.listener = listener;
        wheels = new PickerView[levels];
    }

    public void setData(List<? extends OptionDataSet> data) {
        this.data = data == null ? Collections.<OptionDataSet>emptyList() : data;
        fill(0, this.data, new String[0]);
    }

    /** Picks, level by level, the option with each value (the first option when none has it). */
    public void setSelectedWithValues(String... values) {
        fill(0, data, values);
    }

    @Override
    public void onConfirm() {
        int[] positions = new int[levels];
        OptionDataSet[] options = new OptionDataSet[levels];
        for (int i = 0; i < levels; i++) {
            List<? extends OptionDataSet> level = shown.get(i);
            positions[i] = level.isEmpty() ? -1 : wheels[i].getValue();
            options[i] = level.isEmpty() ? null : level.get(positions[i]);
        }
        if (listener != null) {
            listener.onOptionSelect(this, positions, options);
        }
    }

    /** Shows the options from this level down, picking the given values where they are found. */
    private void fill(int from, List<? extends OptionDataSet> options, String[] values) {
        List<? extends OptionDataSet> level = options;
        for (int i = from; i < levels; i++) {
            if (level == null) {
                level = Collections.emptyList();
            }
            shown.set(i, level);
            List<CharSequence> texts = new ArrayList<>();
            int picked = 0;
            for (int j = 0; j < level.size(); j++) {
                texts.add(level.get(j).getCharSequence());
                if (i < values.length && values[i] != null && values[i].equals(level.get(j).getValue())) {
                    picked = j;
                }
            }
            wheels[i].setItems(texts);
            wheels[i].setValue(picked);
            level = level.isEmpty() ? null : level.get(picked).getSubs();
        }
    }

    public static class Builder {
        private final Context context;
        private final int levels;
        private final OnOptionSelectListener listener;
        private IPickerDialog dialog;
        private Interceptor interceptor;

        public Builder(Context context, int levels, OnOptionSelectListener listener) {
            this.context = context;
            this.levels = levels;
            this.listener = listener;
        }

        public Builder dialog(IPickerDialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public OptionPicker create() {
            final OptionPicker picker = new OptionPicker(context, levels, listener);
            picker.interceptor = interceptor;
            picker.pickerDialog = dialog;
            for (int i = 0; i < levels; i++) {
                final int level = i;
                picker.shown.add(Collections.<OptionDataSet>emptyList());
                picker.wheels[i] = picker.addWheel(i);
                picker.wheels[i].setItems(Collections.<CharSequence>emptyList());
                picker.wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker view, int oldVal, int newVal) {
                        List<? extends OptionDataSet> current = picker.shown.get(level);
                        if (level + 1 < picker.levels && !current.isEmpty()) {
                            picker.fill(level + 1, current.get(newVal).getSubs(), new String[0]);
                        }
                    }
                });
            }
            if (dialog != null) {
                dialog.onCreate(picker);
            }
            return picker;
        }
    }
}
