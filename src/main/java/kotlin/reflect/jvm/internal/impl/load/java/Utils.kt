/*
 * Turns a textual default value into a typed JavaDefaultValue. For an enum type, the text must
 * name a classifier that is an enum entry. Any other type is stripped of nullability and matched
 * against built-in primitives and String. Unsupported types and unparseable text give null.
 */
package kotlin.reflect.jvm.internal.impl.load.java

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.typeUtil.makeNotNullable
import kotlin.reflect.jvm.internal.impl.utils.extractRadix

/**
 * Parses [value] as a default value of this type: an enum entry for enum classes,
 * otherwise a constant of the matching primitive or string type.
 */
fun KotlinType.lexicalCastFrom(value: String): JavaDefaultValue? {
    val classDescriptor = constructor.declarationDescriptor as? ClassDescriptor
    return if (classDescriptor != null && classDescriptor.kind == ClassKind.ENUM_CLASS) {
        val name = Name.identifier(value)
        val classifier = classDescriptor.unsubstitutedInnerClassesScope.getContributedClassifier(
            name, NoLookupLocation.FROM_BACKEND
        )
        (classifier as? ClassDescriptor)
            ?.takeIf { it.kind == ClassKind.ENUM_ENTRY }
            ?.let { EnumEntry(it) }
    } else {
        // Removing nullability lets a type such as Int? pass the isInt check, so nullable types
        // are parsed the same way.
        val kotlinType = makeNotNullable()
        val (digits, radix) = value.extractRadix()
        // The try covers the whole when, so an IllegalArgumentException from a radix-based parse
        // becomes null like any other failure.
        val parsedValue = try {
            when {
                // toBoolean gives true only for "true" in any letter case. Any other text gives
                // false, never null.
                KotlinBuiltIns.isBoolean(kotlinType) -> value.toBoolean()
                // A Char default must be exactly one character: "a" gives 'a', while "" or "ab"
                // give null.
                KotlinBuiltIns.isChar(kotlinType) -> value.singleOrNull()
                KotlinBuiltIns.isByte(kotlinType) -> digits.toByteOrNull(radix)
                KotlinBuiltIns.isShort(kotlinType) -> digits.toShortOrNull(radix)
                KotlinBuiltIns.isInt(kotlinType) -> digits.toIntOrNull(radix)
                KotlinBuiltIns.isLong(kotlinType) -> digits.toLongOrNull(radix)
                KotlinBuiltIns.isFloat(kotlinType) -> value.toFloatOrNull()
                KotlinBuiltIns.isDouble(kotlinType) -> value.toDoubleOrNull()
                KotlinBuiltIns.isString(kotlinType) -> value
                else -> null
            }
        } catch (e: IllegalArgumentException) { null }

        parsedValue?.let { Constant(parsedValue) }
    }
}
