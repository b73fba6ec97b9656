/*
 * Builds the link for each bar area in the image map: a javascript: URL that calls the configured
 * function with the series index and the escaped category key.
 */
package com.ds.chart;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.CategoryDataset;

public class BarDiagramURLGenerator implements CategoryURLGenerator {

    String function = null;

    public BarDiagramURLGenerator(String function) {
        this.function = function;
    }

    public BarDiagramURLGenerator() {}

    public Object clone()  {
        return null;
    }

    public String generateURL(CategoryDataset data, int series, int category) {
        // A null or empty function name yields an empty URL.
        if (this.function == null || this.function.equals(""))
            return "";

        return "Javascript:"+this.function+"('"+series+"', '"+escapeJsString(String.valueOf(data.getColumnKey(category)))+"')";
    }

    private static String escapeJsString(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int k = hex.length(); k < 4; k++)
                    sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }
}
