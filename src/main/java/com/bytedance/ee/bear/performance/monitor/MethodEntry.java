/*
 * A value object naming a method call by tag, class name, method name and parameters; equals and
 * hashCode compare all four fields and treat null as a value.
 */
package com.bytedance.ee.bear.performance.monitor;

class MethodEntry {
    private String tag;
    private String className;
    private String methodName;
    private String parameters;

    @Override
    public String toString() {
        // Class and method names are joined with no separator, so tag t, class A, method b and
        // parameters p print as MethodEntry {t:Ab, p}.
        return "MethodEntry {" + tag + ":" +
                className + methodName + ", " + parameters + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MethodEntry that = (MethodEntry) o;

        if (className != null ? !className.equals(that.className) : that.className != null)
            return false;
        if (methodName != null ? !methodName.equals(that.methodName) : that.methodName != null)
            return false;
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null)
            return false;
        return tag != null ? tag.equals(that.tag) : that.tag == null;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, and each field is folded in with multiplier 31, covering the
        // same fields equals compares.
        int result = className != null ? className.hashCode() : 0;
        result = 31 * result + (methodName != null ? methodName.hashCode() : 0);
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        return result;
    }
}
