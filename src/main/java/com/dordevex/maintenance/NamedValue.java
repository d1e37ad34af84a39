/*
 * Plain mutable pair with no checks; until it is set, label is null and value is 0.
 */
package com.dordevex.maintenance;

/**
 * 侧边菜单的一项：名称和图标资源 id
 */
public class NamedValue {

    private String label;
    private int value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
