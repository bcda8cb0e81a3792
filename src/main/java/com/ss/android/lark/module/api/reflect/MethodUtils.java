/*
 * Creates objects through a public constructor chosen from argument types. An exact getConstructor
 * lookup is tried first; failing that, each public constructor whose parameters accept the given
 * types, allowing boxing, unboxing and primitive widening, is scored by sumParamDistance and the
 * cheapest wins. The primitive and wrapper tables built in the static block feed both the
 * assignability check and the scoring.
 */
package com.ss.android.lark.module.api.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MethodUtils {

    /**
     * Widening chain for scoring: primitiveDistance adds 0.1 per step along this order until the
     * target is reached; char sits between short and int, and boolean is absent.
     */
    private static final Class<?>[] PRIMITIVE_ORDER = {
            byte.class, short.class, char.class, int.class, long.class, float.class, double.class
    };

    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER = new HashMap<Class<?>, Class<?>>();

    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;

    static {
        PRIMITIVE_TO_WRAPPER.put(boolean.class, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(byte.class, Byte.class);
        PRIMITIVE_TO_WRAPPER.put(char.class, Character.class);
        PRIMITIVE_TO_WRAPPER.put(short.class, Short.class);
        PRIMITIVE_TO_WRAPPER.put(int.class, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(long.class, Long.class);
        PRIMITIVE_TO_WRAPPER.put(double.class, Double.class);
        PRIMITIVE_TO_WRAPPER.put(float.class, Float.class);
        // void maps to itself, and the reverse table skips pairs whose two sides are equal, so
        // void gets no entry there.
        PRIMITIVE_TO_WRAPPER.put(void.class, void.class);

        // Tables reverse of the above.
        WRAPPER_TO_PRIMITIVE = new HashMap<Class<?>, Class<?>>();
        for (Class<?> primitiveClazz : PRIMITIVE_TO_WRAPPER.keySet()) {
            Class<?> wrapperClazz = PRIMITIVE_TO_WRAPPER.get(primitiveClazz);
            if (!primitiveClazz.equals(wrapperClazz)) {
                WRAPPER_TO_PRIMITIVE.put(wrapperClazz, primitiveClazz);
            }
        }
    }

    /**
     * Types come from the arguments' runtime classes, so an int passed here arrives as Integer and
     * the exact lookup only hits constructors declared with those exact classes; a null argument
     * gives a null type that fits any reference parameter.
     */
    public static <T> T newInstance(Class<T> clazz, Object... constructorArgs) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        constructorArgs = Utils.nullToEmptyArgs(constructorArgs);
        final Class<?> parameterTypes[] = Utils.toTypes(constructorArgs);
        return newInstance(clazz, constructorArgs, parameterTypes);
    }

    /**
     * Null or empty arrays become shared empty ones; InvocationTargetException wraps whatever the
     * chosen constructor throws, and NoSuchMethodException means nothing matched.
     */
    public static <T> T newInstance(Class<T> clazz, final Object[] constructorArgs, final Class<?>[] parameterTypes) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Object[] args = Utils.nullToEmptyArgs(constructorArgs);
        final Class<?> paramTypes[] = Utils.nullToEmptyTypes(parameterTypes);
        Constructor<T> equalConstructor = getMatchingConstructor(clazz, paramTypes);
        if (equalConstructor != null) {
            return equalConstructor.newInstance(args);
        }
        throw new NoSuchMethodException("No such accessible constructor on object: " + clazz.getName());
    }

    /**
     * Throws IllegalArgumentException for a null class and returns null when no public constructor
     * fits.
     */
    public static <T> Constructor<T> getMatchingConstructor(Class<T> cls, Class<?>... parameterTypes) {
        Validate.isTrue(cls != null, "class cannot be null");
        try {
            Constructor<T> ctor = cls.getConstructor(parameterTypes);
            makeAccessible(ctor);
            return ctor;
        } catch (final NoSuchMethodException e) {
            // no exact match: pick the closest compatible public constructor
            Constructor<T> result = null;
            for (final Constructor<?> ctor : cls.getConstructors()) {
                if (isAssignableParams(parameterTypes, ctor.getParameterTypes(), true)) {
                    Constructor<T> constructor = getAccessibleConstructor((Constructor<T>) ctor);
                    if (constructor != null) {
                        makeAccessible(constructor);
                        // Only a strictly lower cost replaces the current pick, so among equal
                        // costs the first in getConstructors order wins, and that order is
                        // unspecified.
                        if (result == null || compareParamMatch(constructor.getParameterTypes(), result.getParameterTypes(), parameterTypes) < 0) {
                            result = constructor;
                        }
                    }
                }
            }
            return result;
        }
    }

    private static <T> Constructor<T> getAccessibleConstructor(Constructor<T> ctor) {
        Validate.isTrue(ctor != null, "constructor cannot be null");
        // getConstructors already yields public constructors, so the real filter is synthetic
        // status and the public modifier of the declaring class and each enclosing class.
        return isPublicMember(ctor) && isAccessibleClass(ctor.getDeclaringClass()) ? ctor : null;
    }

    /**
     * For example, a public nested class inside a package-private outer class fails once the walk
     * reaches the outer class.
     */
    private static boolean isAccessibleClass(Class<?> cls) {
        while (cls != null) {
            if (!Modifier.isPublic(cls.getModifiers())) {
                return false;
            }
            cls = cls.getEnclosingClass();
        }
        return true;
    }

    /**
     * Synthetic members are rejected even when public.
     */
    static boolean isPublicMember(Member member) {
        return member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
    }

    /**
     * Returns true only when it switched access on, which happens for a public member of a
     * package-private class; objects already accessible and other members are left as they are,
     * and a SecurityException yields false.
     */
    static boolean makeAccessible(AccessibleObject accessibleObject) {
        if (accessibleObject == null || accessibleObject.isAccessible()) {
            return false;
        }
        Member m = (Member) accessibleObject;
        if (!accessibleObject.isAccessible() && Modifier.isPublic(m.getModifiers()) && isPackageAccess(m.getDeclaringClass().getModifiers())) {
            try {
                accessibleObject.setAccessible(true);
                return true;
            } catch (final SecurityException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Always allows boxing and unboxing; paramDistance uses it to test whether an interface is
     * reachable.
     */
    static boolean isAssignable(Class<?> type, final Class<?> toClass) {
        return isAssignableType(type, toClass, true);
    }


    /**
     * Lengths must agree first; a null array counts as empty, so null matches an empty array but
     * not a non-empty one.
     */
    static boolean isAssignableParams(Class<?>[] formalParameters, Class<?>[] assignableParameters, boolean autoboxing) {
        if (!Utils.argsMatch(formalParameters, assignableParameters)) {
            return false;
        }

        Class<?>[] sourceParams = formalParameters;
        Class<?>[] targetParams = assignableParameters;
        if (sourceParams == null) {
            sourceParams = Utils.EMPTY_TYPES;
        }

        if (targetParams == null) {
            targetParams = Utils.EMPTY_TYPES;
        }

        for (int i = 0; i < sourceParams.length; i++) {
            if (!isAssignableType(sourceParams[i], targetParams[i], autoboxing)) {
                return false;
            }

        }

        return true;

    }

    static boolean isAssignableType(Class<?> type, final Class<?> toClass, final boolean autoboxing) {
        if (toClass == null) {
            return false;
        }
        Class<?> sourceClass;
        Class<?> targetClass;
        if (type == null) {
            // a null value can be assigned to any non-primitive type
            return !toClass.isPrimitive();
        }
        // box or unbox the source to match the target
        if (autoboxing) {
            // Example: int to Object boxes to Integer and passes isAssignableFrom; Integer to long
            // unboxes to int and passes widening; String to int finds no primitive and fails.
            if (type.isPrimitive() && !toClass.isPrimitive()) {
                sourceClass = toWrapper(type);
                if (sourceClass == null) {
                    return false;
                }
            } else {
                sourceClass = type;
            }

            if (toClass.isPrimitive() && !sourceClass.isPrimitive()) {
                sourceClass = toPrimitive(sourceClass);
                if (sourceClass == null) {
                    return false;
                }
            }
            targetClass = toClass;
        } else {
            sourceClass = type;
            targetClass = toClass;
        }

        if (sourceClass.equals(targetClass)) {
            return true;
        }

        // primitive widening conversions
        if (sourceClass.isPrimitive()) {
            if (!targetClass.isPrimitive()) {
                return false;
            }

            // Widening accepted below: int to long, float or double; long to float or double;
            // float to double; char and short to int and wider; byte to short and wider; boolean
            // and double widen to nothing, and byte never goes to char.
            if (!int.class.equals(sourceClass)) {
                if (long.class.equals(sourceClass)) {
                    if (float.class.equals(targetClass) || double.class.equals(targetClass)) {
                        return true;
                    }
                    return false;
                }

                if (boolean.class.equals(sourceClass)) {
                    return false;
                }

                if (double.class.equals(sourceClass)) {
                    return false;
                }

                if (float.class.equals(sourceClass)) {
                    return double.class.equals(targetClass);
                }

                if (char.class.equals(sourceClass)) {
                    return int.class.equals(targetClass)
                            || long.class.equals(targetClass)
                            || float.class.equals(targetClass)
                            || double.class.equals(targetClass);
                }

                if (short.class.equals(sourceClass)) {
                    return int.class.equals(targetClass)
                            || long.class.equals(targetClass)
                            || float.class.equals(targetClass)
                            || double.class.equals(targetClass);
                }

                if (byte.class.equals(sourceClass)) {
                    return short.class.equals(targetClass)
                            || int.class.equals(targetClass)
                            || long.class.equals(targetClass)
                            || float.class.equals(targetClass)
                            || double.class.equals(targetClass);
                }

                return false;
            }

            return long.class.equals(targetClass) || float.class.equals(targetClass) || double.class.equals(targetClass);
        }

        // Reference types fall back to plain subclass and interface assignability, with no
        // conversion.
        return targetClass.isAssignableFrom(sourceClass);
    }


    /**
     * Negative means left fits actual more cheaply, positive means right does, zero is a tie.
     */
    static int compareParamMatch(Class<?>[] left, Class<?>[] right, Class<?>[] actual) {
        float leftCost = sumParamDistance(actual, left);
        float rightCost = sumParamDistance(actual, right);
        return (leftCost < rightCost ? -1 : (rightCost < leftCost ? 1 : 0));
    }

    private static float sumParamDistance(Class<?>[] actual, Class<?>[] match) {
        float distance = 0.0f;
        // Runs over actual's length; the match array has the same length, already checked by
        // isAssignableParams.
        for (int i = 0; i < actual.length; i++) {
            distance += paramDistance(actual[i], match[i]);
        }
        return distance;
    }

    private static float paramDistance(Class<?> actualParam, Class<?> matchParam) {
        if (matchParam.isPrimitive()) {
            return primitiveDistance(actualParam, matchParam);
        }

        float distance = 0.0f;
        Class<?> actual = actualParam;
        // Each superclass step costs 1, and reaching an interface the current class implements
        // costs 0.25 and stops; for an Integer argument, Number costs 1, Object 2 and Comparable
        // 0.25.
        while (actual != null && !matchParam.equals(actual)) {
            if (matchParam.isInterface() && isAssignable(actual, matchParam)) {
                // interface in class hierarchy
                distance += 0.25f;
                break;
            }
            distance += 1f;
            actual = actual.getSuperclass();
        }
        // A null argument never enters the loop, so it lands here and costs 1.5 for any reference
        // parameter.
        if (actual == null) {
            // walked past the top of the hierarchy without a match
            distance += 1.5f;
        }
        return distance;
    }

    private static float primitiveDistance(Class<?> actualParam, Class<?> matchParam) {
        Class<?> cursor;
        float distance = 0.0f;
        // A wrapper adds 0.1 for unboxing, then each chain step adds 0.1: Integer to int costs
        // 0.1, Integer to long 0.2, and short to int 0.2 because the chain passes through char.
        if (!actualParam.isPrimitive()) {
            distance += 0.1f;
            cursor = toPrimitive(actualParam);
        } else {
            cursor = actualParam;
        }
        for (int index = 0; cursor != matchParam && index < PRIMITIVE_ORDER.length; index++) {
            if (cursor == PRIMITIVE_ORDER[index]) {
                distance += 0.1f;
                // The last element has no successor, so the cursor stays put and the loop ends by
                // index.
                if (index < PRIMITIVE_ORDER.length - 1) {
                    cursor = PRIMITIVE_ORDER[index + 1];
                }
            }
        }
        return distance;
    }


    /**
     * Returns null for any type that is not a wrapper, which callers treat as no possible
     * conversion.
     */
    static Class<?> toPrimitive(Class<?> wrapperType) {
        return WRAPPER_TO_PRIMITIVE.get(wrapperType);
    }

    /**
     * Non-primitive types and null come back unchanged.
     */
    static Class<?> toWrapper(Class<?> primitiveType) {
        return primitiveType != null && primitiveType.isPrimitive()
                ? PRIMITIVE_TO_WRAPPER.get(primitiveType)
                : primitiveType;
    }


    // true when none of public, private or protected is set
    private static boolean isPackageAccess(int modifiers) {
        // Example: a public class has the 0x1 bit, so the result is nonzero and false; a static
        // nested class with no access modifier has only the 0x8 bit, so the result is zero and
        // true.
        return (modifiers & 0x7) == 0;
    }

}
