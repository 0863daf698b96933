// Stand-in for Minecraft's ItemStack (class_1799): an item and a count.
package net.minecraft;

public final class class_1799 {
    static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_31574(class_1792 item) {
        return !method_7960() && this.item == item;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return !method_7960() && class_7923.field_41178.isIn(item, tag);
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public int method_7947() {
        return count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_1792 item() {
        return item;
    }

    void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + item;
    }
}
