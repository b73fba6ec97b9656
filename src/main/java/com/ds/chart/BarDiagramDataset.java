/*
 * Category dataset filled group by group. Each BarDiagramDataGroup becomes a row keyed by its
 * label, and each of its items becomes a value in the column keyed by the item's label. The groups
 * are also kept in order so Control can read back their styles by index.
 */
package com.ds.chart;

import java.io.Serializable;
import java.util.Vector;

import org.jfree.data.CategoryDataset;
import org.jfree.data.DefaultCategoryDataset;

public class BarDiagramDataset extends DefaultCategoryDataset implements CategoryDataset, Serializable {

    private Vector groups = new Vector();

    public BarDiagramDataset() {}

    public void addGroup(BarDiagramDataGroup group) throws Exception {
        try {
            DiagramData d;
            for (int j = 0; j < group.size(); j++) {
                d = group.elementAt(j);
                this.addValue(d.getValue(), group.getLabel(), d.getLabel());
            }
            // Recorded only after every value is added, so a failure midway leaves those values in
            // the dataset but no group entry. Group i lines up with row i only while group labels
            // are distinct and no group is empty.
            this.groups.addElement(group);
        } catch (Exception ex) {
            throw new Exception("Exception BarDiagramDataset.addGroup: " + ex.toString());
        }
    }

    public int size() {
        return this.groups.size();
    }

    public BarDiagramDataGroup groupAt(int i) {
        return (BarDiagramDataGroup) this.groups.elementAt(i);
    }
}
