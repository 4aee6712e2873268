package enums;

/**
 * Change kinds as ints: 1 add, 2 remove, 3 other. Tables and files store the ordinal (kind - 1).
 */
public final class IntEnums {

    /**
     * values(3) gives {1, 2, 3}, and ordinal(1) gives 0.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int kind) {
        return kind - 1;
    }
}
