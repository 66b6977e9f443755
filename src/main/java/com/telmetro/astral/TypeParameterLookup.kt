/*
 * Substitutes only listed type constructors: a listed key yields its parameter's projection, any
 * other key yields null.
 */
package com.telmetro.astral

class TypeParameterLookup(
    val typeParameters: List<TypeConstructor>,
) : ConstructorSubstitution() {
    override fun findTypeParameter(key: TypeConstructor): TypeProjection? {
        return if (key in typeParameters) {
            // Throws ClassCastException if the descriptor of a listed key is not a
            // TypeParameterDescriptor.
            val typeParameter = key.descriptor as TypeParameterDescriptor
            TypeProjectionUtils.projectionOf(typeParameter)
        } else {
            null
        }
    }
}
