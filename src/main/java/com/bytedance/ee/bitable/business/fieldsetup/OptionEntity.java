/*
 * Wraps one select option with an identity of its own, so two entries built from the same option
 * still count as different. Each construction draws a random UUID as a tag and keeps the tag's
 * hash code as an int id. equals and hashCode both cover the option, the id and the tag.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectOptionWrapper;

import java.util.UUID;

/**
 * 字段编辑中选项实体
 */
public class OptionEntity {
    SelectOptionWrapper option;
    int                    uniqueId;
    String                 uniqueTag;

    public OptionEntity(SelectOptionWrapper option) {
        this.option = option;
        uniqueTag = UUID.randomUUID().toString();
        // The id is derived from the tag, so equal tags always give equal ids. Distinct tags can
        // still share an int id, which is why equals compares the tag as well.
        uniqueId = uniqueTag.hashCode();
    }

    public SelectOptionWrapper getOption() {
        return option;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OptionEntity that = (OptionEntity) o;

        if (uniqueId != that.uniqueId) {
            return false;
        }
        if (option != null ? !option.equals(that.option) : that.option != null) {
            return false;
        }
        return uniqueTag != null ? uniqueTag.equals(that.uniqueTag) : that.uniqueTag == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using multiplier 31, so entities
        // that are equal always produce equal hashes.
        int result = option != null ? option.hashCode() : 0;
        result = 31 * result + uniqueId;
        result = 31 * result + (uniqueTag != null ? uniqueTag.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OptionEntity{" +
                "obj=" + option +
                ", uniqueId=" + uniqueId +
                ", uniqueTag='" + uniqueTag + '\'' +
                '}';
    }
}
