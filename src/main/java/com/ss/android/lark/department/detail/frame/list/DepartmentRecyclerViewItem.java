/*
 * One row of the department list, holding either a Person (a chatter plus selected and leader
 * flags) or a Department, chosen by the isPerson flag fixed at construction. DepartmentListView
 * builds these rows and rewrites the Person flags. ListViewAdapter picks the row layout from
 * isPerson and reads the matching payload when binding.
 */
package com.ss.android.lark.department.detail.frame.list;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.dto.Department;

import java.io.Serializable;

public class DepartmentRecyclerViewItem implements Serializable {
    private String departmentName;
    private boolean isPerson;
    private Person person;
    private Department department;

    /**
     * Both payloads start null. The caller must then set the one that matches isPerson, since the
     * adapter reads only that one.
     */
    public DepartmentRecyclerViewItem(boolean isPerson) {
        this.isPerson = isPerson;
        person = null;
        department = null;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean isPerson() {
        return isPerson;
    }

    public void setPerson(Chatter chatter, boolean isSelected) {
        this.person = new Person(chatter, isSelected);
    }

    public Person getPerson() {
        return person;
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    /**
     * Inner, non-static class, so each Person keeps a reference to its enclosing row; isLeader
     * starts false.
     */
    public class Person implements Serializable {
        private Chatter chatter;
        private boolean isSelected;
        private boolean isLeader;

        public Person(Chatter chatter, boolean isSelected) {
            this.chatter = chatter;
            this.isSelected = isSelected;
            this.isLeader = false;
        }

        public boolean isLeader() {
            return isLeader;
        }

        public void setLeader(boolean leader) {
            isLeader = leader;
        }

        public Chatter getChatter() {
            return chatter;
        }

        public void setChatter(Chatter chatter) {
            this.chatter = chatter;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
