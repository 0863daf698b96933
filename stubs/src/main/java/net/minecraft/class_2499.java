// Stand-in for Minecraft's NbtList (intermediary class_2499): an ordered list of NBT elements of one type.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class class_2499 implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override
    public byte getType() {
        return 9;
    }

    public int size() {
        return elements.size();
    }

    /** addElement: false when the element's type differs from the list's. */
    public boolean method_10531(int index, class_2520 element) {
        Objects.requireNonNull(element, "element");
        if (!elements.isEmpty() && element.getType() != elementType()) {
            return false;
        }
        elements.add(index, element);
        return true;
    }

    /** getCompound */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 compound) {
            return compound;
        }
        return new class_2487();
    }

    /** The type of the elements, 0 when empty, for class_2487 and class_2507. */
    byte elementType() {
        return elements.isEmpty() ? 0 : elements.get(0).getType();
    }

    /** The element at index, for class_2507. */
    class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2499 other && elements.equals(other.elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }
}
