/*
 * Keeps map entries sorted by key hash: hashes holds one hash per entry, array holds the key at
 * slot 2i and the value at 2i+1, and size counts live entries. Lookups call
 * ContainerUtils.binarySearch on hashes, then scan the run of equal hashes for an equal key. A
 * miss returns the complement of the insertion point, which put decodes. Capacity grows 4, 8, then
 * by half again, and removeAt shrinks it below one-third use. Arrays of capacity 4 and 8 are
 * recycled through two static free lists under the class lock, at most 10 each, and mutators throw
 * ConcurrentModificationException when size changes during reallocation.
 */
package com.telmetro.astral;

import java.util.ConcurrentModificationException;
import java.util.Map;

// 定义一个名为 ArrayMap 的公共类
public class ArrayMap {
    // 定义一个整型数组，用来存储键的哈希值
    public int[] hashes = ContainerUtils.EMPTY_INTS;
    // 定义一个对象数组，用来存储键值对
    public Object[] array = ContainerUtils.EMPTY_OBJECTS;
    // 定义一个整型变量，用来存储当前数组的大小
    public int size = 0;

    // 定义一个静态对象数组，用来存储大缓存（容量为 8 的数组）
    public static Object[] largeCache;
    // 定义一个静态对象数组，用来存储小缓存（容量为 4 的数组）
    public static Object[] smallCache;
    // 定义一个整型变量，用来存储大缓存的大小
    public static int largeCacheSize;
    // 定义一个整型变量，用来存储小缓存的大小
    public static int smallCacheSize;

    // 定义一个方法，用于释放缓存数组
    public static void freeArrays(int[] ints, Object[] objects, int count) {
        // 如果 ArrayMap 的数组长度是 8
        if (ints.length == 8) {
            // 同步锁定 ArrayMap 类
            synchronized (ArrayMap.class) {
                // 如果大缓存的大小小于 10
                if (largeCacheSize < 10) {
                    // 将旧缓存数组放入新数组的位置 0
                    objects[0] = largeCache;
                    // 将整型数组放入对象数组的位置 1
                    objects[1] = ints;
                    // 清理新数组中的键值对
                    int firstEntry = 2;
                    // 遍历新数组中的键值对，将其设置为 null
                    for (int index = (count << 1) - 1; index >= firstEntry; index--) {
                        // Slots 2 to 2*count-1 are cleared so a cached array holds no keys or
                        // values, while slots 0 and 1 now hold the link to the previous cache head
                        // and the hash array; for count 3 the loop clears slots 5 down to 2. When
                        // 10 arrays are already cached, or the capacity is neither 4 nor 8,
                        // nothing is touched and the arrays are not reused.
                        objects[index] = null;
                    }
                    // 将新数组作为大缓存
                    largeCache = objects;
                    // 大缓存大小加1
                    largeCacheSize++;
                }
            }
        } else if (ints.length == 4) {
            // 同步锁定 ArrayMap 类
            synchronized (ArrayMap.class) {
                // 如果小缓存的大小小于 10
                if (smallCacheSize < 10) {
                    // 将旧缓存数组放入新数组的位置 0
                    objects[0] = smallCache;
                    // 将整型数组放入对象数组的位置 1
                    objects[1] = ints;
                    // 清理新数组中的键值对
                    int firstEntry = 2;
                    // 遍历新数组中的键值对，将其设置为 null
                    for (int index = (count << 1) - 1; index >= firstEntry; index--) {
                        // Same push as the capacity-8 branch; the previous head stays reachable
                        // through slot 0, so allocArrays pops arrays last-in, first-out.
                        objects[index] = null;
                    }
                    // 将新数组作为小缓存
                    smallCache = objects;
                    // 小缓存大小加1
                    smallCacheSize++;
                }
            }
        }
    }

