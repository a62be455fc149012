package com.android.baseline.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.AppTestSupport;
import com.rd.buildeducationxz.R;
import com.rd.buildeducationxz.model.DataDictInfo;
import com.rd.buildeducationxz.ui.center.OtherRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ViewInject fields and an @OnClick method on the title bar's save button, wired by BasicActivity
 * when the screen sets its layout: a relation already in the dictionary shows the prompt, a new one
 * is handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewInjectTest {

    private static OtherRelationActivity open() {
        ArrayList<DataDictInfo> relations = new Gson().fromJson("[{\"typeKey\":\"1\",\"typeValue\":\"爸爸\"}]",
                new TypeToken<ArrayList<DataDictInfo>>() {
                }.getType());
        Intent intent = new Intent().putExtra("relationInfoList", (Serializable) relations);
        return Robolectric.buildActivity(OtherRelationActivity.class, intent).setup().get();
    }

    @Test
    public void injectedViewsAndTitleButtonClickSaveTheRelation() throws Exception {
        OtherRelationActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_relation)).setText("爸爸");
        AppTestSupport.click(activity.findViewById(R.id.title_right_edit_btn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_prompt).getVisibility());

        Thread.sleep(600); // the screen ignores a second tap within 500 ms
        ((EditText) activity.findViewById(R.id.et_relation)).setText("舅舅");
        AppTestSupport.click(activity.findViewById(R.id.title_right_edit_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_prompt).getVisibility());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("舅舅", shadowOf(activity).getResultIntent().getStringExtra("relation"));
    }
}
