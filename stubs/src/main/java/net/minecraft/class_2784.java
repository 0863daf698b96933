// Stand-in for Minecraft's WorldBorder (class_2784): the vanilla border's centre, size, warning and damage.
package net.minecraft;

public class class_2784 {
    private double centerX;
    private double centerZ;
    private double size = 59_999_968.0;
    private int warningBlocks = 5;
    private double damagePerBlock = 0.2;

    /**
     * None of these setters notify border listeners, as Minecraft's do.
     */
    public void method_11978(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public void method_11969(double size) {
        this.size = size;
    }

    public void method_11967(int warningBlocks) {
        this.warningBlocks = warningBlocks;
    }

    public void method_11955(double damagePerBlock) {
        this.damagePerBlock = damagePerBlock;
    }

    @Override
    public String toString() {
        return "center " + centerX + " " + centerZ + " size " + size + " warning " + warningBlocks + " damage " + damagePerBlock;
    }
}