    // 定义一个方法，用于分配数组，并根据需要从缓存中获取数组
    public void allocArrays(int capacity) {
        // 如果 capacity 等于 8
        if (capacity == 8) {
            // 同步锁定 ArrayMap 类
            synchronized (ArrayMap.class) {
                // 如果大缓存不为空
                if (largeCache != null) {
                    // 将大缓存赋值给 array
                    array = largeCache;
                    // 将缓存的下一个元素作为大缓存
                    largeCache = (Object[]) array[0];
                    // 将缓存的整型数组作为 hashes
                    hashes = (int[]) array[1];
                    // 清空 larger cache 的 array[1]
                    array[1] = null;
                    // 清空 larger cache 的 array[0]
                    array[0] = null;
                    // 大缓存大小减1
                    largeCacheSize--;
                    // 直接return，不再进入后续逻辑
                    return;
                }
            }
            // 如果大缓存为空，则分配新的数组，并将其设置为 hashes 和 array
        } else if (capacity == 4) {
            // 同步锁定 ArrayMap 类
            synchronized (ArrayMap.class) {
                // 如果小缓存不为空
                if (smallCache != null) {
                    // 将缓存赋值给 array
                    array = smallCache;
                    // 将缓存的下一个元素作为小缓存
                    smallCache = (Object[]) array[0];
                    // 将缓存的整型数组作为 hashes
                    hashes = (int[]) array[1];
                    // 清空 smaller cache 的 array[1]
                    array[1] = null;
                    // 清空 smaller cache 的 array[0]
                    array[0] = null;
                    // 小缓存大小减1
                    smallCacheSize--;
                    // 直接return，不再进入后续逻辑
                    return;
                }
            }
            // 如果小缓存为空，则分配新的数组，并将其设置为 hashes 和 array
        }
        // 分配新的 hashes 数组
        hashes = new int[capacity];
        // 分配新的 array 数组
        array = new Object[capacity << 1];
    }

    /**
     * Finds the entry whose stored hash equals aim and whose key equals key; key is dereferenced,
     * so null keys must go through indexOfNullKey. A binary-search hit may land anywhere in a run
     * of equal hashes, so the code checks that slot, scans forward, then backward. Example: hashes
     * [3,5,5,9], aim 5, no equal key: end becomes 3 and the result is -4, which put turns back
     * into insertion index 3, just past the run.
     */
    @SuppressWarnings("UnusedReturnValue")
    public int indexOfHashKey(int aim, Object key) {
        int size = this.size;
        // 如果 ArrayMap 是空的，则返回 -1
        if (size == 0) {
            return -1;
        }
        // 尝试获取 aim 的哈希值在 ArrayMap 的索引
        int index = -1;
        try {
            // Only the first size slots are searched, since hashes is usually longer than the
            // entry count.
            index = ContainerUtils.binarySearch(size, aim, hashes);
        } catch (ArrayIndexOutOfBoundsException e) {
            // An out-of-range access during the search is reported as
            // ConcurrentModificationException.
            throw new ConcurrentModificationException();
        }
        // 如果索引小于 0，说明哈希值不存在，直接返回该负值
        if (index < 0) {
            return index;
        }
        // 如果键匹配，则返回索引
        if (key.equals(array[index << 1])) {
            return index;
        }
        // 否则，遍历数组寻找相同的哈希值和相匹配的键
        int end = index + 1;
        // 向后寻找时，如果找到相同哈希值且匹配的键，则返回索引
        while (end < size && hashes[end] == aim) {
            if (key.equals(array[end << 1])) {
                return end;
            }
            end++;
        }
        int before = index - 1;
        // 向前寻找时，如果找到相同哈希值且匹配的键，则返回索引
        while (before >= 0 && hashes[before] == aim) {
            if (key.equals(array[before << 1])) {
                return before;
            }
            before--;
        }
        // 如果没有找到，则返回向后查找结束位置的相反数减一
        return ~end;
    }

