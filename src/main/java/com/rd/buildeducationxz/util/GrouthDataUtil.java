package com.rd.buildeducationxz.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxz.MyDroid;
import com.rd.buildeducationxz.R;

import iandroid.club.chartlib.entity.HeightInfo;
import iandroid.club.chartlib.entity.WeightInfo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Loads the height and weight reference tables from raw JSON resources into chart entities.
 */
public class GrouthDataUtil {

    public  static List<HeightInfo> getHeightData(){
        List<HeightInfo> beans = null;
        Gson gson = new Gson();
        InputStream in = null;
        String json;
        try {
            in = MyDroid.getInstance().getApplicationContext().getResources().openRawResource(R.raw.tbheight);
            // Reads the resource with one call into a buffer sized by available().
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            json = getString(buffer, "UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
            // After a read failure json is empty, and Gson returns null for empty input.
            json = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception eInput) {
                    eInput.printStackTrace();
                }
            }
        }
        try {
            beans = gson.fromJson(json,new TypeToken<List<HeightInfo>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when reading or parsing fails, so callers must check for it.
        return beans;
    }

    public  static List<WeightInfo> getWeightData(){
        List<WeightInfo> beans = null;
        Gson gson = new Gson();
        InputStream in = null;
        String json;
        try {
            in = MyDroid.getInstance().getApplicationContext().getResources().openRawResource(R.raw.tbweight);
            // Same single read as for the height table.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            json = getString(buffer, "UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
            json = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception eInput) {
                    eInput.printStackTrace();
                }
            }
        }
        try {
            beans = gson.fromJson(json,new TypeToken<List<WeightInfo>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }


    /**
     * The equivalent of <code>new String(bytes, charsetName)</code>, falling
     * back to the platform default charset if the charset is not supported.
     *
     * @param bytes       Array of byte data to convert to a String.
     * @param charsetName Name of the charset to decode with.
     * @return a String representation of the bytes.
     */
    public static String getString(byte[] bytes, String charsetName) {
        return getString(bytes, 0, bytes.length, charsetName);
    }

    /**
     * The equivalent of <code>new String(bytes, offset, length, charsetName)</code>,
     * falling back to the platform default charset if the charset is not supported.
     *
     * @param bytes       Array of byte data to convert to a String.
     * @param offset      the starting position to read from.
     * @param length      the number of bytes to read.
     * @param charsetName Name of the charset to decode with.
     * @return a String representation of the bytes.
     */
    public static String getString(byte[] bytes, int offset, int length, String charsetName) {
        String string;
        try {
            string = new String(bytes, offset, length, charsetName);
        } catch (UnsupportedEncodingException ioex) {
            // Only an unknown charset name lands here. Malformed bytes are replaced during
            // decoding, not thrown.
            string = new String(bytes, offset, length);
        }
        return string;
    }
}
