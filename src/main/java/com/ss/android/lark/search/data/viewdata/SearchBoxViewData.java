/*
 * Holds the fields a box hit shows (id, avatar key, name, description and the highlight terms of
 * name and description) as plain settable values. It reports SEARCH_BOX as its scene type, so code
 * holding a BaseSearchViewData can tell which kind of hit it has.
 */
package com.ss.android.lark.search.data.viewdata;

import com.ss.android.lark.search.service.entity.Scene;
import java.util.List;

/**
 * One box result of a search.
 */
public class SearchBoxViewData extends BaseSearchViewData {
    private String id;
    private String avatarKey;
    private String name;
    private String desc;
    /**
     * Both highlight lists are stored and returned as the same reference, not copied, and stay
     * null until they are set.
     */
    private List<String> nameHighLights;
    private List<String> descHighLights;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getNameHighLights() {
        return nameHighLights;
    }

    public void setNameHighLights(List<String> nameHighLights) {
        this.nameHighLights = nameHighLights;
    }

    public List<String> getDescHighLights() {
        return descHighLights;
    }

    public void setDescHighLights(List<String> descHighLights) {
        this.descHighLights = descHighLights;
    }

    /**
     * The type is fixed per class rather than kept in a field, so no setter can change it.
     */
    @Override
    public Scene.Type getSearchType() {
        return Scene.Type.SEARCH_BOX;
    }
}