    /**
     * 将键和值放入 ArrayMap 中。
     * 如果键已存在，则替换其对应的值；
     * 如果键不存在，则添加新的键值对。
     *
     * @param key   要放入的键
     * @param value 要放入的值
     * @return 返回先前与键相关联的值，如果之前没有关联值则返回 null
     */
    @SuppressWarnings("UnusedReturnValue")
    public Object put(Object key, Object value) {
        int hash;
        int index;
        // 记录插入前的大小
        int osize = size;
        // 如果键是 null，查找 null 键的索引；否则按键的哈希值查找索引
        if (key == null) {
            // A null key is stored with hash 0, so it shares a run with any non-null key whose
            // hashCode is 0; indexOfNullKey tells them apart by the null check.
            hash = 0;
            index = indexOfNullKey();
        } else {
            hash = key.hashCode();
            index = indexOfHashKey(hash, key);
        }
        // 如果索引已经存在，替换原有值并返回原有值
        if (index >= 0) {
            // Entry index i maps to value slot 2i+1, so index 2 is slot 5; replacing a value
            // leaves size and order unchanged.
            index = (index << 1) + 1;
            Object oldValue = array[index];
            array[index] = value;
            // The old value may itself be null, so a null result does not prove the key was new.
            return oldValue;
        }
        // 如果索引不存在，需要计算出新插入位置的索引
        index = ~index;
        // 如果哈希数组已经满了，需要扩张数组容量
        if (osize >= hashes.length) {
            // Capacity becomes 4 below 4 entries, 8 for 4 to 7, otherwise one and a half times the
            // size: 8 entries grow to 12, 12 to 18.
            int newCapacity = 4;
            // 根据当前容量大小，确定新的容量大小
            if (osize >= 8) {
                newCapacity = osize + (osize >> 1);
            } else if (osize >= 4) {
                newCapacity = 8;
            }
            // 临时保存原有的数组，调用 allocArrays 方法进行扩容
            int[] oHashes = hashes;
            Object[] oArray = array;
            // allocArrays replaces both fields, popping a cached array for capacities 4 and 8, so
            // the old references are kept above for copying.
            allocArrays(newCapacity);
            // 如果扩容时ArrayMap被并发修改，抛出异常
            if (osize != size) {
                // allocArrays may wait on the class lock; if size changed meanwhile, the insert is
                // abandoned before anything is copied.
                throw new ConcurrentModificationException();
            }
            // 将原有的哈希数组和ArrayMap复制到新的数组中
            if (hashes.length > 0) {
                System.arraycopy(oHashes, 0, hashes, 0, oHashes.length);
                System.arraycopy(oArray, 0, array, 0, oArray.length);
            }
            // 最后将原有的数组释放
            freeArrays(oHashes, oArray, osize);
        }
        // 如果需要插入的位置在原有容量内，那么需要将数组中的相应位置元素向后移动
        if (index < osize) {
            // Opens a gap at index: hashes move one slot right and key/value pairs two slots
            // right. Example: osize 3, index 1 moves hashes 1-2 to 2-3 and array slots 2-5 to 4-7.
            System.arraycopy(hashes, index, hashes, index + 1, osize - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (size - index) << 1);
        }
        // 如果ArrayMap未被并发修改，并且新的键值对在数组中的位置是可以使用的，将键值对放入ArrayMap中
        if (osize == size && index < hashes.length) {
            // Filling the gap keeps hashes sorted; an existing key never reaches here because it
            // returned earlier.
            hashes[index] = hash;
            array[index << 1] = key;
            array[(index << 1) + 1] = value;
            size++;
            return null;
        }
        // 如果不满足以上条件，抛出异常
        throw new ConcurrentModificationException();
    }


    // 定义一个方法，用于从 ArrayMap 中移除键值对
    public Object remove(Object key) {
        // 获取对象在 ArrayMap 的索引
        int index = indexOfKey(key);
        // 如果索引大于等于 0，则移除该索引下的键值对
        if (index >= 0) {
            return removeAt(index);
        }
        // 如果索引小于 0，则返回 null
        return null;
    }

