package vlad.games.vlibs.myui;

import java.util.Arrays;
import java.util.List;

public class MyArrays {
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return Arrays.asList(items);
    }

    /**
     * True when the character at the 1-based position of an IAB TCF bit string is '1'; false
     * where the string is shorter.
     */
    public static boolean hasAttribute(int position, String bits) {
        return bits.length() >= position && bits.charAt(position - 1) == '1';
    }

    /**
     * True when every listed position is set.
     */
    public static boolean hasAttribute(List<Integer> positions, String bits) {
        for (int position : positions) {
            if (!hasAttribute(position, bits))
                return false;
        }
        return true;
    }
}
