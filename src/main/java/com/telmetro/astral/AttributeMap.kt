/*
 * Builds a sparse map of attributes, keyed by an integer index that keyIndexer assigns to each
 * attribute's runtime class. The map starts empty and holds a single-entry map while only one
 * index has been seen. It switches to a growable array map once a second distinct index appears.
 * EMPTY is the shared instance built from no attributes.
 */
package com.telmetro.astral

class AttributeMap(attributes: List<Attribute>) : AttributeArrayOwner<Attribute>() {

    companion object {
        @JvmField
        val keyIndexer = AttributeKeyIndexer()

        @JvmField
        val EMPTY = AttributeMap(emptyList())
    }

    init {
        arrayMap = EmptyList.INSTANCE
        for (attribute in attributes) {
            // The cast throws ClassCastException for any attribute that is not a DefaultAttribute.
            val index = keyIndexer.getIndex((attribute as DefaultAttribute)::class)
            val size = arrayMap.size
            if (size != 0) {
                if (size == 1) {
                    val single = arrayMap as OneElementArrayMap<Attribute>
                    val existingIndex = single.index
                    // A repeated index replaces the stored attribute instead of growing the map.
                    if (existingIndex == index) {
                        arrayMap = OneElementArrayMap(index, attribute)
                        continue
                    }
                    // Switch to an array-backed map and carry the existing entry over
                    val expanded = GrowableArrayMap<Attribute>()
                    expanded.data = arrayOfNulls(20)
                    expanded.count = 0
                    arrayMap = expanded
                    expanded.set(existingIndex, single.value)
                }
                arrayMap.set(index, attribute)
                continue
            }
            arrayMap = OneElementArrayMap(index, attribute)
        }
    }
}