    // 定义一个方法，用于在指定索引位置移除键值对
    public Object removeAt(int aim) {
        // 获取 ArrayMap 的数组引用
        Object[] objects = array;
        // 获取指定索引位置的值
        Object oldValue = objects[(aim << 1) + 1];
        // 获取 ArrayMap 的大小
        int oldSize = size;
        int newSize;
        // 如果 ArrayMap 的大小小于等于 1
        if (oldSize <= 1) {
            // 释放当前的数组
            freeArrays(hashes, objects, oldSize);
            // 重置 ArrayMap 的数组引用
            array = ContainerUtils.EMPTY_OBJECTS;
            // After the last entry goes, both fields point at the shared empty arrays, so the next
            // put must allocate.
            hashes = ContainerUtils.EMPTY_INTS;
            newSize = 0;
        } else {
            // 计算新的 ArrayMap 的大小
            newSize = oldSize - 1;
            // 获取 ArrayMap 的整型数组引用
            int[] oldHashes = hashes;
            // 获取 ArrayMap 的整型数组长度
            int capacity = oldHashes.length;
            // 如果 ArrayMap 的容量超过 8 并且当前大小小于容量的三分之一
            if (capacity > 8 && oldSize < oldHashes.length / 3) {
                // 分配新的数组
                capacity = oldSize > 8 ? oldSize + (oldSize >> 1) : 8;
                // Shrinks when capacity exceeds 8 and fewer than a third of slots are used:
                // capacity 27 with 8 entries gives 8 < 9, so capacity drops to 8; capacity 36 with
                // 11 entries gives 11 < 12 and new capacity 16.
                allocArrays(capacity);
                // 如果 ArrayMap 在复制过程中被并发修改，则抛出异常
                if (oldSize != size) {
                    // allocArrays may wait on the class lock, so size is re-checked before copying
                    // from the old arrays.
                    throw new ConcurrentModificationException();
                }
                // 复制数组中的元素到新的数组中
                if (aim > 0) {
                    System.arraycopy(oldHashes, 0, hashes, 0, aim);
                    System.arraycopy(objects, 0, array, 0, aim << 1);
                }
                if (aim < newSize) {
                    // Entries after aim move one place left, skipping the removed one; shift binds
                    // looser than addition, so aim + 1 << 1 is (aim + 1) * 2 and newSize - aim <<
                    // 1 is (newSize - aim) * 2.
                    System.arraycopy(oldHashes, aim + 1, hashes, aim, newSize - aim);
                    System.arraycopy(objects, aim + 1 << 1, array, aim << 1, newSize - aim << 1);
                }
            } else {
                // 向前移动索引位置后面的元素
                if (aim < newSize) {
                    System.arraycopy(oldHashes, aim + 1, oldHashes, aim, newSize - aim);
                    objects = array;
                    System.arraycopy(objects, aim + 1 << 1, objects, aim << 1, newSize - aim << 1);
                }
                // 清空数组末尾的元素
                objects = array;
                // After the shift this pair still holds the old last entry, now also one slot
                // lower, or the removed pair when aim was last; nulling it drops those references.
                objects[newSize << 1] = null;
                objects[(newSize << 1) + 1] = null;
            }
        }
        // 如果 ArrayMap 在移除期间被并发修改，则抛出异常
        if (oldSize != size) {
            // size is committed only after this final check.
            throw new ConcurrentModificationException();
        }
        // 更新 ArrayMap 的大小
        size = newSize;
        return oldValue;
    }

    /**
     * Returns null both for an absent key and for a key mapped to null; containsKey tells them
     * apart.
     */
    public Object get(Object key) {
        return getOrDefault(key, null);
    }

    // 这段代码实现了通过给定的key获取对应的value，如果不存在则返回默认值的功能
    public Object getOrDefault(Object key, Object defaultValue) {
        // 使用 indexOfKey 方法获取 key 对应在数组的位置
        int indexOfKey = indexOfKey(key);
        // 如果 key 存在于数组中，则返回对应的 value
        if (indexOfKey >= 0) {
            return array[(indexOfKey << 1) + 1];
        }
        // 如果 key 不存在于数组中，则返回默认值
        return defaultValue;
    }


    /**
     * A key mapped to null counts as absent and is overwritten; a non-null existing value is
     * returned and the map is left as is.
     */
    public Object putIfAbsent(Object key, Object value) {
        Object orDefault = getOrDefault(key, null);
        if (orDefault == null) {
            return put(key, value);
        }
        return orDefault;
    }

