/*
 * A filter option with an id, a name, a selected flag and an optional list of child options,
 * forming a two-level tree. Children are added through addOption, which creates the list on first
 * use.
 */
package tv.scene.ad.net.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterWords {
    private String id;
    private String name;
    private boolean isSelect;
    private List<FilterWords> filters;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null until addOption has added at least one child, so callers should check
     * hasSecondOptions first.
     */
    public List<FilterWords> getOptions() {
        return filters;
    }

    public boolean hasSecondOptions() {
        return filters != null && !filters.isEmpty();
    }

    /**
     * Null arguments are ignored; duplicates are not detected, so adding the same option twice
     * stores it twice.
     */
    public void addOption(FilterWords options) {
        if (options != null) {
            if (filters == null) {
                filters = new ArrayList<>();
            }
            filters.add(options);
        }
    }

    /**
     * True only when both id and name are non-null and non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsSelected(boolean isSelected) {
        isSelect = isSelected;
    }

    public boolean getIsSelected() {
        return isSelect;
    }
}
