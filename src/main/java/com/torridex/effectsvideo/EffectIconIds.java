/*
 * Holds two public static int arrays of drawable resource ids, one for effect icons and one for
 * filter icons. The ids are literal numbers rather than R references, so they match only while the
 * generated resource ids keep these values. Both arrays start with the same id.
 */
package com.torridex.effectsvideo;

public class EffectIconIds {

    /**
     * Drawable ids of the effect icons.
     */
    public static int[] effectIconIds = {
            2130837685, 2130837651, 2130837662, 2130837673, 2130837675, 2130837676, 2130837677,
            2130837678, 2130837679, 2130837680, 2130837641, 2130837642, 2130837643, 2130837644, 2130837645, 2130837646,
            2130837647, 2130837648, 2130837649, 2130837650, 2130837652, 2130837653, 2130837654, 2130837655, 2130837656,
            2130837657, 2130837658, 2130837659, 2130837660, 2130837661, 2130837663, 2130837664, 2130837665, 2130837666,
            2130837667, 2130837668, 2130837669, 2130837670, 2130837671, 2130837672, 2130837674
    };

    /**
     * Drawable ids of the filter icons.
     */
    public static int[] filterIconIds = {
            2130837685, 2130837681, 2130837682, 2130837683, 2130837684
    };

}