    /**
     * Only changes an existing key, never adds one; returns the previous value, or null when the
     * key is absent.
     */
    public Object replace(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            index = (index << 1) + 1;
            Object oldValue = array[index];
            array[index] = value;
            return oldValue;
        }
        return null;
    }

    /**
     * The fields are reset before freeArrays runs, so the old arrays are no longer reachable
     * through this map once they enter the shared cache.
     */
    public void clear() {
        int oldSize = size;
        if (oldSize > 0) {
            int[] oldHashes = hashes;
            Object[] oldArray = array;
            hashes = ContainerUtils.EMPTY_INTS;
            array = ContainerUtils.EMPTY_OBJECTS;
            size = 0;
            ArrayMap.freeArrays(oldHashes, oldArray, oldSize);
        }
        if (size > 0) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Grows to exactly minimumCapacity when the current capacity is smaller and never shrinks;
     * only the first size entries are copied, and freeArrays caches the old arrays if their
     * capacity is 4 or 8.
     */
    public void ensureCapacity(int minimumCapacity) {
        int oldSize = size;
        int[] oldHashes = hashes;
        if (oldHashes.length < minimumCapacity) {
            Object[] oldArray = array;
            allocArrays(minimumCapacity);
            if (size > 0) {
                System.arraycopy(oldHashes, 0, hashes, 0, oldSize);
                System.arraycopy(oldArray, 0, array, 0, oldSize << 1);
            }
            ArrayMap.freeArrays(oldHashes, oldArray, oldSize);
        }
        if (size != oldSize) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Both searches return an entry index, or a negative value whose complement is the insertion
     * point.
     */
    public int indexOfKey(Object key) {
        int index = key == null ? indexOfNullKey() : indexOfHashKey(key.hashCode(), key);
        return index;
    }

    // 获取 null 键的索引
    public int indexOfNullKey() {
        // 获取当前数组的大小
        int count = size;
        // 如果数组为空，则返回 -1
        if (count == 0) {
            return -1;
        }
        int index;
        // 在哈希数组中查找键
        try {
            index = ContainerUtils.binarySearch(count, 0, hashes);
        } catch (ArrayIndexOutOfBoundsException exception) {
            // 如果索引越界异常，则抛出并发修改异常
            throw new ConcurrentModificationException();
        }
        // 如果哈希值不在哈希数组中，则直接返回该负值
        if (index < 0) {
            return index;
        }
        // 如果键在数组中存在，则返回其索引
        if (array[index << 1] == null) {
            // Keys are matched by identity with null, since the hash-0 run may also hold non-null
            // keys whose hashCode is 0.
            return index;
        }
        // 如果键不在数组中，则查找其位置和相同哈希值的后面元素
        int end = index + 1;
        while (end < count && hashes[end] == 0) {
            if (array[end << 1] == null) {
                return end;
            }
            ++end;
        }
        // 如果键不在数组中，则继续查找相同哈希值的前面元素
        int before = index - 1;
        while (before >= 0 && hashes[before] == 0) {
            if (array[before << 1] == null) {
                return before;
            }
            --before;
        }
        // 如果键不在数组中，则返回键在哈希数组中应该插入的位置
        return ~end;
    }

    /**
     * Linear scan of value slots 1, 3, 5 up to 2*size; the first match returns its entry index, so
     * slot 5 gives 2, and -1 means absent. Null is matched by identity, other values by equals.
     */
    public int indexOfValue(Object value) {
        int limit = size * 2;
        Object[] objects = array;
        int index = 1;
        if (value == null) {
            while (index < limit) {
                if (objects[index] == null) {
                    return index >> 1;
                }
                index += 2;
            }
        } else {
            while (index < limit) {
                if (value.equals(objects[index])) {
                    return index >> 1;
                }
                index += 2;
            }
        }
        return -1;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public boolean isEmpty() {
        return size <= 0;
    }

    // 这是一个公共方法，用于生成 ArrayMap 类的哈希码
    public int hashCode() {
        // 获取 ArrayMap 类的哈希数组
        int[] hashArray = hashes;
        // 获取 ArrayMap 类的对象数组
        Object[] objects = array;
        // Sums storedHash ^ valueHash over all entries, the per-entry rule java.util.Map uses, so
        // entry order does not matter; a null key's stored hash is 0, as is a null value's.
        int i = 0;
        // 值在对象数组中的索引，初始值为 1
        int valueIndex = 1;
        // 累加的哈希码
        int result = 0;
        int count = size;
        // 循环哈希数组中的每个元素
        while (i < count) {
            // 获取对象数组中当前位置的值
            Object value = objects[valueIndex];
            // 获取哈希数组中当前位置的哈希值
            int hash = hashArray[i];
            // 将哈希值与对象值的哈希值进行异或
            int valueHash = value == null ? 0 : value.hashCode();
            // 将异或结果累加到 result 中
            result += (hash ^ valueHash);
            // 更新循环变量和值索引变量的值
            ++i;
            valueIndex += 2;
        }
        // 返回计算得到的哈希码
        return result;
    }


    /**
     * Equal to another ArrayMap or any Map of the same size when each key maps to an equal value
     * there; a NullPointerException or ClassCastException from the other side's lookups yields
     * false.
     */
    public boolean equals(Object other) {
        int index;
        if (this == other) {
            return true;
        }
        if (other instanceof ArrayMap) {
            ArrayMap arrayMap = (ArrayMap) other;
            if (size != arrayMap.size()) {
                return false;
            }
            index = 0;
            while (index < size) {
                try {
                    Object key = keyAt(index);
                    Object value = valueAt(index);
                    Object otherValue = arrayMap.getOrDefault(key, null);
                    if (value == null) {
                        // A null lookup could mean an absent key, so containsKey confirms the key
                        // really maps to null.
                        if (otherValue != null || !arrayMap.containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                    ++index;
                } catch (NullPointerException | ClassCastException e) {
                    return false;
                }
            }
            return true;
        }
        if (other instanceof Map) {
            Map map = (Map) other;
            if (size != map.size()) {
                return false;
            }
            index = 0;
            while (index < size) {
                try {
                    Object key = keyAt(index);
                    Object value = valueAt(index);
                    Object otherValue = map.get(key);
                    if (value == null) {
                        if (otherValue != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                    ++index;
                } catch (NullPointerException | ClassCastException e) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public int size() {
        return size;
    }

    /**
     * aim is not checked against size; an aim beyond the capacity throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object keyAt(int aim) {
        return array[aim << 1];
    }

    public Object valueAt(int aim) {
        return array[(aim << 1) + 1];
    }

    // 此方法用于将 ArrayMap 类中的所有键值对转换为字符串形式并返回
    public String toString() {
        if (isEmpty()) {
            // 如果ArrayMap为空，则返回"{}"
            return "{}";
        }
        // 创建StringBuilder对象，预设缓冲区大小
        StringBuilder stringBuilder = new StringBuilder(size * 28);
        // The 28 characters per entry only sizes the initial buffer; the builder grows past it as
        // needed.
        stringBuilder.append('{');
        // 循环遍历ArrayMap中所有的键值对
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            // 获取当前的键
            Object item = keyAt(i);
            // 如果key不是当前ArrayMap对象自身
            if (item != this) {
                // 将key值追加到字符串构建器中
                stringBuilder.append(item);
            } else {
                // 否则，只追加"(this Map)"字符串
                stringBuilder.append("(this Map)");
            }
            stringBuilder.append('=');
            item = valueAt(i);
            // 如果value不是当前ArrayMap对象自身
            if (item != this) {
                // 追加当前键对应的值
                stringBuilder.append(item);
            } else {
                // 否则，只追加"(this Map)"字符串
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Removes only when the current value is the same object as value or equals it, so a null
     * value matches only a stored null; returns whether a removal happened.
     */
    public boolean remove(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object current = valueAt(index);
            if (value == current || value != null && value.equals(current)) {
                removeAt(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Same match rule as remove(key, value): the value is replaced only when current equals
     * oldValue, and an absent key adds nothing.
     */
    public boolean replace(Object key, Object oldValue, Object newValue) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object current = valueAt(index);
            if (current == oldValue || oldValue != null && oldValue.equals(current)) {
                array[(index << 1) + 1] = newValue;
                return true;
            }
        }
        return false;
    }
}
