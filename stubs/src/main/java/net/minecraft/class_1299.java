// Stand-in for Minecraft's EntityType (class_1299): a registry entry naming a kind of entity.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }
}
